/*
 * Keeps update state in static fields shared across the app. with records the application context
 * and returns the single instance; ProgressListener writes isDownloading and relays to callback;
 * install hands a file to the package installer. UpdateListener reports only whether the installer
 * could be started.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Update download state shared with SMJLNewVersionDialog (the download itself runs in app.download.core), and the
 * hand-over of the downloaded APK to the system installer.
 */
public class UpdateManager {
    public static UpdateManager instance = new UpdateManager();
    public static UpdateCallback callback;
    /**
     * volatile so a write made on one thread is seen by reads on any other.
     */
    public static volatile boolean isDownloading;
    public static Context appContext;

    public String url;
    public String filePath;

    public static UpdateManager with(Context context) {
        // The application context is kept rather than the one passed in, so this static field
        // holds no activity.
        appContext = context.getApplicationContext();
        return instance;
    }

    /** Starts the system installer for the APK at path, through the app's FileProvider. */
    public static void install(Context context, String path, UpdateListener listener) {
        try {
            // getUriForFile throws when no FileProvider with this authority covers the file, and
            // that lands in onFail.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; the read grant lets the
            // installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            // Success means the installer screen was launched, not that the package got installed.
            if (listener != null) listener.onSuccess();
        } catch (Exception e) {
            if (listener != null) listener.onFail(e);
        }
    }

    public interface UpdateCallback {
        void onStart();

        void onLoading(long max, long current);

        void onComplete(String path);

        void onFail(Exception e);

        void cancle();
    }

    public interface UpdateListener {
        void onSuccess();

        void onFail(Exception e);
    }
}
