/*
 * Pairs a CharClassifier, which supplies widths, with the size those widths are scaled by.
 */
package case_.do_.assert_.codec;

public class FontInfo {
    public CharClassifier classifier;
    public float size;
}
