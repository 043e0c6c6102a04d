/*
 * Holds table rows as Blocks and answers whether a cell position is filled by a rowspan from
 * above.
 */
package case_.do_.assert_.codec;

import java.util.ArrayList;

/**
 * The rows of a table.
 */
public class LayerList {
    public ArrayList<Block> rows = new ArrayList<>();

    /**
     * The row, or null outside the table.
     */
    public Block getBlock(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    /**
     * True when the row has no cell in the column and a cell above spans into it.
     */
    public boolean isCovered(int row, int col) {
        if (getBlock(row) == null || rows.get(row).nodes[col] != null)
            return false;
        // Only the nearest row above with a cell in this column decides. A cell at row 0 with
        // rowSpan 3 covers rows 1 and 2 (0 + 3 > 2) but not row 3.
        for (int r = row - 1; r >= 0; r--) {
            LayoutNode node = rows.get(r).nodes[col];
            if (node != null)
                return r + node.rowSpan > row;
        }
        return false;
    }
}
