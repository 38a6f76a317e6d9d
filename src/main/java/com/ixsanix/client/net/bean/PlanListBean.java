/*
 * Holds product plan data: policy links, image lists and groups of products, each group with a
 * product list of prices, texts and counts.
 */
package com.ixsanix.client.net.bean;

public class PlanListBean {

    public Object productDetail;
    public String privacyPolicyUrl;
    public String termsOfServiceUrl;
    /**
     * java.util.List is written out in full because the nested class List shadows the simple name
     * inside this file.
     */
    public java.util.List<String> detailImgs;
    public java.util.List<String> pictureUrl;
    public java.util.List<List> list;

    public static class List {

        public String productName;
        public Integer group;//1 成人，2 少儿
        public java.util.List<ProductList> productList;

        public static class ProductList {

            public Integer productAppId;
            public String productIdentify;
            public String coverUrl;
            /**
             * Prices are boxed Doubles and may be null.
             */
            public Double oriprice;
            public Double price;
            public String thirdText;
            public String secondText;
            public Double iosPrice;
            public Integer days;
            public Integer type;//类型（1代表分钟 2代表次）
            public Integer times;//次数
            public String firstText;
            public String thirdTextIos;
            public String fourthText;
            public String language;
            public Integer payByIos;
        }
    }
}
