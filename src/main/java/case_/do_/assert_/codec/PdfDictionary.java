/*
 * Maps name keys to objects and writes them as a dictionary wrapped in double angle brackets. The
 * typed lookups unwrap each stored value through FlateDecoder.cancel. They return null when the
 * value is absent or of another kind. putEntry keeps null objects out of the map. The type-taking
 * constructor records its type both in the field and as the TYPE entry.
 */
package case_.do_.assert_.codec;

import app.util.text.format.PdfTextBuilder;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import lombok.SneakyThrows;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF Dictionary Object Representation.
 */
public class PdfDictionary extends PdfObject {
    public HashMap<PdfFlag, PdfObject> entries = new HashMap<>();

    @Override
    public String toString() {
        // The label comes from the TYPE entry, not the type field, so a TYPE added through
        // putEntry also shows here.
        if (this.getEntry(PdfFlag.TYPE) == null)
            return "Dictionary" ;
        return PdfTextBuilder.start("Dictionary of type: ").append(this.getEntry(
                PdfFlag.TYPE)).toString() ;
    }

    public PdfFlag type = null;

    /**
     * Values from the argument overwrite this dictionary's values for shared keys.
     */
    public void putAll(final @NotNull PdfDictionary value) {
        this.entries.putAll(value.entries);
    }

    public int size() {
        return this.entries.size();
    }

    public PdfDictionary() {
        super(6);
    }

    public PdfDictionary(@NotNull PdfFlag type) {
        this();
        this.type = type;
        putEntry(PdfFlag.TYPE, type);
    }

    public void putAllMissing(@NotNull PdfDictionary dictionary) {
        // Only absent keys are copied, so where both dictionaries hold a key, this dictionary's
        // value is kept.
        for (PdfFlag key : dictionary.entries.keySet())
            if (!this.entries.containsKey(key))
                entries.put(key, dictionary.entries.get(key)) ;
    }

    public PdfObject getEntry(@NotNull final PdfFlag key) {
        return entries.get(key);
    }

    public boolean hasKey(@NotNull final PdfFlag key) {
        return this.entries.containsKey(key);
    }

    @Contract(pure = true)
    public PdfDictionary getDictionary(@NotNull final PdfFlag key) {
        // The result is null both when the key is absent and when the unwrapped value is not a
        // dictionary.
        final PdfObject object = FlateDecoder.cancel(entries.get(key));
        if (object != null && object.isDictionary())
            return (PdfDictionary) object;
        return null;
    }

    public ChildCollection getContainer(@NotNull final PdfFlag key) {
        final PdfObject object = FlateDecoder.cancel(this.entries.get(key));
        if (object != null && object.isContainer())
            return (ChildCollection) object;
        return null;
    }

    public PdfFlag getName(@NotNull final PdfFlag key) {
        final PdfObject object = FlateDecoder.cancel(this.entries.get(key));
        if (object != null && object.isName())
            return (PdfFlag) object;
        return null;
    }

    // A null value or a null object removes the key
    public void putEntry(@NotNull final PdfFlag key, @Nullable final PdfObject object) {
        // Type 8 is the code PdfNull passes to its superclass, so putting PdfNull.INSTANCE deletes
        // the key.
        if (object == null
                || object.objectType == 8)
            this.entries.remove(key);
        else
            this.entries.put(key, object);
    }

    @Override
    @SneakyThrows
    public void writeTo(@NotNull final LayerData data, @NotNull final OutputStream output) {
        LayerData.beginObject(data, 11, this);
        // 60 and 62 are the ASCII codes for < and >, so the entries sit between << and >>.
        output.write(60);
        output.write(60);
        // Entries are written in HashMap iteration order, which need not match insertion order.
        for (final Map.Entry<PdfFlag, PdfObject> pair : this.entries.entrySet()) {
            final PdfObject key = pair.getKey();
            // When a key's bytes are null, nothing is written for the key, but its value is still
            // written.
            if (key.bytes != null) {
                LayerData.beginObject(data, 11, key);
                output.write(key.bytes);
            }
            final PdfObject value = pair.getValue();
            // Object types 3 to 6 are written without a separating space
            switch (value.objectType) {
                case 5:
                case 6:
                case 4:
                case 3:
                    break;
                // Every other value type is preceded by a space (ASCII 32) that separates it from
                // its key.
                default:
                    output.write(32);
            }
            value.writeTo(data, output);
        }
        output.write(62);
        output.write(62);
    }

    public static final PdfFlag primaryKey = PdfFlag.PRIMARY_KEY;

    public static final PdfFlag secondaryKey = PdfFlag.SECONDARY_KEY;

    public static final PdfFlag tertiaryKey = PdfFlag.TERTIARY_KEY;
}
