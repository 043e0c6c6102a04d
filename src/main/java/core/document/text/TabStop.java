/*
 * A mutable stop; resolve places the text following a tab by its alignment.
 */
package core.document.text;

/**
 * A tab stop; fillChar is the character an ANCHOR stop aligns on.
 */
public class TabStop {
    public enum Alignment { LEFT, RIGHT, CENTER, ANCHOR }

    public float position;
    public Alignment alignment;
    public char fillChar;

    public TabStop(float position, Alignment alignment, char fillChar) {
        this.position = position;
        this.alignment = alignment;
        this.fillChar = fillChar;
    }

    /**
     * The x where the text after the tab starts. The text runs from tabStart to textWidth;
     * anchorPos is the x of the anchor character in it, or NaN. Never left of tabStart.
     */
    public float resolve(float tabStart, float textWidth, float anchorPos) {
        // before starts as the full text width; ANCHOR with a NaN anchorPos keeps it and so acts
        // like RIGHT.
        float before = textWidth - tabStart;
        if (alignment == Alignment.LEFT)
            return position;
        if (alignment == Alignment.CENTER)
            before /= 2;
        else if (alignment == Alignment.ANCHOR && !Float.isNaN(anchorPos))
            before = anchorPos - tabStart;
        // Example: a stop at 200 with text from 50 to 110 gives 140 for RIGHT and 170 for CENTER;
        // a stop at 80 would clamp RIGHT to 50.
        return Math.max(tabStart, position - before);
    }
}
