/*
 * Adapts download events to UpdateManager's static state. Every event is forwarded to
 * UpdateManager.callback when one is set, and isDownloading is raised on start and lowered on
 * complete, fail or cancel.
 */
package app.download;

import app.download.core.Listener;

/** Passes the download events (on the main thread) to UpdateManager.callback and keeps isDownloading. */
public class ProgressListener implements Listener {
    private final UpdateManager manager;

    public ProgressListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        // Set before the callback runs, so code in onStart already sees the download as running.
        UpdateManager.isDownloading = true;
        if (UpdateManager.callback != null) UpdateManager.callback.onStart();
    }

    @Override
    public void onProgress(long max, long current) {
        if (UpdateManager.callback != null) UpdateManager.callback.onLoading(max, current);
    }

    @Override
    public void onComplete(String path) {
        // The flag is cleared even when no callback is registered.
        UpdateManager.isDownloading = false;
        if (UpdateManager.callback != null) UpdateManager.callback.onComplete(path);
    }

    @Override
    public void onFail(Exception e) {
        UpdateManager.isDownloading = false;
        if (UpdateManager.callback != null) UpdateManager.callback.onFail(e);
    }

    @Override
    public void onCancel() {
        UpdateManager.isDownloading = false;
        if (UpdateManager.callback != null) UpdateManager.callback.cancle();
    }
}
