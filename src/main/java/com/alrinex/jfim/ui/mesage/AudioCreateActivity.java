/*
 * Records a short voice clip from the microphone into an .m4a file and lets the user replay it or
 * record it again. On confirmation it sends the clip through recognition, translation and two
 * speech syntheses, then hands all file paths back to the caller. The currentState field (0
 * initial, 1 recording, 2 recorded) decides what the single main button does and which UI update
 * method runs. Confirmation runs strictly in order: the clip is converted to base64 PCM and posted
 * for recognition, the recognized text goes to TransHelper, and two chosen translations are
 * synthesized one after the other by TtlSpeechHelper. The result Intent is set and the screen
 * closed only after the second synthesis succeeds; each failure step hides the loading overlay and
 * re-enables the confirm button so the user can retry.
 */
package com.alrinex.jfim.ui.mesage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.AudioConverter;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.TransHelper;
import com.alrinex.jfim.trans.TtlSpeechHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shown as a card over a dimmed background; its output travels through setResult with the extra
 * keys declared below, so a caller only receives it when it started this screen for a result.
 */
public class AudioCreateActivity extends BaseLightActivity {

    private static final String TAG = "AudioCreateActivity";
    /**
     * Matched in onRequestPermissionsResult so that a granted microphone permission leads straight
     * into startRecording.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Recognition endpoint; handleRecognizeResponse expects its JSON reply to carry code 0 and a
     * data.recognizedText string.
     */
    private static final String URL_AUDIO_AGENT_TRANS = "https://app.example/aiTransmit/agent/short_audio_translate";

    // UI components
    private TextView tvTime;
    private TextView tvStatus;
    private LinearLayout flMainButton;
    private ImageView ivButtonIcon;
    private LinearLayout llActionButtons;
    private LinearLayout llRerecord;
    private LinearLayout llConfirm;
    private View loadingOverlay;
    private TextView tvLoadingText;
    private View backgroundOverlay; // 背景遮罩
    private View contentCard; // 内容卡片
    
 
    private TransHelper transHelper;
    private TtlSpeechHelper ttlSpeechHelper;
    private MockWaveView waveView;

    // Audio recording
    private MediaRecorder mediaRecorder;
    /**
     * Absolute path of the latest take; it goes into the result Intent, and in this class only
     * reRecord deletes it.
     */
    private String currentRecordFilePath;
    /**
     * isRecording and recorderStarted are set together after start() succeeds and cleared
     * together; recorderStarted guards MediaRecorder.stop(), which throws when the recorder never
     * started.
     */
    private boolean isRecording = false;
    private boolean recorderStarted = false;
    /**
     * Wall-clock start in ms, set only by startRecording; zero (its initial value) makes
     * stopRecording read the duration from the file instead.
     */
    private long recordStartTimeMs = 0;
    /**
     * Whole seconds, truncated: a 2.9 s take gives 2, and a take under one second gives 0, which
     * returnResultAndNavigate then tries to replace with the file's own duration.
     */
    private long recordDurationSeconds = 0; // 录音时长（秒）

    // Audio playback
    private MediaPlayer mediaPlayer;
    /**
     * Turns true only in the prepared listener, so during asynchronous preparation a second tap
     * calls startPlayback again rather than stopPlayback.
     */
    private boolean isPlaying = false;

    //音频
    public static final String RECORD_AUDIO_PATH = "RECORD_AUDIO_PATH";
    /**
     * With RECORD_AUDIO_PATH above, these are the result Intent's extra keys: the original take,
     * the first and second synthesized speech files, and the duration as an int number of seconds.
     */
    public static final String TTL_AUDIO_PATH = "TTL_AUDIO_PATH";
    public static final String TTL_AUDIO_PATH_EN = "TTL_AUDIO_PATH_EN";
    public static final String AUDIO_DURATION = "AUDIO_DURATION";

