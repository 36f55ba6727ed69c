/*
 * Float conversions between degrees and radians using a float copy of pi.
 */
package com.zalbevo.antrun;

/**
 * 数学计算
 */
public class MathUtil {
    
    // ===========================================================
    // Constants
    // ===========================================================
    
    public static final float PI = (float) Math.PI;
    
    // ===========================================================
    // Public methods
    // ===========================================================
    
    /**
     * 角度转弧度
     * 
     * @param pDegree 角度
     */
    public static final float degToRad(final float pDegree) {
        // 180 degrees gives PI, 90 gives PI/2.
        return pDegree * (MathUtil.PI / 180);
    }
    
    /**
     * 弧度转角度
     * 
     * @param pRad 弧度
     */
    public static final float radToDeg(final float pRad) {
        // PI radians gives 180, with float rounding.
        return pRad * (180 / MathUtil.PI);
    }
    
}
