/*
 * Shows a source text and its translation, and can optionally synthesize and play speech for the
 * result. bindData resets all per-request state, cancels helper work and playback, and calls
 * startTranslate, whose callback fills in the target line. The play button stays disabled until a
 * translation arrives. A click either replays the cached audio URL, or synthesizes once into the
 * app files directory, caches the returned URL and plays it through a new ExoPlayer. Playback
 * stops when the owning lifecycle pauses, and the helpers, player and observer are torn down on
 * detach.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.TransHelper;
import com.alrinex.jfim.trans.TtlSpeechHelper;

/**
 * 翻译结果视图
 * 显示原文与译文，提供可选的朗读按钮
 */
public class TranslateResultView extends LinearLayout {

    private static final String TAG = "TranslateResultView";

    private TextView tvSource;
    private TextView tvTarget;
    private TextView tvStatus;
    private ImageView btnPlayVoice;

    private TransHelper transHelper;
    private TtlSpeechHelper ttlSpeechHelper;
    /**
     * Null when nothing is playing; each playback builds a new instance and releaseExoPlayer sets
     * it back to null, so at most one player is held.
     */
    private ExoPlayer exoPlayer;

    private String sourceText;
    private String sourceLang;
    private String targetLang;
    /**
     * Set only by a successful translation callback; the play handler checks whether it is empty
     * before doing anything.
     */
    private String translatedText;
    private boolean withTts;
    /**
     * Cached audio location for the current translatedText; bindData clears it, so a new text is
     * synthesized again.
     */
    private String audioUrl;
    /**
     * Blocks a second synthesis while one is pending; both synthesis callbacks and bindData reset
     * it.
     */
    private boolean isSynthesizing = false;

    /**
     * Kept so onDetachedFromWindow removes exactly the observer that onAttachedToWindow added.
     */
    private Lifecycle observedLifecycle;
    private LifecycleEventObserver lifecycleObserver;

    public TranslateResultView(Context context) {
        this(context, null);
    }

    public TranslateResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's children become children of this view, which is why
        // findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.view_translate_result, this, true);

        tvSource = findViewById(R.id.tv_source);
        tvTarget = findViewById(R.id.tv_target);
        tvStatus = findViewById(R.id.tv_status);
        btnPlayVoice = findViewById(R.id.btn_play_voice);

        transHelper = new TransHelper();
        ttlSpeechHelper = new TtlSpeechHelper();

