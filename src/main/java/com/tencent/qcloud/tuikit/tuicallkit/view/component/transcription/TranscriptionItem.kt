/*
 * Mutable record of one transcription sentence. Its text and isFinal can change, while alignment
 * stays fixed.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.component.transcription

internal data class TranscriptionItem(
    var origin: String = "",
    var dest: String = "",
    val isRightAligned: Boolean = false,
    var isFinal: Boolean = false,
    var sentenceId: String = ""
)
