/*
 * Runs the call from onCreate to onDestroy. It joins the room at once, but only after TRTC reports
 * a successful entry does it start saving played audio and ask for both users' languages. The
 * language reply goes to UserLanguageResponseConsumer, which is given this activity. Incoming
 * custom commands go to RecvCustomCmdAction, while handleCompleteMessage and handleFragmentMessage
 * take whole and fragmented results and showResult draws them. Results from the socket go out
 * through onRemoteResult. onDestroy tears everything down and then uploads the saved audio.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.tuicallkit.R;
import com.tencent.qcloud.tuikit.tuicallkit.common.utils.CallSummaryUploadManager;
import com.tencent.qcloud.tuikit.tuicallkit.common.utils.MixedAudioFrameSaver;
import com.tencent.qcloud.tuikit.tuicallkit.view.component.function.ControlButton;
import com.tencent.qcloud.tuikit.tuicallkit.view.component.transcription.TranscriptionView;
import com.tencent.qcloud.tuikit.tuichat.api.UserData;
import com.tencent.qcloud.tuikit.tuichat.api.UserDataService;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One-to-one audio call on TRTC (room = inviteID) with live subtitles: when the two users'
 * languages differ (UserLanguageResponseConsumer), the call's played audio, the other user's voice,
 * is streamed as 16 kHz PCM to the translate WebSocket in the other user's language; its
 * recognize/translate results show on the left of TranscriptionView and go to the other side as
 * TRTC custom commands (cmd 1 whole JSON, cmd 2 fragments), where they are that user's own speech;
 * what the other side sends back is the user's own speech, shown on the right. The played audio is
 * also saved and uploaded for the call summary when the call ends. Extras: userID (the other user),
 * inviteID.
 */
public class CallMainActivity extends AppCompatActivity {
    public static final String EXTRA_USER_ID = "userID";
    public static final String EXTRA_INVITE_ID = "inviteID";
    private static final String TAG = "CallMainActivity";
    private static final String URL_USER_LANGUAGE = "https://app.example/app-user/get-users-by-uuids";
    /** TRTC custom commands carry at most 1 KB; longer messages go as cmd 2 fragments. */
    private static final int MAX_CMD_BYTES = 1000;
    /**
     * Bytes before each fragment's payload: an int id (4) plus short index (2) and short count
     * (2), so each cmd 2 message carries at most 992 payload bytes.
     */
    private static final int FRAGMENT_HEADER = 8;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String wsSpeakerLang;
    public boolean shouldShowTranscription;

    private String selfId;
    private String remoteId;
    private String inviteId;
    private TRTCCloud trtcCloud;
    private TextView tvStatus;
    private TranscriptionView transcriptionView;
    private MixedAudioFrameSaver audioSaver;
    private Disposable languageDisposable;
    /**
     * Makes sure the transcription listener is added at most once.
     */
    private boolean transcriptionListenerAdded;
    /**
     * Set on the first startVoiceFlow and never cleared, so the socket opens at most once per
     * activity; onDestroy reads it to decide whether to close the socket.
     */
    private boolean webSocketOpened;
    /**
     * Set from the WebSocket callbacks and read in the audio frame callback, hence volatile.
     */
    private volatile boolean streaming;
    /**
     * Incremented before use, so the first fragmented message gets id 1.
     */
    private int fragmentSeq;
    /**
     * Guarded by synchronizing on the map itself; a message whose last fragment never arrives
     * stays here.
     */
    private final Map<String, byte[][]> fragments = new HashMap<>();

