/*
 * A thin chainable wrapper over StringBuilder: start seeds the text, append returns the same
 * builder and toString yields the result. For example, start("a").append(1).append(null) gives
 * "a1null".
 */
package app.util.text.format;

public class PdfTextBuilder {
    private final StringBuilder text;

    private PdfTextBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static PdfTextBuilder start(String text) {
        return new PdfTextBuilder(text);
    }

    public PdfTextBuilder append(Object value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
