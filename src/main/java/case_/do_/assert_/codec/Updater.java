/*
 * A stateful callback that updates one block, given its list and index.
 */
package case_.do_.assert_.codec;

public interface Updater extends Stateful {

    void update(LayerList layers, Block block, int blkIndex);

}
