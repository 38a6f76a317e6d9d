package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * A label of a teacher; level tells a level label from a normal one.
 */
public class VoUpdateLevel implements Serializable {

    private int id;
    private String name;
    private boolean level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLevel() {
        return level;
    }

    public void setLevel(boolean level) {
        this.level = level;
    }
}
