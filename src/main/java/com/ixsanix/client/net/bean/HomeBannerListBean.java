/*
 * Public-field holder for a list of slideshow entries. Every entry field is boxed or a String, so
 * any may be null. updateTime is text, while insertTime is a Long.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class HomeBannerListBean {

    public List<SlideshowBean> slideshow;

    public static class SlideshowBean {

        public Integer id;
        public String name;
        public String picUrl;
        public String url;
        public Integer status;
        public String updateTime;
        public Integer young;
        public Long insertTime;
        public String lang;
        public Integer pageType;
        public Integer audit;
        public Integer linkType;
    }
}
