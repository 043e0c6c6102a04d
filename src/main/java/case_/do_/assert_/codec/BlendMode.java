/*
 * Declares the blend-mode names as PdfFlag constants, each built with true as its second argument.
 * Normal and Compatible are exposed as static fields, and the other eleven modes are constructed
 * once, when the class is initialized.
 */
package case_.do_.assert_.codec;

public class BlendMode extends PdfDictionary {
    public static final PdfFlag NORMAL = new PdfFlag("Normal", true);
    public static final PdfFlag COMPATIBLE = new PdfFlag("Compatible", true);

    static {
        new PdfFlag("Multiply", true);
        new PdfFlag("Screen", true);
        new PdfFlag("Overlay", true);
        new PdfFlag("Darken", true);
        new PdfFlag("Lighten", true);
        new PdfFlag("ColorDodge", true);
        new PdfFlag("ColorBurn", true);
        new PdfFlag("HardLight", true);
        new PdfFlag("SoftLight", true);
        new PdfFlag("Difference", true);
        new PdfFlag("Exclusion", true);
    }
}
