/*
 * A CodecSource subclass that adds no members of its own.
 */
package case_.do_.assert_.codec;

public class StreamSource extends CodecSource {
}
