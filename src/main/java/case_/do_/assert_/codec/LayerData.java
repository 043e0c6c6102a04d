/*
 * Numbers objects by their place in body. compile appends an object and returns an Entry whose
 * reference number is the new body size, so numbers start at 1 and never repeat. The constructor
 * compiles an empty dictionary first, which makes the root object 1.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;

/**
 * The document being written: its body of indirect objects, object 1 being the root.
 */
public class LayerData {
    /**
     * Object n of the document is body.get(n - 1).
     */
    public final ArrayList<PdfObject> body = new ArrayList<>();
    public final PdfDocument root;
    public boolean visible;

    public LayerData() {
        root = compile(new PdfDictionary()).resolve();
    }

    /**
     * Called before each object is written; data may be null. Nothing is recorded here.
     */
    public static void beginObject(LayerData data, int kind, PdfObject object) {
    }

    public PdfDocument getRoot() {
        return root;
    }

    /**
     * Adds an object to the body.
     */
    public Entry compile(PdfObject object) {
        body.add(object);
        // For example, the first compile after construction yields 2 0 R.
        return new Entry(new PdfDocument(body.size(), object));
    }

    /**
     * Stores the parent's reference under CHILDREN, the key Container uses for it too.
     */
    public void link(PdfDictionary node, PdfDocument parent) {
        node.putEntry(PdfFlag.CHILDREN, parent);
    }

    /**
     * An object of the body.
     */
    public static class Entry {
        public final PdfDocument reference;

        public Entry(PdfDocument reference) {
            this.reference = reference;
        }

        public PdfDocument resolve() {
            return reference;
        }
    }
}
