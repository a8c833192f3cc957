/*
 * Drives the picture-translation tool from the AI home: it picks a PNG through the bottom sheet's
 * gallery entry and waits for the result. It then checks the image URL sent to the youdao path and
 * finds the shown description in the history screen.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alrinex.jfim.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;

public class PicTranslationTest extends TransTest {

    @Test
    public void picksUploadsPollsShowsAndLists() throws Exception {
        PicTranslationActivity a = tool("13811000021", R.string.trans_pic, PicTranslationActivity.class);
        a.findViewById(R.id.iv_pic_ipload).performClick();
        // sheet taps the gallery entry in the latest dialog; picked then supplies the file as if
        // chosen there.
        sheet(R.id.tvGallery);
        picked(file("menu.png", png()), "image/png");
        TextView desc = a.findViewById(R.id.tv_desc_dst);
        waitFor("the translated picture", () -> a.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertTrue(sent("/aiTransmit/image_translate_youdao", "image_url").contains("trans_image"));
        assertTrue(desc.getText().toString(), desc.getText().toString().contains("bytes"));

        ((TitleBarLayout) a.findViewById(R.id.title_bar)).getRightGroup().performClick();
        PicHistoryActivity h = next(PicHistoryActivity.class);
        // The history row is matched by the same description text the result showed.
        waitFor("history row", () -> row(h.findViewById(R.id.rv_history), desc.getText().toString()) != null);
    }
}
