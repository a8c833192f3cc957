package com.tencent.qcloud.tuikit.tuicallkit.view.component.transcription

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.tuicallkit.R

/**
 * TranscriptionView is a chat-like view for displaying real-time transcription.
 * 
 * Each message bubble contains:
 * - Original text (recognized speech, line 1)
 * - Translated text (translated content, line 2)
 * 
 * Features:
 * - Keeps only the most recent 10 lines
 * - Automatically scrolls to the latest message
 * - Supports updating existing bubbles for accumulated recognition
 */
class TranscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_TRANSCRIPTION_LINES = 10 // Keep only the last 10 lines
        private const val VIEW_TYPE_LEFT_ALIGNED = 0 // 左对齐（对方）
        private const val VIEW_TYPE_RIGHT_ALIGNED = 1 // 右对齐（自己）
    }

    private val recyclerView: RecyclerView
    private val adapter: TranscriptionAdapter
    private val items = mutableListOf<TranscriptionItem>()

    // Track the index of the item currently being updated (for accumulated recognition)
    private var currentItemIndexLocal: Int = -1 // 右对齐对话（自己）
    private var currentItemIndexRemote: Int = -1 // 左对齐对话（对方）

    // Map from sentenceId to item index for accurate matching
    private val sentenceIdToIndexMap = mutableMapOf<String, Int>()

    // Sentence ids whose final translation arrived before the final recognition
    private val finalTranslationSentenceIds = mutableSetOf<String>()

    init {
        LayoutInflater.from(context).inflate(R.layout.tuicallkit_view_transcription, this, true)
        
        recyclerView = findViewById(R.id.rv_transcription)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Views being removed can report NO_POSITION (-1); they get no offsets.
                if (position >= 0) {
                    // 4dp between items
                    outRect.top = if (position == 0) 0 else dpToPx(2) // 2dp top
                    outRect.bottom = dpToPx(2) // 2dp bottom
                }
            }
        })
        
        // The adapter shares this same list, so every change to items must be followed by a notify
        // call.
        adapter = TranscriptionAdapter(items)
        recyclerView.adapter = adapter
    }

    /**
     * Add a complete transcription line.
     * This creates a single bubble with only origin text, no translation.
     * @param text The transcription line to add.
     * @param isRightAligned Whether the text should be right-aligned (true for user, false for remote).
     */
    fun addTranscriptionLine(text: String, isRightAligned: Boolean = false) {
        // The "system_" id is never stored in sentenceIdToIndexMap, so recognize and translate
        // updates cannot target this bubble.
        val sentenceId = "system_${System.currentTimeMillis()}_${items.size}" // 系统消息的 sentenceId
        // The line is created as final with an empty dest, so the bind step hides the translation
        // line.
        val item = TranscriptionItem(text, "", isRightAligned, true, sentenceId)
        items.add(item)
        trimToMaxLines()
        adapter.notifyDataSetChanged()
        scrollToBottom()
    }

    /**
     * Add a transcription with translation.
     * This creates a single bubble with both origin and dest texts.
     * @param origin The original transcription text.
     * @param dest The translated text.
     * @param isRightAligned Whether the text should be right-aligned (true for user, false for remote).
     */
    fun addTranscriptionWithTranslation(origin: String, dest: String, isRightAligned: Boolean = false) {
        // Like system lines, this id is not mapped, so the bubble is never updated after it is
        // added.
        val sentenceId = "legacy_${System.currentTimeMillis()}_${items.size}" // Legacy 消息的 sentenceId
        val item = TranscriptionItem(origin, dest, isRightAligned, true, sentenceId)
        items.add(item)
        trimToMaxLines()
        adapter.notifyDataSetChanged()
        scrollToBottom()
    }

    /**
     * Update recognize interim/final results.
     * Updates the current bubble's origin text for the specified alignment.
     * 
     * Uses sentenceId to match the correct bubble when multiple users speak alternately.
     * 
     * @param text The recognize text.
     * @param isFinal true if this is the final result for the current sentence, false for interim.
     * @param isRightAligned Whether this is from user (true) or remote (false).
     * @param sentenceId Sentence ID for matching the correct bubble.
     */
    fun updateRecognizeText(text: String, isFinal: Boolean, isRightAligned: Boolean, sentenceId: String) {
        // Empty text is ignored, so an empty interim result never blanks a bubble or creates an
        // empty one.
        if (text.isEmpty()) return

        // Try to find existing bubble by sentenceId
        val existingIndex = if (sentenceId.isNotEmpty()) {
            sentenceIdToIndexMap[sentenceId]
        } else {
            // No sentenceId provided: always create a new bubble
            null
        }

        Log.d("TranscriptionView", "updateRecognizeText: sentenceId=$sentenceId, existingIndex=$existingIndex, text=$text, isFinal=$isFinal")

        // The index can be out of range if the list was trimmed or cleared, so it is checked
        // before use.
        if (existingIndex != null && existingIndex < items.size) {
            // Update existing bubble with same sentenceId
            val existingItem = items[existingIndex]
            // Verify alignment matches (safety check)
            if (existingItem.isRightAligned == isRightAligned) {
                // copy keeps the existing dest, so an interim recognition never erases a
                // translation that already arrived.
                items[existingIndex] = existingItem.copy(origin = text, isFinal = isFinal)
                adapter.notifyItemChanged(existingIndex)
                
                // 稳定时清理 sentenceId -> index 映射
                // 规则：识别和翻译都完成后才清理（isFinal && 翻译已收到最终结果 表示该句已完成）
                // 注意：translation 可能晚于 recognize 到达，此时不要清理
                if (isFinal && sentenceId.isNotEmpty()) {
                    val hasFinal = finalTranslationSentenceIds.remove(sentenceId)
                    if (hasFinal) {
                        sentenceIdToIndexMap.remove(sentenceId)
                        Log.d("TranscriptionView", "清理映射: sentenceId=$sentenceId (识别和翻译都已完成)")
                    } else {
                        Log.d("TranscriptionView", "保留映射: sentenceId=$sentenceId (等待翻译结果)")
                    }
                }
                scrollToBottom()
                return
            } else {
                Log.w("TranscriptionView", "对齐方向不匹配: sentenceId=$sentenceId, expected=$isRightAligned, actual=${existingItem.isRightAligned}")
            }
        }

        // If no existing bubble for this sentenceId, create a new one
        // This handles: 1) new sentence start, 2) first interim result
        Log.d("TranscriptionView", "创建新气泡: sentenceId=$sentenceId, text=$text")
        val item = TranscriptionItem(text, "", isRightAligned, isFinal, sentenceId)
        items.add(item)
        val newIndex = items.size - 1
        
        // Store sentenceId -> index mapping
        if (sentenceId.isNotEmpty()) {
            sentenceIdToIndexMap[sentenceId] = newIndex
            Log.d("TranscriptionView", "存储映射: sentenceId=$sentenceId -> index=$newIndex")
        }
        
        // 记录当前正在更新的气泡索引（用于无 sentenceId 时的翻译匹配）
        if (isRightAligned) {
            currentItemIndexLocal = newIndex
        } else {
            currentItemIndexRemote = newIndex
        }
        
        // Trimming can shift every position, so the whole list is refreshed rather than a single
        // item.
        trimToMaxLines()
        adapter.notifyDataSetChanged()
        scrollToBottom()
    }
    
    /**
     * Update translation text.
     * Updates the dest text of the existing bubble for this sentence.
     * 
     * Uses sentenceId to match the correct bubble when multiple users speak alternately.
     * 
     * @param text The translated text.
     * @param isFinal true if this is the final result for the current sentence, false for interim.
     * @param isRightAligned Whether this is from user (true) or remote (false).
     * @param sentenceId Sentence ID for matching the correct bubble.
     */
    fun updateTranslateText(text: String, isFinal: Boolean, isRightAligned: Boolean, sentenceId: String) {
        if (text.isEmpty()) return

        // 策略：有 sentenceId 时按 sentenceId 匹配，否则回退到基于 alignment 的逻辑
        val targetIndex = if (sentenceId.isNotEmpty()) {
            sentenceIdToIndexMap[sentenceId]
        } else {
            // 回退：按对齐方向使用当前气泡索引
            if (isRightAligned) {
                currentItemIndexLocal
            } else {
                currentItemIndexRemote
            }
        }

        Log.d("TranscriptionView", "updateTranslateText: sentenceId=$sentenceId, targetIndex=$targetIndex, text=$text, isFinal=$isFinal")

        // If target bubble exists, update it
        if (targetIndex != null && targetIndex >= 0 && targetIndex < items.size) {
            val item = items[targetIndex]
            // Verify alignment matches (safety check)
            if (item.isRightAligned == isRightAligned) {
                items[targetIndex] = item.copy(dest = text)
                adapter.notifyItemChanged(targetIndex)
                
                // 稳定时清理 sentenceId -> index 映射
                // 规则：识别和翻译都完成后才清理（isFinal && item.isFinal 表示该句已完成）
                if (isFinal && sentenceId.isNotEmpty()) {
                    if (items[targetIndex].isFinal) {
                        sentenceIdToIndexMap.remove(sentenceId)
                        Log.d("TranscriptionView", "清理映射: sentenceId=$sentenceId (识别和翻译都已完成)")
                    } else {
                        finalTranslationSentenceIds.add(sentenceId)
                        Log.d("TranscriptionView", "保留映射: sentenceId=$sentenceId (等待识别最终结果)")
                    }
                }
                
                // 如果 isFinal=true，重置当前索引
                if (isFinal) {
                    if (isRightAligned) {
                        currentItemIndexLocal = -1
                    } else {
                        currentItemIndexRemote = -1
                    }
                }
            } else {
                Log.w("TranscriptionView", "对齐方向不匹配: sentenceId=$sentenceId, expected=$isRightAligned, actual=${item.isRightAligned}")
            }
        } else {
            Log.w("TranscriptionView", "未找到目标气泡: sentenceId=$sentenceId, targetIndex=$targetIndex, items.size=${items.size}")
        }
        scrollToBottom()
    }

    /**
     * Trim the list to keep only the most recent MAX_TRANSCRIPTION_LINES items.
     * 同时清理 sentenceIdToIndexMap，移除已删除项的映射
     */
    private fun trimToMaxLines() {
        // Each pass drops the oldest item and shifts every stored index down by one. For example,
        // with 11 items, the item at 0 is removed and a sentence mapped to 5 becomes 4. Entries at
        // 0 point at the removed item, so they are discarded rather than shifted.
        while (items.size > MAX_TRANSCRIPTION_LINES) {
            val removedItem = items.removeAt(0)
            
            // 从 sentenceIdToIndexMap 中移除已删除的映射
            if (removedItem.sentenceId.isNotEmpty()) {
                sentenceIdToIndexMap.remove(removedItem.sentenceId)
                finalTranslationSentenceIds.remove(removedItem.sentenceId)
            }
            
            // 更新 sentenceIdToIndexMap 中所有索引（删除项后，后面的索引需要减 1，索引为 0 的映射丢弃）
            val updatedMap = mutableMapOf<String, Int>()
            for ((key, index) in sentenceIdToIndexMap) {
                if (index > 0) {
                    updatedMap[key] = index - 1
                }
            }
            // The map is rebuilt from a copy because its entries cannot be reassigned while it is
            // being iterated.
            sentenceIdToIndexMap.clear()
            sentenceIdToIndexMap.putAll(updatedMap)
            
            // 更新当前气泡索引
            if (currentItemIndexLocal >= 0) currentItemIndexLocal--
            if (currentItemIndexRemote >= 0) currentItemIndexRemote--
            if (currentItemIndexLocal < 0) currentItemIndexLocal = -1
            if (currentItemIndexRemote < 0) currentItemIndexRemote = -1
        }
    }

    /**
     * Scroll to the bottom (most recent message).
     */
    private fun scrollToBottom() {
        // Posting runs after the pending notify and layout pass, so itemCount reflects the list as
        // just changed.
        recyclerView.post {
            // Scrolling to position -1 on an empty list is skipped.
            if (adapter.itemCount > 0) {
                recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    /**
     * Clear all transcription items.
     */
    fun clear() {
        items.clear()
        // -1 marks "no current bubble" for each side, matching the initial state.
        currentItemIndexLocal = -1
        currentItemIndexRemote = -1
        sentenceIdToIndexMap.clear()
        finalTranslationSentenceIds.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Get the current number of transcription items.
     */
    fun getItemCount(): Int = items.size

    /**
     * Convert dp to pixels.
     */
    private fun dpToPx(dp: Int): Int {
        // toInt truncates. For example, 2dp at density 2.75 gives 5.5, which becomes 5px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Adapter for TranscriptionView.
     */
    private inner class TranscriptionAdapter(
        private val items: List<TranscriptionItem>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The view type selects the left or right layout, so recycled holders never switch sides.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items[position].isRightAligned) {
                VIEW_TYPE_RIGHT_ALIGNED
            } else {
                VIEW_TYPE_LEFT_ALIGNED
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = if (viewType == VIEW_TYPE_RIGHT_ALIGNED) {
                inflater.inflate(R.layout.tuicallkit_item_transcription_right, parent, false)
            } else {
                inflater.inflate(R.layout.tuicallkit_item_transcription_left, parent, false)
            }
            return if (viewType == VIEW_TYPE_RIGHT_ALIGNED) {
                RightAlignedViewHolder(itemView)
            } else {
                LeftAlignedViewHolder(itemView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Holders are matched by class; the view type chosen above guarantees one of the two
            // branches applies.
            when (holder) {
                is LeftAlignedViewHolder -> holder.bind(item)
                is RightAlignedViewHolder -> holder.bind(item)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * ViewHolder for left-aligned items (remote user).
         */
        inner class LeftAlignedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val originTextView: TextView = itemView.findViewById(R.id.tv_origin)
            private val destTextView: TextView = itemView.findViewById(R.id.tv_dest)

            fun bind(item: TranscriptionItem) {
                // Line 1: Original text (recognized speech)
                if (item.origin.isNotEmpty()) {
                    originTextView.text = item.origin
                    originTextView.visibility = View.VISIBLE
                } else {
                    originTextView.visibility = View.GONE
                }

                // Line 2: Translated text (translated content)
                if (item.dest.isNotEmpty()) {
                    destTextView.text = item.dest
                    destTextView.visibility = View.VISIBLE
                } else {
                    destTextView.visibility = View.GONE
                }
            }
        }

        /**
         * ViewHolder for right-aligned items (local user).
         */
        inner class RightAlignedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val originTextView: TextView = itemView.findViewById(R.id.tv_origin)
            private val destTextView: TextView = itemView.findViewById(R.id.tv_dest)

            fun bind(item: TranscriptionItem) {
                // Line 1: Original text (recognized speech)
                if (item.origin.isNotEmpty()) {
                    originTextView.text = item.origin
                    originTextView.visibility = View.VISIBLE
                } else {
                    originTextView.visibility = View.GONE
                }

                // Line 2: Translated text (translated content)
                if (item.dest.isNotEmpty()) {
                    destTextView.text = item.dest
                    destTextView.visibility = View.VISIBLE
                } else {
                    destTextView.visibility = View.GONE
                }
            }
        }
    }
}
