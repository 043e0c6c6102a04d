/*
 * Declares a label getter and a formatter over a key, source and two floats.
 */
package case_.do_.assert_.codec;

public interface LabelFormatter {

	public String getLabel();

	public String format(String key, CodecSource p, float lluf, float llf);
}
