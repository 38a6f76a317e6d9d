/*
 * Holds a list of vocabulary entries, each with id, word, annotation, level and unit; no logic.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class LessonVoListBean {

    public List<VocabularyListBean> vocabularyList;

    public static class VocabularyListBean {

        public int id;
        public String word;
        public String annotation;
        public int level;
        public int unit;
    }
}
