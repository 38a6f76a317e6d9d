/*
 * Holds one page of orders with paging counters; each order carries its pricing, validity settings
 * and a numeric status that getOrderStatusEn turns into an English label.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class OrderListBean {

    public int curIndex;
    public int size;
    public int pageSize;
    public List<ListBean> list;

    public static class ListBean {

        public int days;
        public int effectiveTimes;
        public String productIdentify;
        public int productAppId;
        public String payByIos;
        public int orderStatus;//0：待支付 1已支付 2支付失败 3已使用 4已取消 5支付超时 6冻结 7无效 8退款中 9退款成功 10退款失败
        public double totalPrice;
        public int effectiveTimeType;//1每年 2每月 3每周 4每天 5永久 6自定义日期 7自定义天数
        public double realPayPrice;
        public String orderNo;
        public int times;
        public String productName;
        public long payTime;
        public long effectiveTime;
        public String coverUrl;
        public double price;
        public int effectiveTimesType;//1次 2时
        public String iosPrice;

        /**
         * Maps orderStatus codes 0 through 10 to fixed English labels in the order of the code
         * list above, for example 5 gives "Pay timeout" and 9 gives "Refund successfully"; any
         * other value falls out of the switch and yields an empty string, never null.
         */
        public String getOrderStatusEn() {
            // 0：待支付 1已支付 2支付失败 3已使用 4已取消 5支付超时 6冻结 7无效 8退款中 9退款成功 10退款失败
            switch (orderStatus) {
                case 0:
                    return "To be paid";
                case 1:
                    return "Paid";
                case 2:
                    return "Payment failed";
                case 3:
                    return "Used";
                case 4:
                    return "Cancelled";
                case 5:
                    return "Pay timeout";
                case 6:
                    return "Freezing";
                case 7:
                    return "Disable";
                case 8:
                    return "Refunding";
                case 9:
                    return "Refund successfully";
                case 10:
                    return "Refund failed";
            }
            return "";
        }
    }
}
