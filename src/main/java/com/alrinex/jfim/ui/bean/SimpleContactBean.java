/*
 * Carries a friend's id, nickname and avatar URL. The class exposes setters only, so the values
 * are set but read nowhere within it.
 */
package com.alrinex.jfim.ui.bean;

/** A friend as listed by CombinedListPresenter. */
public class SimpleContactBean {
    private String id;
    private String nickname;
    private String avatarUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
