/*
 * Consumes the success response of a language lookup for both call participants and decides
 * whether transcription runs. Both languages are read from the data object keyed by user ID and
 * normalized by the activity. Only when the two results are non-null and different does it set the
 * speaker language and the flag, then install the TRTC listener, start the voice flow and show the
 * UI, in that order. A non-zero code or an unparsable response is only logged and changes no
 * activity state.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

/**
 * 用户语言请求成功回调监听器
 */
internal class UserLanguageResponseListener(
    private val selfId: String,
    private val activity: CallMainActivityOld,
    private val remoteId: String
) : io.reactivex.rxjava3.functions.Consumer<String> {
    override fun accept(response: String) {
        try {
            val jsonObject = org.json.JSONObject(response)
            val code = jsonObject.optInt("code")
            if (code == 0) {
                val data = jsonObject.optJSONObject("data")
                val selfInfo = data?.optJSONObject(selfId)
                // A missing data object, user entry or language field becomes an empty string
                // before normalization.
                val selfLang = selfInfo?.optString("language", "") ?: ""
                val selfNormalized = activity.normalizeLanguage(selfLang)
                val remoteInfo = data?.optJSONObject(remoteId)
                val remoteLang = remoteInfo?.optString("language", "") ?: ""
                val remoteNormalized = activity.normalizeLanguage(remoteLang)
                android.util.Log.e("CallMainActivity", "getUserLanage: 自己语种=$selfNormalized, 对方语种=$remoteNormalized")
                // 只有双方语种不同时才启动语音识别和字幕功能
                if (selfNormalized != null && remoteNormalized != null && selfNormalized != remoteNormalized) {
                    android.util.Log.e("CallMainActivity", "getUserLanage: 双方语种不同，启动语音识别和字幕功能")
                    activity.wsSpeakerLang = remoteNormalized  // 使用远端用户的语言，让对方的语音被识别
                    activity.shouldShowTranscription = true
                    // 设置TRTC事件监听
                    activity.setupTRTCCloudListener()
                    activity.startVoiceFlow(activity.wsSpeakerLang)
                    activity.showTranscriptionUI()
                } else {
                    android.util.Log.e("CallMainActivity", "getUserLanage: 双方语种相同，不启动语音识别和字幕功能，不显示字幕UI")
                    // This branch is also taken when either side fails to normalize (null), and it
                    // only clears the flag.
                    activity.shouldShowTranscription = false
                }
            } else {
                android.util.Log.e("CallMainActivity", "getUserLanage: 接口返回错误 ${jsonObject.optString("errMsg", "未知错误")}")
            }
        } catch (e: Exception) {
            android.util.Log.e("CallMainActivity", "getUserLanage: 解析失败", e)
        }
    }
}
