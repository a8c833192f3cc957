package com.alrinex.jfim.trans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import com.luck.picture.lib.utils.DoubleUtils;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jfim.backend.Backend;

/** Base of the translation tests: tools are reached from the AI home's shortcuts. */
public abstract class TransTest extends AppTest {

    @Before
    public void freshPicker() {
        // PictureSelector ignores a second open within 600 ms of the last; each test's clock starts anew.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** The next intent the app started, whatever it names. */
    static Intent started() {
        Intent[] found = new Intent[1];
        waitFor("an intent", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Signs in, opens the AI tab and taps the translation shortcut with the given name. */
    static <T extends Activity> T tool(String phone, int name, Class<T> type) throws Exception {
        MainActivity main = signIn(phone);
        main.findViewById(R.id.btn_center_ai).performClick();
        String label = main.getString(name);
        View[] hit = new View[1];
        waitFor("shortcut " + label, () -> {
            RecyclerView tools = main.findViewById(R.id.rv_translation_options);
            if (tools != null && (hit[0] = row(tools, label)) == null) tools.scrollBy(150, 0); // swipe along the shortcuts
            return hit[0] != null;
        });
        hit[0].performClick();
        return next(type);
    }

    /** The first list row showing the given text, or null. */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /** The JSON body last received on a path, or null. */
    static JsonObject sent(String path) {
        return Backend.last(path) == null ? null : JsonParser.parseString(Backend.last(path).text()).getAsJsonObject();
    }

    static String sent(String path, String field) {
        return sent(path) == null ? null : sent(path).get(field).getAsString();
    }

    /** Taps an entry of the bottom sheet the screen just showed. */
    static void sheet(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    /** A file the user picks in PictureSelector's gallery: handed to the callback the app gave it. */
    static void picked(File file, String mime) {
        started(); // PictureSelector's own screen
        LocalMedia m = new LocalMedia();
        m.setPath(file.getAbsolutePath());
        m.setRealPath(file.getAbsolutePath());
        m.setMimeType(mime);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(list);
    }

    static File file(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(data); }
        return f;
    }

    /** A small PNG picture. */
    static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
