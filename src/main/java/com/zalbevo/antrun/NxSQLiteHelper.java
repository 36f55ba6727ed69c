/*
 * Creates and upgrades the SQLite database through SQLiteOpenHelper. onCreate runs on first open,
 * and onUpgrade runs when the constructor version is above the stored one. Both set
 * GameData.installType, 1 for a fresh database and 2 for an upgrade; NxAnalysis sends this value
 * to the server.
 */
package com.zalbevo.antrun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/*
 * 用于创建数据库和数据表
 */
public class NxSQLiteHelper extends SQLiteOpenHelper {
    // 构造函数
    public NxSQLiteHelper(Context context,
                          String name,
                          SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 记录历史分数
        db.execSQL("create table if not exists nxsavedscore (_id integer primary key autoincrement, level integer, score integer, localscore integer, synserver integer, syntime text not null, updatetime text not null, code text not null)");
        
        // 设置
        db.execSQL("create table if not exists nxsettings (_id integer primary key autoincrement, tag text not null, value text not null)");
        // Settings are tag/value text rows: a random UUID is stored once at creation, and sound,
        // vibrate and showhelp start as 1.
        db.execSQL("insert into nxsettings (tag, value) values ('uuid', '" + UUID.randomUUID().toString() + "')");
        db.execSQL("insert into nxsettings (tag, value) values ('sound', '1')");
        db.execSQL("insert into nxsettings (tag, value) values ('vibrate', '1')");
        db.execSQL("insert into nxsettings (tag, value) values ('showhelp', '1')");
        GameData.installType = 1;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本有更新后（升级包）的操作
        GameData.installType = 2;
        // Only saved scores are cleared; the settings table, with its uuid, is left as is.
        db.execSQL("delete from nxsavedscore");
    }
}
