// Stand-in for Tencent IM (old API): conversation types, with the same values as V2TIMConversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C(1),
    Group(2);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
