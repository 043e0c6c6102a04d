/*
 * Builds arrays in two forms. One holds three coordinates, where a negative x0 or y0 becomes null.
 * The other holds a numeric argument followed by a mode name chosen by k.
 */
package case_.do_.assert_.codec;

public class PdfArray extends ChildCollection {
    public PdfArray(float x0, float y0, float x1) {
        super(PdfFlag.COORDINATE_MODE);
        // A negative coordinate is stored as null
        if (x0 < 0) {
            this.addObject(PdfNull.INSTANCE);
        } else {
            this.elements.add(new IntegerValue(x0));
        }
        if (y0 < 0) {
            this.addObject(PdfNull.INSTANCE);
        } else {
            this.elements.add(new IntegerValue(y0));
        }
        // x1 has no negative check, so it is always added as a number.
        this.elements.add(new IntegerValue(x1));
    }

    public boolean modified = false;

    public PdfArray(final int k, final float argument) {
        super(new IntegerValue(argument));
        // A k of 3, 6 or 7 picks its own mode name; any other value, for example 0, falls through
        // to DEFAULT_MODE.
        switch (k) {
            case 3: {
                this.addName(PdfFlag.MODE_THREE);
                break;
            }
            case 6: {
                this.addName(PdfFlag.MODE_SIX);
                break;
            }
            case 7: {
                this.addName(PdfFlag.MODE_SEVEN);
                break;
            }
            default: {
                this.addName(PdfFlag.DEFAULT_MODE);
            }
        }
    }
}
