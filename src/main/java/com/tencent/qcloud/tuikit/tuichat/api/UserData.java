/*
 * Plain holder for one user's profile fields; UserDataService fills it from the lookup response,
 * putting in empty strings and 0 for any field the JSON leaves out.
 */
package com.tencent.qcloud.tuikit.tuichat.api;

public class UserData {
    public String username;
    public String uuid;
    public String phone;
    public String language;
    public int user_type_id;

    public UserData() {}

    public UserData(String username, String uuid, String phone, String language, int user_type_id) {
        this.username = username;
        this.uuid = uuid;
        this.phone = phone;
        this.language = language;
        this.user_type_id = user_type_id;
    }

    /**
     * Renders every field for log output, quoting the string fields.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "username='" + username + '\'' +
                ", uuid='" + uuid + '\'' +
                ", phone='" + phone + '\'' +
                ", language='" + language + '\'' +
                ", user_type_id=" + user_type_id +
                '}';
    }
}
