/*
 * Builds an entry describing a drawn asset: fixed mode, depth and color values, its resources,
 * decode parameters when it has a filter, its children or an identity matrix, and its bytes with
 * their length. The asset's own dictionary entries are added last, and then initialize runs with
 * the filter option.
 */
package case_.do_.assert_.codec;

public class Metadata extends BaseEntry {
    public static final IntegerValue unitValue = new IntegerValue(1);
    public static final MatrixValue identityMatrix = new MatrixValue("[1 0 0 1 0 0]");

    public Metadata(Asset drawn, int filterOption) {
        putEntry(PdfFlag.MODE, PdfFlag.EXTENT);
        putEntry(PdfFlag.DEPTH, PdfFlag.BLANK);
        putEntry(PdfFlag.RESOURCES, drawn.getResources());
        putEntry(PdfFlag.SWITCH_VALUE, new ValueWrapper(drawn.resourceDict));
        putEntry(PdfFlag.COLOR, Metadata.unitValue);
        PdfFilter fl = drawn.filter;
        if (fl != null)
            putEntry(PdfFlag.USAGE, fl.getDecodeParams());

        // prepare runs before the children and bytes are read from the asset.
        drawn.prepare();
        ChildCollection bx2 = drawn.children;
        if (bx2 == null)
            putEntry(PdfFlag.TEXT, identityMatrix);
        else
            putEntry(PdfFlag.TEXT, bx2);
        data = drawn.getBytes();
        putEntry(PdfFlag.LENGTH, new IntegerValue(data.length));

        PdfDictionary dic = drawn.dictionary;
        if (dic != null)
            entries.putAll(dic.entries);

        initialize(filterOption);
    }
}
