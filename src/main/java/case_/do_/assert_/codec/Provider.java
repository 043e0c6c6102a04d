package case_.do_.assert_.codec;

/**
 * Produces the {@link PdfXrefEntry} entries for a {@link LayerData}.
 */
public interface Provider {
    /**
     * Returns the cross-reference entries built for the given layer.
     */
    PdfXrefEntry[] createEffects(LayerData effect);
}
