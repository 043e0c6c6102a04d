/*
 * Tests the PDF object layer: how dictionaries, arrays, names and references are written, typed
 * lookups on dictionaries, Flate inflation in strict and lenient modes, stream objects, the
 * chunked number index, the document ID pair and the colour value types. write() renders an object
 * against a fresh LayerData and decodes the bytes as ISO-8859-1, one character per byte, so the
 * expected PDF syntax compares as a string.
 */
package case_.do_.assert_.codec;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import org.junit.Test;

public class PdfObjectsTest {
    static String write(PdfObject o) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        o.writeTo(new LayerData(), out);
        return out.toString("ISO-8859-1");
    }

    @Test
    public void writesDictionary() throws IOException {
        PdfDictionary d = new PdfDictionary();
        d.putEntry(PdfFlag.LENGTH, new IntegerValue(42));
        assertEquals("<</Length 42>>", write(d));
        d = new PdfDictionary();
        d.putEntry(new PdfFlag("A b#", false), new PdfArray(3, 2.5f));
        // Name bytes outside the regular set are written as # and two hex digits, the space as #20
        // and # itself as #23.
        assertEquals("<</A#20b#23[2.5 /ModeThree]>>", write(d));
        d.putEntry(new PdfFlag("A b#", false), new LayerData().getRoot());
        // A second putEntry under the same key replaces the array, and the root object is written
        // as the indirect reference 1 0 R.
        assertEquals("<</A#20b#23 1 0 R>>", write(d));
        assertEquals("[/CoordinateMode null 2 3]", write(new PdfArray(-1, 2, 3)));
    }

    @Test
    public void buildsAndReadsDictionary() {
        PdfDictionary d = new PdfDictionary(BlendMode.NORMAL);
        // A dictionary built with a type names it in toString(); getDictionary answers null for an
        // entry of another kind, which getContainer still reads.
        assertEquals("Dictionary of type: /Normal", d.toString());
        assertEquals("Dictionary", new PdfDictionary().toString());
        PdfDictionary sub = new PdfDictionary();
        d.putEntry(PdfFlag.ROOT, sub);
        d.putEntry(PdfFlag.LIST, new ChildCollection());
        assertSame(sub, d.getDictionary(PdfFlag.ROOT));
        assertNull(d.getDictionary(PdfFlag.LIST));
        assertNotNull(d.getContainer(PdfFlag.LIST));
        assertEquals(BlendMode.NORMAL, d.getName(PdfFlag.TYPE));
        d.putEntry(PdfFlag.ROOT, PdfNull.INSTANCE);
        // Storing PdfNull removes the key instead of keeping a null entry.
        assertFalse(d.hasKey(PdfFlag.ROOT));

        PdfDictionary other = new PdfDictionary(PdfFlag.X);
        other.putEntry(PdfFlag.Y, PdfFlag.X);
        d.putAllMissing(other);
        // putAllMissing adds only absent keys, so TYPE stays Normal; putAll then overwrites it
        // with other's type X.
        assertEquals(BlendMode.NORMAL, d.getEntry(PdfFlag.TYPE));
        assertEquals(PdfFlag.X, d.getEntry(PdfFlag.Y));
        d.putAll(other);
        assertEquals(PdfFlag.X, d.getEntry(PdfFlag.TYPE));
    }

    @Test
    public void unreadReferences() {
        PdfDictionary d = new PdfDictionary();
        PdfStreamRef ref = new PdfStreamRef();
        ref.decoder = new FlateDecoder();
        d.putEntry(PdfFlag.X, ref);
        // A stream reference is not taken for a dictionary; afterwards its decoder's state reads
        // -1, and cancel hands back the same reference.
        assertNull(d.getDictionary(PdfFlag.X));
        assertEquals(-1, ref.decoder.state);
        ref.offset = 10;
        assertSame(ref, FlateDecoder.cancel(ref));
        assertNull(d.getName(PdfFlag.X));
    }

    @Test
    public void inflatesStrictAndLenient() throws IOException {
        byte[] text = "BT /F1 12 Tf (stream text) Tj ET\n".repeat(40).getBytes();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zip)) {
            out.write(text);
        }
        assertArrayEquals(text, FlateDecoder.inflate(zip.toByteArray(), true));

        byte[] cut = Arrays.copyOf(zip.toByteArray(), zip.size() / 2);
        // Strict mode returns the exact bytes of a whole stream but null for one cut in half;
        // lenient mode returns the prefix inflated before the cut, and an empty array for data
        // that is not Flate at all.
        assertNull(FlateDecoder.inflate(cut, true));
        byte[] part = FlateDecoder.inflate(cut, false);
        assertTrue(part.length > 0 && part.length < text.length);
        assertArrayEquals(Arrays.copyOf(text, part.length), part);
        assertEquals(0, FlateDecoder.inflate("not flate".getBytes(), false).length);
    }

    @Test
    public void streamObjectIsDeflated() throws IOException {
        Asset asset = new Asset();
        asset.bytes = "0 0 m 10 10 l S".getBytes();
        Metadata m = new Metadata(asset, 9);
        // LENGTH is the compressed byte count, not the source length, and the data inflates back
        // to the source bytes.
        assertEquals(PdfFlag.FLATE_DECODE, m.getEntry(PdfFlag.FILTER));
        assertEquals(m.data.length, ((IntegerValue) m.getEntry(PdfFlag.LENGTH)).value, 0);
        assertArrayEquals(asset.bytes, FlateDecoder.inflate(m.data, true));
        assertTrue(write(m).endsWith("endstream"));
    }

    @Test
    public void buildsIndexPast64() {
        LayerData data = new LayerData();
        ChunkedIndexBuilder b = new ChunkedIndexBuilder(data);
        for (int i = 0; i < 130; i++)
            b.numberedEntries.put(i, data.compile(new PdfDictionary()).resolve());
        b.build();
        PdfDictionary root = (PdfDictionary) ((PdfDocument) b.getEntry(PdfFlag.ROOT)).object;
        ChildCollection kids = root.getContainer(PdfFlag.UPPER_ENTRIES);
        // At 64 entries a leaf, 130 entries make leaves of 64, 64 and 2; the last starts at 128
        // and holds 4 items, each entry written as a key and a value.
        assertEquals(3, kids.size());
        PdfDictionary last = (PdfDictionary) ObjectResolver.resolve(kids.get(2));
        assertEquals(4, last.getContainer(PdfFlag.LEAF_ENTRIES).size());
        assertEquals(128f, ((IntegerValue) last.getContainer(PdfFlag.LOWER_BOUND).get(0)).value, 0);
        assertEquals(data.getRoot(), b.getEntry(PdfFlag.CHILDREN));

        b = new ChunkedIndexBuilder(data);
        for (int i = 0; i < 5000; i++)
            b.numberedEntries.put(i, data.getRoot());
        b.build();
        root = (PdfDictionary) ObjectResolver.resolve(b.getEntry(PdfFlag.ROOT));
        // 5000 entries fill 79 leaves of at most 64, more than one node holds, so the root gets
        // two children.
        assertEquals(2, root.getContainer(PdfFlag.UPPER_ENTRIES).size());
    }

    @Test
    public void documentIdPair() {
        byte[] id = new byte[16];
        Arrays.fill(id, (byte) 0xA5);
        String a5 = "A5".repeat(16);
        // Without a fresh ID both halves repeat the given 16 bytes in upper-case hex; with one,
        // both halves are 32-digit values that differ, and neither is the 3 given bytes as-is.
        assertEquals("[<" + a5 + "><" + a5 + ">]", new String(UniqueTokenFactory.buildToken(id, false).bytes));
        String fresh = new String(UniqueTokenFactory.buildToken(new byte[3], true).bytes);
        assertTrue(fresh.matches("\\[<[0-9A-F]{32}><[0-9A-F]{32}>]"));
        assertNotEquals(fresh.substring(2, 34), fresh.substring(36, 68));
    }

    @Test
    public void grayAndCmykColours() {
        // The int constructor maps 0 to 255 onto 0 to 1, so 51 is 0.2; a float above 1 becomes 1.
        assertEquals(new UnitFloat(0.2f), new UnitFloat(51));
        assertEquals(1f, new UnitFloat(1.5f).value, 0);
        CmykColor c = new CmykColor(0.2f, 0.1f, 0f, 0.3f);
        assertEquals(c, new CmykColor(0.2f, 0.1f, 0f, 0.3f));
        assertEquals(c.hashCode(), new CmykColor(0.2f, 0.1f, 0f, 0.3f).hashCode());
        assertNotEquals(c, new CmykColor(0.1f, 0.2f, 0f, 0.3f));
        // Red 0.5 matches 1 - (0.2 + 0.3), one minus cyan plus black; unlike UnitFloat, a CMYK
        // component above 1 throws IllegalArgumentException.
        assertEquals(0.5f, ((PdfColorSpace) c).red, 1e-6);
        try {
            new CmykColor(1.2f, 0f, 0f, 0f);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