        btnPlayVoice.setOnClickListener(v -> onPlayVoiceClicked());
        btnPlayVoice.setContentDescription(getContext().getString(R.string.ai_tts_play_desc));
    }

    /**
     * 绑定翻译内容，并启动翻译
     */
    public void bindData(String sourceText, String sourceLang, String targetLang, boolean withTts) {
        // Cancel outstanding translation and synthesis work and stop audio from the previous
        // binding before any state is replaced.
        if (transHelper != null) transHelper.cancel();
        if (ttlSpeechHelper != null) ttlSpeechHelper.cancel();
        stopAudioPlayback();
        this.sourceText = sourceText;
        this.sourceLang = sourceLang;
        // A null or empty target language falls back to "en", so tgtLabel below is never empty;
        // for example, "" produces the label "（en）".
        this.targetLang = TextUtils.isEmpty(targetLang) ? "en" : targetLang;
        this.withTts = withTts;
        this.translatedText = null;
        this.audioUrl = null;
        this.isSynthesizing = false;

        // The label is omitted when there is no source language; with sourceLang "zh" the line
        // reads prefix + "（zh）：" + text.
        String srcLabel = TextUtils.isEmpty(sourceLang) ? "" : ("（" + sourceLang + "）");
        String originalPrefix = getContext().getString(R.string.ai_translate_original_prefix);
        tvSource.setText(originalPrefix + srcLabel + "：" + sourceText);

        String tgtLabel = TextUtils.isEmpty(this.targetLang) ? "" : ("（" + this.targetLang + "）");
        String translatedPrefix = getContext().getString(R.string.ai_translate_translated_prefix);
        // Only the prefix and label are shown until onSuccess appends the translated text.
        tvTarget.setText(translatedPrefix + tgtLabel + "：");

        tvStatus.setText(getContext().getString(R.string.ai_translate_in_progress));
        tvStatus.setVisibility(View.VISIBLE);

        // Visible only when TTS was requested, but disabled until the translation succeeds.
        btnPlayVoice.setVisibility(withTts ? View.VISIBLE : View.GONE);
        btnPlayVoice.setEnabled(false);

        startTranslate();
    }

    private void startTranslate() {
        // Null or empty text never reaches the helper; the status shows the empty-text message and
        // the method returns.
        if (TextUtils.isEmpty(sourceText)) {
            tvStatus.setText(getContext().getString(R.string.ai_translate_text_empty));
            tvStatus.setVisibility(View.VISIBLE);
            btnPlayVoice.setEnabled(false);
            return;
        }

        // A local copy, so the callback labels the result with the language requested here even if
        // a later bindData reassigns the field.
        final String finalTargetLang = targetLang;
        transHelper.translateSingle(
                "search",
                sourceText,
                sourceLang,
                finalTargetLang,
                new TransHelper.TranslateCallback() {
                    @Override
                    public void onSuccess(String translatedText) {
                        TranslateResultView.this.translatedText = translatedText;
                        String prefix = getContext().getString(R.string.ai_translate_translated_prefix);
                        tvTarget.setText(prefix + "（" + finalTargetLang + "）：" + translatedText);
                        tvStatus.setVisibility(View.GONE);
                        if (withTts) {
                            btnPlayVoice.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Clearing it makes a later play click show the waiting message instead of
                        // synthesizing.
                        TranslateResultView.this.translatedText = null;
                        tvStatus.setText(getContext().getString(R.string.ai_translate_failed_format, error));
                        tvStatus.setVisibility(View.VISIBLE);
                        btnPlayVoice.setEnabled(false);
                    }
                }
        );
    }

    private void onPlayVoiceClicked() {
        if (!withTts) return;
        // Before a translation exists, a click only shows the waiting status.
        if (TextUtils.isEmpty(translatedText)) {
            tvStatus.setText(getContext().getString(R.string.ai_translate_waiting));
            tvStatus.setVisibility(View.VISIBLE);
            return;
        }

        // With a cached URL the audio is replayed without synthesizing again.
        if (!TextUtils.isEmpty(audioUrl)) {
            playAudioFromUrl(audioUrl);
            return;
        }

        if (isSynthesizing) {
            tvStatus.setText(getContext().getString(R.string.ai_tts_in_progress));
            tvStatus.setVisibility(View.VISIBLE);
            return;
        }

        // The flag is set and the button disabled before calling the helper, so repeated clicks
        // cannot start another synthesis.
        isSynthesizing = true;
        btnPlayVoice.setEnabled(false);
        tvStatus.setText(getContext().getString(R.string.ai_tts_in_progress));
        tvStatus.setVisibility(View.VISIBLE);

        // The same translated text always maps to the same file name; for example,
        // "hello".hashCode() is 99162322, which gives "99162322".
        String audioFileName = String.valueOf(Math.abs(translatedText.hashCode()));
        ttlSpeechHelper.synthesizeYouDaoToFile(
                "search",
                translatedText,
                targetLang,
                getContext().getFilesDir(),
                audioFileName,
                new TtlSpeechHelper.TtlSpeechCallback() {
                    @Override
                    public void onSuccess(String audioUrl) {
                        // On success the flag is cleared, the URL is cached for replays, and
                        // playback starts at once.
                        isSynthesizing = false;
                        TranslateResultView.this.audioUrl = audioUrl;
                        tvStatus.setVisibility(View.GONE);
                        btnPlayVoice.setEnabled(true);
                        playAudioFromUrl(audioUrl);
                    }

                    @Override
                    public void onFailure(String error) {
                        // The button is re-enabled so the user can retry; audioUrl stays null, so
                        // the next click synthesizes again.
                        isSynthesizing = false;
                        tvStatus.setText(getContext().getString(R.string.ai_tts_failed_format, error));
                        tvStatus.setVisibility(View.VISIBLE);
                        btnPlayVoice.setEnabled(true);
                    }
                }
        );
    }

    private void playAudioFromUrl(String audioUrl) {
        // Any previous player is released first, so repeated clicks never leave two players
        // running.
        stopAudioPlayback();

        exoPlayer = new ExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(audioUrl));
        exoPlayer.setMediaItem(mediaItem);

        // The player releases itself when it ends or fails, so exoPlayer returns to null without
        // any caller action.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    releaseExoPlayer();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e(TAG, "音频播放出错: " + error.getMessage());
                releaseExoPlayer();
            }
        });

        exoPlayer.prepare();
        exoPlayer.play();
    }

    /**
     * Exceptions from stop are logged and swallowed so that releaseExoPlayer still runs.
     */
    private void stopAudioPlayback() {
        if (exoPlayer != null) {
            try {
                exoPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止播放异常: " + e.getMessage());
            }
        }
        releaseExoPlayer();
    }

    private void releaseExoPlayer() {
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "释放ExoPlayer异常: " + e.getMessage());
            }
            // Nulling the field lets the other methods test for an active player and prevents a
            // second release of the same instance.
            exoPlayer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If there is no owner, no pause observer is registered, and playback stops only on
        // rebinding or detach.
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        if (owner != null) {
            lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    stopAudioPlayback();
                }
            };
            observedLifecycle = owner.getLifecycle();
            observedLifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending helper work, stops playback and unregisters the observer, so nothing
        // keeps running after the view leaves the window.
        if (transHelper != null) transHelper.cancel();
        if (ttlSpeechHelper != null) ttlSpeechHelper.cancel();
        stopAudioPlayback();
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
            observedLifecycle = null;
            lifecycleObserver = null;
        }
    }
}
