/*
 * Publishes an image moment. The test checks that an empty publish is refused, then feeds a picked
 * photo into the picker's result listener and waits for the upload. It then sets text and the
 * friends scope and checks the create body. The serverUrl that MediaSelectView keeps for the
 * uploaded item must be the url sent in media_list, and the text must come back non-empty in en,
 * cn and ru, with en containing what was typed.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.PublishActivity;
import com.alrinex.jfim.ui.mesage.MediaSelectView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jfim.backend.Backend;

public class PublishTest extends MomentsTest {

    @Test
    public void anImageMomentIsUploadedAndPublishedButNotAnEmptyOne() throws Exception {
        MainActivity main = signIn("13900000961");
        publishFrom(main, R.id.btn_album_image);
        PublishActivity publish = next(PublishActivity.class);

        // Nothing has been entered yet, so publish only shows the input_content toast.
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals(publish.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());

        // The picker (PictureSelector) can't run here: its result reaches the listener the app gave it.
        RecyclerView media = publish.findViewById(R.id.rv_media_list);
        // The first cell of the media list starts the picker. Its intent is taken here only to
        // consume it.
        row(media, 0).performClick();
        nextIntent();
        // A real 64x48 JPEG at quality 90 is written, so the upload has a decodable file.
        File photo = new File(publish.getCacheDir(), "harbour.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg"));
        // The last upload record is kept before the result arrives, so a different object
        // afterwards means a new upload was sent.
        Object upload = Backend.last("/message/upload");
        // Calls the listener that the app registered on the picker's shared config directly,
        // passing the one picked photo.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        waitFor("upload", () -> Backend.last("/message/upload") != upload);
        MediaSelectView selected = publish.findViewById(R.id.rv_media);
        // Publishing waits until the first item reports isUploadSuccess, since its serverUrl is
        // checked in the body.
        waitFor("uploaded", () -> selected.getMediaList().get(0).isUploadSuccess);

        ((EditText) publish.findViewById(R.id.et_desc)).setText("Morning at the harbour");
        // The friends scope button is expected to produce visibility 2 in the body.
        publish.findViewById(R.id.btn_scope_friends).performClick();
        Object create = Backend.last("/message/create");
        publish.findViewById(R.id.btn_publish).performClick();
        JsonObject sent = waitSent("/message/create", create);
        assertEquals(2, sent.get("visibility").getAsInt());
        assertEquals(selected.getMediaList().get(0).serverUrl, sent.getAsJsonArray("media_list").get(0).getAsJsonObject().get("url").getAsString());
        JsonObject text = sent.getAsJsonObject("contents_i18n");
        // The en text must contain the typed sentence, while cn and ru only need to be non-empty.
        assertTrue(sent.toString(), text.get("en").getAsString().contains("Morning at the harbour"));
        assertFalse(text.get("cn").getAsString().isEmpty() || text.get("ru").getAsString().isEmpty());
        waitFor("publish screen closes", publish::isFinishing);
    }
}