    // Handler for time update
    private Handler mainHandler;
    /**
     * Non-null only while a tick chain is scheduled; stopTimeUpdate removes and nulls it, so
     * startTimeUpdate can cancel an earlier chain before posting a new one.
     */
    private Runnable timeUpdateRunnable;

    //录音状态 0:初始态，1:录音中，2:录音完成
    private int currentState = 0;
    /**
     * Set by the overridden finish() so that repeated close requests, such as a background tap
     * during result delivery, start the exit animation only once.
     */
    private boolean isFinishing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_create);
        //设置透明状态栏
        SystemBarHelper.setTransparentSystemBars(this);
        SystemBarHelper.setLightStatusBar(this, true);
        SystemBarHelper.setLightNavigationBar(this, true);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both helpers live as long as the activity: TransHelper serves the translation step and
        // TtlSpeechHelper the two synthesis calls.
        transHelper=new TransHelper();
        ttlSpeechHelper=new TtlSpeechHelper();


        initViews();
        setupClickListeners();
        
        // Clicks can only arrive after onCreate returns, so creating the handler after the
        // listeners still has it ready for startTimeUpdate.
        mainHandler = new Handler(Looper.getMainLooper());
        updateUIForInitial();
    }

    private void initViews() {
        tvTime = findViewById(R.id.tvTime);
        tvStatus = findViewById(R.id.tvStatus);
        flMainButton = findViewById(R.id.flMainButton);
        ivButtonIcon = findViewById(R.id.ivButtonIcon);
        llActionButtons = findViewById(R.id.llActionButtons);
        llRerecord = findViewById(R.id.llRerecord);
        llConfirm = findViewById(R.id.llConfirm);
        loadingOverlay = findViewById(R.id.loading_overlay);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        backgroundOverlay = findViewById(R.id.background_overlay);
        contentCard = findViewById(R.id.content_card);
        waveView = findViewById(R.id.wave_view);
        
        // 点击背景区域关闭页面
        if (backgroundOverlay != null) {
            // Goes through the overridden finish(), so it plays the exit animation; with no
            // setResult call on this path the caller gets Android's default RESULT_CANCELED.
            backgroundOverlay.setOnClickListener(v -> finish());
        }
        
        // 启动进入动画
        startEnterAnimation();
    }
    
    /**
     * 启动进入动画
     */
    private void startEnterAnimation() {
        // Each view is null-checked, so a layout without the overlay or the card still opens, just
        // without that part of the animation.
        if (backgroundOverlay != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            backgroundOverlay.startAnimation(fadeIn);
        }
        
        if (contentCard != null) {
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideIn);
        }
    }
    
    /**
     * 启动退出动画
     */
    private void startExitAnimation(final Runnable onAnimationEnd) {
        if (backgroundOverlay != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            backgroundOverlay.startAnimation(fadeOut);
        }
        
        if (contentCard != null) {
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom_content);
            // Only the card's slide-out drives the callback; the background fade runs alongside it
            // and is not waited for.
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (onAnimationEnd != null) {
                        onAnimationEnd.run();
                    }
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            contentCard.startAnimation(slideOut);
        } else {
            // 如果没有动画，直接执行回调
            if (onAnimationEnd != null) {
                // Without a card the real finish still has to happen, so the callback runs at
                // once.
                onAnimationEnd.run();
            }
        }
    }

    private void setupClickListeners() {
        // Main button click (start/stop recording or play)
        flMainButton.setOnClickListener(v -> {
            Log.e(TAG, "setupClickListeners:currentState "+currentState );
            // A click in state 1 stops recording, and stopRecording moves to state 2, where the
            // same button becomes a play/pause toggle.
            if (currentState == 0) {
                // Start recording
                startRecording();
            } else if (currentState == 1) {
                // Stop recording
                stopRecording();
            } else if (currentState == 2) {
                // Play/Pause recording
                togglePlayback();
            }
        });

        // Re-record button
        llRerecord.setOnClickListener(v -> reRecord());

        // Confirm button
        llConfirm.setOnClickListener(v -> confirmAndProcess());
    }

    /**
     * Without the microphone permission it only requests it and returns, and
     * onRequestPermissionsResult calls back in on grant. Otherwise it opens a fresh timestamped
     * .m4a file, and only after prepare and start both succeed does it move to state 1 and start
     * the timer and wave view.
     */
    private void startRecording() {
        // Check permissions
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.toastShortMessage(getResources().getString(R.string.need_audio_permission));
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_REQUEST_CODE);
                return;
            }

        try {
            // Create temporary file for recording
            File audioDir = getExternalFilesDir(null);
            // getExternalFilesDir returns null when external app storage is unavailable, so
            // internal storage is used instead.
            if (audioDir == null) {
                audioDir = getFilesDir();
            }

            // The timestamp in the name gives each take its own file.
            File audioFile = new File(audioDir, "record_" + System.currentTimeMillis() + ".m4a");
            currentRecordFilePath = audioFile.getAbsolutePath();

            // MediaRecorder needs this call order: source, output format, output file and encoder,
            // then encoder settings, prepare and start; setting the encoder before the output
            // format throws IllegalStateException.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(currentRecordFilePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 44.1 kHz AAC at 128 kbps; AudioConverter later turns this file into base64 PCM for
            // recognition.
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(128000);

            mediaRecorder.prepare();
            mediaRecorder.start();

            recorderStarted = true;
            isRecording = true;
            recordStartTimeMs = System.currentTimeMillis();
            currentState = 1;
            updateUIForRecording();
            
            // 启动波形动画
            if (waveView != null) {
                waveView.start();
            }

            // Start time update
            startTimeUpdate();

        } catch (IOException | RuntimeException e) {
            // An IOException from prepare or a RuntimeException from start leaves currentState at
            // 0, so the next tap retries; the recorder is released and nulled so stopRecording and
            // onDestroy skip it.
            e.printStackTrace();
            ToastUtil.toastShortMessage("录音初始化失败: " + e.getMessage());
            isRecording = false;
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = null;
            recorderStarted = false;
            if (waveView != null) {
                waveView.stop();
            }
        }
    }

    /**
     * Returns early unless a recording is running. MediaRecorder.stop throws a RuntimeException
     * when nothing valid was captured, for example a stop right after start, so that error is only
     * logged, the recorder is still released in finally, and the state still moves to 2.
     */
    private void stopRecording() {
        if (!isRecording || mediaRecorder == null) {
            return;
        }

        try {
            // 停止录音前，确保MediaRecorder已启动
            if (recorderStarted) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "停止录音失败: " + e.getMessage());
        } finally {
            // 确保释放资源
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                // 忽略释放时的异常
            }
            mediaRecorder = null;
            isRecording = false;
            recorderStarted = false;
        }

        stopTimeUpdate();

        // 停止波形动画
        if (waveView != null) {
            waveView.stop();
        }

        // 计算录音时长
        if (recordStartTimeMs > 0) {
            // Example: a start at 10000 ms and a stop at 12750 ms give 2750 / 1000 = 2 seconds.
            recordDurationSeconds = (System.currentTimeMillis() - recordStartTimeMs) / 1000;
            Log.d(TAG, "录音时长: " + recordDurationSeconds + " 秒");
        } else if (currentRecordFilePath != null && new File(currentRecordFilePath).exists()) {
            // 如果无法从时间戳计算，尝试从文件获取
            recordDurationSeconds = getAudioDurationFromFile(currentRecordFilePath);
            Log.d(TAG, "从文件获取录音时长: " + recordDurationSeconds + " 秒");
        }

        // State 2 is set even when stop failed; startPlayback and confirmAndProcess check that the
        // file exists before using it.
        currentState=2;
        updateUIForRecordComplete();
    }

    /**
     * Stops and releases the player before deleting the file it reads, then clears the path, the
     * earlier confirm results and the duration, and returns to state 0 without starting a new
     * recording.
     */
    private void reRecord() {
        // Stop playback if playing
        stopPlayback();

        // Delete current record file
        if (currentRecordFilePath != null) {
            deleteTempFile(currentRecordFilePath);
            currentRecordFilePath = null;
        }

        // Reset state
        currentState=0;
        // Results from an earlier take are cleared so the next confirm starts from empty fields.
        translatedText = "";
        translatedTextEn = "";
        synthesizedAudioPath="";
        synthesizedAudioPathEn="";
        recordDurationSeconds = 0;

        updateUIForInitial();
    }

    private void togglePlayback() {
        if (isPlaying) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Checks that the take exists, then tears down any old player and builds a new one each time;
     * playback begins asynchronously in the prepared listener, which is where the icon switches to
     * pause.
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(currentRecordFilePath) || !new File(currentRecordFilePath).exists()) {
            ToastUtil.toastShortMessage(getResources().getString(R.string.not_audio_file));
            return;
        }

        try {
            // 停止当前播放
            stopPlayback();

            // 创建新的MediaPlayer
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(currentRecordFilePath);

            // 设置准备监听器
            mediaPlayer.setOnPreparedListener(mp -> {
                isPlaying = true;
                mp.start();
                updatePlayButton(true);
            });

            // 设置播放完成监听器
            mediaPlayer.setOnCompletionListener(mp -> {
                // The player is released at the end of the clip, so the next tap builds a fresh
                // one through startPlayback.
                isPlaying = false;
                updatePlayButton(false);
                releaseMediaPlayer();
            });

            // 设置错误监听器
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "播放错误: what=" + what + ", extra=" + extra);
                ToastUtil.toastShortMessage(getResources().getString(R.string.play_error));
                isPlaying = false;
                updatePlayButton(false);
                releaseMediaPlayer();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });

            // 准备播放
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            Log.e(TAG, "播放失败: " + e.getMessage());
            ToastUtil.toastShortMessage(getResources().getString(R.string.play_error) +e.getMessage());
            releaseMediaPlayer();
        }
    }

    /**
     * Works with or without a player, always resetting the flag and the icon before releasing;
     * onPause, onDestroy, reRecord and startPlayback all call it, so leaving the screen or
     * re-recording stops the sound.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // Wrapped because isPlaying() throws IllegalStateException when the player is in
                // an error state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "停止播放异常: " + e.getMessage());
            }
        }
        isPlaying = false;
        updatePlayButton(false);
        releaseMediaPlayer();
    }

    /**
     * The field is nulled after release so later stop and release calls find nothing to touch.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "释放MediaPlayer异常: " + e.getMessage());
            }
            mediaPlayer = null;
        }
    }

    /**
     * Starts the processing chain: the overlay and the disabled confirm button stay until
     * returnResultAndNavigate closes the screen or a failure at any step restores them.
     */
    private void confirmAndProcess() {
        if (TextUtils.isEmpty(currentRecordFilePath) || !new File(currentRecordFilePath).exists()) {
            ToastUtil.toastShortMessage(getResources().getString(R.string.not_audio_file));
            return;
        }
        showLoadingOverlay(getResources().getString(R.string.loading));
        // Disable confirm button
        llConfirm.setEnabled(false);
        callAudioRecognizeAPI();
    }

    /**
     * Holds the running chain, first the recognition call and later the synthesis chain, so a
     * repeat confirm and onDestroy can dispose it.
     */
    private Disposable apiDisposable;

    private void callAudioRecognizeAPI() {
        // 如果有正在进行的请求，取消它们
        if (apiDisposable != null && !apiDisposable.isDisposed()) {
            apiDisposable.dispose();
        }

        // 在IO线程中执行音频转base64和后续的Single链式调用
        apiDisposable = Single.fromCallable(() -> {
                    // 1. 将m4a音频转换为base64 pcm格式（允许重新录制，不删除文件）
                    Log.d(TAG, "开始转换音频: " + currentRecordFilePath);
                    // Runs on the io scheduler set by subscribeOn below, so decoding the file
                    // stays off the main thread; the path field is read when the chain runs, not
                    // when it is built.
                    String base64Audio = AudioConverter.convertM4aToBase64PcmNoDelete(currentRecordFilePath);

                    if (base64Audio == null || base64Audio.isEmpty()) {
                        // An exception thrown inside fromCallable becomes onError and lands in the
                        // error handler below with this message.
                        throw new Exception(getResources().getString(R.string.audio_conversion_error));
                    }
                    Log.d(TAG, "音频转换成功，base64长度: " + base64Audio.length());
                    return base64Audio;
                })
                // 2. 调用语音识别API
                .flatMap(base64Audio -> {
                    Map<String, String> headers = new HashMap<>();
                    // The same publish_audio tag is passed to TransHelper and TtlSpeechHelper in
                    // the later steps.
                    headers.put("x-page-name", "publish_audio");

                    Map<String, Object> body = new HashMap<>();
                    body.put("file", base64Audio);
                    body.put("isTrans", false); // 不进行翻译，只获取识别结果

                    // The emitted value is handed to handleRecognizeResponse, which parses it as a
                    // JSON string.
                    return NetworkManager.getInstance().postSingle(
                            URL_AUDIO_AGENT_TRANS,
                            headers,
                            body
                    );
                })
                // 指定IO线程执行
                .subscribeOn(Schedulers.io())
                // 回到主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅并处理结果
                .subscribe(
                        response -> {
                            Log.d(TAG, "语音识别响应: " + response);
                            handleRecognizeResponse(response);
                        },
                        error -> {
                            Log.e(TAG, "语音识别失败: " + error.getMessage());
                            ToastUtil.toastShortMessage(getResources().getString(R.string.identify_error) + error.getMessage());
                            hideLoadingOverlay();
                            llConfirm.setEnabled(true);
                        }
                );
    }

    /**
     * Accepts only code 0 with a non-empty data.recognizedText. A non-zero code shows the server's
     * errMsg or a generic message, and a missing code or data throws a JSONException that is
     * caught below like any other parse failure; every failure path restores the overlay and the
     * button.
     */
    private void handleRecognizeResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") != 0) {
                ToastUtil.toastShortMessage(json.optString("errMsg", getResources().getString(R.string.identify_error)));
                hideLoadingOverlay();
                llConfirm.setEnabled(true);
                return;
            }

            JSONObject data = json.getJSONObject("data");
            String recognizedText = data.optString("recognizedText", "");
            if (TextUtils.isEmpty(recognizedText)) {
                ToastUtil.toastShortMessage(getResources().getString(R.string.identify_empty));
                hideLoadingOverlay();
                llConfirm.setEnabled(true);
                return;
            }
            callTranslateAPI(recognizedText);

        } catch (Exception e) {
            Log.e(TAG, "解析识别响应失败: " + e.getMessage());
            ToastUtil.toastShortMessage("解析响应失败: " + e.getMessage());
            hideLoadingOverlay();
            llConfirm.setEnabled(true);
        }
    }

    /**
     * Filled by the translate callback and reset by reRecord.
     */
    private String translatedText = "";
    private String translatedTextEn = "";
    /**
     * Paths of the two synthesized files, set in order by startTTSChain and placed in the result
     * Intent.
     */
    private String synthesizedAudioPath = "";
    private String synthesizedAudioPathEn = "";
    /**
     * Passes the recognized text to TransHelper, then picks two target languages that differ from
     * the app's current language and hands them to startTTSChain in play order.
     */
    private void callTranslateAPI(String recognizedText) {
        // 使用TransHelper翻译识别结果
        transHelper.translateAll("publish_audio", recognizedText, new TransHelper.TranslateAllCallback() {
            @Override
            public void onSuccess(Map<String, String> translations) {
                Log.d(TAG, "翻译成功: " + translations);

                if (translations != null) {
                    String textCn = "";
                    String lanCn = "cn";
                    String textRu = "";
                    String lanRu = "ru";
                    String textEn = "";
                    String lanEn = "en";

                    // 从翻译结果中获取中文、俄文和英文
                    textCn = translations.get("cn");
                    // A missing or empty translation falls back to the recognized text itself, so
                    // each synthesis slot receives non-empty text.
                    if (TextUtils.isEmpty(textCn)) {
                        textCn = recognizedText;
                    }

                    textRu = translations.get("ru");
                    if (TextUtils.isEmpty(textRu)) {
                        textRu = recognizedText;
                    }

                    textEn = translations.get("en");
                    if (TextUtils.isEmpty(textEn)) {
                        textEn = recognizedText;
                    }

                    // textCn/lanCn and textEn/lanEn serve as the first and second synthesis slots
                    // whatever language they end up holding. Cases: with the app in cn the first
                    // is ru and the second en; in ru, first cn and second en; in any other
                    // language, first ru and second cn. None of cn, ru or en is ever synthesized
                    // while the app is in that same language.
                    String nowLang = TUIThemeManager.getInstance().getNowLanguage();
                    if ("cn".equals(nowLang)) {
                        // 先俄文，再英文
                        translatedText = textRu;
                        translatedTextEn = textEn;
                        // Only the first slot is rewritten here; the second slot keeps English.
                        textCn = textRu;
                        lanCn = "ru";

                    } else if ("ru".equals(nowLang)) {
                        // 先中文，再英文
                        translatedText = textCn;
                        translatedTextEn = textEn;
                    } else {
                        // 先俄文，再中文
                        translatedText = textRu;
                        translatedTextEn = textCn;
                        textEn = textCn;
                        lanEn = "cn";
                        textCn = textRu;
                        lanCn = "ru";
                    }

                    // 串行顺序：第一段文本 -> 第二段文本
                    startTTSChain(textCn, lanCn, textEn, lanEn);
                } else {
                    // A null map counts as a failure, and the user can tap confirm again.
                    ToastUtil.toastShortMessage(getResources().getString(R.string.translation_empty));
                    hideLoadingOverlay();
                    llConfirm.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "翻译失败: " + error);
                ToastUtil.toastShortMessage(error);
                hideLoadingOverlay();
                llConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Synthesizes the first slot, stores its path, then starts the second synthesis inside
     * flatMap, so the two requests never overlap and the second begins only after the first path
     * is known. An error in either call goes to the error handler; this chain replaces
     * apiDisposable so onDestroy can cancel it.
     */
    private void startTTSChain(String textCn, String lanCn, String textEn, String lanEn) {
        File destDir = getFilesDir();
        // 串行合成两段语音：先第一段，后第二段
        apiDisposable = ttlSpeechHelper.synthesizeYouDaoToFileSingle("publish_audio", textCn, lanCn, destDir, "pub_" + lanCn + "_" + System.currentTimeMillis())
                .flatMap(pathCn -> {
                    synthesizedAudioPath = pathCn;
                    // Both files go into the internal files directory, named by language and a
                    // millisecond timestamp, such as pub_en_ followed by the millis.
                    return ttlSpeechHelper.synthesizeYouDaoToFileSingle("publish_audio", textEn, lanEn, destDir, "pub_" + lanEn + "_" + System.currentTimeMillis());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pathEn -> {
                            synthesizedAudioPathEn = pathEn;
                            
                            // 第二次 TTS 完成后，返回结果
                            returnResultAndNavigate();
                        },
                        error -> {
                            Log.e(TAG, "处理音频失败: " + error.getMessage());
                            ToastUtil.toastShortMessage("处理音频失败: " + error.getMessage());
                            hideLoadingOverlay();
                            llConfirm.setEnabled(true);
                        }
                );
    }

    /**
     * Runs on the main thread after the second synthesis. It checks that the take still exists,
     * fills in a missing duration, then puts the four extras, sets RESULT_OK and closes through
     * the animated finish().
     */
    private void returnResultAndNavigate() {
        Log.e(TAG, "returnResultAndNavigate: currentRecordFilePath："+currentRecordFilePath );
        Log.e(TAG, "returnResultAndNavigate:synthesizedAudioPath： "+synthesizedAudioPath );
        Log.e(TAG, "returnResultAndNavigate:synthesizedAudioPathEn： "+synthesizedAudioPathEn );
        Log.e(TAG, "returnResultAndNavigate:recordDurationSeconds： "+recordDurationSeconds );

        // 检查录音文件是否存在
        if (currentRecordFilePath != null && !new File(currentRecordFilePath).exists()) {
            Log.e(TAG, "录音文件不存在: " + currentRecordFilePath);
            ToastUtil.toastShortMessage(getResources().getString(R.string.not_audio_file));
            return;
        }

        // 如果录音时长为0，尝试从文件获取
        if (recordDurationSeconds == 0 && currentRecordFilePath != null) {
            // Reached when the timestamp count gave 0, as for a take under one second;
            // getAudioDurationFromFile prepares a MediaPlayer synchronously on this thread.
            recordDurationSeconds = getAudioDurationFromFile(currentRecordFilePath);
            Log.d(TAG, "在返回前从文件获取录音时长: " + recordDurationSeconds + " 秒");
        }

        // 返回结果给调用Activity
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RECORD_AUDIO_PATH, currentRecordFilePath);
        resultIntent.putExtra(TTL_AUDIO_PATH, synthesizedAudioPath);
        resultIntent.putExtra(TTL_AUDIO_PATH_EN, synthesizedAudioPathEn);
        // Sent as an int, so the caller has to read it with getIntExtra.
        resultIntent.putExtra(AUDIO_DURATION, (int) recordDurationSeconds);

        // The overridden finish() delays super.finish() until the exit animation ends, and the
        // result set here is what gets delivered then.
        setResult(RESULT_OK, resultIntent);
        hideLoadingOverlay();
        finish();
    }

    /**
     * The three state methods set the same views and differ only in status text, main icon and
     * whether the re-record and confirm buttons show; this one also resets the timer text.
     */
    private void updateUIForInitial() {
        tvTime.setText("00:00:00");
        tvStatus.setText(getResources().getString(R.string.click_recording));
        ivButtonIcon.setImageResource(android.R.drawable.ic_btn_speak_now); // Use default icon
        llActionButtons.setVisibility(View.VISIBLE);
        llRerecord.setVisibility(View.GONE);
        llConfirm.setVisibility(View.GONE);
        flMainButton.setVisibility(View.VISIBLE);
    }

    private void updateUIForRecording() {
        tvStatus.setText(getResources().getString(R.string.click_stop));
        ivButtonIcon.setImageResource(R.drawable.ic_video_pause); // Use pause icon
        llActionButtons.setVisibility(View.VISIBLE);
        llRerecord.setVisibility(View.GONE);
        llConfirm.setVisibility(View.GONE);
        flMainButton.setVisibility(View.VISIBLE);
    }

    private void updateUIForRecordComplete() {
        tvStatus.setText(getResources().getString(R.string.recording_complete));
        ivButtonIcon.setImageResource(R.drawable.ic_video_play); // Use play icon
        llActionButtons.setVisibility(View.VISIBLE);
        llRerecord.setVisibility(View.VISIBLE);
        llConfirm.setVisibility(View.VISIBLE);
        flMainButton.setVisibility(View.VISIBLE);
    }

    private void updatePlayButton(boolean playing) {
        if (playing) {
            ivButtonIcon.setImageResource(R.drawable.ic_video_pause);
        } else {
            ivButtonIcon.setImageResource(R.drawable.ic_video_play);
        }
    }

    /**
     * Cancels any earlier chain, then posts a runnable that reposts itself every 100 ms while
     * isRecording holds; once isRecording turns false the next tick does not repost, and
     * stopTimeUpdate also removes any pending tick.
     */
    private void startTimeUpdate() {
        stopTimeUpdate();
        timeUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (isRecording && recordStartTimeMs > 0) {
                    long elapsedMs = System.currentTimeMillis() - recordStartTimeMs;
                    int seconds = (int) (elapsedMs / 1000);
                    // Example: 3725 s elapsed gives hours 3725 / 3600 = 1, minutes (3725 % 3600) /
                    // 60 = 2 and seconds 3725 % 60 = 5, shown as 01:02:05.
                    int minutes = (seconds % 3600) / 60;
                    int hours = seconds / 3600;

                    String timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds % 60);
                    tvTime.setText(timeText);

                    // Each tick recomputes from recordStartTimeMs rather than counting ticks, so a
                    // late or skipped tick never shifts the shown time.
                    mainHandler.postDelayed(this, 100);
                }
            }
        };
        mainHandler.post(timeUpdateRunnable);
    }

    private void stopTimeUpdate() {
        if (timeUpdateRunnable != null) {
            mainHandler.removeCallbacks(timeUpdateRunnable);
            timeUpdateRunnable = null;
        }
    }

    /**
     * 从音频文件获取时长（秒）
     */
    private long getAudioDurationFromFile(String filePath) {
        // Returns 0 for a null or missing path and also when prepare fails, so 0 stands for both a
        // missing file and an unreadable one.
        if (filePath == null || !new File(filePath).exists()) {
            return 0;
        }

        long durationSeconds = 0;
        MediaPlayer tempPlayer = null;
        try {
            tempPlayer = new MediaPlayer();
            tempPlayer.setDataSource(filePath);
            tempPlayer.prepare();
            // getDuration is in milliseconds and integer division truncates: 2999 ms gives 2.
            durationSeconds = tempPlayer.getDuration() / 1000; // 毫秒转秒
        } catch (Exception e) {
            Log.e(TAG, "从文件获取时长失败: " + e.getMessage());
        } finally {
            if (tempPlayer != null) {
                // Released in finally so the temporary player is freed on failure too.
                tempPlayer.release();
            }
        }
        return durationSeconds;
    }

    /**
     * Called from reRecord; a null path does nothing, and the boolean from delete() is not
     * checked.
     */
    private void deleteTempFile(String filePath) {
        if (filePath == null) return;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "删除文件失败: " + e.getMessage());
        }
    }

    /**
     * Every close path, background tap and successful result alike, goes through here: the first
     * call sets the guard, plays the exit animation and calls the real finish only when it ends,
     * with the default window transition turned off so the two animations do not stack.
     */
    @Override
    public void finish() {
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        
        // 启动退出动画
        startExitAnimation(() -> {
            super.finish();
            // 禁用默认的过渡动画
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Stops any playback when the screen goes to the background; a recording in progress is left
     * running here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * Tears down the player, the pending chain, the overlay, the timer, the wave view and finally
     * the recorder, calling stop() only while a started recording is running so an idle recorder
     * is just released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (apiDisposable != null && !apiDisposable.isDisposed()) {
            apiDisposable.dispose();
        }
        hideLoadingOverlay();
        stopTimeUpdate();
        if (waveView != null) {
            waveView.stop();
        }

        if (mediaRecorder != null) {
            try {
                if (isRecording && recorderStarted) {
                    mediaRecorder.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "停止录音异常: " + e.getMessage());
            } finally {
                try {
                    mediaRecorder.release();
                } catch (Exception e) {
                    // Ignore
                }
                mediaRecorder = null;
            }
        }
    }

    /**
     * An empty text keeps the label's previous text and only shows the overlay.
     */
    private void showLoadingOverlay(String text) {
        if (loadingOverlay != null) {
            if (tvLoadingText != null && !TextUtils.isEmpty(text)) {
                tvLoadingText.setText(text);
            }
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * On a grant it starts recording straight away, so the first tap, which only asked for
     * permission, still leads to a recording; a denial shows the same permission message as
     * before.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                          @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start recording
                startRecording();
            } else {
                ToastUtil.toastShortMessage(getResources().getString(R.string.need_audio_permission));
            }
        }
    }
}
