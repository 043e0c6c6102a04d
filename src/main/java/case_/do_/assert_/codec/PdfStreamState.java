package case_.do_.assert_.codec;

/**
 * The state of a stream being decoded.
 */
public class PdfStreamState {
}
