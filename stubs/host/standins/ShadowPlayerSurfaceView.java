package standins;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in (host side, for tests): a SurfaceView whose holder has a surface, as a device's
 * SurfaceView has once it is created. Robolectric's own holder answers getSurface() with null,
 * and the module's players check getSurface().isValid() before they hand the holder to the
 * player. The surface is one of a SurfaceTexture; nothing is drawn on it.
 */
@Implements(SurfaceView.class)
public class ShadowPlayerSurfaceView extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    public static class Holder extends FakeSurfaceHolder {
        private Surface surface;

        @Override
        public synchronized Surface getSurface() {
            // This surface is never released. A device's surface goes invalid once the view is
            // destroyed.
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
            }
            return surface;
        }
    }
}
