package com.alrinex.jfim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.share.WeChatShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jfim.backend.Backend;

/** Base of the job tests: the app under Robolectric against the backend stand-in. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS serves the backend stand-in in the same JVM
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Starts the app as a returning user would: guide seen and privacy agreed, SplashActivity opens the
     * log-in screen, where the user signs in with phone and password (the account exists on the backend).
     * Returns the main screen it opens.
     */
    public static MainActivity signIn(String phone) throws Exception {
        Backend.account(phone, "User " + phone, PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        app.getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putBoolean("install_shown", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginForDevActivity login = next(LoginForDevActivity.class);
        ((EditText) login.findViewById(R.id.login_user)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return next(MainActivity.class);
    }

    public static final String PASSWORD = "secret123";

    /** Runs the action with a WeChat app standing in for the SDK's API object (none answers here), until it got a request. */
    public static SendMessageToWX.Req viaWeChat(Runnable action) throws Exception {
        Field api = WeChatShareHelper.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        Object real = api.get(null);
        List<Object> requests = new ArrayList<>();
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) requests.add(a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
        }));
        try {
            action.run();
            waitFor("the WeChat request", () -> !requests.isEmpty());
        } finally {
            api.set(null, real);
        }
        return (SendMessageToWX.Req) requests.get(0);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the app started, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitFor("an activity to start", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(found[0].getComponent());
        return found[0];
    }

    /** Every visible text of a view tree, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
