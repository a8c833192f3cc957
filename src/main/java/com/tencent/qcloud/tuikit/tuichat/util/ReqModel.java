/*
 * Holds a message id, user id and language, set only by the constructor and read only through
 * toString.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

public class ReqModel {
    private String messageId;
    private String userId;
    private String language;
    
    public ReqModel(String messageId, String userId, String language) {
        this.messageId = messageId;
        this.userId = userId;
        this.language = language; 
    }
    
    @Override
    public String toString() {
        // Each value is quoted as it is, so a null field prints as null inside the quotes.
        return "ReqModel{" +
                "messageId='" + messageId + '\'' +
                ", userId='" + userId + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
