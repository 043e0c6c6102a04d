package core.document.text.codec.separator;

/**
 * A separator placed on a line.
 */
public class Separator {
}
