/*
 * RecyclerView adapter that lists suggested questions, each with a numbered, colour-coded badge,
 * and reports a tapped question through a listener. setQuestions replaces the whole list and
 * redraws every row.
 */
package com.alrinex.jfim.ui.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestedQuestionAdapter extends RecyclerView.Adapter<SuggestedQuestionAdapter.ViewHolder> {
    /**
     * Owned list: setQuestions clears and refills it rather than keeping the caller's list.
     */
    private List<String> questions = new ArrayList<>();
    private OnQuestionClickListener listener;

    public interface OnQuestionClickListener {
        void onQuestionClick(String question);
    }

    public void setQuestions(List<String> questions) {
        this.questions.clear();
        // A null argument leaves the list empty.
        if (questions != null) {
            this.questions.addAll(questions);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggested_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String question = questions.get(position);
        // Numbers start at 1: position 0 shows 1.
        holder.tvQuestionNumber.setText(String.valueOf(position + 1));
        int colorRes;
        // Positions 0 to 4 each get their own colour; position 5 and beyond reuse the fifth
        // colour.
        switch (position) {
            case 0:
                colorRes = R.color.question_number_1;
                break;
            case 1:
                colorRes = R.color.question_number_2;
                break;
            case 2:
                colorRes = R.color.question_number_3;
                break;
            case 3:
                colorRes = R.color.question_number_4;
                break;
            case 4:
                colorRes = R.color.question_number_5;
                break;
            default:
                colorRes = R.color.question_number_5;
        }
        holder.tvQuestionNumber.setTextColor(holder.itemView.getContext().getResources()
                .getColor(colorRes));

        holder.tvQuestion.setText(question);

        // 最后一项不显示分割线
        if (position == questions.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The question text is captured at bind time, but the listener is read at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuestionClick(question);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionNumber;
        TextView tvQuestion;
        View divider;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
