/*
 * Stand-in for the display surface: Robolectric's SurfaceView has none, so this shadow gives it
 * one. The holder calls surfaceCreated and surfaceChanged when the view is attached to a window
 * and surfaceDestroyed when it is detached; lockCanvas hands out a Canvas over a Bitmap the size
 * of the view (of the display until the view is laid out), under a fair lock that
 * unlockCanvasAndPost releases, so frame() can copy the last posted frame between two draws.
 * Registered for every run in src/test/resources/robolectric.properties. See stubs/ in the README.
 */
package com.zalbevo.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DisplaySurfaceShadow extends ShadowSurfaceView {
    private final DisplayHolder holder = new DisplayHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        Rect size = holder.getSurfaceFrame();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, size.width(), size.height());
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** A copy of the last posted frame, or null before the first one. */
    public Bitmap frame() {
        holder.lock.lock();
        try {
            return holder.bitmap == null ? null : holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            holder.lock.unlock();
        }
    }

    private class DisplayHolder extends FakeSurfaceHolder {
        private final ReentrantLock lock = new ReentrantLock(true);
        private Bitmap bitmap;

        @Override
        public Rect getSurfaceFrame() {
            if (realView.getWidth() > 0 && realView.getHeight() > 0) {
                return new Rect(0, 0, realView.getWidth(), realView.getHeight());
            }
            DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
            return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }

        @Override
        public Canvas lockCanvas() {
            lock.lock();
            Rect size = getSurfaceFrame();
            if (bitmap == null || bitmap.getWidth() != size.width() || bitmap.getHeight() != size.height()) {
                bitmap = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            lock.unlock();
        }
    }
}
