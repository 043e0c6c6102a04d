/*
 * A LayoutNode subtype that adds nothing; its copy constructor defers to LayoutNode's, so copies
 * get their own engine.
 */
package case_.do_.assert_.codec;

public class ExtendedNode extends LayoutNode {
    public ExtendedNode() {
    }

    public ExtendedNode(ExtendedNode src) {
        super(src);
    }
}
