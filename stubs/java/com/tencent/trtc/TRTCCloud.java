// Stand-in for TRTC's TRTCCloud, the call engine: the served one needs native libraries that can't load
// under the JVM (tools/aar.sh leaves its class out). A plain in-process room, the members CallMainActivity
// uses: entering reports success; while in the room, the mixed playback (the other users' voices: silence,
// no one else is in this process's room) is handed to the audio frame listener in calls of the set format.
// Local audio (the microphone) goes to the other users: none in this process.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudDef.TRTCAudioFrameCallbackFormat format;
    private volatile TRTCCloudListener.TRTCAudioFrameListener frameListener;
    private volatile Thread audio;
    private String room;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void addListener(TRTCCloudListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }

    public void removeListener(TRTCCloudListener listener) { listeners.remove(listener); }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params.strRoomId;
        play();
        main.post(() -> { for (TRTCCloudListener l : listeners) l.onEnterRoom(1); });
    }

    public void exitRoom() {
        audio = null;
        if (room == null) return;
        room = null;
        main.post(() -> { for (TRTCCloudListener l : listeners) l.onExitRoom(0); });
    }

    public void startLocalAudio(int quality) { }

    private void play() {
        if (audio != null) return;
        audio = new Thread(() -> {
            while (audio == Thread.currentThread()) {
                TRTCCloudDef.TRTCAudioFrameCallbackFormat f = format;
                TRTCCloudListener.TRTCAudioFrameListener l = frameListener;
                int rate = f == null ? 48000 : f.sampleRate, channels = f == null ? 1 : f.channel;
                int samples = f == null ? rate / 50 : f.samplesPerCall;
                if (l != null) {
                    TRTCCloudDef.TRTCAudioFrame frame = new TRTCCloudDef.TRTCAudioFrame();
                    frame.data = new byte[samples * channels * 2];
                    frame.sampleRate = rate;
                    frame.channel = channels;
                    frame.timestamp = System.currentTimeMillis();
                    l.onMixedPlayAudioFrame(frame);
                }
                try { Thread.sleep(samples * 1000L / rate); } catch (InterruptedException e) { return; }
            }
        }, "trtc-audio");
        audio.start();
    }

    public void stopLocalAudio() { }

    public void setMixedPlayAudioFrameCallbackFormat(TRTCCloudDef.TRTCAudioFrameCallbackFormat format) { this.format = format; }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) { frameListener = listener; }

    /** Custom commands go to the room's other users: none in this process. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) { return room != null; }
}
