/*
 * Adds a file path, a file name taken from that path and a content type to the transfer request,
 * all filled by iniReq.
 */
package com.ixsanix.client.net;

import com.norretro.api.util.StrUtil;

/**
 * 文件请求包装
 */
public class HttpFileReq extends HttpReq {
    /** 文件路径 */
    public String filePath = "";
    public String fileName = "";
    public String contentType = "";

    public void iniReq(final String filePath, final String contentType) {
        this.contentType = StrUtil.nvl(contentType);
        this.filePath = StrUtil.nvl(filePath);
        // A blank path leaves fileName at whatever value it held before.
        if (StrUtil.isNotBlank(this.filePath)) {
            fileName = StrUtil.substringAfterLast(this.filePath, "/");
        }
    }
}
