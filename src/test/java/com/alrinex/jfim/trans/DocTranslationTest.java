/*
 * Exercises the document-translation tool reached from the AI home: picking a file through an
 * ACTION_GET_CONTENT chooser, the upload and translation that follow, the full-screen preview and
 * the history list. Each test answers the chooser with receiveResult and then polls with waitFor.
 * The other two tests cover a pick that points at a missing file, which must show an error and
 * leave the upload button, and a screen finished mid-upload, which must not go on to translate.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alrinex.jfim.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;

public class DocTranslationTest extends TransTest {

    @Test
    public void picksUploadsPollsPreviewsAndLists() throws Exception {
        // tool signs in with this phone, opens the AI tab, scrolls the shortcuts until one shows
        // the trans_doc label, taps it and returns the started DocTranslationActivity.
        DocTranslationActivity a = tool("13811000031", R.string.trans_doc, DocTranslationActivity.class);
        a.findViewById(R.id.im_doc_upload).performClick();
        // started polls until the app has started some activity and returns that intent, here the
        // document chooser.
        Intent pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A small Markdown file with a heading and a paragraph is written to the app's cache
        // directory, encoded as UTF-8 so the Cyrillic text reads back the same.
        Uri doc = Uri.fromFile(file("notes.md", "# Меню\n\nчай".getBytes("UTF-8")));
        // Delivers the chosen file to the activity as the chooser's OK result for the intent it
        // started.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        // Both conditions must hold, so a state where the result is visible but progress is still
        // shown does not pass.
        waitFor("the translated document", () -> a.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.layout_progress).getVisibility() != View.VISIBLE);
        // sent with a field name reads that field as a string from the last JSON body received on
        // the path.
        assertEquals("0", sent("/aiTransmit/submitDocLayoutTranslatePaddleOCR", "file_type"));

        a.findViewById(R.id.btn_fullscreen).performClick();
        // The full-screen button starts the preview; its intent carries the source and translated
        // text as extras.
        Intent full = nextIntent();
        // A file:// pick is sent as application/octet-stream: its text is still what is translated.
        assertEquals("# Меню\n\nчай", full.getStringExtra("source_content"));
        String translated = full.getStringExtra(DocPreviewActivity.EXTRA_TRANSLATED_CONTENT);
        // Each of the two source lines must appear right after a closing bracket in the translated
        // text.
        assertTrue(translated, translated.contains("] Меню") && translated.contains("] чай"));
        // Building the preview from that intent checks that it starts with these extras.
        DocPreviewActivity p = org.robolectric.Robolectric.buildActivity(DocPreviewActivity.class, full).setup().get();
        assertEquals(DocPreviewActivity.class, p.getClass());

        ((TitleBarLayout) a.findViewById(R.id.title_bar)).getRightGroup().performClick();
        // next is inherited and yields the started screen of the given type, here the history
        // list.
        DocHistoryActivity h = next(DocHistoryActivity.class);
        View[] row = new View[1];
        // row returns the first attached row whose texts contain the heading word, or null, so
        // this polls until the list has loaded.
        waitFor("history row", () -> (row[0] = row(h.findViewById(R.id.rv_history), "Меню")) != null);
    }

    @Test
    public void aFailedUploadLeavesTheUploadButtonToTryAgain() throws Exception {
        DocTranslationActivity a = tool("13811000032", R.string.trans_doc, DocTranslationActivity.class);
        a.findViewById(R.id.im_doc_upload).performClick();
        // The chosen URI names a path that does not exist, so reading the file for upload fails.
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File("/missing/notes.md"))));
        waitFor("the upload error", () -> a.findViewById(R.id.tv_error).isShown());
        // isShown needs the button and all of its ancestors to be visible, not just its own
        // visibility flag.
        assertTrue(a.findViewById(R.id.btnUpload).isShown());
    }

    @Test
    public void aScreenClosedDuringTheUploadStartsNoTranslation() throws Exception {
        DocTranslationActivity a = tool("13811000033", R.string.trans_doc, DocTranslationActivity.class);
        a.findViewById(R.id.im_doc_upload).performClick();
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("late.md", "hi".getBytes("UTF-8")))));
        // The screen is finished right after the pick, before the upload can complete. The test
        // waits for the upload progress to hide and then requires the translation progress to have
        // stayed hidden.
        a.finish();
        waitFor("the upload", () -> a.findViewById(R.id.layout_upload_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_translate_progress).getVisibility());
    }
}
