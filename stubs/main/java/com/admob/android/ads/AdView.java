/*
 * Stand-in for the ad SDK's AdView (no registry serves that SDK, and no ad service is reached):
 * once attached to a window it has an ad, a plain solid strip with the word "Ad", and tells its
 * listener on the UI thread. See stubs/ in the README.
 */
package com.admob.android.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener adListener;
    private boolean hasAd;

    public AdView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean hasAd() {
        return hasAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            public void run() {
                if (hasAd) {
                    return;
                }
                hasAd = true;
                invalidate();
                if (adListener != null) {
                    adListener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasAd) {
            canvas.drawColor(Color.rgb(0x1E, 0x3A, 0x8A));
            canvas.drawText("Ad", 10, getHeight() / 2 + 8, textPaint);
        }
    }
}
