package com.tencent.imsdk.v2;

/** Another phone on the IM stand-in beside the app's own, for the other side of a class. */
public final class OtherPhone {
    private OtherPhone() {
    }

    public static V2TIMManager create() {
        return new V2TIMManager();
    }
}
