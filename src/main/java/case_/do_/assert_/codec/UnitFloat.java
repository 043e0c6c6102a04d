/*
 * Keeps a one-channel colour as one float, passing it to the parent for all three components and
 * storing a normalized copy for equality and hashing.
 */
package case_.do_.assert_.codec;

/**
 * Single channel colour holding one float value.
 */
public class UnitFloat extends PdfColorSpace {

    static {
        new UnitFloat(0.0f);
        new UnitFloat(1.0f);
    }

    public float value;

    /**
     * Maps a 0–255 byte onto the unit range, so 51 becomes 0.2.
     */
    public UnitFloat(int ubyte) {
        this(ubyte / 255f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnitFloat && ((UnitFloat) o).value == value;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value);
    }

    public UnitFloat(float fcolor) {
        super(1, fcolor, fcolor, fcolor);
        this.value = PdfColorSpace.normalize(fcolor);
    }

}
