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
 * The products on sale (live-center productList); tapping one opens PaymentActivity for it with "productAppId".
 */
public class PurchaseCenterActivity extends BaseNewActivity {

    private final String threadTag = "purchase_center";
    private final ArrayList<VoPrduct.ReturnMap.ProductList> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "PurchaseCenterActivity";
        setContentView(R.layout.activity_purchase_center);
        ListView list = (ListView) findViewById(R.id.purchase_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(PurchaseCenterActivity.this, PaymentActivity.class);
            intent.putExtra("productAppId", products.get(position).getProductAppId());
            startActivity(intent);
        });
        MHomePageData.getInstance().stopRunning(threadTag);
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
            if (vo == null || vo.getReturnMap() == null || vo.getReturnMap().getList() == null) {
                return;
            }
            products.clear();
            products.addAll(vo.getReturnMap().getList());
            adapter.clear();
            for (VoPrduct.ReturnMap.ProductList p : products) {
                adapter.add(getString(R.string.purchase_product_row, p.getProductName(), p.getTimes(), p.getPrice()));
            }
        }
    }
}
