/*
 * Models one table row whose cells are placed by column widths and measured for height. setWeights
 * positions the cells and marks the cached height stale, and getMaxValue recomputes it on demand.
 * accumulate turns widths into running offsets. rebalanceAt builds the continuation row when a row
 * is cut at an advance, and mergeFrom fills empty columns from row-spanning cells. restoreSizes
 * reads what captureSizes stored, so captureSizes must run first.
 */
package case_.do_.assert_.codec;

import pdf.layout.core.Boundary;
import pdf.layout.core.Identifier;
import pdf.layout.core.PdfException;
import pdf.layout.core.SolverException;
import pdf.layout.core.codec.element.StyledElement;
import core.document.text.i18n.Messages;
import pdf.layout.core.log.Logger;
import pdf.layout.core.log.LoggerFactory;
import java.util.HashMap;

/**
 * A row of layout nodes, indexed by column; a node may span several
 * columns (colSpan) and several rows (rowSpan).
 */
public class Block implements StyledElement {

    public final Logger logger = LoggerFactory.getLogger(Block.class);

    /**
     * nodes of this row, indexed by column.
     */
    public LayoutNode[] nodes;

    public boolean hidden = false;

    /**
     * column widths last passed to {@link #setWeights}.
     */
    public float[] offsets;

    /**
     * layer sizes before and after {@link #captureSizes}.
     */
    public int[] bounds;

    /**
     * Height of the tallest cell with rowSpan 1; it is meaningful only while computed is true.
     */
    public float maxValue = 0;
    /**
     * setWeights and mergeFrom clear this flag so that the next getMaxValue call recomputes
     * maxValue.
     */
    public boolean computed = false;

    public float[] values;

    public boolean valid = false;

    /**
     * These back the StyledElement methods, and both constructors take them from a source block
     * when one is given.
     */
    public PdfFlag type;
    public HashMap<PdfFlag, PdfObject> properties;
    public Identifier identity;

    /**
     * creates a block from its nodes, taking id, type and properties from srcBlk if given.
     */
    public Block(LayoutNode[] nodes, Block srcBlk) {
        type = PdfFlag.DEFAULT;
        properties = null;
        identity = new Identifier();

        this.nodes = nodes;
        offsets = new float[nodes.length];
        resetWeights();

        // The identity object is shared with srcBlk, while the property map is copied into a new
        // HashMap, so adding or removing keys here leaves the source map alone.
        if (srcBlk != null) {
            identity = srcBlk.identity;
            type = srcBlk.type;

            if (srcBlk.properties != null)
                properties = new HashMap<>(srcBlk.properties);
        }
    }

    /**
     * creates a deep copy of the nodes of src.
     */
    public Block(Block src) {
        type = PdfFlag.DEFAULT;
        properties = null;
        identity = new Identifier();

        hidden = src.hidden;
        maxValue = src.maxValue;
        computed = src.computed;

        nodes = new LayoutNode[src.nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            if (src.nodes[i] != null) {
                // ExtendedNode cells go through their own copy constructor so that the copy keeps
                // the subtype.
                if (src.nodes[i] instanceof ExtendedNode)
                    nodes[i] = new ExtendedNode((ExtendedNode) src.nodes[i]);
                else
                    nodes[i] = new LayoutNode(src.nodes[i]);
            }
        }

        offsets = new float[nodes.length];
        // This copies nodes.length widths, so src.offsets must be at least that long; the values
        // array is reset rather than copied.
        System.arraycopy(src.offsets, 0, offsets, 0, nodes.length);
        resetWeights();

        identity = src.identity;
        type = src.type;

        if (src.properties != null)
            properties = new HashMap<>(src.properties);
    }

