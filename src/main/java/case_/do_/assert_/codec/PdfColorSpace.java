/*
 * Stores a type code and three components, which the constructor clamps into 0..1. validate is a
 * separate check that throws instead of clamping.
 */
package case_.do_.assert_.codec;

/**
 * A colour of a given type (1 gray, 2 CMYK) with its red, green and blue values in 0..1.
 */
public class PdfColorSpace {
    public int type;
    public float red, green, blue;

    public PdfColorSpace(int type, float red, float green, float blue) {
        this.type = type;
        // For example, 1.5 becomes 1 and -0.2 becomes 0.
        this.red = normalize(red);
        this.green = normalize(green);
        this.blue = normalize(blue);
    }

    /**
     * Clamps a component to 0..1.
     */
    public static float normalize(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Returns a component that must lie in 0..1.
     */
    public static float validate(float value) {
        // The test is negated so that NaN, for which every comparison is false, is rejected too.
        if (!(value >= 0f && value <= 1f))
            throw new IllegalArgumentException("colour component out of 0..1: " + value);
        return value;
    }
}
