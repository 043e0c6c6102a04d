/*
 * Lets an arbitrary value stand where a PdfObject is expected, choosing at write time between
 * delegating and writing text.
 */
package case_.do_.assert_.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a value of any type: a PdfObject is written as itself, anything else as its text.
 */
public class ValueWrapper extends PdfObject {
    public final Object value;

    public ValueWrapper(Object value) {
        // The text form is encoded up front even for a PdfObject value, though writeTo then never
        // uses it for that case.
        super(0, String.valueOf(value));
        this.value = value;
    }

    @Override
    public void writeTo(LayerData data, OutputStream output) throws IOException {
        if (value instanceof PdfObject)
            ((PdfObject) value).writeTo(data, output);
        else
            super.writeTo(data, output);
    }
}
