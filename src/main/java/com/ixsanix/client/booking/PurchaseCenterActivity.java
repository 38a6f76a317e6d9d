/*
 * Loads the products on sale once when the screen is created, shows each one as a text row, and on
 * a tap asks for an order for that product and opens payment with the reply. The list request and
 * each order request are posted through MHomePageData under the same tag. The products list and
 * the adapter rows are filled together and in the same order, so a tapped row's position indexes
 * products directly.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;

import java.util.ArrayList;

/**
 * The products on sale (live-center productList); tapping one creates its order (createOrder) and opens
 * PaymentActivity with it under "product_return".
 */
public class PurchaseCenterActivity extends BaseNewActivity {

    private final String threadTag = "purchase_center";
    /**
     * Holds the products in the order of the adapter's rows; the click listener reads it by row
     * position.
     */
    private final ArrayList<VoPrduct.ReturnMap.ProductList> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "PurchaseCenterActivity";
        setContentView(R.layout.activity_purchase_center);
        ListView list = (ListView) findViewById(R.id.purchase_list);
        // Starts with no rows, so no row can be tapped until ProductListCallBack has filled both
        // this adapter and products.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The order request carries only the tapped product's productAppId, read at tap time from
        // products at the same position as the row.
        list.setOnItemClickListener((parent, view, position, id) -> MHomePageData.getInstance().postData(threadTag,
                new OrderCallBack(this, products.get(position).getProductAppId())));
        MHomePageData.getInstance().stopRunning(threadTag);
        // The list is requested once per onCreate; the rows are not reloaded later in this class.
        MHomePageData.getInstance().postData(threadTag, new ProductListCallBack(this));
    }

    class ProductListCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {

        ProductListCallBack(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.productListReq();
        }

        @Override
        protected VoPrduct getRspObject(String json) {
            return MJson4.productListRsp(json);
        }

        @Override
        protected void onResult(VoPrduct vo) {
            // A missing reply, returnMap or list leaves the rows already shown untouched.
            if (vo == null || vo.getReturnMap() == null || vo.getReturnMap().getList() == null) {
                return;
            }
            // Both products and the rows are cleared and refilled from the same list, so their
            // sizes and order keep matching for the click listener.
            products.clear();
            products.addAll(vo.getReturnMap().getList());
            adapter.clear();
            for (VoPrduct.ReturnMap.ProductList p : products) {
                // Each row is the purchase_product_row string with the product's name, its times
                // and its price, in that order.
                adapter.add(getString(R.string.purchase_product_row, p.getProductName(), p.getTimes(), p.getPrice()));
            }
        }
    }

    class OrderCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        private final int productAppId;

        OrderCallBack(Context context, int productAppId) {
            super(context);
            this.productAppId = productAppId;
        }

        @Override
        protected String getReqString() {
            return MJson4.createOrderReq(productAppId);
        }

        @Override
        protected VoPrduct getRspObject(String json) {
            return MJson4.createOrderRsp(json);
        }

        @Override
        protected void onResult(VoPrduct vo) {
            // Only errcode 0 opens payment; any other code, or no reply, leaves the user on this
            // list with nothing shown.
            if (vo != null && vo.getErrcode() == 0) {
                // The whole ReturnMap goes in as a Serializable extra, which is why it and its
                // nested classes implement Serializable.
                startActivity(new Intent(PurchaseCenterActivity.this, PaymentActivity.class).putExtra("product_return", vo.getReturnMap()));
            }
        }
    }
}
