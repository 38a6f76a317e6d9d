/*
 * One reply type shared by the order requests, where each request fills only its part of
 * ReturnMap. PurchaseCenterActivity reads the list for its product rows, checks errcode after
 * createOrder, and passes returnMap on to PaymentActivity. Every nested class is Serializable so
 * that returnMap can travel as an Intent extra.
 */
package com.ixsanix.client.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live-center reply for orders: the order list, an order's detail, and a created order (its
 * returnMap goes on to payment).
 */
public class VoPrduct implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no map; PurchaseCenterActivity checks for that before reading the
     * list.
     */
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
     * Goes whole into the "product_return" extra, so it and each class it holds must stay
     * Serializable.
     */
    public static class ReturnMap implements Serializable {

        /**
         * Read by PurchaseCenterActivity to build its rows; null there leaves the screen
         * unchanged.
         */
        private ArrayList<ProductList> list;
        private OrderInfo orderInfo;
        private ProductInfo productInfo;

        public ArrayList<ProductList> getList() {
            return list;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        /**
         * One entry in a list, with both product fields (id, name, cover, days, times, price) and
         * order fields (number, status, totals).
         */
        public static class ProductList implements Serializable {

            private String orderNo;
            private int orderStatus;
            /**
             * The id sent with createOrder when this product's row is tapped.
             */
            private int productAppId;
            private String productName;
            private String coverUrl;
            private int days;
            private int times;
            /**
             * Prices are kept as strings and are shown as received, with no number parsing.
             */
            private String price;
            private String totalPrice;
            private String realPayPrice;

            public String getOrderNo() {
                return orderNo;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getProductAppId() {
                return productAppId;
            }

            public String getProductName() {
                return productName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getDays() {
                return days;
            }

            public int getTimes() {
                return times;
            }

            public String getPrice() {
                return price;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getRealPayPrice() {
                return realPayPrice;
            }
        }

        /**
         * An order's own record: its numbers, status, pay type, paid price, and creation and
         * payment times.
         */
        public static class OrderInfo implements Serializable {

            private String orderNo;
            private String thirdOrderNo;
            private int orderStatus;
            private String payType;
            private String realPayPrice;
            /**
             * Boxed Long, so the two times can be null when absent, unlike the int fields.
             */
            private Long insertTime;
            private Long payTime;

            public String getOrderNo() {
                return orderNo;
            }

            public String getThirdOrderNo() {
                return thirdOrderNo;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getPayType() {
                return payType;
            }

            public String getRealPayPrice() {
                return realPayPrice;
            }

            public Long getInsertTime() {
                return insertTime;
            }

            public Long getPayTime() {
                return payTime;
            }
        }

        /**
         * The product attached to an order detail: name, cover, days, times and price.
         */
        public static class ProductInfo implements Serializable {

            private String productName;
            private String coverUrl;
            private int days;
            private int times;
            private String price;

            public String getProductName() {
                return productName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getDays() {
                return days;
            }

            public int getTimes() {
                return times;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
