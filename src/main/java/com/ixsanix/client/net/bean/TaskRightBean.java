/*
 * Holds title, content, button text, two nullable Boolean flags and an untyped product list.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class TaskRightBean {

    public String title;
    public String content;
    public String button;
    public Boolean learned;
    public Boolean updated;
    public List<?> products;
}
