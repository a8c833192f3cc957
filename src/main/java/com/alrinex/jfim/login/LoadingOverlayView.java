/*
 * Inflates the overlay layout into itself and keeps its text view, so the message can be changed
 * while the overlay is shown.
 */
package com.alrinex.jfim.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrinex.jfim.databinding.LayoutLoadingOverlayBinding;

/** A loading panel laid over a form (layout_loading_overlay); it takes the touches while shown. */
public class LoadingOverlayView extends FrameLayout {

    private final TextView tvLoadingText;

    public LoadingOverlayView(Context context) {
        this(context, null);
    }

    public LoadingOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvLoadingText = LayoutLoadingOverlayBinding.inflate(LayoutInflater.from(context), this, true).tvLoadingText;
        // Being clickable makes the overlay consume touches, so the form beneath cannot be used
        // during loading.
        setClickable(true);
    }

    public void setLoadingText(String text) {
        tvLoadingText.setText(text);
    }
}
