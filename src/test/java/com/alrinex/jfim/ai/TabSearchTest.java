/*
 * Checks search from the SearchTabFragment tabs: a moment is first published through the app's own
 * network client, then a query typed into a tab opens the search screen, whose result cards must
 * show the moment and open its detail screen. Blank queries are refused with a toast, and a
 * removed account leads to the login screen.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.ai.SearchActivity;
import com.alrinex.jfim.ui.ai.SearchTabFragment;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import jfim.backend.Backend;

public class TabSearchTest extends AiTest {

    /** A moment published as the publish screen would. */
    static void publish(String text) {
        // The body holds the poster's main id, the text under both the "original" and "en" keys of
        // contents_i18n, and type 1.
        Map<String, Object> p = new HashMap<>();
        JsonObject c = new JsonObject();
        c.addProperty("original", text);
        c.addProperty("en", text);
        p.put("user_id", UserInfo.getInstance().getMain_id());
        p.put("contents_i18n", c);
        p.put("type", 1);
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "application/json");
        // blockingGet waits for the post to finish, so the moment exists before any search starts.
        NetworkManager.getInstance().postSingle("https://app.example/message/create", h, p).blockingGet();
    }

    static View search(String tab, String query) {
        // A bare FragmentActivity hosts the tab, so only the fragment's own search box and button
        // are in play.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SearchTabFragment.newInstance(tab)).commitNow();
        ((EditText) host.findViewById(R.id.tvHint)).setText(query);
        host.findViewById(R.id.fl_search).performClick();
        // The whole window of the search screen is returned so that texts and tap see every result
        // card.
        return next(SearchActivity.class).getWindow().getDecorView();
    }

    @Test
    public void productSearchShowsMomentCardsThatOpenTheMoment() throws Exception {
        signIn("13810000031");
        publish("Fresh red apples from Yantai, 10 kg boxes");
        View results = search("选品", "apples");
        waitFor("the cards", () -> texts(results).contains("Fresh red apples from Yantai"));
        tap(results, "Fresh red apples from Yantai");
        assertTrue(nextIntent().getComponent().getClassName().endsWith("MessageDetailActivity"));
    }

    @Test
    public void merchantSearchShowsSimpleCards() throws Exception {
        signIn("13810000032");
        publish("Oak timber supplier, kiln dried");
        View results = search("找商", "timber supplier");
        waitFor("the cards", () -> texts(results).contains("Oak timber supplier"));
        tap(results, "Oak timber supplier");
        assertTrue(nextIntent().getComponent().getClassName().endsWith("MessageDetailActivity"));
    }

    @Test
    public void blankSearchIsRefused() throws Exception {
        signIn("13810000033");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SearchTabFragment.newInstance("咨询")).commitNow();
        ((EditText) host.findViewById(R.id.tvHint)).setText(" ");
        host.findViewById(R.id.fl_search).performClick();
        // A single space counts as blank: a toast asks for input and no activity is started.
        waitFor("the prompt", () -> "请输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredLoginLogsOut() throws Exception {
        signIn("13810000034");
        Backend.remove("13810000034");
        // next consumes the search screen's start, so the following started intent must be the
        // login screen.
        search("选品", "pears");
        assertTrue(nextIntent().getComponent().getClassName().endsWith("LoginForDevActivity"));
    }
}
