/*
 * Callbacks for one download: start, progress as (max, current) bytes, then complete, fail or
 * cancel.
 */
package app.download.core;

/** Download events, delivered on CallManager.mainHandler. */
public interface Listener {
    void onStart();

    void onProgress(long max, long current);

    void onComplete(String path);

    void onFail(Exception e);

    void onCancel();
}
