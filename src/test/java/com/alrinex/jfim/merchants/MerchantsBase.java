package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.profile.UserLayout;

import jfim.backend.Backend;

/** Helpers of the merchant and homepage job tests. */
abstract class MerchantsBase extends AppTest {

    /** A signed-up account made a merchant with an approved page of the given blocks and published products; its uuid. */
    static String merchant(String phone, String company, String blocks, String... products) throws Exception {
        Backend.account(phone, "User " + phone, PASSWORD);
        return Backend.merchant(phone, company, blocks, products);
    }

    /** Taps the profile tab of the main screen and waits for the user's detail to show. */
    static UserLayout profileTab(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.tab_list);
        waitFor("tabs", () -> tabs.findViewHolderForAdapterPosition(4) != null);
        tabs.findViewHolderForAdapterPosition(4).itemView.performClick();
        UserLayout[] found = new UserLayout[1];
        waitFor("the profile tab", () -> (found[0] = find(main.getWindow().getDecorView(), UserLayout.class)) != null);
        waitFor("the user's detail", () -> ((android.widget.TextView) found[0].findViewById(R.id.tv_my_card)).getText().length() > 0);
        idle();
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = find(((ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the list shows at least n rows, then taps row pos. */
    static void tapRow(RecyclerView list, int n, int pos) {
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Taps a view as a finger would: the nearest view that handles clicks gets it. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Scrolls the list down until a row shows the text (rows may still be loading); that text's view. */
    static View scrollTo(RecyclerView list, String text) {
        View[] v = new View[1];
        try {
            waitFor(text, () -> { if ((v[0] = withText(list, text)) == null) list.scrollBy(0, 200); return v[0] != null; });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(list));
        }
        return v[0];
    }

    /** The next started intent of any kind (also system ones without a component). */
    static android.content.Intent nextAny() {
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor("an intent", () -> (found[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The view with a text containing t, in a visible tree. */
    static View withText(View view, String t) {
        return withText(view, t, false);
    }

    static View withText(View view, String t, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        String s = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
        if (s != null && (exact ? s.equals(t) : s.contains(t))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = withText(((ViewGroup) view).getChildAt(i), t, exact);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A field of the last request on a path, as text ("" when absent). */
    static String sent(String path, String field) {
        // Parsed here: the backend's own Gson lives in another class loader.
        com.google.gson.JsonElement e = Backend.last(path) == null ? null : com.google.gson.JsonParser.parseString(Backend.last(path).text()).getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View root(Activity a) {
        assertNotNull(a);
        return a.getWindow().getDecorView();
    }
}
