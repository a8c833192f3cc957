/*
 * Covers the older translation screens by building each activity directly with Robolectric after
 * signing in, instead of going through the AI home. The local-history test seeds a record with
 * LocalDbManager, reopens it in the text screen, then deletes it from the full history through the
 * long-press popup. The picture, document and video tests feed a file through the picker or
 * chooser, check the JSON body that reached a backend path, and check what the screen shows.
 * translatePickedPicture holds the steps the two picture screens share.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.data.LocalDbManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older local screens, which nothing in the app opens any more: the host starts them. */
public class LegacyTransTest extends TransTest {

    @Test
    public void localHistoryReopensATextAndListsAll() throws Exception {
        // The main activity returned here is not used; only the signed-in state is needed before
        // the screens below are built.
        signIn("13811000051");
        // A record left in trans_v2.db by an earlier version of the app.
        new LocalDbManager(org.robolectric.RuntimeEnvironment.getApplication()).saveTextTranslation("cn", "ru", "早上好", "[ru] 早上好");
        // Built with no intent, the way the host starts it.
        TransMainActivity main = Robolectric.buildActivity(TransMainActivity.class).setup().get();
        View[] row = new View[1];
        waitFor("the local record", () -> (row[0] = row(main.findViewById(R.id.rv_trans_history), "早上好")) != null);
        // Tapping the local record opens the text screen with the saved result, not a new
        // translation.
        row[0].performClick();
        TransTextActivity text = next(TransTextActivity.class);
        assertEquals("[ru] 早上好", ((TextView) text.findViewById(R.id.tv_result)).getText().toString());

        main.findViewById(R.id.tv_view_all).performClick();
        TransHistoryActivity all = next(TransHistoryActivity.class);
        View[] list = new View[1]; // the shown tab ("all")
        waitFor("the record in the full history", () -> {
            // The fragment tagged "f0" is looked up on each poll, because it and its view may not
            // exist yet.
            androidx.fragment.app.Fragment f = all.getSupportFragmentManager().findFragmentByTag("f0");
            // The lambda keeps both the list and the matching row in arrays for the steps after
            // the wait.
            return f != null && f.getView() != null && (row[0] = row(list[0] = f.getView().findViewById(R.id.rv_trans_history), "早上好")) != null;
        });
        // The expected count after one deletion; for example, 3 rows before the delete means the
        // wait ends at 2.
        int count = ((androidx.recyclerview.widget.RecyclerView) list[0]).getAdapter().getItemCount() - 1;
        row[0].performLongClick();
        // The long press shows a PopupWindow; the application shadow hands back the latest one,
        // and its delete entry is tapped.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_delete).performClick();
        // Polls the same adapter until its item count drops by exactly one.
        waitFor("the record deleted", () -> ((androidx.recyclerview.widget.RecyclerView) list[0]).getAdapter().getItemCount() == count);
    }

    /** Signs in, opens a picture-translation screen, picks a picture from the album; returns its translation once shown. */
    private static TextView translatePickedPicture(Class<? extends android.app.Activity> screen, String phone, String name) throws Exception {
        // The screen is built with no intent. Both picture screens must use the ids btn_album,
        // tv_desc_dst and layout_result for this helper to work.
        signIn(phone);
        android.app.Activity a = Robolectric.buildActivity(screen).setup().get();
        a.findViewById(R.id.btn_album).performClick();
        // picked first takes the picker's started intent, then gives the file to the result
        // callback registered with PictureSelector.
        picked(file(name, png()), "image/png");
        TextView dst = a.findViewById(R.id.tv_desc_dst);
        // The result layout must be visible and the destination text must be non-empty.
        waitFor("the translated picture", () -> a.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE && dst.getText().length() > 0);
        return dst;
    }

    @Test
    public void picScreenTranslatesAPickedPicture() throws Exception {
        TextView dst = translatePickedPicture(TransPicActivity.class, "13811000052", "sign.png");
        // Without a field name, sent returns the whole last body; its string form only has to
        // contain "trans_image" somewhere.
        assertTrue(sent("/aiTransmit/submitImageTranslate").toString().contains("trans_image"));
        // The shown translation must start with the Russian prefix.
        assertTrue(dst.getText().toString(), dst.getText().toString().startsWith("[ru] "));
    }

    @Test
    public void docScreenTranslatesAPickedFile() throws Exception {
        signIn("13811000053");
        TransDocActivity a = Robolectric.buildActivity(TransDocActivity.class).setup().get();
        ((android.widget.Spinner) a.findViewById(R.id.spinner_language)).setSelection(1); // Русский
        a.findViewById(R.id.btn_select_file).performClick();
        android.content.Intent pick = started();
        // Delivers a plain-text file as the chooser's OK result for the intent the select button
        // started.
        org.robolectric.Shadows.shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file("old.txt", "hello".getBytes()))));
        waitFor("the translated document", () -> a.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        // The url sent for translation must contain "trans_doc".
        assertTrue(sent("/aiTransmit/submitDocLayoutTranslatePaddleOCR", "url").contains("trans_doc"));
        assertEquals("ru", sent("/aiTransmit/submitDocLayoutTranslatePaddleOCR", "to"));
    }

    @Test
    public void videoScreenTranslatesAPickedVideo() throws Exception {
        signIn("13811000054");
        TransVideoActivity a = Robolectric.buildActivity(TransVideoActivity.class).setup().get();
        a.findViewById(R.id.btn_pick_video).performClick();
        // The video is 2048 zero bytes; nothing here checks its content.
        picked(file("old.mp4", new byte[2048]), "video/mp4");
        waitFor("the translated video", () -> a.findViewById(R.id.layout_result_preview).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.iv_result_play).performClick();
        // The play button opens the full-screen player, whose video_url extra must point at the
        // translated result.
        assertTrue(next(VideoFullscreenActivity.class).getIntent().getStringExtra("video_url").contains("trans_result"));
    }

    @Test
    public void fastPicScreenTranslatesAPickedPicture() throws Exception {
        TextView dst = translatePickedPicture(TransPicFastActivity.class, "13811000055", "fast.png");
        // The fast screen's result must contain the picked file's name.
        assertTrue(dst.getText().toString(), dst.getText().toString().contains("fast.png"));
        // The fast screen sends to the youdao image path, with an image_url that contains
        // "trans_image".
        assertTrue(sent("/aiTransmit/image_translate_youdao", "image_url").contains("trans_image"));
    }
}
