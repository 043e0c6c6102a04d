/*
 * Builds a fresh ICU ArabicShaping per call; @SneakyThrows lets ICU's checked
 * ArabicShapingException escape without a throws clause.
 */
package core.document.text.codec.shaping;

import com.ibm.icu.text.ArabicShaping;
import lombok.SneakyThrows;

/**
 * Arabic digit conversion and shaping by ICU4J; flags are ArabicShaping options.
 */
public final class ArabicShaper {
    /**
     * Converts the digits in place as the digit options of flags say; digits keep the text's length,
     * so a fixed length option lets ICU shape in place.
     */
    @SneakyThrows
    public static void convertDigits(char[] text, int start, int len, int flags) {
        // Keeps only the digit bits of flags and adds fixed length with near spaces, so
        // letter-shaping options are dropped; without a digit option nothing happens.
        if ((flags & ArabicShaping.DIGITS_MASK) != 0)
            new ArabicShaping(flags & (ArabicShaping.DIGITS_MASK | ArabicShaping.DIGIT_TYPE_MASK) | ArabicShaping.LENGTH_FIXED_SPACES_NEAR)
                    .shape(text, start, len);
    }

    /**
     * Shapes len characters of src into dst, which may be the same array; returns the count
     * written, which a ligature makes smaller.
     */
    @SneakyThrows
    public static int shape(char[] src, int srcStart, int len, char[] dst, int dstStart, int flags) {
        // The output capacity is all of dst from dstStart to its end.
        return new ArabicShaping(flags).shape(src, srcStart, len, dst, dstStart, dst.length - dstStart);
    }
}
