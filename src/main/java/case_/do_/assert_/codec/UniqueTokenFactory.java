package case_.do_.assert_.codec;

import java.security.MessageDigest;

import lombok.SneakyThrows;
import pdf.layout.core.PdfException;

/**
 * Unique ID Generator for PDF Documents.
 * <p>
 * Generates 128-bit identifiers (16-byte arrays) using MD5 hashing of
 * system state and timestamps.
 */
public class UniqueTokenFactory {

	/**
	 * Seeded from the clock and bumped per digest, so two digests in one millisecond still hash
	 * different input.
	 */
	public static long counter = System.currentTimeMillis();

	/**
	 * Builds a new 16-byte id.
	 * 
	 * @return new 16byte id.
	 */
	public static byte[] generateDigest() {
		MessageDigest messageDigest = null;
		try {
			// Every Java platform must provide MD5, which yields the 16 bytes an id needs.
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new PdfException(e);
		}
		String serverCount = System.currentTimeMillis() + "+" + Runtime.getRuntime().freeMemory() + "+"
				+ (counter++);
		return messageDigest.digest(serverCount.getBytes());
	}

	/**
	 * Builds a PDF Token in the format [<16bytes><16bytes>].
	 * 
	 * @param bytes 16 byte array used for the first id; any other length is
	 *              replaced by a new id.
	 * @param flush flag indicating if the second id has to be replaced by a new
	 *              one calling 'generateDigest' method.
	 * @return PdfObject representing the PdfToken.
	 */
	@SneakyThrows
	public static PdfObject buildToken(byte[] bytes, boolean flush) {
		NodeBounds buffer = new NodeBounds(90);
		buffer.appendChar('[');
		buffer.appendChar('<');
		// A given id of any length other than 16 is replaced by a fresh one.
		if (bytes.length != 16) {
			bytes = generateDigest();
		}
		for (int i = 0; i < 16; i++) {
			buffer.appendByte(bytes[i]);
		}
		buffer.appendChar('>');
		buffer.appendChar('<');
		// Without flush, the second id repeats the first.
		if (flush) {
			bytes = generateDigest();
		}
		for (int i = 0; i < 16; i++) {
			buffer.appendByte(bytes[i]);
		}
		buffer.appendChar('>');
		buffer.appendChar(']');
		buffer.close();
		return new HexString(buffer.build());
	}

}
