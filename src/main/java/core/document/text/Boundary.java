/*
 * Plain holder with public mutable fields; the stretch factor is simply shrinkWidth.
 */
package core.document.text;

/**
 * How far an inline object may shrink or stretch: shrinkWidth is its scalable width.
 */
public class Boundary {
    public boolean shrinkable, stretchable;
    public float shrinkWidth, margin;

    public float getStretchFactor() {
        return shrinkWidth;
    }
}
