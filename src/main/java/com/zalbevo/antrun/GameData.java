/*
 * Holds the game's fixed data: frame timing for the drawing and ant threads, the level's barrier
 * layout as parallel tables, and a helper that hashes a score and a time into an MD5 hex string.
 * Ant reads the barrier tables on every tick and indexes each type table with the same index as
 * its x table, so each pair must keep equal length. barrier1Len and barrier2Len take the x tables'
 * lengths.
 */
package com.zalbevo.antrun;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameData {

	public static final String appName = "com.zalbevo.antrun";
	public static final int version = 3;
	public static final String dbName = "nxantrun.db";
	public static final int dbVersion = 2;
	public static int installType = 0;
    
	public static final int FPS = 25;
	/**
	 * Milliseconds per frame: 1000 / 25 = 40 for GameThread.
	 */
	public static final int IPF = 1000 / FPS;

	public static final int FPSAnt = 50;
	/**
	 * 1000 / 50 = 20 ms per ant tick.
	 */
	public static final int IPFAnt= 1000 / FPSAnt;

	//Constant moving speed,  higher value defines higher speed
	public static final int[] speed = {6,1};
	
	public static final float backgroundSpeed = 4f;

	//first line barriers
    public final static int barrierX1[] = {
        //first area
       /*00*/ 420, /*01*/ 640, /*02*/ 840, /*03*/ 1060,
       /*04*/ 1310, /*05*/ 1610, /*06*/ 1830, /*07*/ 2130,
       /*08*/ 2350, /*09*/ 2570, /*10*/ 2790, /*11*/ 3010,
       /*12*/ 3230, /*13*/ 3480, /*14*/ 3780, /*15*/ 4000,

     //second area
       /*16*/ 4220, /*17*/ 4440, /*18*/ 4690, /*19*/ 4990,
       /*20*/ 5210, /*21*/ 5460, /*22*/ 5680, /*23*/ 5900,
       /*24*/ 6120, /*25*/ 6340, /*26*/ 6560, /*27*/ 6780,
       /*28*/ 7000, /*29*/ 7300, /*30*/ 7520, /*31*/ 7740,

     //third area
       /*32*/ 8140, /*33*/ 8360, /*34*/ 8580, /*35*/ 8800,
       /*36*/ 9020, /*37*/ 9240, /*38*/ 9460, /*39*/ 9680,
       /*40*/ 9900, /*41*/ 10150, /*42*/ 10370, /*43*/ 10670,
       /*44*/ 10890, /*45*/ 11190, /*46*/ 11410, /*47*/ 11630,

     //fourth area
       /*48*/ 11850, /*49*/ 12250, /*50*/ 12470, /*51*/ 12690,
       /*52*/ 12910, /*53*/ 13130, /*54*/ 13530, /*55*/ 13750,
       /*56*/ 13970, /*57*/ 14190, /*58*/ 14410, /*59*/ 14630,
       /*60*/ 14850, /*61*/ 15070, /*62*/ 15290, /*63*/ 15540,

     //fifth area
       /*64*/ 15760, /*65*/ 16060, /*66*/ 16280, /*67*/ 16500,
       /*68*/ 16720, /*69*/ 16940, /*70*/ 17160, /*71*/ 17380,
       /*72*/ 17600, /*73*/ 17820, /*74*/ 18040, /*75*/ 18260,
       /*76*/ 18480, /*77*/ 18700, /*78*/ 18920, /*79*/ 19140,
       /*80*/ 19360, /*81*/ 19580, /*82*/ 19800, /*83*/ 20020,

     //sixth area
       /*84*/ 20420, /*85*/ 20820, /*86*/ 21040, /*87*/ 21260,
       /*88*/ 21480, /*89*/ 21700, /*90*/ 21920, /*91*/ 22140,
       /*92*/ 22360, /*93*/ 22660, /*94*/ 22880, /*95*/ 23100,
       /*96*/ 23400, /*97*/ 23620, /*98*/ 23840, /*99*/ 24060,

       /*100*/ 24280, /*101*/ 24500, /*102*/ 24900, /*103*/ 25120,
       /*104*/ 25340, /*105*/ 25740, /*106*/ 25960, /*107*/ 26180,

     //seventh area
       /*108*/ 26680, /*109*/ 26900, /*110*/ 27120, /*111*/ 27340,
       /*112*/ 27560, /*113*/ 27860, /*114*/ 28080, /*115*/ 28380,
       /*116*/ 28680, /*117*/ 29080, /*118*/ 29300, /*119*/ 29900,
       /*120*/ 30400, /*121*/ 30620, /*122*/ 30840, /*123*/ 31060,
       /*124*/ 31280, /*125*/ 31580, /*126*/ 31800, /*127*/ 32020,
       /*128*/ 32240, /*129*/ 32460, /*130*/ 32680, /*131*/ 32900,
       /*132*/ 33120, /*133*/ 33340, /*134*/ 33560, /*135*/ 33780,

       /*136*/ 34180, /*137*/ 34580, /*138*/ 34980, /*139*/ 35200,
       /*140*/ 35420, /*141*/ 35640, /*142*/ 35860, /*143*/ 36460
    };
    /**
     * Barrier type for each barrierX1 entry, 144 entries in both; it indexes ResManager.barrier
     * for size. Ant lets a jump clear types 8 and 9, sets gameover on type 16, and treats the rest
     * as ordinary ground barriers.
     */
    public final static int barrier1[] = {
       /*00*/ 0, /*01*/ 6, /*02*/ 0, /*03*/ 8,
       /*04*/ 1, /*05*/ 1, /*06*/ 6, /*07*/ 1,
       /*08*/ 2, /*09*/ 2, /*10*/ 8, /*11*/ 2,
       /*12*/ 3, /*13*/ 8, /*14*/ 3, /*15*/ 3,

	   /*16*/ 4, /*17*/ 4, /*18*/ 4, /*19*/ 6,
	   /*20*/ 5, /*21*/ 5, /*22*/ 5, /*23*/ 5,
	   /*24*/ 6, /*25*/ 6, /*26*/ 6, /*27*/ 6,
	   /*28*/ 7, /*29*/ 7, /*30*/ 7, /*31*/ 7,

	   /*32*/ 8, /*33*/ 8, /*34*/ 9, /*35*/ 9,
	   /*36*/ 0, /*37*/ 1, /*38*/ 2, /*39*/ 3,
	   /*40*/ 4, /*41*/ 5, /*42*/ 6, /*43*/ 7,
	   /*44*/ 1, /*45*/ 4, /*46*/ 1, /*47*/ 4,

	   /*48*/ 5, /*49*/ 0, /*50*/ 5, /*51*/ 5,
	   /*52*/ 0, /*53*/ 8, /*54*/ 5, /*55*/ 9,
	   /*56*/ 6, /*57*/ 9, /*58*/ 8, /*59*/ 8,
	   /*60*/ 7, /*61*/ 1, /*62*/ 2, /*63*/ 2,

	   /*64*/ 3, /*65*/ 4, /*66*/ 5, /*67*/ 6,
	   /*68*/ 6, /*69*/ 7, /*70*/ 5, /*71*/ 7,
	   /*72*/ 5, /*73*/ 7, /*74*/ 9, /*75*/ 9,
	   /*76*/ 0, /*77*/ 5, /*78*/ 0, /*79*/ 0,

	   /*80*/ 1, /*81*/ 1, /*82*/ 1, /*83*/ 2,
	   /*84*/ 4, /*85*/ 1, /*86*/ 2, /*87*/ 3,
	   /*88*/ 5, /*89*/ 1, /*90*/ 5, /*91*/ 0,
	   /*92*/ 7, /*93*/ 0, /*94*/ 6, /*95*/ 1,
	   /*96*/ 8, /*97*/ 1, /*98*/ 0, /*99*/ 1,

	   /*100*/ 5, /*101*/ 7, /*102*/ 0, /*103*/ 9,
	   /*104*/ 8, /*105*/ 8, /*106*/ 1, /*107*/ 9,
	   /*108*/ 1, /*109*/ 0, /*110*/ 9, /*111*/ 1,
	   /*112*/ 5, /*113*/ 7, /*114*/ 8, /*115*/ 8,
	   /*116*/ 8, /*117*/ 9, /*118*/ 9, /*119*/ 9,
	   /*120*/ 9, /*121*/ 1, /*122*/ 7, /*123*/ 9,
	   /*124*/ 9, /*125*/ 9, /*126*/ 0, /*127*/ 5,
	   /*128*/ 6, /*129*/ 6, /*130*/ 6, /*131*/ 0,
	   /*132*/ 1, /*133*/ 2, /*134*/ 3, /*135*/ 4,
	   /*136*/ 5, /*137*/ 6, /*138*/ 7, /*139*/ 8,
	   /*140*/ 9, /*141*/ 2, /*142*/ 7, /*143*/16
    };

    //second line barriers
    public final static int barrierX2[] = {
       /*00*/ 640, /*01*/ 1610, /*02*/ 1830, /*03*/ 2570,
       /*04*/ 2790, /*05*/ 4990, /*06*/ 6120, /*07*/ 6780,
       /*08*/ 8140, /*09*/ 8360, /*10*/ 9460, /*11*/ 10370,
       /*12*/ 12250, /*13*/ 12910, /*14*/ 14410, /*15*/ 14630,

       /*16*/ 15070, /*17*/ 15290, /*18*/ 16720, /*19*/ 18920,
       /*20*/ 19580, /*21*/ 20820, /*22*/ 21040, /*23*/ 22660,
       /*24*/ 22880, /*25*/ 23100, /*26*/ 23840, /*27*/ 24060,
       /*28*/ 24900, /*29*/ 25340, /*30*/ 25740, /*31*/ 25960,

       /*32*/ 26680, /*33*/ 26900, /*34*/ 27340, /*35*/ 28080,
       /*36*/ 28380, /*37*/ 28680, /*38*/ 32240, /*39*/ 32900,
       /*40*/ 33120, /*41*/ 34580, /*42*/ 35200
    };
    /**
     * Raised-barrier types, 43 entries matching barrierX2, all in 10..15; Ant places each one 170
     * px above the ground offset.
     */
    public final static int barrier2[] = {
       /*00*/ 10, /*01*/ 11, /*02*/ 12, /*03*/ 13,
       /*04*/ 14, /*05*/ 15, /*06*/ 11, /*07*/ 15,
       /*08*/ 14, /*09*/ 15, /*10*/ 10, /*11*/ 11,
       /*12*/ 12, /*13*/ 14, /*14*/ 13, /*15*/ 14,

       /*16*/ 10, /*17*/ 11, /*18*/ 12, /*19*/ 12,
       /*20*/ 13, /*21*/ 15, /*22*/ 14, /*23*/ 12,
       /*24*/ 11, /*25*/ 13, /*26*/ 15, /*27*/ 12,
       /*28*/ 10, /*29*/ 11, /*30*/ 12, /*31*/ 13,

       /*32*/ 14, /*33*/ 15, /*34*/ 12, /*35*/ 14,
       /*36*/ 15, /*37*/ 15, /*38*/ 12, /*39*/ 13,
       /*40*/ 10, /*41*/ 12, /*42*/ 14
    };

    /**
     * Ant's scans stop at these lengths, and they rely on the x tables being in rising order to
     * stop early at N.width.
     */
    public static final int barrier1Len = barrierX1.length;
    public static final int barrier2Len = barrierX2.length;
    

	public static final int adHeight = 50;

	public final static String toastTextExit = "press again to exit";

    /**
     * Hashes "nxantrun." + score + "." + (updatetime - 1); for example, score 120 at time 1000
     * hashes "nxantrun.120.999". The same inputs always give the same 32-character string.
     */
    public static String codecNxSavedScore(final int score, final long updatetime){
    	final String adid = "nxantrun.";
    	return MD5(adid + score + "." + (updatetime - 1));
    }

    /**
     * Returns the lowercase hex of the MD5 digest of s's bytes in the platform default charset, 32
     * characters for the 16-byte digest. If MD5 is unavailable, it prints the exception and
     * returns an empty string.
     */
    public static String MD5(final String s) {
    	final char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};       
    	try {
			byte[] btInput = s.getBytes();
			// get an instance of the md5 digest encrypted
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// put into MD5 digest
			mdInst.update(btInput);
			// get the digest, type is a byte array
			byte[] md = mdInst.digest();
			// transfer the digest to a hex string, so
			// each byte of the array needs 2 chars in the string
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			// transfer in hex
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// >>> binds tighter than &, and byte0 is sign-extended to int, so the mask keeps
				// only the high nibble: byte 0xAB becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and
				// & 0xf leaves 0xA, written 'a'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				// Low nibble: 0xAB & 0xf = 0xB, written 'b'.
				str[k++] = hexDigits[byte0 & 0xf];
			}
			// return the string
			return new String(str);
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	}
    	return "";
    }
}
