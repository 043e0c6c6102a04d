/*
 * Exposes an element's role flag, the only part with a setter, its PdfFlag-keyed attribute map
 * with single-key lookup, its shared Identifier and an inline test.
 */
package pdf.layout.core.codec.element;

import case_.do_.assert_.codec.PdfFlag;
import case_.do_.assert_.codec.PdfObject;
import java.util.HashMap;
import pdf.layout.core.Identifier;

/**
 * An element of the tagged structure: its role, attributes and identity.
 */
public interface StyledElement {
    PdfFlag getType();

    void setType(PdfFlag type);

    HashMap<PdfFlag, PdfObject> getPropertyMap();

    PdfObject getProperty(PdfFlag key);

    Identifier getId();

    boolean isInline();
}
