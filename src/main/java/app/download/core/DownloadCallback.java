/*
 * Receives an okhttp result on a network thread and copies the body into filePath. It drops the
 * call from CallManager.calls and posts one outcome to the main handler. Bad status and I/O errors
 * are funnelled through onFailure.
 */
package app.download.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Writes the downloaded body to filePath and reports complete, fail or cancel on the main thread. */
public class DownloadCallback implements Callback {
    private final CallManager callManager;
    private final Listener listener;
    private final String filePath;

    public DownloadCallback(CallManager callManager, Listener listener, String filePath) {
        this.callManager = callManager;
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallManager.calls.remove(tag(call));
        CallManager.mainHandler.post(() -> {
            // isCanceled is true after CallManager.cancel, so a user cancel reaches onCancel and
            // not onFail.
            if (call.isCanceled()) listener.onCancel();
            else listener.onFail(e);
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            // A non-2xx status or a missing body becomes an IOException, e.g. "HTTP 404", and is
            // handled like a network error.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // FileOutputStream replaces any existing file at filePath.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(filePath))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            // The call leaves the map and onComplete is posted only after the stream is closed, so
            // the file is whole when the listener sees it.
            CallManager.calls.remove(tag(call));
            CallManager.mainHandler.post(() -> listener.onComplete(filePath));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    private Object tag(Call call) {
        Object tag = callManager.taskInfo.tag;
        // Removal finds the entry only when calls holds it under this same key: the task tag, or
        // the request URL when there is none.
        return tag != null ? tag : call.request().url().toString();
    }
}
