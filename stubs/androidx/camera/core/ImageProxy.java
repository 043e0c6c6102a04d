// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core): one analysis frame in
// ImageFormat.YUV_420_888 (plane 0 luminance, planes 1 and 2 the U and V samples at half size).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    @Override
    void close();

    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }
}
