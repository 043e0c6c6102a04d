/*
 * A Runnable that calls onStart on its listener on whatever thread runs it, and does nothing when
 * the listener is null.
 */
package app.download.core;

/** Reports the start of a download (posted to the main thread). */
public class StartNotifier implements Runnable {
    private final CallManager callManager;
    private final Listener listener;

    public StartNotifier(CallManager callManager, Listener listener) {
        this.callManager = callManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.onStart();
    }
}
