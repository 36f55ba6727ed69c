/*
 * Splash view that fills the screen with a fixed color, centers a logo scaled to 180 by 206 px and
 * draws a caption below it.
 */
package com.zalbevo.antrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.zalbevo.antrun2.R;

/*
 * 启动logo
 */
public class UbinuriView extends View {
	// 画布参数
	private final int x;
	private final int y;
	private final int textX;
	private final int textY;
	private final int color;
	
	// logo下方文字
	private final String url;
	
	// logo图片
	private Bitmap forall;
	
	// 构造函数
	public UbinuriView(Context context, int width, int height) {
		super(context);
		
		url = "Example Studio";
		
		color = Color.parseColor("#6495ED");
		if (forall == null) {
			forall = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.forall),
					180, 
					206,
					true);
		}
		
		// With width 480 and height 800, the logo goes to x 150 and y 277 (20 px above center),
		// and the caption baseline to y 513, 30 px below the logo.
		x = width / 2 - forall.getWidth() / 2;
		y = height / 2 - forall.getHeight() / 2 - 20;
		textX = width / 2 - 90;
		textY = y + forall.getHeight() + 30;
	}

	@Override
    public void onDraw(Canvas mCanvas) { // 画布
		mCanvas.drawColor(color);
		mCanvas.drawBitmap(forall, x, y, null);
		// Uses ResManager.menuPaintSmall, so loadBaseResource must have run before the first draw.
		mCanvas.drawText(url, textX, textY, ResManager.menuPaintSmall);
	}

}
