// Moves a library's references to the old Android support library over to the AndroidX classes that
// replace them, as Jetifier does in an Android build: reads IN.jar and writes each class that names
// android/support/... into OUTDIR, remapped (the others are left alone).
// Run: java -cp "target/tools/*" build/Jetify.java IN.jar OUTDIR   (ASM comes from target/tools)
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Jetify {
    // old prefix -> new prefix, the more specific first
    static final String[][] MAP = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Only the matched prefix is swapped, so nested classes follow their outer
                    // class. ASM routes internal type names, including those inside descriptors,
                    // through map. A name with no match, such as java/lang/Object, comes back
                    // unchanged.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        try (ZipFile jar = new ZipFile(args[0])) {
            for (ZipEntry entry : Collections.list(jar.entries())) {
                if (!entry.getName().endsWith(".class")) continue;
                byte[] in = jar.getInputStream(entry).readAllBytes();
                // ISO-8859-1 turns each byte into one char, so this finds the ASCII text in the
                // raw class bytes without parsing; classes that never mention it are not written.
                if (!new String(in, StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
                // Flags 0 means nothing is recomputed: renaming leaves the instructions alone, so
                // the stack sizes and frames as read, with their type names remapped, still hold.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
                Path out = Paths.get(args[1], entry.getName());
                // The entry's path under OUTDIR keeps its package directories, which may not exist
                // yet.
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
