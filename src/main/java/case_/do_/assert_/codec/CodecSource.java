/*
 * Plain base for font and palette sources, holding a sourceKind number and a flag.
 */
package case_.do_.assert_.codec;

/**
 * A font source; sourceKind (0..3) says which working data a CodecState prepares for it.
 */
public class CodecSource {
    public int sourceKind;
    public boolean flagged;
}
