/*
 * Loading screen view: paints the menu image full screen and LOADING text near the center, so
 * ResManager.loadBaseResource must have run first.
 */
package com.zalbevo.antrun;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class LoadView extends View {
    
    public LoadView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas mCanvas) {
        mCanvas.drawBitmap(ResManager.menu, 0, 0, ResManager.paint);
        mCanvas.drawText("LOADING......", N.width / 2 - 130, N.height / 2 + 40, ResManager.menuPaint);
    }

}
