/*
 * Maps the plan or coupon list returned by getNewUserPlan and getUserCoupon: a size and a list of
 * product entries, each with ids, codes, names, several prices, image links, and three loosely
 * typed extra fields.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class NewUserPlanBean extends IBean {


    /**
     * errcode : 0
     * errmsg : OK
     */


    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        /**
         * size : 3
         */

        public int size;
        public List<ListBean> list;

        public static class ListBean {
            /**
             * productAppId : 319
             * productId : 394
             * rferralType : 3
             * oriPrice : 139
             * isGift : 0
             * group : 4
             * productIdentify : ca72920c_a4bb_4ec5_afd2_6cfb40965e97
             * type : 8
             * productName : test测试-51蜗牛角占占占占
             * payByIos : 0
             * groupTypes :
             * coverUrl :
             * detailImgs : []
             * iosPrice : 0.0
             * price : 139.0
             * desc : null
             * htmlUrl : null
             * detail : null
             */

            public int productAppId;
            public int productId;
            public int rferralType;
            public double oriPrice;
            public int isGift;
            public int group;
            public String productIdentify;
            public int type;
            public String productName;
            public int payByIos;
            public String groupTypes;
            public String coverUrl;
            public double iosPrice;
            /**
             * price is a float while oriPrice and iosPrice are double. A float keeps only about 7
             * significant digits, so 139.0 is exact but long fractional amounts lose precision.
             */
            public float price;
            /**
             * desc, htmlUrl and detail are typed Object, so they receive a generic string, number,
             * map or list, and stay null on JSON null. Check the runtime type before using them.
             */
            public Object desc;
            public Object htmlUrl;
            public Object detail;
            public List<String> detailImgs;

        }
    }
}
