/*
 * Holds the learn-center reply for the learning map. The returnMap has a type, an expiry and a
 * lock notice (title, two content texts, button) with map-wide disabled, learned and updated
 * flags. It then lists the levels, each with its own cover, expiry, rate, lock flag and units, and
 * the products offered. Only a product's check flag has a setter, so a chosen product is marked on
 * the parsed object itself.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Learn-center reply for the learning map: the levels with their units and progress, and the
 * notice and products shown when a level is locked.
 */
public class VoLearnMap implements Serializable {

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

    public static class ReturnMap implements Serializable {

        private int type;
        /**
         * Kept as a String, unlike the int counts elsewhere, so it arrives as given and must be
         * parsed before any arithmetic.
         */
        private String unitCount;
        /**
         * Expiry as text, shown as sent; no date parsing happens here.
         */
        private String expireTime;
        private String title;
        private String content;
        private String content2;
        private String button;
        /**
         * A lock flag exists at three depths: the map here, each MapList and each Units. They are
         * separate values, and none is derived from another in this class.
         */
        private boolean disabled;
        /**
         * Primitive booleans read false when the reply omits them.
         */
        private boolean learned;
        private boolean updated;
        /**
         * The levels of the map; the field stays null rather than empty when the reply lacks it,
         * so check it before looping.
         */
        private ArrayList<MapList> list;
        private ArrayList<Products> products;

        public int getType() {
            return type;
        }

        public String getUnitCount() {
            return unitCount;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getContent2() {
            return content2;
        }

        public String getButton() {
            return button;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean isLearned() {
            return learned;
        }

        public boolean isUpdated() {
            return updated;
        }

        public ArrayList<MapList> getList() {
            return list;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public static class MapList implements Serializable {

            private int level;
            private String name;
            private String title;
            private String content;
            private String cover;
            private String expireTime;
            /**
             * The level's progress as an int, 0 when absent; its scale is whatever the reply
             * sends.
             */
            private int rate;
            private boolean disabled;
            private ArrayList<Units> units;

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public int getRate() {
                return rate;
            }

            public boolean isDisabled() {
                return disabled;
            }

            public ArrayList<Units> getUnits() {
                return units;
            }

            public static class Units implements Serializable {

                private int unit;
                private String name;
                private String content;
                private boolean disabled;

                public int getUnit() {
                    return unit;
                }

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public boolean isDisabled() {
                    return disabled;
                }
            }
        }

        public static class Products implements Serializable {

            private int productAppId;
            private String orderno;
            private String name;
            /**
             * The price is text, not a number, so it is shown as sent and needs parsing for any
             * sum.
             */
            private String price;
            /**
             * False unless the reply sets it. setCheck changes one product only, so keeping a
             * single product chosen is up to the caller.
             */
            private boolean check;

            public int getProductAppId() {
                return productAppId;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
