package com.tencent.qcloud.tuikit.tuicallkit.view;

/**
 * CustomCmdMessageTask and UserLanguageResponseListener (the older copies of RecvCustomCmdAction
 * and UserLanguageResponseConsumer) name this owner; it is CallMainActivity under the old name.
 */
public class CallMainActivityOld extends CallMainActivity {
}
