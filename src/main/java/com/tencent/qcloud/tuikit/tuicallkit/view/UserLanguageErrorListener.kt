package com.tencent.qcloud.tuikit.tuicallkit.view

/**
 * 用户语言请求错误回调监听器
 */
internal val UserLanguageErrorListener = io.reactivex.rxjava3.functions.Consumer<Throwable> { error ->
    android.util.Log.e("CallMainActivity", "getUserLanage: 请求失败 ${error.message}", error)
}
