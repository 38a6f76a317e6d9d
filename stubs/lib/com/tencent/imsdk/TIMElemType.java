// Stand-in for Tencent IM (old API): the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom,
    GroupTips
}
