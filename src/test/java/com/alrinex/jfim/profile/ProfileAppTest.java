package com.alrinex.jfim.profile;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;


/** The profile jobs start on the main screen's tabs. */
abstract class ProfileAppTest extends AppTest {

    /** Taps the bottom tab at this position: 0 messages, 1 moments, 2 the AI button's slot, 3 videos, 4 me, 5 merchants. */
    static void tapTab(MainActivity main, int position) {
        RecyclerView tabs = main.findViewById(R.id.tab_list);
        waitFor("the tabs", () -> tabs.getChildCount() == 6);
        tabs.getChildAt(position).performClick();
    }

    /** Opens the profile tab and returns it once the server's detail has filled the name. */
    static UserLayout profile(MainActivity main) {
        tapTab(main, 4);
        waitFor("the profile", () -> main.findViewById(R.id.profile_view) != null && text(main.findViewById(R.id.profile_view), R.id.tv_user_name).length() > 0);
        return main.findViewById(R.id.profile_view);
    }

    /** The profile's setting rows: 0 language, 1 share the app, 2 settings. */
    static ViewGroup rows(UserLayout profile) {
        return profile.findViewById(R.id.ll_settings_container);
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
