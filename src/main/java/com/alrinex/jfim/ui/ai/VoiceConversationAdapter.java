/*
 * Keeps an in-memory list of conversation messages and renders each one with one of three layouts
 * chosen by its MessageType. New messages are appended at the end. Text and translation updates
 * find the message by id, change it in place and notify with a "text_update" payload, so only the
 * text views are refreshed instead of the whole row. markMessageComplete notifies without a
 * payload, which causes a full bind. Times are shown as HH:mm:ss in the default locale.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VoiceConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps MessageType to these constants, and onCreateViewHolder switches on the
     * same values.
     */
    private static final int VIEW_TYPE_USER = 1;
    private static final int VIEW_TYPE_AI = 2;
    private static final int VIEW_TYPE_SYSTEM = 3;

    private List<VoiceMessage> messages;
    private Context context;
    /**
     * Shared by every holder's bind; the pattern gives 24-hour times such as 14:05:09.
     */
    private SimpleDateFormat timeFormat;

    public VoiceConversationAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
        this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    @Override
    public int getItemViewType(int position) {
        VoiceMessage message = messages.get(position);
        // SYSTEM and any unlisted value share the system layout.
        switch (message.getType()) {
            case USER:
                return VIEW_TYPE_USER;
            case AI:
                return VIEW_TYPE_AI;
            case SYSTEM:
            default:
                return VIEW_TYPE_SYSTEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        switch (viewType) {
            case VIEW_TYPE_USER:
                view = inflater.inflate(R.layout.item_ai_chat_user_text, parent, false);
                return new UserMessageViewHolder(view);

            case VIEW_TYPE_AI:
                view = inflater.inflate(R.layout.item_voice_conversation_message, parent, false);
                return new AiMessageViewHolder(view);

            case VIEW_TYPE_SYSTEM:
            default:
                view = inflater.inflate(R.layout.item_ai_chat_error, parent, false);
                return new SystemMessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoiceMessage message = messages.get(position);

        // The holder's runtime class selects which bind runs, matching the class created for its
        // view type.
        if (holder instanceof UserMessageViewHolder) {
            ((UserMessageViewHolder) holder).bind(message);
        } else if (holder instanceof AiMessageViewHolder) {
            ((AiMessageViewHolder) holder).bind(message);
        } else if (holder instanceof SystemMessageViewHolder) {
            ((SystemMessageViewHolder) holder).bind(message);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; RecyclerView's default three-argument version
        // delegates to the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Handle partial updates
            VoiceMessage message = messages.get(position);
            for (Object payload : payloads) {
                // Only the "text_update" payload is handled; system rows and any other payload
                // leave the views unchanged.
                if ("text_update".equals(payload)) {
                    if (holder instanceof UserMessageViewHolder) {
                        ((UserMessageViewHolder) holder).updateText(message);
                    } else if (holder instanceof AiMessageViewHolder) {
                        ((AiMessageViewHolder) holder).updateText(message);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addMessage(VoiceMessage message) {
        messages.add(message);
        // The new message is always last, so its index is size minus one.
        notifyItemInserted(messages.size() - 1);
    }

    public void updateMessage(long messageId, String text) {
        // Scans from newest to oldest and stops at the first match, so if two messages share an id
        // only the later one changes; an unknown id changes nothing.
        for (int i = messages.size() - 1; i >= 0; i--) {
            VoiceMessage message = messages.get(i);
            if (message.getId() == messageId) {
                message.setOriginalText(text);
                notifyItemChanged(i, "text_update");
                break;
            }
        }
    }

    /**
     * Uses the same newest-first search; the payload makes updateText refresh the original and
     * translated text together.
     */
    public void updateMessageTranslation(long messageId, String translation) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            VoiceMessage message = messages.get(i);
            if (message.getId() == messageId) {
                message.setTranslatedText(translation);
                notifyItemChanged(i, "text_update");
                break;
            }
        }
    }

    public void markMessageComplete(long messageId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            VoiceMessage message = messages.get(i);
            if (message.getId() == messageId) {
                message.setStreamingState(VoiceMessage.StreamingState.COMPLETE);
                // With no payload this triggers a full bind, including the time.
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the adapter without any
     * notification.
     */
    public List<VoiceMessage> getMessages() {
        return messages;
    }

    // ViewHolder classes
    class UserMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage;
        TextView tvTime;

        UserMessageViewHolder(View itemView) {
            super(itemView);
            // Try to find the text view with different possible IDs
            tvMessage = itemView.findViewById(R.id.tv_content);
            if (tvMessage == null) {
                tvMessage = itemView.findViewById(R.id.tv_message);
            }
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        void bind(VoiceMessage message) {
            if (tvMessage != null) {
                tvMessage.setText(message.getOriginalText());
            }
            if (tvTime != null) {
                tvTime.setText(timeFormat.format(new Date(message.getTimestamp())));
            }
        }

        /**
         * Same as bind except that the time is left as it is.
         */
        void updateText(VoiceMessage message) {
            if (tvMessage != null) {
                tvMessage.setText(message.getOriginalText());
            }
        }
    }

    class AiMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvOriginalText;
        TextView tvTranslatedText;
        TextView tvTime;
        View translationContainer;

        AiMessageViewHolder(View itemView) {
            super(itemView);
            tvOriginalText = itemView.findViewById(R.id.tv_original_text);
            tvTranslatedText = itemView.findViewById(R.id.tv_translated_text);
            tvTime = itemView.findViewById(R.id.tv_time);
            translationContainer = itemView.findViewById(R.id.translation_container);
        }

        void bind(VoiceMessage message) {
            if (tvOriginalText != null) {
                tvOriginalText.setText(message.getOriginalText());
            }

            // Handle translation display
            if (tvTranslatedText != null && translationContainer != null) {
                String translation = message.getTranslatedText();
                if (!TextUtils.isEmpty(translation)) {
                    tvTranslatedText.setText(translation);
                    translationContainer.setVisibility(View.VISIBLE);
                } else {
                    translationContainer.setVisibility(View.GONE);
                }
            }

            if (tvTime != null) {
                tvTime.setText(timeFormat.format(new Date(message.getTimestamp())));
            }
        }

        void updateText(VoiceMessage message) {
            if (tvOriginalText != null) {
                tvOriginalText.setText(message.getOriginalText());
            }

            // Update translation
            if (tvTranslatedText != null && translationContainer != null) {
                String translation = message.getTranslatedText();
                if (!TextUtils.isEmpty(translation)) {
                    tvTranslatedText.setText(translation);
                    translationContainer.setVisibility(View.VISIBLE);
                } else {
                    translationContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage;

        SystemMessageViewHolder(View itemView) {
            super(itemView);
            // Falls back to a second id, as the user holder does.
            tvMessage = itemView.findViewById(R.id.tv_error);
            if (tvMessage == null) {
                tvMessage = itemView.findViewById(R.id.tv_message);
            }
        }

        void bind(VoiceMessage message) {
            if (tvMessage != null) {
                tvMessage.setText(message.getOriginalText());
            }
        }
    }
}
