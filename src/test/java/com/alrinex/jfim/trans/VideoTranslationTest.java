/*
 * Drives the video tool from the AI home: it picks a 4096-byte file through the sheet's gallery
 * entry, waits for the result preview and checks the URL sent to submitVideoTranslate. It then
 * expects playback to open VideoFullscreenActivity with the result URL and show_ai_notice set.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alrinex.jfim.R;

import org.junit.Test;

public class VideoTranslationTest extends TransTest {

    @Test
    public void picksUploadsPollsAndPlaysTheResult() throws Exception {
        VideoTranslationActivity a = tool("13811000041", R.string.trans_video, VideoTranslationActivity.class);
        a.findViewById(R.id.btnUpload).performClick();
        sheet(R.id.tvGallery);
        picked(file("clip.mp4", new byte[4096]), "video/mp4");
        waitFor("the translated video", () -> a.findViewById(R.id.layout_result_preview).getVisibility() == View.VISIBLE);
        assertTrue(sent("/aiTransmit/submitVideoTranslate", "video_url").contains("trans_video"));

        a.findViewById(R.id.iv_result_play).performClick();
        VideoFullscreenActivity v = next(VideoFullscreenActivity.class);
        assertTrue(v.getIntent().getStringExtra("video_url").contains("trans_result"));
        // The default is false, so the check fails if the extra is missing.
        assertTrue(v.getIntent().getBooleanExtra("show_ai_notice", false));
    }
}
