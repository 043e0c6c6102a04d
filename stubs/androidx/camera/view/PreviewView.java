// Stand-in for CameraX's PreviewView (androidx.camera:camera-view): shows the frames of the preview
// it is the surface provider of (see androidx.camera.core.Preview), and nothing once it stops.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final ImageView screen;
    private Bitmap bitmap;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new ImageView(context);
        screen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return frame -> {
            bitmap = frame;
            screen.setImageBitmap(frame);
        };
    }

    /** What the view shows now, or null when no camera feeds it. */
    public Bitmap getBitmap() {
        // Returns the very bitmap the preview handed over, not a new copy of the displayed content
        // as CameraX's getBitmap makes.
        return bitmap;
    }
}
