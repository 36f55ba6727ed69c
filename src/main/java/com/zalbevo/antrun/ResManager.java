/*
 * Loads and holds the shared bitmaps, typeface and paints as static fields, in two stages.
 * loadBaseResource stores the Resources handle and builds the full-screen menu image, the custom
 * font and the text paints. loadPublicResource uses that stored handle to build status paints, cut
 * the ant sprite sheets, and decode backgrounds and barrier images. loadBaseResource must run
 * first. N.width and N.height must be set beforehand because both stages scale images to them.
 * Fields stay null until their stage runs.
 */
package com.zalbevo.antrun;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zalbevo.antrun2.R;

/*
 * 游戏资源
 */
public class ResManager {
    // 连接上下文
    private static Resources res;
    
    // 游戏字体
    public static Typeface typeface;
    
    // 游戏画笔
    public static Paint paint;
    public static Paint menuPaint;
    public static Paint menuPaintSmall;
    public static Paint statusPaint;
    public static Paint borderPaint;
    public static Paint shadowPaint;
    public static Paint scorePaint;
    
    // 开始菜单
    public static Bitmap menu;
    
    // 游戏背景
    public static Bitmap sun;
    public static Bitmap bg1;
    public static Bitmap bg2;
    public static Bitmap ground;
    /**
     * GameData's barrier lists hold indices into this array, which Ground uses to pick each
     * bitmap.
     */
    public static Bitmap[] barrier; // 游戏障碍物
    
    // 蚂蚁动画
    public static Bitmap ant;
    /**
     * Run frames come from a 4 by 4 sheet (16) and jump frames from 11 rows of 2 (22), in
     * row-major order.
     */
    public static Bitmap[] antRunAnimation;
    public static Bitmap[] antJumpAnimation;
    
    /**
     * 取得资源上下文，并装载基本资源
     * 
     * @param mRes
     */
    public static void loadBaseResource(Resources mRes) {
        res = mRes;
        
        // Scaled with filtering to exactly fill the screen.
        menu = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.menu), N.width, N.height, true);
        
        // 字体
        typeface = Typeface.createFromAsset(res.getAssets(), "arcadei.ttf");
        
        // 初始化画笔
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        
        // 初始化菜单字体
        menuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        menuPaint.setAntiAlias(true);
        menuPaint.setColor(Color.BLACK);
        menuPaint.setStyle(Paint.Style.STROKE);
        menuPaint.setTextSize(20);
        menuPaint.setTypeface(typeface);
        
        // 初始化比分字体
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setAntiAlias(true);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setStyle(Paint.Style.STROKE);
        // White 30 px score text, stretched 1.4 times horizontally.
        scorePaint.setTextSize(30);
        scorePaint.setTypeface(typeface);
        scorePaint.setTextScaleX(1.4f);
        
        // 初始化小号字体
        menuPaintSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
        menuPaintSmall.setAntiAlias(true);
        menuPaintSmall.setColor(Color.WHITE);
        menuPaintSmall.setStyle(Paint.Style.STROKE);
        menuPaintSmall.setTextSize(15);
        menuPaintSmall.setTypeface(typeface);
}
    
    /**
     * 装载游戏公共背景资源
     */
    public static void loadPublicResource() {
        // 初始化状态字体
        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusPaint.setAntiAlias(true);
        statusPaint.setColor(Color.parseColor("#b07539"));
        statusPaint.setStyle(Paint.Style.STROKE);
        statusPaint.setTextSize(12);
        statusPaint.setTypeface(Typeface.DEFAULT_BOLD);
        statusPaint.setTextScaleX(1.2f);
        
        // 初始化边框
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#b07539"));
        borderPaint.setStrokeWidth(2);
        
        // 初始化阴影
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#121212"));
        shadowPaint.setAlpha(230);
        
        // 初始化贴图
        antRunAnimation = new Bitmap[16];
        antJumpAnimation = new Bitmap[22];

        // 装载动画
        ant = BitmapFactory.decodeResource(res, R.drawable.ant);
        // Arguments are rows then columns; the array sizes equal rows times columns, so each cell
        // gets a slot.
        cutBitmap(BitmapFactory.decodeResource(res, R.drawable.run),
                4, 4,
                antRunAnimation);
        cutBitmap(BitmapFactory.decodeResource(res, R.drawable.jump),
                11, 2,
                antJumpAnimation);
        
        // 主画面背景
        sun = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(res, R.drawable.sun),
                N.width,
                N.height,
                true);
        bg1 = BitmapFactory.decodeResource(res, R.drawable.bg1);
        bg2 = BitmapFactory.decodeResource(res, R.drawable.bg2);
        ground = BitmapFactory.decodeResource(res, R.drawable.ground);

        // 游戏障碍物
        barrier = new Bitmap[17];
        barrier[0] = BitmapFactory.decodeResource(res, R.drawable.wall1);
        barrier[1] = BitmapFactory.decodeResource(res, R.drawable.wall2);
        barrier[2] = BitmapFactory.decodeResource(res, R.drawable.wall3);
        barrier[3] = BitmapFactory.decodeResource(res, R.drawable.wall4);
        barrier[4] = BitmapFactory.decodeResource(res, R.drawable.wall5);
        barrier[5] = BitmapFactory.decodeResource(res, R.drawable.wall6);
        barrier[6] = BitmapFactory.decodeResource(res, R.drawable.wall7);
        barrier[7] = BitmapFactory.decodeResource(res, R.drawable.wall8);
        barrier[8] = BitmapFactory.decodeResource(res, R.drawable.wall9);
        barrier[9] = BitmapFactory.decodeResource(res, R.drawable.wall10);
        
        barrier[10] = BitmapFactory.decodeResource(res, R.drawable.fly1);
        barrier[11] = BitmapFactory.decodeResource(res, R.drawable.fly2);
        barrier[12] = BitmapFactory.decodeResource(res, R.drawable.fly3);
        barrier[13] = BitmapFactory.decodeResource(res, R.drawable.fly4);
        barrier[14] = BitmapFactory.decodeResource(res, R.drawable.fly5);
        barrier[15] = BitmapFactory.decodeResource(res, R.drawable.fly6);
        
        barrier[16] = BitmapFactory.decodeResource(res, R.drawable.castle);
    }
    
    /**
     * 用于将图片切割成小图片
     * 
     * @param src    完整图片
     * @param row    行数
     * @param column 列数
     * @param dst    保存小图片的数组
     */
    private static final void cutBitmap(Bitmap src, int row, int column, Bitmap[] dst) {
        // Cell size uses integer division, so leftover pixels at the right or bottom are dropped.
        // A 403 px wide sheet with 4 columns gives 100 px cells, leaving 3 px unused.
        int w = src.getWidth() / column, h = src.getHeight() / row;
        for (int y = 0; y < row; ++y) {
            for (int x = 0; x < column; ++x) {
                // Row-major index: row 1, column 2 of a 4-column sheet goes to slot 6.
                dst[x + y * column] = Bitmap.createBitmap(src, x * w, y * h, w, h);
            }
        }
    }
}
