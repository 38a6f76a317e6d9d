/*
 * Contract for objects that expose a pinyin string through getPinyin.
 */
package com.ixsanix.client.country;

public interface PyEntity {
    String getPinyin();
}
