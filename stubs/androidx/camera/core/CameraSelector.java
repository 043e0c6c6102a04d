// Stand-in for CameraX's CameraSelector (androidx.camera:camera-core): the stand-in camera is the
// only camera, so the selector carries nothing.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
