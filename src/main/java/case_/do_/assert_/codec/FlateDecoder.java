/*
 * Inflates zlib-compressed byte arrays and checks stream references. `inflate` feeds the input
 * through an `InflaterInputStream` into a growing output buffer. `cancel` passes non-reference
 * objects through unchanged. For a reference, it marks the `PdfStreamRef`'s decoder with state -1
 * and keeps the reference only when its offset is non-negative. The static marker arrays and the
 * instance fields `result`, `state` and `done` are shared with code that holds a decoder.
 */
package case_.do_.assert_.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.InflaterInputStream;
import pdf.layout.core.PdfException;

public class FlateDecoder {
    public final static pdf.layout.core.log.Logger LOG;

    static {
        LOG = pdf.layout.core.log.LoggerFactory.getLogger(FlateDecoder.class);
    }

    public static final byte[] endStreamMarker, endObjMarker;

    static {
        endStreamMarker = PdfBytes.toBytes("endstream", null);
        endObjMarker = PdfBytes.toBytes("endobj", null);
        // If `Defaults.instance` is null, class initialization fails, so no member of this class
        // can be used.
        if (app.pdf.core.util.support.Defaults.instance == null) {
            throw null;
        }
    }

    public PdfStreamState result;
    public int state;
    public boolean done;

    // With a one-byte buffer, whatever was inflated before an error is still returned.
    public static byte[] inflate(byte[] buffer, boolean isContentAlreadyDeflate) {
        ByteArrayInputStream decompressDataStream = new ByteArrayInputStream(buffer);
        ByteArrayOutputStream decompressStreamByteArray = new ByteArrayOutputStream();
        // When `isContentAlreadyDeflate` is false, each read yields at most one byte, so output
        // grows one byte per loop pass.
        int bufferSize = (isContentAlreadyDeflate) ? 4092 : 1;
        byte[] arrby = new byte[bufferSize];
        try (InflaterInputStream inflaterStream = new InflaterInputStream(decompressDataStream)) {
            int len = 0;
            while ((len = inflaterStream.read(arrby)) >= 0)
                decompressStreamByteArray.write(arrby, 0, len);
            decompressStreamByteArray.close();
            return decompressStreamByteArray.toByteArray();
        } catch (Exception e) {
            // With the flag set, a failure returns null instead of the partial output.
            if (isContentAlreadyDeflate)
                return null;
            return decompressStreamByteArray.toByteArray();
        }
    }

    public static PdfObject cancel(PdfObject obj) {
        if (obj == null)
            return null;

        if (!obj.isReference()) {
            return obj;
        }

        try {
            // A non-`PdfStreamRef` reference raises `ClassCastException`, which the outer catch
            // wraps in `PdfException`.
            PdfStreamRef streamRef = (PdfStreamRef) obj;
            int offset = streamRef.offset;
            FlateDecoder result = streamRef.decoder;
            if (result == null) {
                throw null;
            }
            try {
                // The state is set before the offset test, so the decoder is marked even when null
                // is returned.
                result.state = -1;
                if (offset >= 0) {
                    return obj;
                }
                return null;
            } catch (Exception e) {
                throw new PdfException(e);
            }
        } catch (Exception e) {
            throw new PdfException(e);
        }
    }
}
