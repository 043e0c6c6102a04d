/*
 * Represents a state that links to a parent container and to child containers and carries assets.
 * copyOf duplicates a state, and an inline one shares the source's parent, children and assets.
 * writeTo records these links plus one resource dictionary merged from every asset.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;

public class Container extends BaseState {
    public static PdfFlag[] requiredKeys;
    public Container parent;
    public ArrayList<Container> children;

    static {
        // These are the keys whose sub-dictionaries copyKeys merges.
        requiredKeys = new PdfFlag[]{PdfFlag.UNIT, PdfFlag.EXTENT, PdfFlag.X, PdfFlag.Y};
    }

    public Container(LayerData src) {
        super(src, null);
        inline = true;
        modified = false;
        kind = PdfFlag.BLANK;
    }

    /**
     * creates a copy of source; inline sources are copied as containers.
     *
     * @param source original container cell
     * @return the destination container
     */
    public static BaseState copyOf(BaseState source) {
        BaseState dest;

        // Inline sources are cast to Container, so an inline state of any other class fails here.
        if (source.inline) {
            dest = new Container(source.layer);
            ((Container) dest).parent = ((Container) source).parent;
            ((Container) dest).children = ((Container) source).children;
        } else {
            dest = new BaseState(source.layer, null);
        }

        // Entries are copied into the new state, while the children list and the assets stay
        // shared references.
        dest.entries.putAll(source.entries);
        dest.inline = source.inline;
        dest.modified = source.modified;

        dest.assets = source.assets;
        return dest;
    }

    /**
     * merges the sub-dictionaries of input for the required keys into output.
     */
    public static void copyKeys(PdfDictionary output, PdfDictionary input) {
        PdfObject itm;

        for (int i = 0; i < requiredKeys.length; i++) {
            PdfFlag key = requiredKeys[i];

            PdfDictionary src = input.getDictionary(key);

            if (src != null) {
                itm = output.getEntry(key);
                if (itm != null && itm.isIndirect())
                    itm = ObjectResolver.resolve(itm);

                PdfDictionary target = (PdfDictionary) itm;
                if (target == null)
                    target = new PdfDictionary();
                target.putAll(src);
                output.putEntry(key, target);
            }
        }
    }

    /**
     * Writes the parent, the children and the merged resources of the assets.
     */
    @Override
    public void writeTo() {
        written = true;

        if (parent != null)
            putEntry(PdfFlag.CHILDREN, parent.getChildren());
        if (children != null) {
            ChildCollection array = new ChildCollection();

            for (int i = 0; i < children.size(); i++)
                array.add(children.get(i).getChildren());
            putEntry(PdfFlag.LIST, array);
        }

        // Without assets no ITEMS entry is written, although the parent and child entries already
        // are.
        if (assets == null)
            return;
        PdfDictionary targetResources = new PdfDictionary();

        for (Asset res : this.assets) {
            PdfDictionary itemResources = (PdfDictionary) res.getResources();
            copyKeys(targetResources, itemResources);
        }

        putEntry(PdfFlag.ITEMS, targetResources);
    }


}
