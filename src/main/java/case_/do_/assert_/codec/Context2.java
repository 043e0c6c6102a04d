/*
 * Holds a list of blocks together with the StyledElement data: a fresh identifier, type JOIN by
 * default and an optional property map. getProperty returns null while no map is set, and isInline
 * always reports false.
 */
package case_.do_.assert_.codec;

import pdf.layout.core.Identifier;
import pdf.layout.core.codec.element.StyledElement;
import java.util.ArrayList;
import java.util.HashMap;

public class Context2 implements StyledElement {
    /**
     * This stays null until a caller assigns a list.
     */
    public ArrayList<Block> blocks;
    public PdfFlag type;
    public HashMap<PdfFlag, PdfObject> properties;
    public Identifier identityKey;

    public Context2() {
        identityKey = new Identifier();
        blocks = null;
        type = PdfFlag.JOIN;
        properties = null;
    }

    @Override
    public PdfFlag getType() {
        return type;
    }

    @Override
    public void setType(PdfFlag type) {
        this.type = type;
    }

    @Override
    public HashMap<PdfFlag, PdfObject> getPropertyMap() {
        return properties;
    }

    @Override
    public PdfObject getProperty(PdfFlag key) {
        return properties != null ? properties.get(key) : null;
    }

    @Override
    public Identifier getId() {
        return identityKey;
    }

    @Override
    public boolean isInline() {
        return false;
    }

}
