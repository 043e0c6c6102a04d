/*
 * Plain holder of a content stream's parts. With the defaults, a new Asset has an empty resource
 * dictionary and empty content, so getResources and getBytes do not return null unless the fields
 * are reassigned.
 */
package case_.do_.assert_.codec;

/**
 * Drawn content with its resources, to be written as a stream object.
 */
public class Asset {
    public PdfDictionary resources = new PdfDictionary();
    public Object resourceDict;
    public PdfFilter filter;
    public ChildCollection children;
    public PdfDictionary dictionary;
    public byte[] bytes = new byte[0];

    public PdfObject getResources() {
        return resources;
    }

    /**
     * Finishes the content before it is read; the content here is already complete.
     */
    public void prepare() {
    }

    public byte[] getBytes() {
        return bytes;
    }
}
