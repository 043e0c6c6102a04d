/*
 * A plain result record; the constructor stores every argument as given, so the line list is
 * shared with the caller rather than copied.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;

/**
 * One line: its segments in display order and the width left over.
 */
public class LineBreakResult {
    public int status;
    public float width, remaining;
    public int index;
    public boolean endsParagraph;
    public ArrayList<Segment> line;
    public boolean rtl;

    public LineBreakResult(int status, float width, float remaining, int index, boolean endsParagraph,
                           ArrayList<Segment> line, boolean rtl) {
        this.status = status;
        this.width = width;
        this.remaining = remaining;
        this.index = index;
        this.endsParagraph = endsParagraph;
        this.line = line;
        this.rtl = rtl;
    }
}
