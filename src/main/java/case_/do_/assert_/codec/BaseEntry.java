/*
 * Builds a stream object in two steps. initialize optionally deflates data and records Filter and
 * Length; writeTo then emits the dictionary, the stream keyword, the data and the end marker.
 * initialize must run once, after data is set, or Length will not match what is written.
 */
package case_.do_.assert_.codec;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import lombok.SneakyThrows;

/**
 * A stream object: its dictionary followed by data.
 */
public class BaseEntry extends PdfDictionary {
    public byte[] data;

    /**
     * A filterOption other than 0 is a Deflater level (-1 for the default): the data is
     * compressed with it and marked FlateDecode. LENGTH is then set to the data length.
     */
    @SneakyThrows
    public void initialize(int filterOption) {
        if (filterOption != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the DeflaterOutputStream finishes the deflate stream, so out holds the
            // complete data only after this block. Levels outside -1..9 make Deflater throw.
            try (DeflaterOutputStream zip = new DeflaterOutputStream(out, new Deflater(filterOption))) {
                zip.write(data);
            }
            data = out.toByteArray();
            putEntry(PdfFlag.FILTER, PdfFlag.FLATE_DECODE);
        }
        putEntry(PdfFlag.LENGTH, new IntegerValue(data.length));
    }

    @Override
    @SneakyThrows
    public void writeTo(LayerData layer, OutputStream output) {
        super.writeTo(layer, output);
        output.write(PdfBytes.toBytes("stream\n", null));
        output.write(data);
        output.write('\n');
        output.write(FlateDecoder.endStreamMarker);
    }
}
