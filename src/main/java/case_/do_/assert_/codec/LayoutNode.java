/*
 * Plain cell record; spans default to 1, and the copy constructor copies every field one by one.
 */
package case_.do_.assert_.codec;

import pdf.layout.core.Boundary;

/**
 * A table cell: its place in the row, its box and the engine that lays its content.
 */
public class LayoutNode {
    /**
     * A node covers colSpan columns and rowSpan rows; LayerList.isCovered reads rowSpan.
     */
    public int colSpan = 1, rowSpan = 1;
    public float offsetX, offsetY, posX, posY, limit;
    public float leftMargin, rightMargin, topMargin, width, height;
    public int rotation;
    public boolean unlimited;
    public Boundary boundary;
    public Object frame, link;
    public LayoutEngine engine;

    public LayoutNode() {
    }

    /**
     * Copies every field; the engine is copied too, so the copy lays its content on its own.
     */
    public LayoutNode(LayoutNode src) {
        colSpan = src.colSpan;
        rowSpan = src.rowSpan;
        offsetX = src.offsetX;
        offsetY = src.offsetY;
        posX = src.posX;
        posY = src.posY;
        limit = src.limit;
        leftMargin = src.leftMargin;
        rightMargin = src.rightMargin;
        topMargin = src.topMargin;
        width = src.width;
        height = src.height;
        rotation = src.rotation;
        unlimited = src.unlimited;
        // boundary, frame and link are shared with the source rather than copied, so changes to
        // those objects affect both nodes.
        boundary = src.boundary;
        frame = src.frame;
        link = src.link;
        // copyOf duplicates the lines list, so lines the copy lays are still pending in the
        // source; a null engine stays null.
        engine = src.engine == null ? null : LayoutEngine.copyOf(src.engine);
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
