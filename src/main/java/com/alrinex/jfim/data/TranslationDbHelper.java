/*
 * Creates and migrates the SQLite file holding the trans_history, conversation and
 * translate_audio_cache tables, and publishes their table and column names as constants. onCreate
 * builds the full version-4 schema at once, while onUpgrade brings an older file forward one
 * version step at a time. The table SQL in the version-4 upgrade step must stay in step with
 * onCreate so that fresh and upgraded installs end up with the same schema.
 */
package com.alrinex.jfim.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 翻译模块 SQLite 辅助类：统一管理 trans_history、conversation 与 translate_audio_cache 表的建表/升级逻辑。
 */
public class TranslationDbHelper extends SQLiteOpenHelper {

    /* ---------- 数据库信息 ---------- */
    public static final String DATABASE_NAME    = "trans_v2.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; a matching upgrade
     * step is needed for each new value.
     */
    public static final int    DATABASE_VERSION = 4;

    /* ---------- 通用列名 ---------- */
    public static final String COL_ID         = "id";
    /**
     * These names are shared by several tables, so renaming one changes every table that uses it.
     */
    public static final String COL_ORIGINAL   = "original";
    public static final String COL_TRANSLATE  = "translate";
    public static final String COL_TRANSTIME  = "transtime";
    public static final String COL_AUDIO_URL  = "audio_url";
    public static final String COL_AUDIO_EXPIRE = "audio_expire";

    /* ---------- trans_history 表 ---------- */
    public static final String TABLE_TRANS_HISTORY = "trans_history";
    public static final String COL_UUID       = "uuid";      // TEXT
    /**
     * The beans call these from and to; the columns use source and target.
     */
    public static final String COL_SOURCE     = "source";          // TEXT
    public static final String COL_TARGET     = "target";          // TEXT
    public static final String COL_TYPEID     = "typeid";    // INT
    public static final String COL_CON_COUNT  = "con_count"; // INT

    /* ---------- 仅 conversation 用 ---------- */
    public static final String TABLE_CONVERSATION = "conversation";
    public static final String COL_CONVID     = "convid";    // INT

    public static final String TABLE_TRANSLATE_AUDIO_CACHE = "translate_audio_cache";
    public static final String COL_TYPE = "type";
    public static final String COL_HISTORY_ID = "history_id";
    public static final String COL_UPDATE_TIME = "update_time";