    @Override
    public boolean isInline() {
        return false;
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

    public float getMaxValue() {
        if (!computed)
            recomputeMax();

        return maxValue;
    }

    @Override
    public Identifier getId() {
        return identity;
    }

    /**
     * For each of the first four layers, this stores the size before save and layout at bounds[2i]
     * and the size afterwards at bounds[2i+1]. lys therefore needs at least four entries.
     */
    public void captureSizes(LayerHolder[] lys, float px, float py, float itemWidth, float itemHeight,
                             float maxWidth, float maxHeight) {
        if (bounds == null)
            bounds = new int[8];

        for (int i = 0; i < 4; i++) {
            NodeBounds extent = lys[i].bounds;
            bounds[i * 2] = extent.size;
            lys[i].save();
            lys[i].layout(px, py, itemWidth, itemHeight, maxWidth, maxHeight);
            bounds[i * 2 + 1] = extent.size;
        }
    }

    /**
     * Commits each of the four layers. When a layer's size just before commit still equals the
     * post-layout size from captureSizes, it shrinks that layer back to the pre-layout size. A
     * recorded size below 0 or above the current size throws IndexOutOfBoundsException.
     */
    public void restoreSizes(LayerHolder[] layers) {
        for (int i = 0; i < 4; i++) {
            int base = i * 2;
            NodeBounds extent = layers[i].bounds;
            int size = extent.size;

            layers[i].commit();
            if (size == bounds[base + 1]) {
                int newSize = bounds[base];

                if (newSize <= extent.size && newSize >= 0)
                    extent.size = newSize;
                else
                    throw new IndexOutOfBoundsException(Messages.get("the.new.size.must.be.positive.and.lt.eq.of.the.current.size"));
            }
        }
    }

    /**
     * Returns running offsets from base, with one entry per cell (summing all its spanned widths)
     * and one per run of empty columns. Example: cells [A colSpan 2, skipped, null, B], widths
     * [10, 20, 5, 30] and base 0 give [0, 30, 35, 65].
     */
    public float[] accumulate(float base, float[] memberWidths) {
        int max = 1;
        // Counts one entry for base, one per node (skipping its colSpan) and one per run of empty columns.
        for (int k = 0; k < nodes.length; ) {
            if (nodes[k] != null) {
                max++;
                k += nodes[k].colSpan;
            } else {
                max++;
                while (k < nodes.length && nodes[k] == null)
                    k++;
            }
        }
        float[] colOffsets = new float[max];

        colOffsets[0] = base;
        // 要处理colSpan（合并列）
        for (int c = 0, i = 1; c < nodes.length && i < max; i++) {
            if (nodes[c] == null) {
                colOffsets[i] = colOffsets[i - 1];

                while (c < nodes.length && nodes[c] == null)
                    colOffsets[i] += memberWidths[c++];
            } else {
                int colSpan = nodes[c].colSpan;

                colOffsets[i] = colOffsets[i - 1];
                for (int s = 0; s < colSpan && c < memberWidths.length; s++, c++) {
                    colOffsets[i] += memberWidths[c];
                }
            }
        }
        return colOffsets;
    }

    /**
     * Builds the continuation of this row past {@code maxAdvance}.
     * Returns null and restores the cell offsets when no cell changes.
     */
    public Block rebalanceAt(LayerList lyrListX, int ownIdx, float maxAdvance) {
        boolean unchanged = true;
        LayoutNode cell;
        LayoutNode[] nCells = new LayoutNode[nodes.length];
        float[] savedOffsetsX = new float[nodes.length];
        float[] savedOffsetsY = new float[nodes.length];

        for (int i = 0; i < nodes.length; i++) {
            cell = nodes[i];

            if (cell != null) {
                // The original offsets are saved so they can be put back if no cell changes.
                savedOffsetsX[i] = cell.offsetX;
                savedOffsetsY[i] = cell.offsetY;

                Boundary bdr1 = cell.boundary;

                LayoutNode nCell = new LayoutNode(cell);

                if (bdr1 != null) {
                    // When the boundary is fixed, or its slack plus layoutSize stays under
                    // maxAdvance, and maxAdvance exceeds layoutSize, the continuation copy loses
                    // its frame, boundary and link.
                    float layoutSize = cell.getLeftMargin() + cell.getWidth() + 2.0f;
                    if ((bdr1.fixed || bdr1.slack + layoutSize < maxAdvance)
                            && maxAdvance > layoutSize) {
                        nCell.frame = null;
                        nCell.boundary = null;
                        nCell.link = null;
                        nCell.engine.setOwner(null);
                        unchanged = false;
                    }
                } else {
                    LayoutEngine e = LayoutEngine.copyOf(cell.engine);
                    boolean islocalopt;
                    float extent;
                    float space = 1e-5f;

                    float innerRight = cell.posX + cell.getRightMargin();
                    float innerLeft = cell.posY + cell.getLeftMargin() - maxAdvance;

                    float top = cell.limit - cell.getTopMargin();
                    float bottom = cell.posY - cell.getWidth();

                    // Rotated cells pass the bounds in another order. Unrotated unlimited cells
                    // get a top of 20000, and innerLeft is raised by space.
                    if (cell.rotation == 90 || cell.rotation == 270) {
                        extent = expandBounds(e, innerLeft, innerRight, bottom, top);
                    } else {
                        if (cell.unlimited)
                            top = 20000.0f;
                        extent = expandBounds(e, innerRight, innerLeft + space, top, bottom);
                    }

                    int energy = 0;
                    try {
                        energy = e.solve(true);
                    } catch (SolverException x) {
                        throw new PdfException(x);
                    }
                    // If the solver lands exactly on the bound from expandBounds, the cell counts
                    // as unchanged and keeps a copy of its original engine. Otherwise an even
                    // energy hands the solved engine to the copy, and an odd energy strips its
                    // frame, boundary and link.
                    islocalopt = (e.value == extent);

                    if (islocalopt) {
                        nCell.engine = LayoutEngine.copyOf(cell.engine);
                        e.extra = 0.0f;
                    } else if ((energy & 0x01) == 0) {
                        nCell.engine = e;
                        e.extra = 0.0f;
                    } else {
                        nCell.frame = null;
                        nCell.boundary = null;
                        nCell.link = null;
                        nCell.engine.setOwner(null);
                    }

                    unchanged = unchanged && islocalopt;
                }

                nCells[i] = nCell;

                // The original cell is shifted to maxAdvance; this is undone below only when
                // nothing changed.
                cell.offsetX = maxAdvance;
                cell.offsetY = 0.0f;
            } else if (lyrListX.isCovered(ownIdx, i)) {
                // continue the row span of the block the cell starts in
                int startIdx = ownIdx;
                // Walks up to the first row that does not cover column i, which is where the span
                // starts. Calling getMaxValue on each covered row on the way refreshes its cached
                // height.
                while (lyrListX.isCovered(--startIdx, i))
                    lyrListX.getBlock(startIdx).getMaxValue();

                Block startBlk = lyrListX.getBlock(startIdx);
                if (startBlk != null && startBlk.nodes[i] != null) {
                    nCells[i] = new LayoutNode(startBlk.nodes[i]);
                    nCells[i].engine = null;
                    // Keeps only the rows left in the span: a cell starting at row 3 with rowSpan
                    // 4, continued at row 5, gets 4 - 5 + 3 = 2.
                    nCells[i].rowSpan = startBlk.nodes[i].rowSpan - ownIdx + startIdx;
                    unchanged = false;
                }
            }
        }

        // 恢复界限的变化
        if (unchanged) {
            for (int i = 0; i < nodes.length; i++) {
                LayoutNode nLy = nodes[i];

                if (nLy != null) {
                    // Only one saved offset is restored: a positive x wins and y is zeroed,
                    // otherwise y is restored and x is zeroed.
                    if (savedOffsetsX[i] > 0) {
                        nLy.offsetX = savedOffsetsX[i];
                        nLy.offsetY = 0.0f;
                    } else {
                        nLy.offsetY = savedOffsetsY[i];
                        nLy.offsetX = 0.0f;
                    }
                }
            }
            return null;
        }

        recomputeMax();

        // The continuation shares this block's identity and type, copies its properties and clones
        // its column widths.
        Block m = new Block(nCells, this);

        m.offsets = offsets.clone();
        return m;
    }

    /**
     * Raises top to at least innerLeft and bottom to at least innerRight, passes the four values
     * to adjust, and returns bottom. Example: (5, 12, 3, 10) becomes adjust(5, 12, 5, 12) and
     * returns 12.
     */
    public static float expandBounds(LayoutEngine e, float innerLeft, float innerRight, float top, float bottom) {
        if (innerLeft > top) {
            top = innerLeft;
        }

        if (innerRight > bottom) {
            bottom = innerRight;
        }

        e.adjust(innerLeft, innerRight, top, bottom);
        return bottom;
    }

    /**
     * For each empty column, walks both lists upward to the nearest row with a cell there,
     * stopping at row 0. If list1 has a cell, this block takes a copy of list2's cell and the span
     * is split. With row2 2 and blockIdx2 4, list1's cell gets rowSpan 3 and the copy loses 3
     * rows.
     */
    public void mergeFrom(LayerList list1, int blockIdx1, LayerList list2, int blockIdx2) {
        LayoutNode node, node1, node2;

        for (int i = 0; i < nodes.length; ) {
            node = nodes[i];
            if (node == null) {
                int row1 = blockIdx1, row2 = blockIdx2;
                while (list1.getBlock(row1).nodes[i] == null && row1 > 0)
                    row1--;
                while (list2.getBlock(row2).nodes[i] == null && row2 > 0)
                    row2--;

                node1 = list1.getBlock(row1).nodes[i];
                node2 = list2.getBlock(row2).nodes[i];

                if (node1 != null) {
                    nodes[i] = new LayoutNode(node2);
                    int rowSpan = blockIdx2 - row2 + 1;
                    nodes[i].rowSpan -= rowSpan;
                    node1.rowSpan = rowSpan;
                    computed = false;
                }
                i++;
            } else {
                i += node.colSpan;
            }
        }
    }

    /**
     * Cells spanning several rows are ignored, so maxValue stays 0 for an empty row or one where
     * every cell spans.
     */
    public void recomputeMax() {
        maxValue = 0;

        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                float v = nodes[i].getHeight();
                if (v > maxValue && nodes[i].rowSpan == 1)
                    maxValue = v;
            }
        }
        computed = true;
    }

    public boolean hasSpanning() {
        for (int i = 0; i < nodes.length; i++)
            if (nodes[i] != null && nodes[i].rowSpan > 1)
                return true;
        return false;
    }


    /**
     * Returns false and changes nothing when the counts differ. Otherwise posX is the sum of the
     * widths before a cell and limit adds its spanned widths. Widths [10, 20, 30] with [A colSpan
     * 2, skipped, B] put A at 0–30 and B at 30–60.
     */
    public boolean setWeights(float[] coords) {
        if (coords.length != nodes.length)
            return false;

        System.arraycopy(coords, 0, offsets, 0, nodes.length);

        computed = false;

        // correct offsets for each member cell
        float offset = 0.0f;
        for (int i = 0; i < coords.length; i++) {
            LayoutNode cell = nodes[i];

            if (cell == null)
                offset += coords[i];
            else {
                int width = cell.colSpan;

                cell.posX = offset;
                for (int j = 0; j < width; j++, i++)
                    offset += coords[i];
                i--; // 1 more
                cell.limit = offset;
                cell.posY = 0.0f;
            }
        }
        return true;
    }

    public void resetWeights() {
        values = new float[nodes.length];

        for (int i = 0; i < values.length; i++)
            values[i] = 0.0f;
    }

    /**
     * True only when the holder and its layer data exist and the data is marked visible.
     */
    public static boolean isPinned(LayerHolder holder) {
        if (holder != null) {
            LayerData layer = holder.data;

            if (layer != null && layer.visible)
                return true;
        }
        return false;
    }

}
