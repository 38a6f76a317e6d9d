/*
 * Holds two fixed request values: an identifier from CommentExtKt.getUUIDByAPP(), set once per
 * instance, and the platform tag.
 */
package com.ixsanix.client.net;

import com.lanreria.base.ext.CommentExtKt;

public class FinalParam {
    public String mac = CommentExtKt.getUUIDByAPP();
    public String platform = "app";
}
