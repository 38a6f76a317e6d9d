/*
 * Models a learn-center task reply as nested Serializable data classes: the top level carries
 * errcode, errmsg and a ReturnMap, and ReturnMap holds the task's paper, unit and media fields,
 * its scores, a saved Answer, a Question with its options, voice tips, a list of entries, two
 * rankings and the unit's tasks. Nearly every field is read-only through getters. The few setters,
 * for select, check, playPosition, change and checkbox, let calling code change those flags on
 * objects it already holds. The names List, Options and Tasks each repeat at different depths, so
 * the type a field uses depends on the nearest enclosing declaration.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for a task of a unit (words, grammar, listening, speaking, text): the
 * question, the lists it shows, the saved answer with its scores and the rankings.
 */
public class VoLearnTasksWord implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    /**
     * One flat holder for every kind of task. Any field absent from a reply keeps its Java
     * default: null for strings, lists and nested objects, 0 for ints and false for booleans. So
     * getAnswer, getQuestion, getVoiceTips and the list getters need null checks.
     */
    public static class ReturnMap implements Serializable {

        private int paperId;
        private int level;
        private int unit;
        private int sort;
        private int sum;
        private int count;
        private int questionType;
        private String title;
        private String titleEn;
        private String unitName;
        private String content;
        private String headurl;
        private String pictrueUrl;
        private String pictrueUrl2;
        private String videoUrl;
        private String voiceUrl;
        private String voiceStr;
        private String words;
        private int rankId;
        /**
         * score, stars and the four Score ints sit at this level and again inside Answer. The two
         * copies are separate fields, and nothing here keeps them equal.
         */
        private int score;
        private int stars;
        private int highStars;
        private int likeNum;
        private int totalScore;
        private int accuracyScore;
        private int fluencyScore;
        private int integrityScore;
        private boolean disabled;
        private boolean end;
        private boolean review;
        private Answer answer;
        private Question question;
        private VoiceTips voiceTips;
        /**
         * Within ReturnMap the simple name List means the nested class ReturnMap.List, not
         * java.util.List, because the member class shadows it. The file imports only ArrayList, so
         * using java.util.List here would need its full name.
         */
        private ArrayList<List> list;
        private ArrayList<HighRank> highRank;
        private ArrayList<NewRank> newRank;
        private ArrayList<Tasks> tasks;

        public int getPaperId() {
            return paperId;
        }

        public int getLevel() {
            return level;
        }

        public int getUnit() {
            return unit;
        }

        public int getSort() {
            return sort;
        }

        public int getSum() {
            return sum;
        }

        public int getCount() {
            return count;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getContent() {
            return content;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getPictrueUrl() {
            return pictrueUrl;
        }

        public String getPictrueUrl2() {
            return pictrueUrl2;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceStr() {
            return voiceStr;
        }

        public String getWords() {
            return words;
        }

        public int getRankId() {
            return rankId;
        }

        public int getScore() {
            return score;
        }

        public int getStars() {
            return stars;
        }

        public int getHighStars() {
            return highStars;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getAccuracyScore() {
            return accuracyScore;
        }

        public int getFluencyScore() {
            return fluencyScore;
        }

        public int getIntegrityScore() {
            return integrityScore;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean isEnd() {
            return end;
        }

        public boolean isReview() {
            return review;
        }

        public Answer getAnswer() {
            return answer;
        }

        public Question getQuestion() {
            return question;
        }

        public VoiceTips getVoiceTips() {
            return voiceTips;
        }

        public ArrayList<List> getList() {
            return list;
        }

        public ArrayList<HighRank> getHighRank() {
            return highRank;
        }

        public ArrayList<NewRank> getNewRank() {
            return newRank;
        }

        public ArrayList<Tasks> getTasks() {
            return tasks;
        }

        /**
         * The learner's saved answer to the question.
         */
        public static class Answer implements Serializable {

            private String words;
            private int stars;
            private int totalScore;
            private int accuracyScore;
            private int fluencyScore;
            private int integrityScore;
            private boolean disabled;

            public String getWords() {
                return words;
            }

            public int getStars() {
                return stars;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public int getAccuracyScore() {
                return accuracyScore;
            }

            public int getFluencyScore() {
                return fluencyScore;
            }

            public int getIntegrityScore() {
                return integrityScore;
            }

            public boolean isDisabled() {
                return disabled;
            }
        }

        /**
         * The question shown by the task. answer is a String and trueOptionId an int, and nothing
         * here checks either against options or str.
         */
        public static class Question implements Serializable {

            private int id;
            private int sort;
            private int questionType;
            private String content;
            private String annotation;
            private String example;
            private String answer;
            private String pictrueUrl;
            private String videoUrl;
            private String voiceUrl;
            private String wordVoiceUrl;
            private int trueOptionId;
            /**
             * Inside Question, List resolves to Question.List, the nearer declaration, which
             * shadows ReturnMap.List. So Question.getList and ReturnMap.getList return lists of
             * different element types.
             */
            private ArrayList<List> list;
            /**
             * Here Options is Question.Options, the type that has both check and select.
             */
            private ArrayList<Options> options;
            private ArrayList<Str> str;
            /**
             * Word is declared later in ReturnMap and still resolves here, because member types
             * are in scope across the whole enclosing class body.
             */
            private ArrayList<Word> word;

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public int getQuestionType() {
                return questionType;
            }

            public String getContent() {
                return content;
            }

            public String getAnnotation() {
                return annotation;
            }

            public String getExample() {
                return example;
            }

            public String getAnswer() {
                return answer;
            }

            public String getPictrueUrl() {
                return pictrueUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public String getWordVoiceUrl() {
                return wordVoiceUrl;
            }

            public int getTrueOptionId() {
                return trueOptionId;
            }

            public ArrayList<List> getList() {
                return list;
            }

            public ArrayList<Options> getOptions() {
                return options;
            }

            public ArrayList<Str> getStr() {
                return str;
            }

            public ArrayList<Word> getWord() {
                return word;
            }

            /**
             * A sub-question with its own questionType, trueOptionId and options, so one Question
             * can carry several separately answerable parts.
             */
            public static class List implements Serializable {

                private int id;
                private String name;
                private String content;
                private String pictrueUrl;
                private int questionType;
                private int trueOptionId;
                /**
                 * Here Options means Question.List.Options, the class declared just below, which
                 * has select but no check. Moving code between the two Options types changes which
                 * flags it can hold.
                 */
                private ArrayList<Options> options;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public String getPictrueUrl() {
                    return pictrueUrl;
                }

                public int getQuestionType() {
                    return questionType;
                }

                public int getTrueOptionId() {
                    return trueOptionId;
                }

                public ArrayList<Options> getOptions() {
                    return options;
                }

                public static class Options implements Serializable {

                    private int id;
                    private String name;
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

                    /**
                     * select starts false unless the reply sets it. Calling code flips it on the
                     * very instance held in the list, since getOptions returns the stored
                     * ArrayList rather than a copy.
                     */
                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }
            }

            /**
             * check and select are two separate flags with their own setters. Neither setter
             * touches the other flag or any sibling option, so keeping at most one option selected
             * is up to the caller.
             */
            public static class Options implements Serializable {

                private int id;
                private String name;
                private boolean check;
                private boolean select;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }

            /**
             * A string entry with only a check flag. Like Options.check, it defaults to false and
             * changes only through setCheck.
             */
            public static class Str implements Serializable {

                private int id;
                private String name;
                private boolean check;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }

        /**
         * Five fixed string slots rather than a list. A slot missing from the reply reads as null,
         * so callers must test each getter on its own.
         */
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

        /**
         * One row of the task's main list. It holds learner fields (nickName, headurl, score,
         * likeNum) beside content fields (word, content, voiceUrl, sentenceInfos), and any a reply
         * leaves out stay at their defaults.
         */
        public static class List implements Serializable {

            private int id;
            private int index;
            private int type;
            private int sort;
            private String name;
            private String word;
            private String content;
            private String nickName;
            private String headurl;
            private String createTime;
            private String pictrueUrl;
            private String voiceUrl;
            private String voiceStr;
            private String speakerEn;
            private String speakerCh;
            private int score;
            private int likeNum;
            /**
             * playPosition is a String, not a number. With change and checkbox, it is one of three
             * fields in this class that calling code can write back.
             */
            private String playPosition;
            private boolean change;
            private boolean checkbox;
            private boolean disabled;
            private boolean ifcomplete;
            private ArrayList<SentenceInfos> sentenceInfos;
            private ArrayList<Tips> tips;

            public int getId() {
                return id;
            }

            public int getIndex() {
                return index;
            }

            public int getType() {
                return type;
            }

            public int getSort() {
                return sort;
            }

            public String getName() {
                return name;
            }

            public String getWord() {
                return word;
            }

            public String getContent() {
                return content;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPictrueUrl() {
                return pictrueUrl;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public String getVoiceStr() {
                return voiceStr;
            }

            public String getSpeakerEn() {
                return speakerEn;
            }

            public String getSpeakerCh() {
                return speakerCh;
            }

            public int getScore() {
                return score;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public String getPlayPosition() {
                return playPosition;
            }

            public void setPlayPosition(String playPosition) {
                this.playPosition = playPosition;
            }

            public boolean isChange() {
                return change;
            }

            public void setChange(boolean change) {
                this.change = change;
            }

            public boolean isCheckbox() {
                return checkbox;
            }

            public void setCheckbox(boolean checkbox) {
                this.checkbox = checkbox;
            }

            public boolean isDisabled() {
                return disabled;
            }

            public boolean isIfcomplete() {
                return ifcomplete;
            }

            public ArrayList<SentenceInfos> getSentenceInfos() {
                return sentenceInfos;
            }

            public ArrayList<Tips> getTips() {
                return tips;
            }

            /**
             * Timing and text of one sentence. startIndex/endIndex and startIndexEn/endIndexEn are
             * two separate int pairs, and second is an int while startTime is a String. Nothing
             * here checks that a start lies below its end.
             */
            public static class SentenceInfos implements Serializable {

                private int second;
                private int startIndex;
                private int endIndex;
                private int startIndexEn;
                private int endIndexEn;
                private String startTime;
                private String sentenceEn;
                private String sentenceCh;

                public int getSecond() {
                    return second;
                }

                public int getStartIndex() {
                    return startIndex;
                }

                public int getEndIndex() {
                    return endIndex;
                }

                public int getStartIndexEn() {
                    return startIndexEn;
                }

                public int getEndIndexEn() {
                    return endIndexEn;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getSentenceEn() {
                    return sentenceEn;
                }

                public String getSentenceCh() {
                    return sentenceCh;
                }
            }

            /**
             * A tip text with its own voice URL. List.getTips returns the stored list, which is
             * null when the reply has none.
             */
            public static class Tips implements Serializable {

                private String content;
                private String voiceUrl;

                public String getContent() {
                    return content;
                }

                public String getVoiceUrl() {
                    return voiceUrl;
                }
            }
        }

        /**
         * One ranking entry. Its fields mirror the learner fields of ReturnMap.List but form a
         * separate type, so converting between the two means copying field by field.
         */
        public static class HighRank implements Serializable {

            private int id;
            private String voiceUrl;
            private String nickName;
            private String headurl;
            private String createTime;
            private String voiceStr;
            private int score;
            private int likeNum;
            private boolean disabled;

            public int getId() {
                return id;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getVoiceStr() {
                return voiceStr;
            }

            public int getScore() {
                return score;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public boolean isDisabled() {
                return disabled;
            }
        }

        /**
         * NewRank adds nothing to HighRank, so both ranking lists hold entries with the same
         * fields. The subclass only keeps the element types of highRank and newRank distinct; it
         * inherits Serializable from HighRank.
         */
        public static class NewRank extends HighRank {
        }

        /**
         * Unlike the unit tasks in VoLearnTasks, this Tasks carries only name, desc and stars.
         * Within ReturnMap, the name Tasks means this class.
         */
        public static class Tasks implements Serializable {

            private String name;
            private String desc;
            private int stars;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public int getStars() {
                return stars;
            }
        }

        /**
         * Pairs two strings, py and ch; Question.getWord returns a list of these.
         */
        public static class Word implements Serializable {

            private String py;
            private String ch;

            public String getPy() {
                return py;
            }

            public String getCh() {
                return ch;
            }
        }
    }
}
