package com.alrinex.jfim.ui.mesage;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Types a string into a TextView one character at a time on the main looper. A single Runnable
 * re-posts itself after each character, sharing the index and streaming flag. start cancels any
 * earlier run before beginning.
 */
public class StreamTextHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    private int index = 0;
    private boolean isStreaming = false;

    public interface OnStreamListener {
        void onProgress(int index);
        void onComplete();
    }

    /**
     * The first character is appended at once and each later one after speedMs. An empty string
     * calls onComplete on the first run.
     */
    public void start(TextView targetView, String fullText, long speedMs, OnStreamListener listener) {
        stop();
        targetView.setText("");
        index = 0;
        isStreaming = true;

        runnable = new Runnable() {
            @Override
            public void run() {
                // Guards against a run that was already queued before stop cleared the flag.
                if (!isStreaming) return;

                if (index < fullText.length()) {
                    char c = fullText.charAt(index++);
                    targetView.append(String.valueOf(c));

                    if (targetView instanceof EditText) {
                        EditText et = (EditText) targetView;
                        // Keeps the caret at the end of an EditText as it grows.
                        et.setSelection(et.getText().length());
                    }

                    if (listener != null) {
                        listener.onProgress(index);
                    }

                    handler.postDelayed(this, speedMs);
                } else {
                    isStreaming = false;
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }
        };

        handler.post(runnable);
    }

    /**
     * Cancels the pending step without calling onComplete, and leaves the text typed so far in
     * place.
     */
    public void stop() {
        isStreaming = false;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public boolean isStreaming() {
        return isStreaming;
    }
}
