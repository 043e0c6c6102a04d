// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), as served CameraX
// cannot start without a camera device. The one stand-in camera "sees" the image file that the system
// property "camera.picture" names: bound use cases preview it, capture it and analyse frames of it.
// With no readable picture the provider fails to start, as on a device without a camera.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    public static final String PICTURE_PROPERTY = "camera.picture";

    /** Use cases bound in this process, whichever provider bound them. */
    private static final List<UseCase> BOUND = new ArrayList<>();

    private final File picture;
    private final Bitmap frame;

    private ProcessCameraProvider(File picture, Bitmap frame) {
        this.picture = picture;
        this.frame = frame;
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        String path = System.getProperty(PICTURE_PROPERTY);
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            future.setException(new IllegalStateException("No camera: " + PICTURE_PROPERTY + " names no readable picture"));
        } else {
            future.set(new ProcessCameraProvider(new File(path), frame));
        }
        return future;
    }

    /**
     * The selector is ignored and nothing is returned, where CameraX returns the bound Camera; a
     * use case that is already bound is skipped silently, where CameraX throws if another
     * lifecycle holds it.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        List<UseCase> cases = Arrays.asList(useCases);
        for (UseCase useCase : cases) {
            if (BOUND.contains(useCase)) continue;
            BOUND.add(useCase);
            useCase.onCameraChanged(picture, frame);
        }
        // Use cases stay live until ON_DESTROY here; CameraX closes the camera when the lifecycle
        // stops.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) unbind(cases);
        });
    }

    public void unbindAll() {
        unbind(new ArrayList<>(BOUND));
    }

    private static void unbind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (BOUND.remove(useCase)) useCase.onCameraChanged(null, null);
        }
    }
}
