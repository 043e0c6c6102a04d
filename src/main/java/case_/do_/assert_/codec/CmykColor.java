/*
 * Holds a four-ink colour: the superclass gets three derived values, each one minus an ink minus
 * k, and the validated c, m, y and k are stored in red, green, blue and black. Those four fields
 * drive equals and hashCode.
 */
package case_.do_.assert_.codec;

public class CmykColor extends PdfColorSpace {
    public CmykColor(final float c, final float m, final float y, final float k) {
        // With c = 0.2 and k = 0.1, the first derived value is 1.0 − 0.2 − 0.1 = 0.7.
        super(2, 1.0F - c - k, 1.0F - m - k, 1.0F - y - k);
        this.red = validate(c);
        this.green = validate(m);
        this.blue = validate(y);
        this.black = validate(k);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof CmykColor && red == ((CmykColor) o).red
                && green == ((CmykColor) o).green && blue == ((CmykColor) o).blue
                && black == ((CmykColor) o).black;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(red) ^ Float.floatToIntBits(green) ^ Float.floatToIntBits(
                blue) ^ Float.floatToIntBits(black);
    }

    public float red;

    public float blue;

    public float green;

    public float black;
}
