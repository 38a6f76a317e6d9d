/*
 * Holds text lines and posters, each poster with sort key, id, title, images and link; no logic.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class PosterListBean {


    public List<String> textList;
    public List<PosterList> posterList;

    public static class PosterList {

        public Integer sort;
        public Integer posterId;
        public String title;
        public String image;
        public String linkUrl;
        public String imageUrl;
    }
}
