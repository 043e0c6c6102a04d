/*
 * A dictionary node bound to a LayerData. getChildren compiles the node into the layer's body on
 * the first call and caches the reference, so repeated calls add it only once and all return the
 * same reference.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;

/**
 * A node of the document tree.
 */
public class BaseState extends PdfDictionary {
    public LayerData layer;
    public PdfFlag kind;
    public boolean inline, modified, written;
    public ArrayList<Asset> assets;
    public PdfDocument reference;

    public BaseState(LayerData layer, PdfFlag kind) {
        this.layer = layer;
        this.kind = kind;
    }

    /**
     * This node's reference, adding it to the layer's body on first use.
     */
    public PdfObject getChildren() {
        if (reference == null)
            reference = layer.compile(this).resolve();
        return reference;
    }

    /**
     * Fills the entries that depend on the rest of the tree.
     */
    public void writeTo() {
        written = true;
    }
}
