/*
 * Shows the user's orders as a paged list fetched through MHomePageData, and lets each row cancel
 * an order, cancel a refund, or create an order and go on to payment. Loads run lazyLoad, refresh
 * or loadMore, then requestData, then DataSynCallBack, then setRecommendLiveData, then
 * onResultViewShow. The fields start, isLoadMore and productLists carry paging state across these
 * steps. init reads views from the v field that createView assigns, so createView must run first.
 * A successful order cancel, refund cancel, or a payment screen returning result 78 reloads the
 * list from the first page.
 */
package com.ixsanix.client.booking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.booking.MyOrderDetailActivity;
import com.ixsanix.client.booking.PaymentActivity;
import com.ixsanix.client.booking.PurchaseCenterActivity;
import com.ixsanix.client.booking.adapter.MyOrderAdapter;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.dialog.AlertDialogOrder;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment that owns the order list, its pull-to-refresh header and load-more footer, and the
 * request callbacks behind the row buttons.
 */
public class FMyOrder1 extends BaseFragment implements View.OnClickListener, IRefresh {

    /**
     * View states for onResultViewShow and CommonShowView.showByType; setRecommendLiveData passes
     * the literals 1 and 3, which equal EMPTY and CONTENT.
     */
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;

    private MyOrderAdapter myOrderAdapter;
    private CommonShowView mShowView;
    protected WaitingDialog waitingDialog;
    /**
     * Each tag is passed to stopRunning and then postData under the same name, so a new request of
     * one kind stops a pending one of that kind without touching the others.
     */
    private final String threadTag = "f_my_order";
    private final String threadTag2 = "f_my_order_cancel";
    private final String threadTag3 = "f_my_order_cancelreturn";
    private final String threadTag4 = "f_my_order_create";

    /**
     * Page size and offset step: load-more requests use start values 10, 20, 30 and so on, each
     * asking for 10 rows.
     */
    private static final int LOADMORELIMIT = 10;
    protected XRefreshView mRefresh;

    private ScrollViewWithListView mListview;
    /**
     * Root view kept from createView; init looks up the list through this field rather than its
     * parameter.
     */
    private View v = null;
    private boolean isLoadMore = false;
    /**
     * Row offset of the page being requested; requestData advances it and DataSynCallBack.onErr
     * rolls it back.
     */
    private int start = 0;
    /**
     * Today's date as yyyy-MM-dd, set once in init and used to pick the cache file for list
     * responses.
     */
    private String dateline = null;

    /**
     * Rows shown by the adapter; a refresh replaces this reference with the response list and
     * hands it back to the adapter.
     */
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;


