/*
 * An OutputStream over a byte array that the content writers fill. build returns a copy of the
 * first size bytes, so later writes do not change it.
 */
package case_.do_.assert_.codec;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * A growable byte buffer; size may be set back to drop what was written after it.
 */
public class NodeBounds extends OutputStream {
    public byte[] buffer;
    public int size;

    public NodeBounds(int capacity) {
        buffer = new byte[capacity];
    }

    @Override
    public void write(int b) {
        if (size == buffer.length)
            buffer = Arrays.copyOf(buffer, Math.max(16, size * 2));
        buffer[size++] = (byte) b;
    }

    public void appendChar(char c) {
        // Only the low 8 bits of the char are kept.
        write(c);
    }

    /**
     * Writes the byte as two hex digits.
     */
    public void appendByte(byte b) {
        // Masking after the shift removes the effect of sign extension: (byte) 0xA0 gives "A0" and
        // 0x3F gives "3F".
        write(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)));
        write(Character.toUpperCase(Character.forDigit(b & 15, 16)));
    }

    public byte[] build() {
        return Arrays.copyOf(buffer, size);
    }
}
