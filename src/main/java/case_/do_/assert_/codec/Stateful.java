/*
 * An empty marker interface; it declares no members.
 */
package case_.do_.assert_.codec;

public interface Stateful {
}
