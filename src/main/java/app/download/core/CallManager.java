/*
 * Shares process-wide download state: a handler on the main looper for posting events, and a
 * concurrent map from tag to live okhttp Call, which cancel uses.
 */
package app.download.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/** The running download calls by tag, and the main-thread handler the events go through. */
public class CallManager {
    public static CallManager instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Map<Object, Call> calls = new ConcurrentHashMap<>();

    public final TaskInfo taskInfo = new TaskInfo();

    public static void cancel(Object tag) {
        Call call = calls.remove(tag);
        // A tag already removed or never stored is ignored. A cancelled call fails in okhttp, and
        // DownloadCallback then reports onCancel.
        if (call != null) call.cancel();
    }
}
