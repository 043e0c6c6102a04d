package case_.do_.assert_.codec;

/**
 * Produces a {@link PdfObject} for a layer.
 */
public interface Resolver {

    /**
     * Returns the object built for the given layer.
     */
    PdfObject resolve(LayerData layer);
}
