// Stand-in for CameraX's Preview (androidx.camera:camera-core): while bound, hands the camera's
// picture to its surface provider (a PreviewView), and nothing once unbound.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;

public final class Preview extends UseCase {

    /** Receives what the camera shows: a frame, or null when the camera stops. */
    public interface SurfaceProvider {
        /**
         * CameraX's SurfaceProvider instead gets a SurfaceRequest to draw into; this one takes a
         * finished bitmap.
         */
        void onFrame(Bitmap frame);
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        show();
    }

    @Override
    public void onCameraChanged(File picture, Bitmap frame) {
        super.onCameraChanged(picture, frame);
        show();
    }

    private void show() {
        if (surfaceProvider != null) surfaceProvider.onFrame(frame);
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
