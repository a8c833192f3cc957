/*
 * Parses the user-language response JSON and decides whether this call needs live transcription.
 * It reads each user's language from the data object, keyed by user id, and normalizes both values
 * through the owner. Only when both results are non-null and differ does it set the remote speaker
 * language and the transcription flag, then set up the TRTC listener, start voice recognition and
 * show the subtitles UI, in that order. A non-zero code or a parse error is only logged and leaves
 * the flag unchanged.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONObject

// 处理语种接口响应，双方语种不同时才启动语音识别
class UserLanguageResponseConsumer(
    private val selfId: String,
    private val owner: CallMainActivity,
    private val remoteId: String
) : Consumer<String> {

    override fun accept(responseBody: String) {
        try {
            val jsonObject = JSONObject(responseBody)
            // optInt returns 0 when code is missing, so a response without code counts as success.
            val errorCode = jsonObject.optInt("code")

            if (errorCode == 0) {
                val dataObject = jsonObject.optJSONObject("data")

                // 获取自己的语种
                val selfData = dataObject?.optJSONObject(selfId)
                // A missing data object or user entry falls back to an empty string before
                // normalization.
                val selfRaw = selfData?.optString("language", "") ?: ""
                val selfLang = owner.normalizeLanguage(selfRaw)

                // 获取对方的语种
                val remoteData = dataObject?.optJSONObject(remoteId)
                val remoteRaw = remoteData?.optString("language", "") ?: ""
                val remoteLang = owner.normalizeLanguage(remoteRaw)

                Log.e("CallMainActivity", "getUserLanage: 自己语种=$selfLang, 对方语种=$remoteLang")

                // 关键逻辑：如果双方语种不相同，才启动语音识别和字幕功能
                if (selfLang != null && remoteLang != null && selfLang != remoteLang) {
                    Log.e("CallMainActivity", "getUserLanage: 双方语种不同，启动语音识别和字幕功能")

                    // 设置说话人语言
                    owner.wsSpeakerLang = remoteLang  // 对方说话的语言
                    owner.shouldShowTranscription = true

                    // 设置TRTC监听器
                    owner.setupTRTCCloudListener()

                    // 启动语音识别
                    owner.startVoiceFlow(owner.wsSpeakerLang)

                    // 显示字幕界面
                    owner.showTranscriptionUI()
                } else {
                    Log.e("CallMainActivity", "getUserLanage: 双方语种相同，不启动语音识别和字幕功能，不显示字幕UI")
                    // 如果语种相同，不显示字幕UI
                    owner.shouldShowTranscription = false
                }
            } else {
                val errMsg = jsonObject.optString("errMsg", "未知错误")
                Log.e("CallMainActivity", "getUserLanage: 接口返回错误 $errMsg")
            }
        } catch (e: Exception) {
            Log.e("CallMainActivity", "getUserLanage: 解析失败", e)
        }
    }
}
