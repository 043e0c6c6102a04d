/*
 * Tests the table-row Block: weights becoming cell positions, running column edges, splitting a
 * row at a height, cutting a row-spanning cell at the table's end, and clipping written layers on
 * restore. cell() builds a LayoutNode whose engine holds one height per line, and a null slot in a
 * row's node array is a column taken by a neighbour's span.
 */
package case_.do_.assert_.codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class BlockTest {
    static LayoutNode cell(int colSpan, int rowSpan, float... lines) {
        LayoutNode n = new LayoutNode();
        n.colSpan = colSpan;
        n.rowSpan = rowSpan;
        n.engine = new LayoutEngine();
        for (float h : lines)
            n.engine.lines.add(h);
        return n;
    }

    @Test
    public void weightsAndAccumulate() {
        LayoutNode a = cell(2, 1), b = cell(1, 1);
        Block row = new Block(new LayoutNode[]{a, null, b}, null);
        // Three slots need three weights, so two make the call answer false. The two-column a runs
        // from 0 to 10 + 20 = 30, and b starts there and ends at 60, so limit is a right edge, not
        // a width.
        assertFalse(row.setWeights(new float[]{10, 20}));
        assertTrue(row.setWeights(new float[]{10, 20, 30}));
        assertEquals(0, a.posX, 0);
        assertEquals(30, a.limit, 0);
        assertEquals(30, b.posX, 0);
        assertEquals(60, b.limit, 0);

        Block one = new Block(new LayoutNode[]{cell(1, 1), null, cell(1, 1)}, null);
        // Edges run from the start value: 5, 5 + 10, 15 + 20, 35 + 30. With two leading null slots
        // the edge after 10 is left out, giving 0, 30, 60.
        assertArrayEquals(new float[]{5, 15, 35, 65}, one.accumulate(5, new float[]{10, 20, 30}), 0);
        Block two = new Block(new LayoutNode[]{null, null, cell(1, 1)}, null);
        assertArrayEquals(new float[]{0, 30, 60}, two.accumulate(0, new float[]{10, 20, 30}), 0);
    }

    @Test
    public void rebalanceSplitsRow() {
        LayoutNode a = cell(1, 1, 10, 10, 10);
        Block row = new Block(new LayoutNode[]{a}, null);
        LayerList table = new LayerList();
        table.rows.add(row);

        // Two 10-high lines fit in 25, so the continuation takes the third; the original still
        // lists all three lines and shares its Identifier with the continuation.
        Block next = row.rebalanceAt(table, 0, 25);
        assertEquals(1, next.nodes[0].engine.lines.size());
        assertEquals(3, a.engine.lines.size());
        assertSame(row.getId(), next.getId());

        // the first line does not fit: no continuation, offsets restored
        a.offsetX = 7;
        assertNull(row.rebalanceAt(table, 0, 5));
        assertEquals(7, a.offsetX, 0);
    }

    @Test
    public void mergeFillsSpannedColumn() {
        LayoutNode tall = cell(1, 3);
        LayerList table = new LayerList();
        table.rows.add(new Block(new LayoutNode[]{tall, cell(1, 1)}, null));
        table.rows.add(new Block(new LayoutNode[]{null, cell(1, 1)}, null));
        assertTrue(table.isCovered(1, 0));

        Block rest = new Block(new LayoutNode[]{null, cell(1, 1)}, null);
        // tall spans three rows but the table holds two, so it keeps a span of 2 and rest gets a
        // fresh node in column 0 for the one row left.
        rest.mergeFrom(table, 1, table, 1);
        assertEquals(2, tall.rowSpan);
        assertEquals(1, rest.nodes[0].rowSpan);
    }

    @Test
    public void restoresUnusedLayers() {
        LayerHolder[] layers = {new LayerHolder(), new LayerHolder(), new LayerHolder(), new LayerHolder()};
        Block row = new Block(new LayoutNode[0], null);
        row.captureSizes(layers, 1, 2, 30, 40, 20, 50);
        layers[0].write("0 0 m\n");
        row.restoreSizes(layers);
        // The clip rectangle 1 2 20 40 takes the fifth argument as width and the fourth as height,
        // wrapped in q and Q around what layer 0 received; layer 1, never written, stays empty.
        assertEquals("q\n1 2 20 40 re W n\n0 0 m\nQ\n", new String(layers[0].bounds.build()));
        assertEquals(0, layers[1].bounds.size);
    }
}
