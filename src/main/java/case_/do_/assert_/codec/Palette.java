/*
 * A CodecSource subtype that adds nothing to it.
 */
package case_.do_.assert_.codec;

public class Palette extends CodecSource {
}
