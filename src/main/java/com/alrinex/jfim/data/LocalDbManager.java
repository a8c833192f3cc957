package com.alrinex.jfim.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuicore.TUILogin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地数据库管理类
 * 
 * 提供翻译记录的增删改查接口
 * 
 * 表结构：
 * - trans_history：存储文本翻译（typeid=1）和会话首条翻译（typeid=2）
 * - conversation：存储会话中后续的多条翻译记录，通过convid关联主记录
 * 
 */
public class LocalDbManager {

    /**
     * Log tag used only by the two audio cache cleanup methods, which log a message instead of
     * printing a stack trace like the other methods do.
     */
    private static final String TAG = "LocalDbManager";

    /**
     * 翻译类型常量
     */
    private static final int TYPE_TEXT_TRANSLATION = 1; // 文本翻译
    /**
     * Stored in trans_history.typeid: 1 marks a one-off text translation whose con_count stays 1,
     * and 2 marks the head row of a conversation whose turns live in the conversation table;
     * getAllConversationRecords filters on 2.
     */
    private static final int TYPE_CONVERSATION_TRANSLATION = 2; // 会话翻译

    /** 音频缓存类型：文本 */
    public static final String AUDIO_CACHE_TYPE_TEXT = "text";
    
    /** 音频缓存类型：音频 */
    public static final String AUDIO_CACHE_TYPE_AUDIO = "audio";
    /**
     * Created once per manager; each method asks it for a readable or writable handle instead of
     * this class keeping one open.
     */
    private final TranslationDbHelper dbHelper;
    /**
     * One formatter serves every timestamp this instance writes; the zero-padded yyyy-MM-dd
     * HH:mm:ss layout makes plain string comparison follow time order, which the transtime and
     * update_time sorts rely on, at one-second resolution.
     */
    private final SimpleDateFormat dateFormat;

