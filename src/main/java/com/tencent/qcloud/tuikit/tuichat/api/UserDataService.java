/*
 * Fetches profile data for two users, a sender and a receiver, in one request and hands both to a
 * callback. getUserData checks the two ids, then posts them with JSON headers through the shared
 * NetworkManager on an IO thread and handles the reply on the Android main thread.
 * parseUserDataResponse builds one UserData per id from the reply. It reports success only when
 * both are present. Failures end in onError, whether from a missing manager, an empty id, the
 * network or a malformed reply.
 */
package com.tencent.qcloud.tuikit.tuichat.api;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataService {
    private static final String TAG = "UserDataService";
    
    /**
     * Both ids go to this one endpoint in a single POST, and the reply holds a data object keyed
     * by those ids.
     */
    private static final String GET_USER_DATA = "https://app.example/app-user/get-users-by-uuids";

    
    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static UserDataService instance;
    private NetworkManager networkManager;

    private UserDataService() {
        networkManager = null; // 延迟初始化
    }

    public static synchronized UserDataService getInstance() {
        if (instance == null) {
            instance = new UserDataService();
        }
        return instance;
    }

    /**
     * Resolves the NetworkManager on first use, not in the constructor; the check is repeated
     * inside the lock so only one thread assigns it.
     */
    private void ensureInitialized() {
        if (networkManager == null) {
            synchronized (this) {
                if (networkManager == null) {
                    networkManager = NetworkManager.getInstance();
                }
            }
        }
    }

    public void getUserData(String f_userid, String t_userid, final UserDataCallback callback) {
        ensureInitialized();
        
        // Covers NetworkManager.getInstance() having returned null; the callback then runs at once
        // on the caller's thread, as it does for the id check below.
        if (networkManager == null) {
            callback.onError("NetworkManager初始化失败");
            return;
        }

        // 验证参数
        if (f_userid == null || f_userid.isEmpty() || t_userid == null || t_userid.isEmpty()) {
            callback.onError("用户ID不能为空");
            return;
        }

        // 构建请求体
        Map<String, String> params = new HashMap<>();
        params.put("f_userid", f_userid);
        params.put("t_userid", t_userid);

        // 构建请求头
        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        headers.put("x-page-name", "user_chat");
        
        TUIChatLog.i(TAG, "发送getUserData API请求: " + GET_USER_DATA + ", f_userid=" + f_userid + ", t_userid=" + t_userid);
        
        // 发送请求
        networkManager.postSingle(GET_USER_DATA, headers, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseStr -> {
                TUIChatLog.i(TAG, "getUserData API响应成功: " + responseStr);
                parseUserDataResponse(responseStr, f_userid, t_userid, callback);
            }, throwable -> {
                TUIChatLog.e(TAG, "getUserData API请求失败: " + throwable.getMessage());
                callback.onError(throwable.getMessage());
            });
    }

    /**
     * Success needs code 0 and a data object with one entry per id, e.g. for f_userid a1 and
     * t_userid b2: {"code":0,"data":{"a1":{...},"b2":{...}}}. Any other code forwards errMsg, or a
     * default text when errMsg is absent.
     */
    private void parseUserDataResponse(String responseStr, String f_userid, String t_userid, UserDataCallback callback) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // getInt throws JSONException when code is missing or not numeric, and the catch below
            // turns that into onError.
            int code = json.getInt("code");
            
            if (code == 0) {
                JSONObject dataObj = json.getJSONObject("data");
                
                // 获取f_userid的用户数据
                JSONObject senderObj = dataObj.optJSONObject(f_userid);
                UserData senderData = null;
                if (senderObj != null) {
                    senderData = new UserData(
                        senderObj.optString("username", ""),
                        senderObj.optString("uuid", ""),
                        senderObj.optString("phone", ""),
                        senderObj.optString("language", ""),
                        senderObj.optInt("user_type_id", 0)
                    );
                }
                
                // 获取t_userid的用户数据
                JSONObject receiverObj = dataObj.optJSONObject(t_userid);
                UserData receiverData = null;
                if (receiverObj != null) {
                    receiverData = new UserData(
                        receiverObj.optString("username", ""),
                        receiverObj.optString("uuid", ""),
                        receiverObj.optString("phone", ""),
                        receiverObj.optString("language", ""),
                        receiverObj.optInt("user_type_id", 0)
                    );
                }
                
                // Both users are required: if either id has no entry, the call fails even though
                // the other user was found.
                if (senderData != null && receiverData != null) {
                    TUIChatLog.i(TAG, "成功获取用户数据: sender=" + senderData + ", receiver=" + receiverData);
                    callback.onSuccess(senderData, receiverData);
                } else {
                    TUIChatLog.e(TAG, "用户数据不完整: sender=" + senderData + ", receiver=" + receiverData);
                    callback.onError("用户数据不完整");
                }
            } else {
                String message = json.optString("errMsg", "未知错误");
                TUIChatLog.e(TAG, "API返回错误: code=" + code + ", message=" + message);
                callback.onError(message);
            }
        } catch (JSONException e) {
            TUIChatLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * onSuccess receives the users in request order: the f_userid user first, then the t_userid
     * user.
     */
    public interface UserDataCallback {
        void onSuccess(UserData senderUserData, UserData receiverUserData);
        void onError(String errorMessage);
    }
}
