/*
 * Holds both the object number and the object itself, so ObjectResolver can unwrap it without a
 * lookup in the body.
 */
package case_.do_.assert_.codec;

/**
 * An indirect reference, written as "n 0 R", to the object a {@link LayerData} holds as number n.
 */
public class PdfDocument extends PdfObject {
    public final int number;
    public final PdfObject object;

    public PdfDocument(int number, PdfObject object) {
        // The generation is always 0, so object 5 is written as "5 0 R".
        super(9, number + " 0 R");
        this.number = number;
        this.object = object;
    }
}
