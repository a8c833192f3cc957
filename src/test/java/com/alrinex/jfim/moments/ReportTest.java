/*
 * Reports another user's post from the item menu in the feed. The menu sheet opens ReportActivity,
 * which shows four reasons. Submitting without a reason only shows a toast. Choosing the first
 * reason and adding text sends a report/create request whose target is message with the post id as
 * a string, and the screen then closes with the submitted toast.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.ReportActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;

public class ReportTest extends MomentsTest {

    @Test
    public void aMomentIsReportedWithAReasonAndNotWithout() throws Exception {
        String me = "13900000941", author = "13900000942";
        Backend.account(author, "Spammer", PASSWORD);
        long post = moment(author, "Buy now", "");
        MainActivity main = signIn(me);
        row(feed(main), 0).findViewById(R.id.ll_message_setting).performClick();
        sheet(main, "MessageItemActionSheet").findViewById(R.id.btn_report).performClick();
        ReportActivity report = next(ReportActivity.class);
        RadioGroup reasons = report.findViewById(R.id.rg_reasons);
        // The reasons appear after the screen opens, so the test waits for all four radio buttons
        // before reading the first.
        waitFor("report types", () -> reasons.getChildCount() == 4);
        assertEquals("Spam", ((RadioButton) reasons.getChildAt(0)).getText().toString());

        // This baseline is taken before both submit clicks.
        Object before = Backend.last("/report/create");
        report.findViewById(R.id.btn_submit).performClick();
        // With no reason checked, the submit click only shows the select-reason toast.
        assertEquals(report.getString(R.string.report_toast_select_reason), ShadowToast.getTextOfLatestToast());
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        ((EditText) report.findViewById(R.id.et_input)).setText("Advertises a scam");
        report.findViewById(R.id.btn_submit).performClick();
        JsonObject sent = waitSent("/report/create", before);
        assertEquals("message", sent.get("target_type").getAsString());
        // target_id is compared as a string, which is how the body carries it.
        assertEquals(String.valueOf(post), sent.get("target_id").getAsString());
        // The first radio button maps to report_type_id 1.
        assertEquals(1, sent.get("report_type_id").getAsInt());
        waitFor("report closes", report::isFinishing);
        assertEquals(report.getString(R.string.report_toast_submitted), ShadowToast.getTextOfLatestToast());
    }
}
