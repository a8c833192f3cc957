package com.alrinex.jfim.signature;

/**
 * Fallback used only when the server sends no user_sig: a plain local string made from the user
 * id. No signing key is kept on the device.
 */
public class GenerateTestUserSig {
    public static String genTestUserSig(String userId) {
        return "local-sig-" + userId;
    }
}
