/*
 * Holds per-source codec working data, allocating only what the source's kind needs.
 */
package case_.do_.assert_.codec;

import java.util.HashMap;

public class CodecState {

    public PdfFlag type;
    public PdfDocument owner;
    public CodecSource source;

    public boolean flag;
    public HashMap<Integer, int[]> indexMap;

    public BidiMirror pool;
    public int kind;

    public Palette palette;
    public byte[] lookupTable;

    public StreamSource stream;

    public boolean enabled = true;

    public CodecState(PdfFlag type, PdfDocument owner, CodecSource source) {
        this.type = type;
        this.owner = owner;
        this.source = source;
        this.kind = source.sourceKind;

        // the kind of the source decides which working data is prepared
        switch (kind) {
            // Kinds 0 and 1 get a 256-entry byte table; kind 2 needs a StreamSource and kind 3 a
            // Palette, or the casts fail; other kinds leave these fields null.
            case 0:
            case 1:
                lookupTable = new byte[256];
                break;
            case 2:
                pool = new BidiMirror();
                stream = (StreamSource) source;
                break;
            case 3:
                indexMap = new HashMap<Integer, int[]>();
                palette = (Palette) source;
                flag = source.flagged;
                break;
        }
    }
}
