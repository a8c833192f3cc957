/*
 * RxJava error consumer that only logs a failed user-language request with its stack trace.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

object UserLanguageErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("CallMainActivity", "getUserLanage: 请求失败 ${throwable.message}", throwable)
    }
}
