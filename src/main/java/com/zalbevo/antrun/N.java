/*
 * Global static state for the game. It holds sound and vibration handles, screen size, and fixed
 * English text for the update, help, result and options dialogs. It also holds the database
 * helper, the user id and high-score counters. Only constants, flags and counters get values here;
 * the other fields stay null or zero until assigned.
 */
package com.zalbevo.antrun;

import android.media.MediaPlayer;
import android.os.Vibrator;

public class N {
    // 公用对象
    public static Vibrator vibrate;
    public static MediaPlayer clickSound;
    public static MediaPlayer music;
    
    // 指令定义
    public enum NXCOMMOND { SHOWAD, HIDEAD, INSTALL_UPDATE }
    
    // 是否有升级版本
    public static boolean updateAvailable = false;
    
    // 屏幕参数
    public static int width;
    /**
     * ResManager scales the menu and sun images to this size, and LoadView and Ground place items
     * by it, so it must be set before resources load.
     */
    public static int height;
    
    // 升级对话框的参数
    public static final String updateText = "There is a new version of Ant Run available for update.\n\nClick UPDATE button to update now. After updating, local data will be cleared.";
    public static final String updateTitle = "Update available";
    public static final String updateButtonUpdate = "Update";
    public static final String updateButtonCancel = "Cancel";
    
    // 游戏帮助
    public static final String helpText = "Welcome to play this game Ant Run. \nPress left side of the screen for lower jump, press the right side of the screen for higher jump. You must jump at the right time to get rid of the barrier. \nRun as far as you can to get to the finish line.";
    public static final String helpTitle = "How to play?";
    public static final String dialogClose = "Close";
    public static boolean showhelp = false;

    // 游戏失败和胜利信息
    public static final String failedTitle = "You got:";
    public static final String successTitle = "You won.";
    
    // 数据库连接
    public static NxSQLiteHelper dbHelper;
    
    // 用户唯一ID
    public static String uuid;
    
    public static int saveHighScoreCount = 0;
    public static int localHighScore = 0;
    
    public static final String optionsTitle = "Options";
    public static final String[] optionsItems = {"Sound", "Vibrate"};
    /**
     * One flag per optionsItems entry, in the same order: Sound, then Vibrate.
     */
    public static final boolean[] optionsItemsChecked = new boolean[2];
}
