package com.alrinex.jfim.moments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import jfim.backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Moments tests: posts made on the backend as the app's publishing posts them, and screen helpers. */
abstract class MomentsTest extends AppTest {

    /** Publishes a moment as that user ("text cn/en/ru" in three languages, more = extra JSON fields); returns its id. */
    static long moment(String phone, String text, String more) throws Exception {
        return call("/message/create", "{\"user_id\":" + Backend.userId(phone) + ",\"type\":1,\"visibility\":1,\"contents_i18n\":{\"cn\":\""
                + text + " cn\",\"en\":\"" + text + " en\",\"ru\":\"" + text + " ru\"}" + more + "}").get("message_id").getAsLong();
    }

    /** Posts JSON to the backend as another user's app would; returns the answer's data. */
    static JsonObject call(String path, String json) throws Exception {
        Request r = new Request.Builder().url("https://app.example" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The JSON body of the last request on a path. */
    static JsonObject sent(String path) { return JsonParser.parseString(Backend.last(path).text()).getAsJsonObject(); }

    /** Waits for a request on a path newer than the one given (Backend.last(path) before the action). */
    static JsonObject waitSent(String path, Object before) {
        waitFor(path, () -> Backend.last(path) != null && Backend.last(path) != before);
        return sent(path);
    }

    /** Asserts that a view shows a text. */
    static void shows(View v, String text) {
        if (!texts(v).contains(text)) throw new AssertionError("\"" + text + "\" not in: " + texts(v));
    }

    /** Waits until a view shows a text. */
    static void waitShows(View v, String text) {
        try { waitFor(text, () -> texts(v).contains(text)); } catch (AssertionError e) { shows(v, text); }
    }

    /** Taps a bottom tab of the main screen (0 messages, 1 moments, 2 videos, 3 profile). */
    static void tab(MainActivity main, int tab) {
        RecyclerView tabs = main.findViewById(R.id.tab_list);
        waitFor("tabs", () -> tabs.getChildCount() == 6);
        tabs.getChildAt(tab < 2 ? tab : tab + 1).performClick();
        waitFor("tab " + tab, () -> main.getSupportFragmentManager().findFragmentByTag("f" + tab) != null
                && main.getSupportFragmentManager().findFragmentByTag("f" + tab).getView() != null);
    }

    /** Opens the moments tab and returns the All page's list once it has loaded. */
    /** Moments tab -> publish button -> this item of the action sheet. */
    static void publishFrom(MainActivity main, int item) {
        tab(main, 1);
        Fragment moments = main.getSupportFragmentManager().findFragmentByTag("f1");
        moments.getView().findViewById(R.id.fab_message).performClick();
        waitFor("action sheet", () -> moments.getChildFragmentManager().findFragmentByTag("MessageActionBottomSheet") != null
                && moments.getChildFragmentManager().findFragmentByTag("MessageActionBottomSheet").getView() != null);
        moments.getChildFragmentManager().findFragmentByTag("MessageActionBottomSheet").getView().findViewById(item).performClick();
    }

    static RecyclerView feed(MainActivity main) {
        tab(main, 1);
        RecyclerView list = child(main.getSupportFragmentManager().findFragmentByTag("f1"), "f0").getView().findViewById(R.id.recycler_view);
        waitFor("feed", () -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        return list;
    }

    /** The row view at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A shown dialog fragment's view, by tag. */
    static View sheet(FragmentActivity a, String tag) {
        FragmentManager fm = a.getSupportFragmentManager();
        waitFor("sheet " + tag, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag).getView();
    }

    static Fragment child(Fragment parent, String tag) {
        waitFor("fragment " + tag, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void result(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor("result handled", () -> true);
    }

    static boolean dismissed(DialogFragment f) { return f == null || !f.isAdded(); }
}