    /* ---------- 构造函数 ---------- */
    public TranslationDbHelper(Context context) {
        // A null cursor factory selects the default cursor; the database file is opened on first
        // access, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /* ---------- 创建表 ---------- */
    @Override
    public void onCreate(SQLiteDatabase db) {

        /* trans_history 表 */
        String SQL_CREATE_HISTORY =
                "CREATE TABLE " + TABLE_TRANS_HISTORY + " (" +
                COL_ID        + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_UUID      + " TEXT DEFAULT '', " +
                COL_SOURCE    + " TEXT DEFAULT '', " +
                COL_TARGET    + " TEXT DEFAULT '', " +
                COL_ORIGINAL  + " TEXT DEFAULT '', " +
                COL_TRANSLATE + " TEXT DEFAULT '', " +
                COL_TYPEID    + " INTEGER, " +
                COL_CON_COUNT + " INTEGER DEFAULT 1, " +
                COL_TRANSTIME + " TEXT DEFAULT '', " +
                COL_AUDIO_URL + " TEXT DEFAULT '', " +
                COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0" +
                ");";
        // typeid has no default and becomes NULL when an insert omits it, while con_count becomes
        // 1.
        db.execSQL(SQL_CREATE_HISTORY);

        /* conversation 表 */
        String SQL_CREATE_CONVERSATION =
                "CREATE TABLE " + TABLE_CONVERSATION + " (" +
                COL_ID        + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_CONVID    + " INTEGER, " +
                COL_SOURCE    + " TEXT DEFAULT '', " +
                COL_TARGET    + " TEXT DEFAULT '', " +
                COL_ORIGINAL  + " TEXT DEFAULT '', " +
                COL_TRANSLATE + " TEXT DEFAULT '', " +
                COL_TRANSTIME + " TEXT DEFAULT '', " +
                COL_AUDIO_URL + " TEXT DEFAULT '', " +
                COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0" +
                ");";
        // Has the same text and audio columns as trans_history, without uuid, typeid and
        // con_count; convid has no default.
        db.execSQL(SQL_CREATE_CONVERSATION);

        // The UNIQUE pair means an insert repeating a type and history_id combination fails with a
        // constraint error unless the caller picks another conflict strategy.
        String SQL_CREATE_TRANSLATE_AUDIO_CACHE =
                "CREATE TABLE " + TABLE_TRANSLATE_AUDIO_CACHE + " (" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_TYPE + " TEXT NOT NULL DEFAULT '', " +
                COL_HISTORY_ID + " INTEGER NOT NULL, " +
                COL_AUDIO_URL + " TEXT DEFAULT '', " +
                COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0, " +
                COL_UPDATE_TIME + " TEXT DEFAULT '', " +
                "UNIQUE(" + COL_TYPE + ", " + COL_HISTORY_ID + ")" +
                ");";
        db.execSQL(SQL_CREATE_TRANSLATE_AUDIO_CACHE);

        // These indexes serve lookups and ordering by uuid, typeid, transtime and convid, and by
        // type together with history_id.
        db.execSQL("CREATE INDEX idx_trans_history_uuid ON " + TABLE_TRANS_HISTORY + "(" + COL_UUID + ")");
        db.execSQL("CREATE INDEX idx_trans_history_typeid ON " + TABLE_TRANS_HISTORY + "(" + COL_TYPEID + ")");
        db.execSQL("CREATE INDEX idx_trans_history_time ON " + TABLE_TRANS_HISTORY + "(" + COL_TRANSTIME + ")");
        db.execSQL("CREATE INDEX idx_conversation_convid ON " + TABLE_CONVERSATION + "(" + COL_CONVID + ")");
        db.execSQL("CREATE INDEX idx_audio_cache_type_history ON " + TABLE_TRANSLATE_AUDIO_CACHE + "(" + COL_TYPE + ", " + COL_HISTORY_ID + ")");
    }

    /* ---------- 数据库升级 ---------- */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // trans_history 表增加 audio_url & audio_expire
        if (oldVersion < 2 && newVersion >= 2) {
            // Each step checks oldVersion against its own version, so a file at version 1 runs all
            // three blocks in order, while one at version 3 runs only the last.
            db.execSQL("ALTER TABLE " + TABLE_TRANS_HISTORY + " ADD COLUMN " + COL_AUDIO_URL + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TRANS_HISTORY + " ADD COLUMN " + COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0");
        }

        // conversation 表增加 audio_url & audio_expire
        if (oldVersion < 3 && newVersion >= 3) {
            // Existing conversation rows get an empty audio_url and an audio_expire of 0 from the
            // column defaults.
            db.execSQL("ALTER TABLE " + TABLE_CONVERSATION + " ADD COLUMN " + COL_AUDIO_URL + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CONVERSATION + " ADD COLUMN " + COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0");
        }

        // 新增 translate_audio_cache 表及索引
        if (oldVersion < 4 && newVersion >= 4) {
            // IF NOT EXISTS lets this step run without error even when the table is already
            // present, and its columns repeat onCreate's exactly.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TRANSLATE_AUDIO_CACHE + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TYPE + " TEXT NOT NULL DEFAULT '', " +
                    COL_HISTORY_ID + " INTEGER NOT NULL, " +
                    COL_AUDIO_URL + " TEXT DEFAULT '', " +
                    COL_AUDIO_EXPIRE + " INTEGER DEFAULT 0, " +
                    COL_UPDATE_TIME + " TEXT DEFAULT '', " +
                    "UNIQUE(" + COL_TYPE + ", " + COL_HISTORY_ID + ")" +
                    ");");
            // Uses the same index name as onCreate, so both install paths produce the same index.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_audio_cache_type_history ON " + TABLE_TRANSLATE_AUDIO_CACHE + "(" + COL_TYPE + ", " + COL_HISTORY_ID + ")");
        }
    }
}
