/*
 * Sends HTTP GET requests to a remote analytics endpoint. getGameInfo sends app and device details
 * with the game version, install type and user id, then parses a pipe-separated reply into an
 * NxProfile. gameExitNitify reports ad counts, play time and high-score data. Both catch every
 * exception, so getGameInfo still returns a profile and gameExitNitify returns silently, and both
 * block the calling thread for the round trip.
 */
package com.zalbevo.antrun;

import android.os.Build;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 统计分析
 */
public class NxAnalysis {

    /**
     * 获取游戏包升级信息
     * @param appName 应用名称
     * @return 对象 NxProfile
     */
     public static NxProfile getGameInfo(String appName) {
    	 BufferedInputStream bis = null;
    	 ByteArrayBuffer bab = null;
         try {
        	 URL url = new URL("http://ad.analytics.example/ad?&n=" + appName + "&m=" + URLEncoder.encode(Build.MODEL) + "&s=" + Build.VERSION.SDK + "&r=" + URLEncoder.encode(Build.VERSION.RELEASE) + "&v=" + GameData.version + "&i=" + GameData.installType + "&u=" + N.uuid);
	    	 URLConnection conn = url.openConnection();
	    	 conn.setReadTimeout(3000);
	         bis = new BufferedInputStream(conn.getInputStream());
	         bab = new ByteArrayBuffer(1024);
	         int current = 0;
	         // Reads the body one byte at a time into a growable buffer that starts at 1024 bytes.
	         while((current = bis.read()) != -1){
	        	 bab.append(current);
	         }
         } catch (Exception e) {

         } finally {
	    	try {
	    		if (bis != null) {
	        		bis.close();
	        	}
	    	} catch(Exception ee) {
	    	}
         }
	    
         // Defaults (version 0, no in-game ads, hasAd true) remain when the request fails. Each
         // field is parsed in its own try, so the reply 5 sets only the version, while 3|1|0 gives
         // version 3, in-game ads on and hasAd false.
         NxProfile nxProfile = new NxProfile();
         if (bab != null && bab.length() > 0) {
             String[] result = new String(bab.toByteArray()).split("\\|");
             try {
                 nxProfile.setVersion(Integer.parseInt(result[0]));
             } catch (Exception ee) {}
             
             try {
                 nxProfile.setShowAdAtGame("1".equals(result[1]));
             } catch (Exception ee) {}
             
             try {
                 nxProfile.setHasAd(!"0".equals(result[2]));
             } catch (Exception ee) {}
         }
         return nxProfile;
    }

    /**
     * 游戏结束时分析
     * 
     * @param appName 应用名称
     * @param adShow 广告展现      
     * @param adFill 广告填充
     * @param gameTime 游戏时长 
     */
     public static void gameExitNitify(String appName, int adShow, int adFill, long gameTime, int HighScore, int saveHighScoreCount) {
         try {
	         URL url = new URL("http://ad.analytics.example/ad?p=game&n=" + appName + "&as=" + adShow + "&af=" + adFill + "&t=" + gameTime + "&hs=" + HighScore + "&hct=" + saveHighScoreCount + "&u=" + N.uuid);
	         URLConnection conn = url.openConnection();
		     conn.setReadTimeout(3000);
		     // Reading a header makes the connection send the request; the response body is never
		     // read.
		     conn.getHeaderField("Content-encoding");
		} catch (Exception e) {
		}
    }
}
