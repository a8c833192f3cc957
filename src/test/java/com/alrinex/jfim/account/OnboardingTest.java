/*
 * Follows a new user from registration through the onboarding steps: company and city, industry
 * and a custom interest, then the suggested partners. The test checks that empty required fields
 * are refused, what the profile request carries, and that choosing a partner adds a friend who
 * gets a greeting. im turns the IM SDK's callback calls into values the test can assert on.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.user.AttributeActivity;
import com.alrinex.jfim.user.CityListActivity;
import com.alrinex.jfim.user.EditCompanyActivity;
import com.alrinex.jfim.user.PreferActivity;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import jfim.backend.Backend;

public class OnboardingTest extends AccountTest {

    @Test
    public void newUserGivesCompanyCityAndInterestsThenGreetsSuggestedPartners() throws Exception {
        Backend.account("13700000051", "Partner One", PASSWORD);
        register("13700000050", "Onboarder");
        EditCompanyActivity company = next(EditCompanyActivity.class);
        // The last recorded request is kept by reference; the same object afterwards (==) proves
        // the refused submit sent nothing new.
        Object before = Backend.last("/app-user/initialize-profile");
        company.findViewById(R.id.ll_submit).performClick(); // nothing filled in: refused on the spot
        assertEquals(View.VISIBLE, company.findViewById(R.id.tv_company_error).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.tv_city_error).getVisibility());
        assertTrue(Backend.last("/app-user/initialize-profile") == before);
        type(company.getWindow().getDecorView(), R.id.et_company_name, "Acme Trade");
        company.findViewById(R.id.ll_city_select).performClick();
        // The city list opens for a result, so its intent is captured, the list is built by hand
        // from it, and its result intent is fed back to the company screen.
        Intent pick = nextIntent();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.recycler_view);
        waitFor("the cities", () -> cityList.getChildCount() > 0);
        // Picks the first city listed.
        cityList.getChildAt(0).performClick();
        shadowOf(company).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        company.findViewById(R.id.ll_submit).performClick();

        AttributeActivity attributes = next(AttributeActivity.class);
        // The array lets the wait's lambda store the list it finds; more than one row means the
        // items have loaded.
        RecyclerView[] items = {null};
        waitFor("the first step", () -> (items[0] = attributes.findViewById(R.id.recycler_view)) != null && items[0].getChildCount() > 1);
        attributes.findViewById(R.id.ll_submit).performClick(); // the industry is required
        waitForToast(attributes.getString(R.string.need_selected_one));
        items[0].getChildAt(0).performClick(); // a listed industry
        // The custom entry is the last item; the list binds only rows it has laid out, so it is
        // scrolled into view and its holder awaited before the click.
        items[0].scrollToPosition(items[0].getAdapter().getItemCount() - 1);
        waitFor("the custom entry", () -> items[0].findViewHolderForAdapterPosition(items[0].getAdapter().getItemCount() - 1) != null);
        items[0].findViewHolderForAdapterPosition(items[0].getAdapter().getItemCount() - 1).itemView.performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        type(custom.getWindow().getDecorView(), R.id.et_custom_input, "Solar panels");
        custom.findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor("the translated custom entry", () -> texts(items[0]).contains("Solar panels"));
        attributes.findViewById(R.id.ll_submit).performClick();
        // Page 1 of the pager is the second step.
        waitFor("the second step", () -> ((androidx.viewpager2.widget.ViewPager2) attributes.findViewById(R.id.view_pager)).getCurrentItem() == 1);
        attributes.findViewById(R.id.ll_submit).performClick();

        PreferActivity prefer = next(PreferActivity.class);
        String profile = Backend.last("/app-user/initialize-profile").text();
        // The profile request must carry the expected attribute id and the custom interest's text.
        assertTrue(profile, profile.contains("\"attributeId\":11") && profile.contains("Solar panels"));
        RecyclerView partners = prefer.findViewById(R.id.recycler_view);
        waitFor("the suggested partners", () -> partners.getChildCount() > 0);
        View row = partners.getChildAt(0);
        // Selects the first suggested partner before submitting.
        row.performClick();
        prefer.findViewById(R.id.btn_submit).performClick();
        MainActivity main = next(MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("from_login", false));

        List<V2TIMFriendInfo> friends = im(cb -> V2TIMManager.getFriendshipManager().getFriendList(cb));
        // Only Partner One existed besides the new user, so exactly one friend is expected.
        assertEquals(1, friends.size());
        List<V2TIMMessage> sent = im(cb -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(friends.get(0).getUserID(), 10, null, cb));
        // The greeting sent to the chosen partner is the newest message, at index 0.
        assertEquals("Hello", sent.get(0).getTextElem().getText());
    }

    /**
     * Adapts an IM SDK call that takes a callback, so im can start it with its own callback.
     */
    interface Call<T> { void start(V2TIMValueCallback<T> callback); }

    /**
     * Returns the callback's value, or throws the SDK's error code and description as an
     * AssertionError. The wait ends on either answer, since onError also fills the slot.
     */
    static <T> T im(Call<T> call) {
        Object[] out = {null};
        call.start(new V2TIMValueCallback<T>() {
            @Override public void onSuccess(T value) { out[0] = value; }
            @Override public void onError(int code, String desc) { out[0] = new AssertionError(code + " " + desc); }
        });
        waitFor("the IM answer", () -> out[0] != null);
        // The error is thrown here, on the test's thread, so the test fails with it.
        if (out[0] instanceof AssertionError) throw (AssertionError) out[0];
        @SuppressWarnings("unchecked") T value = (T) out[0];
        return value;
    }
}