    public FMyOrder1() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_order, container, false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // First load uses the current start, which is 0 unless a load-more has already run.
        requestData(false);
    }

    @Override
    protected void init(View view) {
        mListview = v.findViewById(R.id.listview_reservation);
        productLists = new ArrayList();
        myOrderAdapter = new MyOrderAdapter(getContext(), productLists);
        mListview.setAdapter(myOrderAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        // A fixed locale keeps the digits and separators of the cache key independent of the
        // device settings.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline = date.format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View v) {
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean doSth) {
                // Clears any earlier "all loaded" footer state, so load-more works again after the
                // list has been reloaded.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean doSth) {
                loadMore();
            }
        });
    }

    @Override
    protected void initListener() {
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), MyOrderDetailActivity.class);
                mIntent.putExtra("order_no", productLists.get(position).getOrderNo());
                startActivity(mIntent);
            }
        });
        myOrderAdapter.setmOnListener(onButtonClickListener);
        myOrderAdapter.setblueOnListener(onblueButtonClickListener);
        myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);
    }

    /**
     * Resetting start to 0 and clearing isLoadMore makes requestData fetch the first page and
     * replace the list rather than append to it.
     */
    protected void refresh() {
        start = 0;
        requestData(isLoadMore = false);
    }

    protected void loadMore() {
        // requestData adds LOADMORELIMIT to start before posting, so a list at offset 0 next asks
        // for offset 10.
        requestData(isLoadMore = true);
    }

    protected void loadComplete(boolean isFull) {
        mRefresh.setLoadComplete(isFull);
    }

    /**
     * Stops whichever indicator the last request started: the footer for load-more, the header for
     * a refresh.
     */
    protected void stopRefreshView(boolean isSuc) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuc);
        } else {
            mRefresh.stopRefresh(isSuc);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    MyOrderAdapter.OnButtonClickListener onButtonClickListener = new MyOrderAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View view, final int position/* 点击的item的位置*/) {
            Log.i("grayclick", position + "");
            final String orderNo = productLists.get(position).getOrderNo();
            // The gray button asks for confirmation, and only "Yes" posts a cancel request for
            // this row's order.
            AlertDialogOrder alertDialog = new AlertDialogOrder(getActivity()).builder()
                    .setTitle("Cancel Order")
                    .setMsg("Are you sure you want to cancel the order？")
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order number is read from productLists when the dialog opens, so
                            // a refresh in between does not change which order is cancelled.
                            MHomePageData.getInstance().stopRunning(threadTag2);
                            MHomePageData.getInstance().postData(threadTag2, new cancelDataSynCallBack(getActivity(),
                                    orderNo));
                        }
                    }).setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            alertDialog.show();
        }
    };

    MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener = new MyOrderAdapter.OnBlueButtonClickListener() {
        @Override
        public void onblueButtonClick(View view, final int position) {
            Log.i("blueclick", position + "");
            // Branches on the row's status: 0 creates a new order for the product and then opens
            // payment; 1 to 5 open the purchase center; 8 offers to cancel the refund; any other
            // status does nothing.
            if (productLists.get(position).getOrderStatus() == 0) {
                MHomePageData.getInstance().stopRunning(threadTag4);
                MHomePageData.getInstance().postData(threadTag4, new MsgSynCallBack(getActivity(),
                        productLists.get(position).getProductAppId()));
            } else if (productLists.get(position).getOrderStatus() == 1
                    || productLists.get(position).getOrderStatus() == 3
                    || productLists.get(position).getOrderStatus() == 4
                    || productLists.get(position).getOrderStatus() == 5
                    || productLists.get(position).getOrderStatus() == 2) {
                Intent mIntent = new Intent(getActivity(), PurchaseCenterActivity.class);
                startActivity(mIntent);
            } else if (productLists.get(position).getOrderStatus() == 8) {
                final String orderNo = productLists.get(position).getOrderNo();
                AlertDialogOrder alertDialog = new AlertDialogOrder(getActivity()).builder()
                        .setTitle("Cancel Refund")
                        .setMsg("Are you sure you want to cancel the refund？")
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new cancelReturnDataSynCallBack(getActivity(),
                                        orderNo));
                            }
                        }).setNegativeButton("No", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                alertDialog.show();
            }
        }
    };

    MyOrderAdapter.OnGreenButtonClickListener onGreenButtonClickListener = new MyOrderAdapter.OnGreenButtonClickListener() {
        @Override
        public void ongreenButtonClick(View view, int position) {
            Log.i("greenclick", position + "");
            productLists.get(position).getOrderStatus();
        }
    };

    /**
     * Posts an order-creation request for one product and, on success, opens the payment screen.
     */
    class MsgSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        int productAppId;

        public MsgSynCallBack(Context context, int productAppId) {
            super(context);
            this.productAppId = productAppId;

        }

        @Override
        protected void onPre() {
            // The null check lets the callback run even when no waiting dialog has been set.
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        }

        @Override
        protected String getReqString() {
            return MJson4.createOrderReq(productAppId);
        }

        @Override
        protected VoPrduct getRspObject(String jsonStr) {
            return MJson4.createOrderRsp(jsonStr);
        }

        @Override
        protected void onResult(VoPrduct t) {
            if (t != null) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
                // Errcode 0 means the order was created; its return map is passed to the payment
                // screen under "product_return".
                if (t.getErrcode() == 0) {
                    Intent mIntent = new Intent(getActivity(), PaymentActivity.class);
                    mIntent.putExtra("product_return", t.getReturnMap());
                    // Request code 78 is matched in onActivityResult, which refreshes the list
                    // only when the payment screen also returns result code 78.
                    startActivityForResult(mIntent, 78);
                } else {
                    Util.showToast(getActivity(), "Order generation failed");
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            Util.showToast(getActivity(), "Order generation failed");
        }
    }

    /**
     * Loads one page of orders; the super call passes true and supplies a cache file, and cached
     * responses go through the same onResult path as network responses.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoPrduct> {
        private int queryStatus;
        private int curIndex;
        private int pageSize;

        public DataSynCallBack(Context context, int queryStatus, int curIndex, int pageSize) {
            super(context, true);
            this.queryStatus = queryStatus;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected File getCacheJson() {
            // The cache file is keyed by the dateline captured in init.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected String getReqString() {
            // requestData always passes -1 as the status filter, the current start as the index
            // and LOADMORELIMIT as the page size.
            return MJson4.orderListByOrderStatusReq(queryStatus, curIndex, pageSize);
        }

        @Override
        protected VoPrduct getRspObject(String jsonStr) {
            return MJson4.orderListByOrderStatusRsp(jsonStr);
        }

        @Override
        protected void onResult(VoPrduct t) {
            if (t != null) {
                setRecommendLiveData(t);
            }
        }


        @Override
        protected void onErr(String errMsg) {
            if (isLoadMore) {
                // Undoes the increment made in requestData, so a retry asks for the same page: a
                // failed request at start 20 leaves start at 10, and the next load-more again asks
                // for 20.
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                // A failed first-page load switches to the error view, and onResultViewShow stops
                // the header.
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onCache(VoPrduct t) {
            // Cached data is rendered exactly like a network response.
            onResult(t);
        }
    }

    //订单取消
    class cancelDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String orderNo;

        public cancelDataSynCallBack(Context context, String orderNo) {
            super(context);
            this.orderNo = orderNo;

        }

        @Override
        protected String getReqString() {
            return MJson4.cancelOrderReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String jsonStr) {
            return MJson4.cancelOrderRsp(jsonStr);
        }

        @Override
        protected void onResult(VoPrduct t) {
            if (t != null) {
                Util.showToastCenter(getActivity(), "Canceled", R.drawable.my_order_detail_alert);
                // The footer is reset before refresh so that a list which had reached its end can
                // load more pages again.
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    //取消退款
    class cancelReturnDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String orderNo;

        public cancelReturnDataSynCallBack(Context context, String orderNo) {
            super(context);
            this.orderNo = orderNo;

        }

        @Override
        protected String getReqString() {
            return MJson4.cancelReturnOrderReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String jsonStr) {
            return MJson4.cancelReturnOrderRsp(jsonStr);
        }

        @Override
        protected void onResult(VoPrduct t) {
            if (t != null) {
                loadComplete(false);
                refresh();

            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Merges one page into the list: load-more appends to the current rows, while a first-page
     * load replaces the list with the response's own list. A non-empty page shows the content
     * view; an empty page marks the footer complete on load-more or shows the empty view on a
     * first-page load.
     */
    private void setRecommendLiveData(VoPrduct VO) {
        if (VO.getReturnMap().getList() != null && VO.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                productLists.addAll(VO.getReturnMap().getList());
                // The adapter is given the list again after appending, which keeps it on the same
                // reference this fragment holds.
                myOrderAdapter.setOnlineCourseList(productLists);
            } else {
                productLists = VO.getReturnMap().getList();
                myOrderAdapter.setOnlineCourseList(productLists);
            }
            onResultViewShow(3);
            myOrderAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // An empty load-more page tells the footer that no more data exists, so further
                // pulls stop requesting.
                loadComplete(true);
            } else {
                onResultViewShow(1);
            }
        }
    }

    private void requestData(boolean isLoadMore) {
        // Stores the mode so that the callbacks and stopRefreshView later know which kind of
        // request finished.
        this.isLoadMore = isLoadMore;
        // productLists is non-null once init has run, so this adds the step on every load-more.
        if (isLoadMore && productLists != null) {
            start += LOADMORELIMIT;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        // The list request always uses status -1, the current offset and the fixed page size.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), -1, start, LOADMORELIMIT));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Content and empty results stop the indicator as a success, while an error stops it as a
     * failure before the error view is shown.
     */
    protected void onResultViewShow(int resultType) {
        if (CONTENT == resultType) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == resultType) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == resultType) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 78, so only a payment screen that sets
        // result 78 triggers a reload.
        if (requestCode == 78 && resultCode == 78) {
            loadComplete(false);
            refresh();
        }
    }
}
