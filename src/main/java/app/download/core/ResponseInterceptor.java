/*
 * As an okhttp interceptor, replaces each response body with one whose source counts the bytes
 * read. It posts (contentLength, bytes so far) to the listener on the main thread. The counting
 * happens as DownloadCallback reads the body.
 */
package app.download.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Wraps the response body so that each read reports the bytes received so far on the main thread. */
public class ResponseInterceptor implements Interceptor {
    private final CallManager callManager;
    private final Listener listener;

    public ResponseInterceptor(CallManager callManager, Listener listener) {
        this.callManager = callManager;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Bodyless responses pass through unwrapped.
        if (body == null) return response;
        return response.newBuilder().body(new ProgressBody(body)).build();
    }

    private class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, because a fresh source on each call would restart the count
            // at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long current;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // read returns -1 at end of stream, which must not lower the count.
                        if (read > 0) current += read;
                        final long max = contentLength();
                        // Copied into finals because the posted lambda runs later, when current
                        // may have grown.
                        final long now = current;
                        // the progress is a share of max, so it is sent only when the length is known
                        if (max > 0 && listener != null) {
                            // Example: a 1000-byte body read as 400 then 600 posts (1000, 400) and
                            // (1000, 1000); the final -1 read posts (1000, 1000) again.
                            CallManager.mainHandler.post(() -> listener.onProgress(max, now));
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
