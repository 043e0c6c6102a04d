/*
 * Readies a path for a fresh write: missing parent folders are made, skipped for a bare name with
 * no parent, then any file already there is removed.
 */
package util.io;

import java.io.File;

/** File chores of the update download. */
public class FileHelper {
    /** Makes the parent folders of file and deletes an old file at that path. */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (file.exists()) file.delete();
    }
}
