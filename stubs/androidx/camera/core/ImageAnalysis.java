// Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core): while bound, the analyzer gets
// frames of the camera's picture on its executor, as CameraX's keep-only-latest strategy does: the
// next frame comes 100 ms (main-looper time) after the analyzer closes the previous one.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Executor executor;
    private Analyzer analyzer;
    private boolean frameOut;
    private byte[][] yuv;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        main.post(this::sendFrame);
    }

    @Override
    public void onCameraChanged(File picture, Bitmap frame) {
        super.onCameraChanged(picture, frame);
        yuv = frame == null ? null : toYuv(frame);
        main.post(this::sendFrame);
    }

    private void sendFrame() {
        if (yuv == null || analyzer == null || frameOut) return;
        frameOut = true;
        ImageProxy image = new Frame(frame.getWidth(), frame.getHeight(), yuv);
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(image));
    }

    private void frameClosed() {
        main.postDelayed(() -> {
            frameOut = false;
            sendFrame();
        }, 100);
    }

    /** ARGB pixels to Y (w*h), U and V ((w/2)*(h/2)) planes, BT.601. */
    private static byte[][] toYuv(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = (w + 1) / 2, ch = (h + 1) / 2;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h], u = new byte[cw * ch], v = new byte[cw * ch];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y[j * w + i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (i % 2 == 0 && j % 2 == 0) {
                    u[j / 2 * cw + i / 2] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[j / 2 * cw + i / 2] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        return new byte[][]{y, u, v};
    }

    private final class Frame implements ImageProxy {
        private final int width, height;
        private final PlaneProxy[] planes;
        private boolean closed;

        Frame(int width, int height, byte[][] yuv) {
            this.width = width;
            this.height = height;
            planes = new PlaneProxy[]{plane(yuv[0], width), plane(yuv[1], (width + 1) / 2), plane(yuv[2], (width + 1) / 2)};
        }

        private PlaneProxy plane(byte[] bytes, int rowStride) {
            return new PlaneProxy() {
                public int getRowStride() { return rowStride; }

                public int getPixelStride() { return 1; }

                public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes).asReadOnlyBuffer(); }
            };
        }

        public int getFormat() { return ImageFormat.YUV_420_888; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }

        public PlaneProxy[] getPlanes() { return planes; }

        /**
         * Rotation is always 0 here, whatever the target rotation; CameraX reports the degrees
         * needed to turn the frame upright.
         */
        public ImageInfo getImageInfo() { return () -> 0; }

        public void close() {
            if (!closed) {
                closed = true;
                frameClosed();
            }
        }
    }

    public static final class Builder {
        /**
         * Resolution and rotation are ignored here, so frames always have the full size of the
         * camera's picture, whereas CameraX picks an analysis size near the target.
         */
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
