/*
 * Holds the learn-center reply for one level-test question of any kind. The returnMap locates the
 * question by paper, id, sort and sum, and gives its type and prompt, an optional article and
 * voice url, up to five voice tips and a list of items. Each item may carry word strings, a second
 * string list and options. Parsed values are read-only except for each item's groupId and childId
 * and each option's select flag. These are the only fields with setters, so they hold the
 * learner's choices on the parsed objects.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for one question of a level test (grammar, listening, reading, sorting,
 * speaking); ifcomplete is 1 once the test paper is finished.
 */
public class VoGradingTestSelect implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Sits beside returnMap rather than inside it, so it can be read even when returnMap is null.
     */
    private int ifcomplete;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getIfcomplete() {
        return ifcomplete;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap implements Serializable {

        private int testPaperId;
        private int questionId;
        private int sort;
        private int sum;
        private int submit;
        private int type;
        private String questionType;
        private String describes;
        /**
         * Reading text when the question has one; null otherwise.
         */
        private String article;
        private String voiceUrl;
        /**
         * Five fixed slots rather than a list; each is null unless the reply fills it.
         */
        private VoiceTips voiceTips;
        private ArrayList<SelectList> list;

        public int getTestPaperId() {
            return testPaperId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getSort() {
            return sort;
        }

        public int getSum() {
            return sum;
        }

        public int getSubmit() {
            return submit;
        }

        public int getType() {
            return type;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getDescribes() {
            return describes;
        }

        public String getArticle() {
            return article;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public VoiceTips getVoiceTips() {
            return voiceTips;
        }

        public ArrayList<SelectList> getList() {
            return list;
        }

        public static class VoiceTips implements Serializable {

            private String voiceTips1;
            private String voiceTips2;
            private String voiceTips3;
            private String voiceTips4;
            private String voiceTips5;

            public String getVoiceTips1() {
                return voiceTips1;
            }

            public String getVoiceTips2() {
                return voiceTips2;
            }

            public String getVoiceTips3() {
                return voiceTips3;
            }

            public String getVoiceTips4() {
                return voiceTips4;
            }

            public String getVoiceTips5() {
                return voiceTips5;
            }
        }

        public static class SelectList implements Serializable {

            private int id;
            private String content;
            /**
             * Defaults to -1 rather than 0, so a reply that leaves it out keeps -1 and a caller
             * can tell it apart from a real 0.
             */
            private int groupId = -1;
            /**
             * Same -1 default as groupId, changed only by setChildId.
             */
            private int childId = -1;
            /**
             * str and list share the Str element type, a wrapper around one name, but are separate
             * fields filled independently.
             */
            private ArrayList<Str> str;
            private ArrayList<Str> list;
            private ArrayList<Options> options;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public int getChildId() {
                return childId;
            }

            public void setChildId(int childId) {
                this.childId = childId;
            }

            public ArrayList<Str> getStr() {
                return str;
            }

            public ArrayList<Str> getList() {
                return list;
            }

            public ArrayList<Options> getOptions() {
                return options;
            }

            public static class Str implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class Options implements Serializable {

                private int id;
                private String name;
                /**
                 * False after parsing unless the reply sets it. setSelect changes one option only
                 * and nothing here clears the others, so keeping one choice per item is up to the
                 * caller.
                 */
                private boolean select;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
