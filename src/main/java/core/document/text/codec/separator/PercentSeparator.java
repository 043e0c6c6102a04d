/*
 * Adds one public, unchecked percent field to Separator.
 */
package core.document.text.codec.separator;

/**
 * A separator that takes percent of the line width.
 */
public class PercentSeparator extends Separator {
    public float percent;
}
