package com.alrinex.jfim.profile;

import android.view.View;

/** A row of the profile page: its view and its weight (heavier rows come first). */
public class ProfileSetting {
    private int weight;
    private View settingView;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public View getSettingView() {
        return settingView;
    }

    public void setSettingView(View settingView) {
        this.settingView = settingView;
    }
}
