/*
 * Wraps a float and precomputes its written text.
 */
package case_.do_.assert_.codec;

import java.math.BigDecimal;

/**
 * A PDF number; whole values are written without a fraction.
 */
public class IntegerValue extends PdfObject {
    public final float value;

    public IntegerValue(float value) {
        // Float.toString keeps the short decimal form, and toPlainString avoids exponents. For
        // example, 2f gives "2", 100f gives "100" and 0.1f gives "0.1".
        super(2, new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString());
        this.value = value;
    }
}
