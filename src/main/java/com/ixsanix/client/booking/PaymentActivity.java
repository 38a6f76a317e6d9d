/*
 * Fills the product, price and order number from the intent and works out the Play product id. A
 * pay tap on a zero-priced order calls the server's free payment. Any other pay tap connects the
 * BillingClient, queries the single in-app SKU and launches the purchase flow tagged with the
 * order number. onPurchasesUpdated acknowledges the first purchased item, sets RESULT_PAID and
 * closes, and every other outcome shows a status with a response code. The client is built in
 * onCreate and ended in onDestroy.
 */
package com.ixsanix.client.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.PayFreeBean;
import com.ixsanix.client.frame.net.param.OrderNoParam;

import java.util.Collections;
import java.util.List;

/**
 * Pays one product through Google Play Billing. Callers pass either the created order ("product_return", a
 * VoPrduct.ReturnMap) or the product alone ("productAppId"). The Play product id is the productAppId. Only a
 * purchase Google Play reports as made sets the result code 78, which the order lists (request code 78) take as
 * paid; with no Play Store billing is unavailable, the screen says so and the result stays RESULT_CANCELED.
 */
public class PaymentActivity extends BaseNewActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /** The result code the callers take as paid. */
    public static final int RESULT_PAID = 78;
    /**
     * True only when the order's product price parses to zero, for example "0.00". It is set only
     * when the order has product info.
     */
    private boolean free;

    /**
     * Stays 0 when neither the extra nor the order's list gives one.
     */
    private int productAppId;
    private String orderNo;
    private BillingClient billingClient;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "PaymentActivity";
        setContentView(R.layout.activity_payment);
        statusView = (TextView) findViewById(R.id.payment_status);
        productAppId = getIntent().getIntExtra("productAppId", 0);
        VoPrduct.ReturnMap order = (VoPrduct.ReturnMap) getIntent().getSerializableExtra("product_return");
        TextView product = (TextView) findViewById(R.id.payment_product);
        TextView price = (TextView) findViewById(R.id.payment_price);
        TextView orderView = (TextView) findViewById(R.id.payment_order_no);
        if (order != null) {
            if (order.getProductInfo() != null) {
                product.setText(order.getProductInfo().getProductName());
                // When order info is present, the real pay price below replaces this price. For
                // example, a product at 9.99 with a real price of 4.99 shows $4.99.
                price.setText("$" + order.getProductInfo().getPrice());
                free = Double.parseDouble(order.getProductInfo().getPrice()) == 0;
            }
            if (order.getOrderInfo() != null) {
                orderNo = order.getOrderInfo().getOrderNo();
                orderView.setText(getString(R.string.payment_order_no, orderNo));
                price.setText("$" + order.getOrderInfo().getRealPayPrice());
            }
            // If no id was passed directly, the first item of the order's list supplies it.
            if (productAppId == 0 && order.getList() != null && !order.getList().isEmpty()) {
                productAppId = order.getList().get(0).getProductAppId();
            }
        }
        // With no product name shown, the product id is displayed instead.
        if (product.getText().length() == 0) {
            product.setText(getString(R.string.payment_product_id, productAppId));
        }
        // This activity receives purchase results as the listener. The Billing library requires
        // pending purchases to be enabled before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        findViewById(R.id.payment_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The free path is checked first, so zero-priced orders never reach Google Play.
        if (v.getId() == R.id.payment_pay && free) {
            // A zero-priced order goes through the server's free payment.
            Request.send(this, ApiManager.getApiP2P().freePay(new OrderNoParam(orderNo)), new Request.OnRequestListener<PayFreeBean>() {
                @Override
                public void onSuccess(PayFreeBean data) {
                    setResult(RESULT_PAID);
                    finish();
                }

                @Override
                public void onFail(Object data) {
                    // No billing response exists here, so the failure text shows code 0.
                    showStatus(getString(R.string.payment_failed, 0));
                }
            });
        } else if (v.getId() == R.id.payment_pay) {
            // A connection is started on each pay tap, and the purchase continues only from its
            // setup callback.
            statusView.setText(R.string.payment_connecting);
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup goes on to the SKU query. Any other code is shown as
                    // unavailable.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        querySku();
                    } else {
                        showStatus(getString(R.string.payment_unavailable, billingResult.getResponseCode()));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    showStatus(getString(R.string.payment_unavailable, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED));
                }
            });
        }
    }

    private void querySku() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(String.valueOf(productAppId)))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The body runs on the UI thread, where views change and the flow launches.
        billingClient.querySkuDetailsAsync(params, (result, list) -> runOnUiThread(() -> {
            // An error or an empty list means Play has no such product.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                showStatus(getString(R.string.payment_no_product));
                return;
            }
            BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setSkuDetails(list.get(0));
            // The order number goes with the purchase, so the purchase can be matched to the order.
            if (orderNo != null) {
                flow.setObfuscatedProfileId(orderNo);
            }
            // This result only says whether the flow opened. The purchase outcome arrives in
            // onPurchasesUpdated.
            BillingResult launched = billingClient.launchBillingFlow(this, flow.build());
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                showStatus(getString(R.string.payment_failed, launched.getResponseCode()));
            }
        }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK result with a list is searched, and the first PURCHASED item settles the
        // outcome.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Google Play refunds purchases that are not acknowledged in time. The
                    // acknowledgment result is ignored.
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), r -> { });
                    }
                    // Paid is reported as soon as the purchase is seen, without waiting for the
                    // acknowledgment to finish.
                    setResult(RESULT_PAID);
                    finish();
                    return;
                }
            }
        }
        // Reached for errors, user cancels and lists with no purchased item. The status shows the
        // response code.
        showStatus(getString(R.string.payment_failed, billingResult.getResponseCode()));
    }

    private void showStatus(String text) {
        // Billing callbacks can arrive off the UI thread, so every status update is posted to it.
        runOnUiThread(() -> statusView.setText(text));
    }

    @Override
    protected void onDestroy() {
        // Ends the connection opened by a pay tap, when one was opened.
        billingClient.endConnection();
        super.onDestroy();
    }
}