    public LocalDbManager(Context context) {
        // The application context is passed so the helper does not hold on to a shorter-lived
        // Activity or Service context.
        dbHelper = new TranslationDbHelper(context.getApplicationContext());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * 获取当前时间字符串
     */
    private String getCurrentTime() {
        return dateFormat.format(new Date());
    }

    /**
     * 获取当前用户 UUID
     * 所有写入操作都通过 TUILogin.getLoginUser() 自动传入当前用户的 UUID
     */
    private String getCurrentUserUuid() {
        String userId = TUILogin.getLoginUser();
        // Returns an empty string rather than null when no user is logged in, so uuid values and
        // selection arguments never receive null; rows written while logged out are then matched
        // only by calls made while also logged out.
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * 保存文本翻译记录
     * 
     * @param sourceLang 源语言代码
     * @param targetLang 目标语言代码
     * @param originalText 原文
     * @param translateText 翻译结果
     * @return 插入记录的 ID，失败返回 -1
     */
    public long saveTextTranslation(String sourceLang, String targetLang, 
                                    String originalText, String translateText) {
        // A single insert needs no transaction; null arguments are stored as empty strings so
        // these columns never hold NULL.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            // This uuid is what later reads, updates and deletes on trans_history match against,
            // so a row saved under one user is invisible to another.
            values.put("uuid", getCurrentUserUuid());
            values.put("source", sourceLang != null ? sourceLang : "");
            values.put("target", targetLang != null ? targetLang : "");
            values.put("original", originalText != null ? originalText : "");
            values.put("translate", translateText != null ? translateText : "");
            values.put("typeid", TYPE_TEXT_TRANSLATION);
            values.put("con_count", 1);  // 文本翻译固定为1条
            values.put("transtime", getCurrentTime());
            
            // SQLiteDatabase.insert returns the new row id or -1 on failure, which is passed
            // straight through; a thrown exception also maps to -1.
            return db.insert("trans_history", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // ==================== 会话翻译保存 ====================

    /**
     * 保存第一次会话翻译（创建主记录 + 第一条会话）
     * 
     * 业务场景：用户首次使用实时对话翻译
     * 操作：
     * 1. 在 trans_history 表创建主记录（typeid=2, con_count=1，uuid自动获取当前用户）
     * 2. 在 conversation 表创建第一条会话记录（convid指向主记录）
     * 
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param originalText 原文
     * @param translateText 译文
     * @return 新创建的 trans_history 记录 ID，失败返回 -1
     */
    public long saveFirstConversationTranslation(String sourceLang, String targetLang,
                                                 String originalText, String translateText) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction spans both inserts; any return before setTransactionSuccessful makes
        // endTransaction in the finally block roll back, so a head row never survives without its
        // first turn.
        db.beginTransaction();
        
        try {
            // 1. 创建 trans_history 主记录
            ContentValues historyValues = new ContentValues();
            historyValues.put("uuid", getCurrentUserUuid());
            historyValues.put("source", sourceLang != null ? sourceLang : "");
            historyValues.put("target", targetLang != null ? targetLang : "");
            historyValues.put("original", originalText != null ? originalText : "");
            historyValues.put("translate", translateText != null ? translateText : "");
            historyValues.put("typeid", TYPE_CONVERSATION_TRANSLATION);
            // typeid 2 with con_count 1 marks a session head holding exactly one turn so far;
            // saveNextConversationTranslation raises the count by one per turn.
            historyValues.put("con_count", 1);  // 初始为1条
            historyValues.put("transtime", getCurrentTime());
            
            // This id becomes the session key: it is stored as convid in the first turn and
            // returned to the caller for later saveNextConversationTranslation calls.
            long historyId = db.insert("trans_history", null, historyValues);
            if (historyId == -1) {
                return -1;
            }
            
            // 2. 在 conversation 表创建第一条会话记录
            ContentValues convValues = new ContentValues();
            convValues.put("convid", historyId);
            convValues.put("source", sourceLang != null ? sourceLang : "");
            convValues.put("target", targetLang != null ? targetLang : "");
            convValues.put("original", originalText != null ? originalText : "");
            convValues.put("translate", translateText != null ? translateText : "");
            convValues.put("transtime", getCurrentTime());
            
            long convId = db.insert("conversation", null, convValues);
            // Failing here after the head row was inserted still undoes that insert, because the
            // transaction is never marked successful.
            if (convId == -1) {
                return -1;
            }
            
            db.setTransactionSuccessful();
            // Returns the head row id, not the id of the conversation row just inserted.
            return historyId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询某会话的最后一条翻译记录 ID
     * 
     * 业务场景：用户继续实时对话，需要知道要给哪条翻译添加后续记录
     * 
     * @param historyRecordId trans_history 表的记录 ID（convid值）
     * @return conversation 表中最后一条记录的 ID，如果没有则返回 -1
     */
    public long getLatestConversationRecordId(long historyRecordId) {
        // Looks only at conversation rows for the given convid, without checking the head row's
        // owner; the largest id is taken as the newest turn.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        
        try {
            // 查询该会话的最后一条翻译（按 id 降序）
            cursor = db.query(
                    "conversation",
                    new String[]{"id"},
                    "convid = ?",
                    new String[]{String.valueOf(historyRecordId)},
                    null,
                    null,
                    "id DESC",
                    "1"
            );
            
            // An unknown session or one with no turns yields no row, so -1 stands for nothing
            // found.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 继续保存会话翻译（添加到已有会话）
     * 
     * 业务场景：用户在已有的实时对话中继续翻译
     * 操作：
     * 1. 更新 trans_history 主记录的 con_count（uuid自动获取当前用户）
     * 2. 在 conversation 表添加新的会话记录（convid指向主记录）
     * 
     * @param historyRecordId trans_history 表的记录 ID（convid值）
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param originalText 原文
     * @param translateText 译文
     * @return 新创建的 conversation 记录 ID，失败返回 -1
     */
    public long saveNextConversationTranslation(long historyRecordId,
                                               String sourceLang, String targetLang,
                                               String originalText, String translateText) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The count read, the head update and the turn insert run in one transaction, so they are
        // written together or not at all.
        db.beginTransaction();
        
        try {
            // 1. 获取当前用户 UUID，并查询当前的 con_count（确保是当前用户的记录）
            String currentUserUuid = getCurrentUserUuid();
            int currentConCount = 0;
            // Reads con_count only from a head row owned by the current user; a missing or foreign
            // row falls back to 1, but the update below uses the same id and uuid filter, matches
            // nothing, and the method returns -1 before any turn is inserted.
            Cursor cursor = db.query(
                    "trans_history",
                    new String[]{"con_count"},
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(historyRecordId), currentUserUuid},
                    null, null, null
            );
            
            if (cursor != null && cursor.moveToFirst()) {
                currentConCount = cursor.getInt(cursor.getColumnIndexOrThrow("con_count"));
                cursor.close();
            } else {
                // 未找到记录或不属于当前用户，使用默认值
                currentConCount = 1;
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            // 2. 更新 trans_history 主记录（只更新当前用户的记录）
            ContentValues updateValues = new ContentValues();
            // Writes back the same uuid the where clause requires, so the row's owner does not
            // change.
            updateValues.put("uuid", currentUserUuid); // 确保 uuid 是当前用户的
            updateValues.put("source", sourceLang != null ? sourceLang : "");
            updateValues.put("target", targetLang != null ? targetLang : "");
            updateValues.put("original", originalText != null ? originalText : "");
            updateValues.put("translate", translateText != null ? translateText : "");
            // Example: a head row with con_count 3 becomes 4 after this turn. The head row's
            // language and text fields are overwritten with the newest turn, so history lists show
            // the latest exchange of a session.
            updateValues.put("con_count", currentConCount + 1);
            updateValues.put("transtime", getCurrentTime());
            
            int updateCount = db.update(
                    "trans_history",
                    updateValues,
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(historyRecordId), currentUserUuid}
            );
            
            // Returning here skips setTransactionSuccessful, so endTransaction discards the whole
            // step.
            if (updateCount <= 0) {
                return -1;
            }
            
            // 3. 在 conversation 表添加新记录
            ContentValues convValues = new ContentValues();
            // Links the turn to the caller's head id; unlike saveFirstConversationTranslation,
            // this method returns the new conversation row id.
            convValues.put("convid", historyRecordId);
            convValues.put("source", sourceLang != null ? sourceLang : "");
            convValues.put("target", targetLang != null ? targetLang : "");
            convValues.put("original", originalText != null ? originalText : "");
            convValues.put("translate", translateText != null ? translateText : "");
            convValues.put("transtime", getCurrentTime());
            
            long convId = db.insert("conversation", null, convValues);
            if (convId == -1) {
                return -1;
            }
            
            db.setTransactionSuccessful();
            return convId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    // ==================== 查询操作 ====================

    /**
     * 获取所有翻译记录（trans_history 表） - 只返回当前用户的数据
     * 按翻译时间降序排列
     * 
     * @return 翻译记录列表
     */
    public List<TransHistory> getAllTransHistory() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null projection selects every column, which cursorToTransHistory needs, including the
        // optional audio columns when they exist.
        Cursor cursor = db.query(
                "trans_history",
                null,
                "uuid = ?",
                new String[]{getCurrentUserUuid()},
                null, null,
                "transtime DESC"
        );
        
        List<TransHistory> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToTransHistory(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取最新的N条翻译记录（trans_history 表） - 只返回当前用户的数据
     * 按翻译时间降序排列
     * 
     * @param limit 返回记录数量
     * @return 翻译记录列表
     */
    public List<TransHistory> getLatestTransHistory(int limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The limit is sent as the SQL LIMIT text after the uuid filter and time sort, so 20
        // yields at most the user's 20 newest rows and 0 yields an empty list.
        Cursor cursor = db.query(
                "trans_history",
                null,
                "uuid = ?",
                new String[]{getCurrentUserUuid()},
                null, null,
                "transtime DESC",
                String.valueOf(limit)
        );
        
        List<TransHistory> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToTransHistory(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 按类型获取翻译记录 - 只返回当前用户的数据
     * 
     * @param typeId 翻译类型（1=文本翻译，2=会话翻译）
     * @return 翻译记录列表
     */
    public List<TransHistory> getTransHistoryByType(int typeId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Same ordering as getAllTransHistory, narrowed to one typeid; passing 1 returns only rows
        // saved by saveTextTranslation, 2 only conversation heads.
        Cursor cursor = db.query(
                "trans_history",
                null,
                "typeid = ? AND uuid = ?",
                new String[]{String.valueOf(typeId), getCurrentUserUuid()},
                null, null,
                "transtime DESC"
        );
        
        List<TransHistory> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToTransHistory(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据 ID 获取翻译记录 - 只返回当前用户的数据
     * 
     * @param id 记录 ID
     * @return 翻译记录对象，如果不存在返回 null
     */
    public TransHistory getTransHistoryById(long id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Matching on uuid as well as id means a record owned by another user is reported as
        // absent, returning null exactly as for an id that does not exist.
        Cursor cursor = db.query(
                "trans_history",
                null,
                "id = ? AND uuid = ?",
                new String[]{String.valueOf(id), getCurrentUserUuid()},
                null, null, null
        );
        
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToTransHistory(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ==================== 会话相关查询 ====================

    /**
     * 获取某次会话的所有翻译记录 - 只返回当前用户的数据
     * 按创建时间升序排列（最早的在前）
     * 
     * @param historyRecordId 主记录 ID（convid值）
     * @return 会话记录列表
     */
    public List<ConversationRecord> getConversationRecords(long historyRecordId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // 先验证该记录是否属于当前用户
        Cursor checkCursor = db.query(
                "trans_history",
                new String[]{"id"},
                "id = ? AND uuid = ?",
                new String[]{String.valueOf(historyRecordId), getCurrentUserUuid()},
                null, null, null
        );
        
        // Ownership check first: turns are matched only by convid, so the head row is the link to
        // a user. An unknown or foreign id returns an empty list, the same result as a session
        // with no turns.
        if (checkCursor == null || !checkCursor.moveToFirst()) {
            // 该记录不属于当前用户，返回空列表
            if (checkCursor != null) {
                checkCursor.close();
            }
            return new ArrayList<>();
        }
        checkCursor.close();
        
        // Turns come back in chronological order, oldest first, as saved by the two save methods.
        Cursor cursor = db.query(
                "conversation",
                null,
                "convid = ?",
                new String[]{String.valueOf(historyRecordId)},
                null, null,
                "transtime ASC"
        );
        
        List<ConversationRecord> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToConversationRecord(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取所有会话翻译记录（typeid=2） - 只返回当前用户的数据
     * 按创建时间降序排列
     * 
     * @return 会话记录列表
     */
    public List<ConversationRecord> getAllConversationRecords() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // 获取所有的会话类型（typeid=2）记录 ID - 只获取当前用户的
        Cursor conversationHistoryCursor = db.query(
                "trans_history",
                new String[]{"id"},
                "uuid = ? AND typeid = ?",
                new String[]{getCurrentUserUuid(), String.valueOf(TYPE_CONVERSATION_TRANSLATION)},
                null, null, null
        );
        
        List<Long> convIds = new ArrayList<>();
        try {
            // Collects the ids of the current user's conversation head rows; text translation rows
            // are excluded by the typeid filter.
            while (conversationHistoryCursor != null && conversationHistoryCursor.moveToNext()) {
                convIds.add(conversationHistoryCursor.getLong(conversationHistoryCursor.getColumnIndexOrThrow("id")));
            }
        } finally {
            if (conversationHistoryCursor != null) {
                conversationHistoryCursor.close();
            }
        }
        
        // With no head ids the IN clause would have no placeholders, so the method returns an
        // empty list early instead.
        if (convIds.isEmpty()) {
            return new ArrayList<>();
        }
        
        // 获取所有对应的会话记录
        StringBuilder inClause = new StringBuilder("convid IN (");
        String[] convIdArray = new String[convIds.size()];
        // Builds one placeholder per id: for ids 5, 8 and 9 the selection becomes convid IN
        // (?,?,?) with arguments {"5","8","9"}.
        for (int i = 0; i < convIds.size(); i++) {
            if (i > 0) inClause.append(",");
            inClause.append("?");
            convIdArray[i] = String.valueOf(convIds.get(i));
        }
        inClause.append(")");
        
        // Turns from all sessions are merged into one list, newest first, rather than grouped per
        // session; each record's convid tells which session it belongs to.
        Cursor cursor = db.query(
                "conversation",
                null,
                inClause.toString(),
                convIdArray,
                null, null,
                "transtime DESC"
        );
        
        List<ConversationRecord> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToConversationRecord(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // ==================== 更新操作 ====================

    /**
     * 更新翻译记录（trans_history 表） - 只能更新当前用户的数据
     * 
     * @param id 记录 ID
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param originalText 原文
     * @param translateText 翻译结果
     * @return 是否更新成功
     */
    public boolean updateTransHistory(long id, String sourceLang, String targetLang, 
                                     String originalText, String translateText) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            String currentUserUuid = getCurrentUserUuid();
            ContentValues values = new ContentValues();
            // Null arguments leave that column unchanged instead of clearing it, unlike the save
            // methods, which store empty strings.
            if (sourceLang != null) {
                values.put("source", sourceLang);
            }
            if (targetLang != null) {
                values.put("target", targetLang);
            }
            if (originalText != null) {
                values.put("original", originalText);
            }
            if (translateText != null) {
                values.put("translate", translateText);
            }
            // transtime is always refreshed, even when every other argument is null, so an edited
            // record moves to the top of the transtime DESC lists.
            values.put("transtime", getCurrentTime());
            
            int updateCount = db.update(
                    "trans_history",
                    values,
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(id), currentUserUuid}
            );
            
            // False means no row matched the id for the current user, or an exception was caught.
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新翻译记录（trans_history 表），支持更新会话条数 - 只能更新当前用户的数据
     * 
     * @param id 记录 ID
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param originalText 原文
     * @param translateText 翻译结果
     * @param conCount 会话条数
     * @return 是否更新成功
     */
    public boolean updateTransHistoryWithCount(long id, String sourceLang, String targetLang, 
                                              String originalText, String translateText, int conCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            String currentUserUuid = getCurrentUserUuid();
            ContentValues values = new ContentValues();
            if (sourceLang != null) {
                values.put("source", sourceLang);
            }
            if (targetLang != null) {
                values.put("target", targetLang);
            }
            if (originalText != null) {
                values.put("original", originalText);
            }
            if (translateText != null) {
                values.put("translate", translateText);
            }
            // con_count is set to the given absolute value, not incremented, and is not compared
            // with the number of turns actually stored in the conversation table.
            values.put("con_count", conCount);
            values.put("transtime", getCurrentTime());
            
            int updateCount = db.update(
                    "trans_history",
                    values,
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(id), currentUserUuid}
            );
            
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新会话条数（trans_history 表） - 只能更新当前用户的数据
     * 
     * @param id 记录 ID
     * @param conCount 会话条数
     * @return 是否更新成功
     */
    public boolean updateConversationCount(long id, int conCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            String currentUserUuid = getCurrentUserUuid();
            ContentValues values = new ContentValues();
            // Also refreshes transtime, which moves the session up in the time-ordered history
            // lists.
            values.put("con_count", conCount);
            values.put("transtime", getCurrentTime());
            
            int updateCount = db.update(
                    "trans_history",
                    values,
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(id), currentUserUuid}
            );
            
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新会话翻译记录（conversation 表）
     * @param id 会话记录 ID
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param originalText 原文
     * @param translateText 翻译结果
     * @return 是否更新成功
     */
    public boolean updateConversationRecord(long id, String sourceLang, String targetLang, 
                                           String originalText, String translateText) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            if (sourceLang != null) {
                values.put("source", sourceLang);
            }
            if (targetLang != null) {
                values.put("target", targetLang);
            }
            if (originalText != null) {
                values.put("original", originalText);
            }
            if (translateText != null) {
                values.put("translate", translateText);
            }
            values.put("transtime", getCurrentTime());
            
            // Matches by the conversation row id alone; the head row and its uuid are not
            // consulted here.
            int updateCount = db.update(
                    "conversation",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(id)}
            );
            
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ==================== 删除操作 ====================

    /**
     * 删除翻译记录（trans_history 表） - 只能删除当前用户的数据
     * 
     * @param id 记录 ID
     * @return 是否删除成功
     */
    public boolean deleteTransHistory(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            String currentUserUuid = getCurrentUserUuid();
            // Removes only the head row; its conversation turns stay in place, while
            // deleteConversationTranslation removes both together.
            int deleteCount = db.delete(
                    "trans_history",
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(id), currentUserUuid}
            );
            
            return deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除会话翻译记录（conversation 表）
     * 
     * @param id 记录 ID
     * @return 是否删除成功
     */
    public boolean deleteConversationRecord(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            // Deletes one turn by id; the head row's con_count is left as it is, and
            // updateConversationCount can set it.
            int deleteCount = db.delete(
                    "conversation",
                    "id = ?",
                    new String[]{String.valueOf(id)}
            );
            
            return deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按会话 ID 删除 conversation 表中所有对应记录
     * 
     * @param convId 会话主记录 ID（trans_history.id 值）
     * @return 删除的记录数量
     */
    public int deleteConversationRecordsByConvid(long convId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            // Returns the number of rows removed, which is 0 both when none matched and when an
            // exception was caught; the head row is not touched.
            int deleteCount = db.delete(
                    "conversation",
                    "convid = ?",
                    new String[]{String.valueOf(convId)}
            );
            
            return deleteCount;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除整个会话（主记录及其所有会话记录） - 只能删除当前用户的数据
     * 
     * 业务场景：删除完整的一次实时对话翻译
     * 操作：
     * 1. 删除 conversation 表中所有 convid=historyRecordId 的记录
     * 2. 删除 trans_history 表中 id=historyRecordId 的记录
     * 
     * @param historyRecordId trans_history 表的记录 ID
     * @return 是否删除成功
     */
    public boolean deleteConversationTranslation(long historyRecordId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both deletes share one transaction, so the turns and their head row disappear together
        // or not at all.
        db.beginTransaction();
        
        try {
            // Turns are deleted first because the subquery finds them through their head row; once
            // the head row is gone it would match nothing. The subquery also limits this delete to
            // a session owned by the current user.
            String currentUserUuid = getCurrentUserUuid();
            // 1. 先删除所有会话记录（只删除主记录属于当前用户的）
            db.delete(
                    "conversation",
                    "convid IN (SELECT id FROM trans_history WHERE id = ? AND uuid = ?)",
                    new String[]{String.valueOf(historyRecordId), currentUserUuid}
            );
            
            // 2. 再删除主记录（只删除当前用户的）
            int deleteCount = db.delete(
                    "trans_history",
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(historyRecordId), currentUserUuid}
            );
            
            // Committed even when nothing matched; for an id owned by another user both deletes
            // remove 0 rows and the method returns false.
            db.setTransactionSuccessful();
            return deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除用户的所有翻译记录（trans_history 表） - 只删除当前用户的所有记录
     * 
     */
    public boolean clearAllTransHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deletes every trans_history row of the current user, text and conversation heads
            // alike; the conversation table is not touched. Returns true whenever no exception
            // occurs, even if no row matched.
            db.delete(
                    "trans_history",
                    "uuid = ?",
                    new String[]{getCurrentUserUuid()}
            );
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除所有会话翻译记录（conversation 表）
     * @return 是否删除成功
     */
    public boolean clearAllConversationRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // A null where clause removes every row of the conversation table, across all sessions
            // of every user.
            db.delete("conversation", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 从 Cursor 构建 TransHistory 对象
     */
    private TransHistory cursorToTransHistory(Cursor cursor) {
        TransHistory history = new TransHistory();
        history.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        // 读取 uuid 字段（如果存在）
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no uuid
            // column; that case is caught and mapped to an empty string.
            history.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
        } catch (IllegalArgumentException e) {
            // 兼容旧数据：如果字段不存在，设置为空字符串
            history.setUuid("");
        }
        history.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("source")));
        history.setTo(cursor.getString(cursor.getColumnIndexOrThrow("target")));
        history.setOriginal(cursor.getString(cursor.getColumnIndexOrThrow("original")));
        history.setTranslate(cursor.getString(cursor.getColumnIndexOrThrow("translate")));
        history.setTypeid(cursor.getInt(cursor.getColumnIndexOrThrow("typeid")));
        history.setConCount(cursor.getInt(cursor.getColumnIndexOrThrow("con_count")));
        history.setTranstime(cursor.getString(cursor.getColumnIndexOrThrow("transtime")));
        
        // 安全读取音频URL字段（兼容旧版本数据库）
        try {
            // getColumnIndex returns -1 for a missing column, so rows from a table without audio
            // columns leave the audio fields at the TransHistory defaults instead of failing.
            int audioIndex = cursor.getColumnIndex("audio_url");
            if (audioIndex >= 0) {
                history.setAudioUrl(cursor.getString(audioIndex));
            }
        } catch (Exception e) {
            history.setAudioUrl(null);
        }
        
        // 安全读取音频过期时间字段（兼容旧版本数据库）
        try {
            int expireIndex = cursor.getColumnIndex("audio_expire");
            if (expireIndex >= 0) {
                history.setAudioExpireTime(cursor.getLong(expireIndex));
            }
        } catch (Exception e) {
            history.setAudioExpireTime(0);
        }
        
        return history;
    }
    
    /**
     * 更新翻译历史记录的音频URL和过期时间
     * 
     * @param id 记录ID
     * @param audioUrl 音频URL（本地路径或网络地址）
     * @param audioExpireTime 音频过期时间戳（毫秒）
     * @return 是否更新成功
     */
    public boolean updateTransHistoryAudioInfo(long id, String audioUrl, long audioExpireTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            String currentUserUuid = getCurrentUserUuid();
            ContentValues values = new ContentValues();
            // A null URL is stored as an empty string. transtime is not changed, so attaching
            // audio does not reorder the history lists.
            values.put("audio_url", audioUrl != null ? audioUrl : "");
            values.put("audio_expire", audioExpireTime);
            
            int updateCount = db.update(
                    "trans_history",
                    values,
                    "id = ? AND uuid = ?",
                    new String[]{String.valueOf(id), currentUserUuid}
            );
            
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从 Cursor 构建 ConversationRecord 对象
     */
    private ConversationRecord cursorToConversationRecord(Cursor cursor) {
        ConversationRecord record = new ConversationRecord();
        // Mirrors cursorToTransHistory for conversation rows; every non-audio column is required,
        // and a missing one throws IllegalArgumentException to the caller.
        record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        record.setConvid(cursor.getLong(cursor.getColumnIndexOrThrow("convid")));
        record.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("source")));
        record.setTo(cursor.getString(cursor.getColumnIndexOrThrow("target")));
        record.setOriginal(cursor.getString(cursor.getColumnIndexOrThrow("original")));
        record.setTranslate(cursor.getString(cursor.getColumnIndexOrThrow("translate")));
        record.setTranstime(cursor.getString(cursor.getColumnIndexOrThrow("transtime")));
        
        // 安全读取音频URL字段（兼容旧版本数据库）
        try {
            int audioIndex = cursor.getColumnIndex("audio_url");
            if (audioIndex >= 0) {
                record.setAudioUrl(cursor.getString(audioIndex));
            }
        } catch (Exception e) {
            record.setAudioUrl(null);
        }
        
        // 安全读取音频过期时间字段（兼容旧版本数据库）
        try {
            int expireIndex = cursor.getColumnIndex("audio_expire");
            if (expireIndex >= 0) {
                record.setAudioExpireTime(cursor.getLong(expireIndex));
            }
        } catch (Exception e) {
            record.setAudioExpireTime(0);
        }
        
        return record;
    }

    /**
     * 更新会话记录的音频URL和过期时间
     * 
     * @param id 会话记录ID
     * @param audioUrl 音频URL
     * @param audioExpireTime 音频过期时间戳（毫秒）
     * @return 是否更新成功
     */
    public boolean updateConversationAudioInfo(long id, String audioUrl, long audioExpireTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            values.put("audio_url", audioUrl != null ? audioUrl : "");
            values.put("audio_expire", audioExpireTime);
            
            // Matches by conversation row id only, like updateConversationRecord, and leaves
            // transtime unchanged.
            int updateCount = db.update(
                    "conversation",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(id)}
            );
            
            return updateCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ==================== 音频缓存表操作（translate_audio_cache） ====================

    /**
     * 保存/更新音频缓存记录
     *
     * @param type             音频类型：{@link #AUDIO_CACHE_TYPE_TEXT} 或 {@link #AUDIO_CACHE_TYPE_AUDIO}
     * @param historyRecordId  对应 trans_history.id
     * @param audioUrl         音频地址
     * @param audioExpireTime  过期时间戳（毫秒），0 表示不过期
     * @return 是否成功
     */
    public boolean upsertTranslateAudioCache(String type, long historyRecordId,
                                             String audioUrl, long audioExpireTime) {
        // Returns false without touching the database for an empty type or an id of 0 or less,
        // such as the -1 failure value returned by the save methods.
        if (TextUtils.isEmpty(type) || historyRecordId <= 0) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("history_id", historyRecordId);
            values.put("audio_url", audioUrl != null ? audioUrl : "");
            values.put("audio_expire", audioExpireTime);
            // update_time uses the same sortable format as transtime; trimAudioCache keeps the
            // newest entries by this column.
            values.put("update_time", getCurrentTime());

            // 使用 INSERT OR REPLACE：冲突时覆盖已有记录
            long result = db.insertWithOnConflict(
                    "translate_audio_cache",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            // CONFLICT_REPLACE removes any existing row that violates one of the table's
            // uniqueness constraints before inserting this one; insertWithOnConflict returns -1 on
            // failure.
            return result != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询音频缓存记录
     *
     * @param type             音频类型
     * @param historyRecordId  对应 trans_history.id
     * @return 缓存实体，无记录时返回 null
     */
    public TranslateAudioCache getTranslateAudioCache(String type, long historyRecordId) {
        // The same guard as upsertTranslateAudioCache applies, returning null instead of false.
        if (TextUtils.isEmpty(type) || historyRecordId <= 0) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by id DESC with limit 1 returns the most recently inserted row if several share
        // the same type and history id.
        Cursor cursor = db.query(
                "translate_audio_cache",
                null,
                "type = ? AND history_id = ?",
                new String[]{type, String.valueOf(historyRecordId)},
                null, null,
                "id DESC",
                "1"
        );
        try {
            if (cursor != null && cursor.moveToFirst()) {
                TranslateAudioCache cache = new TranslateAudioCache();
                cache.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                cache.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                cache.setHistoryId(cursor.getLong(cursor.getColumnIndexOrThrow("history_id")));
                cache.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
                // Expiry is not checked here, so an entry whose audio_expire has passed is still
                // returned until deleteExpiredAudioCache removes it.
                cache.setAudioExpireTime(cursor.getLong(cursor.getColumnIndexOrThrow("audio_expire")));
                cache.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                return cache;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 清理已过期的音频缓存（URL 过期时间 &lt; 当前时间），同时删除对应的本地文件
     *
     * @return 清理的记录数
     */
    public int deleteExpiredAudioCache() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The file query and the delete both use this one cutoff, so they select rows by the
            // same moment in time.
            long now = System.currentTimeMillis();

            // 先查询过期记录的本地 file:// URL，删除文件
            Cursor cursor = db.query(
                    "translate_audio_cache",
                    new String[]{"audio_url"},
                    "audio_expire > 0 AND audio_expire < ?",
                    new String[]{String.valueOf(now)},
                    null, null, null
            );
            // Files are removed before their rows because the URLs can only be read while the rows
            // exist. Example: with now = 1000, rows with audio_expire 0, 500 and 2000 keep 0
            // (never expires) and 2000, and only the 500 row and its file go.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        deleteLocalFileByUrl(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }

            // 删除过期的数据库记录
            int count = db.delete(
                    "translate_audio_cache",
                    "audio_expire > 0 AND audio_expire < ?",
                    new String[]{String.valueOf(now)}
            );
            // Failures are logged under TAG and reported as 0 removed records.
            return count;
        } catch (Exception e) {
            Log.e(TAG, "deleteExpiredAudioCache failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 清理策略：按更新时间保留最新的 {@code keepCount} 条音频缓存，
     * 旧的超额记录连同本地文件一起删除。
     *
     * @param keepCount 最多保留的缓存条数
     * @return 清理的记录数
     */
    public int trimAudioCache(int keepCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Sorting the formatted update_time text DESC puts the newest entries first.
            String orderCol = "update_time";
            // In SQLite LIMIT -1 means no limit, so OFFSET keepCount skips the newest keepCount
            // ids and selects all others; for 5 rows with keepCount 3 it selects the 2 oldest, and
            // keepCount 0 selects every row.
            String subQuery = "SELECT id"
                    + " FROM translate_audio_cache"
                    + " ORDER BY " + orderCol + " DESC LIMIT -1 OFFSET " + keepCount;

            // 先查询要删除的本地文件 URL
            Cursor cursor = db.rawQuery(
                    "SELECT audio_url"
                    + " FROM translate_audio_cache"
                    + " WHERE id IN (" + subQuery + ")",
                    null
            );
            // As in deleteExpiredAudioCache, files are deleted before the rows holding their URLs.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        deleteLocalFileByUrl(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }

            // 删除超额的数据库记录
            int count = db.delete(
                    "translate_audio_cache",
                    "id IN (" + subQuery + ")",
                    null
            );
            // Returns how many rows the delete removed; when keepCount is at or above the row
            // count the subquery is empty and 0 is returned.
            return count;
        } catch (Exception e) {
            Log.e(TAG, "trimAudioCache failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 安全删除本地文件（仅处理 {@code file://} 地址）
     */
    private static void deleteLocalFileByUrl(String audioUrl) {
        if (audioUrl == null || !audioUrl.startsWith("file://")) {
            return;
        }
        try {
            File file = new File(audioUrl.substring("file://".length()));
            if (file.exists()) {
                // The delete result and any exception are ignored, so a file that cannot be
                // removed does not stop the callers from removing the remaining rows.
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }
}
