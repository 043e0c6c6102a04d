/*
 * Holds array items in one list, reachable through both items and elements. It writes them
 * bracketed and space-separated, e.g. [1 /Name 2 0 R], or [] when empty.
 */
package case_.do_.assert_.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A PDF array; items and elements are the same list.
 */
public class ChildCollection extends PdfObject {
    public ArrayList<PdfObject> items = new ArrayList<>();
    /**
     * Both fields point at one list, so an add through either is seen by both; assigning a new
     * list to one of them splits them.
     */
    public ArrayList<PdfObject> elements = items;

    public ChildCollection() {
        super(5);
    }

    public ChildCollection(PdfObject first) {
        this();
        items.add(first);
    }

    public void add(PdfObject object) {
        items.add(object);
    }

    public void addObject(PdfObject object) {
        items.add(object);
    }

    public void addName(PdfFlag name) {
        items.add(name);
    }

    public int size() {
        return items.size();
    }

    public PdfObject get(int index) {
        return items.get(index);
    }

    public PdfDictionary getDictionary(int index) {
        PdfObject object = FlateDecoder.cancel(items.get(index));
        // The item first goes through FlateDecoder.cancel; a null result, or one that is not a
        // dictionary, gives null.
        return object != null && object.isDictionary() ? (PdfDictionary) object : null;
    }

    @Override
    public void writeTo(LayerData data, OutputStream output) throws IOException {
        output.write('[');
        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                output.write(' ');
            items.get(i).writeTo(data, output);
        }
        output.write(']');
    }
}
