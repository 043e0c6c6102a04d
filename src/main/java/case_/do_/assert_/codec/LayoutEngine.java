/*
 * Tracks a cell's remaining line heights and a moving y. adjust sets the box. solve takes lines
 * off the front while they fit above bottom and lowers value by each one. copyOf lets a copy do
 * this without draining the original's list.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;
import pdf.layout.core.SolverException;

/**
 * Lays a cell's content, a list of line heights, down a box from its top.
 */
public class LayoutEngine {
    /**
     * Heights of the lines not laid yet.
     */
    public ArrayList<Float> lines = new ArrayList<>();
    public Object owner;
    public float bottom;

    /**
     * The y of the last laid line; adjust sets it to the top of the box.
     */
    public float value;

    /**
     * Space left above the first line laid.
     */
    public float extra;

    public static LayoutEngine copyOf(LayoutEngine src) {
        LayoutEngine e = new LayoutEngine();
        e.lines.addAll(src.lines);
        e.owner = src.owner;
        e.bottom = src.bottom;
        e.value = src.value;
        e.extra = src.extra;
        return e;
    }

    /**
     * Sets the element whose content this lays; without one there is no content.
     */
    public void setOwner(Object owner) {
        this.owner = owner;
        if (owner == null)
            lines.clear();
    }

    /**
     * Only lly and ury are used; the horizontal bounds are ignored.
     */
    public void adjust(float llx, float lly, float urx, float ury) {
        bottom = lly;
        value = ury;
    }

    /**
     * Lays the lines that fit. Returns 1 when no content is left, else 0.
     */
    public int solve(boolean simulate) throws SolverException {
        if (value < bottom)
            throw new SolverException("box top " + value + " is below its bottom " + bottom);
        // Only the first line pays extra. Example: with bottom 0, value 100, extra 10 and lines
        // [30, 40, 50], 100-10-30=60 fits and value becomes 60; 60-40=20 fits and value becomes
        // 20; 20-50 does not fit, so solve returns 0 with [50] left.
        while (!lines.isEmpty() && value - extra - lines.get(0) >= bottom) {
            value -= extra + lines.remove(0);
            extra = 0;
        }
        return lines.isEmpty() ? 1 : 0;
    }
}