    private final TRTCCloudListener callListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            mainHandler.post(() -> {
                // A result above zero counts as joined; anything else ends the call.
                if (result > 0) {
                    onCallConnected();
                } else {
                    hangUp();
                }
            });
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            mainHandler.post(() -> tvStatus.setText(R.string.call_status_talking));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // Any remote user leaving finishes the activity, and its onDestroy then exits the
            // room.
            mainHandler.post(CallMainActivity.this::hangUp);
        }
    };

    private final TRTCCloudListener transcriptionListener = new TRTCCloudListener() {
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            // RecvCustomCmdAction is given the command id, the payload, this activity and the
            // sender.
            new RecvCustomCmdAction(cmdID, message, CallMainActivity.this, userId).invoke();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfId = TUILogin.getLoginUser();
        remoteId = getIntent().getStringExtra(EXTRA_USER_ID);
        inviteId = getIntent().getStringExtra(EXTRA_INVITE_ID);
        // Without an invite id, a random UUID names the room and is also used for the audio
        // upload.
        if (TextUtils.isEmpty(inviteId)) {
            inviteId = UUID.randomUUID().toString();
        }
        buildViews();
        // The permission result is not waited for; the room is entered and local audio started
        // right away.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());
        trtcCloud.addListener(callListener);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = TUILogin.getSdkAppId();
        params.userId = selfId;
        params.userSig = TUILogin.getUserSig();
        params.strRoomId = inviteId;
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        // Joins as anchor in the audio-call scene; callListener.onEnterRoom then reports how it
        // went.
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
    }

    private void buildViews() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#22262E"));
        root.setPadding(0, (int) (64 * density), 0, (int) (32 * density));
        TextView tvName = new TextView(this);
        tvName.setText(remoteId);
        tvName.setTextColor(Color.WHITE);
        tvName.setTextSize(22);
        int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        root.addView(tvName, new LinearLayout.LayoutParams(wrap, wrap));
        loadRemoteName(tvName);
        tvStatus = new TextView(this);
        tvStatus.setText(R.string.call_status_calling);
        tvStatus.setTextColor(Color.parseColor("#B3FFFFFF"));
        root.addView(tvStatus, new LinearLayout.LayoutParams(wrap, wrap));
        // The subtitles scroll inside their own panel below the name and status.
        transcriptionView = new TranscriptionView(this);
        transcriptionView.setVisibility(View.INVISIBLE);
        transcriptionView.setBackgroundColor(Color.parseColor("#2E333D"));
        // A height of 0 with weight 1 gives the subtitle panel all the space left between the
        // status line and the hang-up button.
        LinearLayout.LayoutParams panel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        int gap = (int) (16 * density);
        panel.setMargins(gap, gap, gap, gap);
        root.addView(transcriptionView, panel);
        ControlButton hangUp = new ControlButton(this);
        hangUp.getImageView().setImageResource(android.R.drawable.ic_menu_call);
        hangUp.getImageView().setColorFilter(Color.parseColor("#FF4D4F"));
        hangUp.getTextView().setText(R.string.call_hang_up);
        hangUp.setOnClickListener(v -> hangUp());
        root.addView(hangUp, new LinearLayout.LayoutParams(wrap, wrap));
        setContentView(root);
    }

    /** Shows whom the user talks to by name, as the chat titles it; the id stays while the name is unknown. */
    private void loadRemoteName(TextView tvName) {
        UserDataService.getInstance().getUserData(selfId, remoteId, new UserDataService.UserDataCallback() {
            @Override
            public void onSuccess(UserData self, UserData peer) {
                // The id stays shown when the peer or its username is missing, and on error.
                if (peer != null && !TextUtils.isEmpty(peer.username)) tvName.setText(peer.username);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void onCallConnected() {
        tvStatus.setText(R.string.call_status_talking);
        // Created only once the room is joined, so a call that never connects has no saver and
        // nothing to upload.
        audioSaver = new MixedAudioFrameSaver(this);
        TRTCCloudDef.TRTCAudioFrameCallbackFormat format = new TRTCCloudDef.TRTCAudioFrameCallbackFormat();
        // 320 samples at 16000 Hz make each mono frame 20 ms long.
        format.sampleRate = 16000;
        format.channel = 1;
        format.samplesPerCall = 320;
        trtcCloud.setMixedPlayAudioFrameCallbackFormat(format);
        trtcCloud.setAudioFrameListener(new TRTCCloudListener.TRTCAudioFrameListener() {
            @Override
            public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
                // Every played frame is saved, but it is sent only while streaming; sendPcmData
                // also drops it if the socket is not connected.
                audioSaver.saveMixedAudioFrame(frame);
                if (streaming) NetworkManager.getInstance().sendPcmData(frame.data);
            }

            @Override
            public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
            }

            @Override
            public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
            }

            @Override
            public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame frame, String userId) {
            }

            @Override
            public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
            }

            @Override
            public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
            }
        });
        requestUserLanguages();
    }

    /**
     * Asks for both users' languages; UserLanguageResponseConsumer starts the subtitles when they
     * differ.
     */
    private void requestUserLanguages() {
        // With either id missing, nothing is requested and subtitles never start.
        if (TextUtils.isEmpty(selfId) || TextUtils.isEmpty(remoteId)) return;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_chat");
        Map<String, Object> body = new HashMap<>();
        body.put("f_userid", selfId);
        body.put("t_userid", remoteId);
        // Replies are handled on the main thread, and the disposable is kept so onDestroy can drop
        // a late reply.
        languageDisposable = NetworkManager.getInstance().postSingle(URL_USER_LANGUAGE, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserLanguageResponseConsumer(selfId, this, remoteId), UserLanguageErrorConsumer.INSTANCE);
    }

    /**
     * Maps the profile language to the backend codes cn/ru/en; anything else gives null.
     */
    public String normalizeLanguage(String language) {
        if (TextUtils.isEmpty(language)) return null;
        // Examples: "zh-CN" and "Chinese" give cn, "Русский" lower-cases to "русский" and gives
        // ru, "English" gives en, and "fr" gives null.
        String lang = language.trim().toLowerCase();
        if (lang.startsWith("zh") || lang.startsWith("cn") || lang.contains("中文") || lang.startsWith("chinese")) return "cn";
        if (lang.startsWith("ru") || lang.contains("рус")) return "ru";
        if (lang.startsWith("en")) return "en";
        return null;
    }

    public void setupTRTCCloudListener() {
        if (!transcriptionListenerAdded) {
            trtcCloud.addListener(transcriptionListener);
            transcriptionListenerAdded = true;
        }
    }

    /**
     * Opens the translate WebSocket for the given speaker language (the other user's) and, once it
     * is open, streams the played audio to it.
     */
    public void startVoiceFlow(String speakerLang) {
        // An empty language, or a socket already opened for this activity, returns early.
        if (TextUtils.isEmpty(speakerLang) || webSocketOpened) return;
        webSocketOpened = true;
        String url = Constants.URL_WEBSOCKET + "?speakerLang=" + speakerLang + "&translateRequired=true&middleResult=true";
        NetworkManager.getInstance().connectWebSocket(url, null, new NetworkManager.WebSocketCallback() {
            @Override
            public void onOpen() {
                // Audio starts going to the socket only from here, not from connectWebSocket.
                streaming = true;
            }

            @Override
            public void onMessage(String message) {
                // Moves to the main thread, because onRemoteResult touches views, fragmentSeq and
                // trtcCloud.
                mainHandler.post(() -> onRemoteResult(message));
            }

            @Override
            public void onPcmData(byte[] pcmData) {
            }

            @Override
            public void onClose(int code, String reason) {
                streaming = false;
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "websocket error: " + ex.getMessage());
                streaming = false;
            }
        });
    }

    public void showTranscriptionUI() {
        // Does nothing unless shouldShowTranscription is true. The panel starts INVISIBLE, so its
        // space is kept in the layout.
        if (shouldShowTranscription) {
            transcriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A result of the other user's speech from the WebSocket: shown on the left and passed on to
     * the other side.
     */
    private void onRemoteResult(String message) {
        // Messages with no text, or that fail to parse, are neither shown nor passed on.
        if (!showResult(message, false)) return;
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        // Sent reliable and ordered; anything up to 1000 bytes goes whole as cmd 1.
        if (bytes.length <= MAX_CMD_BYTES) {
            trtcCloud.sendCustomCmdMsg(1, bytes, true, true);
            return;
        }
        // Fragment header: message id (int), index (short), count (short).
        int chunk = MAX_CMD_BYTES - FRAGMENT_HEADER;
        // Ceiling division: a 2500-byte message with 992-byte chunks gives 3 fragments of 992, 992
        // and 516 bytes.
        int count = (bytes.length + chunk - 1) / chunk;
        int id = ++fragmentSeq;
        for (int i = 0; i < count; i++) {
            int len = Math.min(chunk, bytes.length - i * chunk);
            ByteBuffer part = ByteBuffer.allocate(FRAGMENT_HEADER + len);
            // ByteBuffer writes big-endian, which is the order ByteBuffer.wrap reads in
            // handleFragmentMessage.
            part.putInt(id).putShort((short) i).putShort((short) count).put(bytes, i * chunk, len);
            trtcCloud.sendCustomCmdMsg(2, part.array(), true, true);
        }
    }

    /**
     * A whole result JSON from the other side, the user's own speech recognised there: {type:
     * recognize|translate, text, isFinal, sentenceId}, shown on the right.
     */
    public void handleCompleteMessage(String message) {
        showResult(message, true);
    }

    /**
     * Collects cmd 2 fragments per sender and message id; the last missing piece completes the
     * message. Runs on TRTC's callback thread.
     */
    public void handleFragmentMessage(String userId, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int id = buffer.getInt();
        // Index and count are read as signed shorts, matching the (short) casts on the sending
        // side.
        int index = buffer.getShort();
        int count = buffer.getShort();
        byte[] chunk = new byte[buffer.remaining()];
        buffer.get(chunk);
        String key = userId + "#" + id;
        byte[][] parts;
        synchronized (fragments) {
            parts = fragments.get(key);
            // A count different from the stored array's length starts the message over and drops
            // the pieces gathered so far.
            if (parts == null || parts.length != count) {
                parts = new byte[count][];
                fragments.put(key, parts);
            }
            // A repeated index overwrites its earlier piece.
            parts[index] = chunk;
            for (byte[] part : parts) {
                if (part == null) return;
            }
            // Removed while still holding the lock, so only one thread assembles and posts a given
            // message.
            fragments.remove(key);
        }
        // Assembly runs outside the lock, since the map no longer holds this array.
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] part : parts) whole.write(part, 0, part.length);
        String message = new String(whole.toByteArray(), StandardCharsets.UTF_8);
        mainHandler.post(() -> handleCompleteMessage(message));
    }

    private boolean showResult(String message, boolean own) {
        try {
            JSONObject json = new JSONObject(message);
            String text = json.optString("text");
            boolean isFinal = json.optBoolean("isFinal");
            String sentenceId = json.optString("sentenceId");
            // Invalid JSON also returns false, through the catch below, so callers can skip
            // forwarding it.
            if (TextUtils.isEmpty(text)) return false;
            if (shouldShowTranscription) {
                // Any type other than translate, including a missing type, is treated as
                // recognition.
                if ("translate".equals(json.optString("type"))) {
                    transcriptionView.updateTranslateText(text, isFinal, own, sentenceId);
                } else {
                    transcriptionView.updateRecognizeText(text, isFinal, own, sentenceId);
                }
            }
            // Returns true even when the panel is hidden, so results are still passed on to the
            // other side.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "bad transcription message: " + message);
            return false;
        }
    }

    private void hangUp() {
        // Several paths can call this (failed entry, remote user leaving, the button); the check
        // calls finish only once.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued posts so no pending result or hang-up runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        if (languageDisposable != null) languageDisposable.dispose();
        streaming = false;
        // Closes NetworkManager's socket only if this activity opened one.
        if (webSocketOpened) NetworkManager.getInstance().closeWebSocket();
        if (trtcCloud != null) {
            trtcCloud.removeListener(callListener);
            trtcCloud.removeListener(transcriptionListener);
            // The audio listener is removed before uploadCallAudio closes the saver's file.
            trtcCloud.setAudioFrameListener(null);
            trtcCloud.stopLocalAudio();
            trtcCloud.exitRoom();
        }
        uploadCallAudio();
        super.onDestroy();
    }

    /**
     * Uploads the saved call audio under the invite id, marking the call summary pending first.
     */
    private void uploadCallAudio() {
        if (audioSaver == null) return;
        // Closing the file first completes it before it is read for upload.
        audioSaver.closePcmFile();
        File file = audioSaver.getFile();
        if (file == null || !file.exists()) return;
        new CallSummaryUploadManager().uploadAudioFile(file, inviteId, new CallSummaryUploadManager.UploadCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "call audio uploaded: " + inviteId);
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "call audio upload failed: " + error);
            }
        }, UploadStartNotifier.INSTANCE);
    }
}
