// Stand-in for CameraX's UseCase (androidx.camera:camera-core). The stand-in camera "sees" one picture
// file (see androidx.camera.lifecycle.ProcessCameraProvider); binding hands it to the use case.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.io.File;

public abstract class UseCase {
    /** The picture the bound camera sees, and its pixels; both null while unbound. */
    protected File picture;
    protected Bitmap frame;

    /** Called by the provider on bind (picture given) and unbind (nulls), on the main thread. */
    public void onCameraChanged(File picture, Bitmap frame) {
        this.picture = picture;
        this.frame = frame;
    }
}
