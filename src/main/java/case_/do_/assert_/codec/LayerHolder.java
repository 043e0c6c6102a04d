/*
 * Writes content operators as ISO-8859-1 bytes into the bounds buffer. save and commit emit q and
 * Q, which must be paired, and layout emits a clip rectangle between them.
 */
package case_.do_.assert_.codec;

/**
 * An output layer of content operators: save, clip to a box, restore.
 */
public class LayerHolder {
    public NodeBounds bounds = new NodeBounds(256);
    public LayerData data;

    public void save() {
        write("q\n");
    }

    /**
     * Clips to the box at px, py, no larger than maxWidth by maxHeight.
     */
    public void layout(float px, float py, float itemWidth, float itemHeight, float maxWidth,
                       float maxHeight) {
        // For example, layout(10, 20, 300, 50, 200, 80) writes "10 20 200 50 re W n": the width is
        // capped at 200 and the height of 50 is kept. W n clips without painting.
        write(number(px) + " " + number(py) + " " + number(Math.min(itemWidth, maxWidth)) + " "
                + number(Math.min(itemHeight, maxHeight)) + " re W n\n");
    }

    public void commit() {
        write("Q\n");
    }

    public void write(String operators) {
        for (byte b : PdfBytes.toBytes(operators, null))
            bounds.write(b);
    }

    private static String number(float value) {
        return new String(new IntegerValue(value).bytes);
    }
}
