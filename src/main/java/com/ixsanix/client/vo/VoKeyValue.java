package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * A key with its value: the app's table names in MDataBase, the attributes of a logged event.
 */
public class VoKeyValue implements Serializable {

    private String key;
    private String value;

    public VoKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
