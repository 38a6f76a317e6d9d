/*
 * Wraps a single Play Billing client in a singleton. initHelper connects it and retries after
 * disconnects, and showGoodsDetail looks up a product and opens the purchase screen. Every
 * purchase reported back to the client's listener is passed to confirmPlay to be acknowledged.
 * initHelper must run first, because the lazily built client reads the application it stores.
 */
package com.ixsanix.client.helper

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanreria.core.ext.log
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GooglePlayHelper {

    private lateinit var application: Application

    // Remaining reconnect attempts; reset once exhausted
    private var reConnCount = 5

    /**
     * Built on first access, so reading it before initHelper has stored the application throws,
     * since that property is lateinit.
     */
    val client: BillingClient by lazy {
        return@lazy BillingClient.newBuilder(application)
            .setListener { billingResult, purchases ->
                log("billingResult code:${billingResult.debugMessage},code:${billingResult.responseCode},datasize:${purchases?.size}")
                // Billing response codes: -1 means the service disconnected, so a reconnect is
                // attempted; 7 means the item is already owned, so owned subscriptions are
                // re-checked; 0 means success, so each reported purchase is acknowledged.
                when (billingResult.responseCode) {
                    -1 -> initHelper(application)
                    7 -> queryPurchasesHistory()
                    0 -> {
                        purchases?.forEach { purchaseItem ->
                            confirmPlay(purchaseItem)
                        }
                    }
                }
            }.enablePendingPurchases().build()
    }


    fun initHelper(application: Application) {
        // Each disconnect counts down by one. After five disconnects the count is 0, so the sixth
        // call only restores 5 and returns without connecting, and the next call starts a fresh
        // round.
        if (reConnCount == 0) {
            reConnCount = 5
            return
        }
        // Stored before the client is touched so that the lazy builder can use it.
        this.application = application
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                log("google play \u94fe\u63a5\u65ad\u5f00")
                reConnCount -= 1
                initHelper(application)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log("google play \u521d\u59cb\u5316\u5b8c\u6210")
                if (billingResult.responseCode == 0) {
                    log("google play \u94fe\u63a5\u6210\u529f")
                } else {
                    log("google play \u94fe\u63a5\u5931\u8d25")
                }
            }
        })
    }

    fun showGoodsDetail(appCompatActivity: AppCompatActivity, purchaseId: String) {
        // The query asks for purchaseId plus a second fixed id, but only the entry matching
        // purchaseId is used.
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(arrayOf(purchaseId, "gas").toMutableList())
            .setType(BillingClient.SkuType.INAPP)
            .build()

        thread {
            client.querySkuDetailsAsync(skuDetailsParams,
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        billingResult: BillingResult,
                        skuDetailsList: MutableList<SkuDetails>?
                    ) {
                        skuDetailsList?.apply {

                            // If the store returns no match for purchaseId, no purchase screen is
                            // shown and nothing is reported to the caller.
                            skuDetailsList.find { it.sku == purchaseId }?.apply {
                                val billingFlowParams =
                                    BillingFlowParams.newBuilder()
                                        .setSkuDetails(this)
                                        .build()
                                // The purchase outcome arrives through the client's listener,
                                // which then routes successful purchases to confirmPlay.
                                val responseCode = client.launchBillingFlow(
                                    appCompatActivity,
                                    billingFlowParams
                                ).responseCode
                            }
                        }
                    }
                })
        }
    }

    fun confirmPlay(purchaseItem: Purchase) {

        GlobalScope.launch(Dispatchers.Main) {
            // Only completed purchases that are not yet acknowledged are sent on, so pending
            // purchases and repeated reports of the same purchase are skipped.
            if (purchaseItem.purchaseState == Purchase.PurchaseState.PURCHASED && !purchaseItem.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseItem.purchaseToken)
                withContext(Dispatchers.IO) {
                    // The acknowledgement callback is empty, so its result is not checked.
                    client.acknowledgePurchase(acknowledgePurchaseParams.build()) {}
                }
            }
        }
    }

    fun queryPurchasesHistory() {
        // Only subscription purchases are read here, and a null list leaves nothing to
        // acknowledge.
        val purchasesList = client.queryPurchases(BillingClient.SkuType.SUBS).purchasesList
        purchasesList?.forEach {
            confirmPlay(it)
        }
    }
}
