/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and a manual load-more,
 * and turns per-row button taps into cancel-order, cancel-refund or create-order requests. Every
 * network call goes through MHomePageData under a fixed tag, with one of the inner callback
 * classes deciding what happens with the reply. productLists, start and isLoadMore are shared by
 * the request, display and error paths: requestData moves start forward, while
 * setRecommendLiveData and DataSynCallBack.onErr move it back when a page brings nothing. A
 * successful cancel, a successful cancel-refund, and a return from payment all reload the list
 * from the first page.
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

public class FMyOrder2 extends BaseFragment implements View.OnClickListener,IRefresh {

    private ScrollViewWithListView mListview;
    protected WaitingDialog waitingDialog;
    /**
     * Backing list for both the adapter and the click handlers; positions from list clicks index
     * straight into it, so it must stay in step with what the adapter shows.
     */
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;
    /**
     * Each tag is first passed to stopRunning and then to postData, so the list, cancel,
     * cancel-refund and create-order requests each run under their own tag.
     */
    private final String threadTag = "f_my_order2";
    private final String threadTag2 = "f_my_order_cancel";
    private final String threadTag3 = "f_my_order_cancelreturn";
    private final String threadTag4 = "f_my_order_create";

    /** 视图根布局*/
    private View v = null;
    /** 数据类型:数据为空*/
    public final static int EMPTY = 1;
    /** 数据类型:数据出错*/
    public final static int ERROR = 2;
    /** 数据类型:数据正常*/
    public final static int CONTENT = 3;
    /** 公共提示控件*/
    private CommonShowView mShowView;
    protected XRefreshView mRefresh;
    /** 是否为加载更多操作.true:加载更多.false:刷新或初次加载*/
    private boolean isLoadMore = false;
    /** 起始位置编号*/
    private int start = 0;
    /** 分页:每页加载10条*/
    private static final int LOADMORELIMIT = 10;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Today's date as yyyy-MM-dd, fixed once in init; it picks the cache file read by
     * DataSynCallBack.getCacheJson.
     */
    private String dateline = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_order,container,false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // start is not reset here, so the first visible load asks for the page at the current
        // offset, which is 0 unless a refresh or load-more has already run.
        requestData(false);
    }

    @Override
    protected void init(View view) {
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        productLists = new ArrayList<>();
        // The adapter starts with this empty list; setRecommendLiveData later hands it either the
        // same list with rows appended or the list from the response.
        myOrderAdapter = new MyOrderAdapter(getContext(), productLists);
        mListview.setAdapter(myOrderAdapter);

        // CommonShowView swaps the list for empty or error views through showByType, which
        // onResultViewShow drives.
        mShowView = new CommonShowView(getContext(), mListview);

        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mShowView.setmEmptyMsg("");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        // Load-more is enabled but not automatic, so onLoadMore fires only on the user's pull-up
        // gesture.
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears any "no more data" state left by an earlier empty load-more page before
                // reloading from offset 0.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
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
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                // Passes the tapped order's number to the detail screen under the key order_no.
                intent.putExtra("order_no", productLists.get(position).getOrderNo());
                startActivity(intent);
            }
        });
        // Wires the three per-row button callbacks defined below into the adapter; they receive
        // the row position.
        myOrderAdapter.setmOnListener(onButtonClickListener);
        myOrderAdapter.setblueOnListener(onblueButtonClickListener);
        myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);
    }
    MyOrderAdapter.OnButtonClickListener onButtonClickListener = new MyOrderAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View view, int position) {
            Log.i("grayclick", position + "");
            // The order number is read when the button is tapped, not when Yes is pressed, so the
            // dialog acts on the order that was tapped.
            final String orderNo = productLists.get(position).getOrderNo();
            new AlertDialogOrder(getActivity()).builder()
                    .setTitle("Cancel Order")
                    .setMsg("Are you sure you want to cancel the order？")
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MHomePageData.getInstance().stopRunning(threadTag2);
                            MHomePageData.getInstance().postData(threadTag2, new cancelDataSynCallBack(getActivity(), orderNo));
                        }
                    }).setNegativeButton("No", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    };
    MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener = new MyOrderAdapter.OnBlueButtonClickListener() {
        @Override
        public void onblueButtonClick(View view, int position) {
            Log.i("blueclick", position + "");
            // The status code picks the action: 0 creates an order and opens payment, 1 to 5 open
            // the purchase center, 8 offers to cancel a refund, and any other value does nothing.
            if (productLists.get(position).getOrderStatus() == 0) {
                MHomePageData.getInstance().stopRunning(threadTag4);
                MHomePageData.getInstance().postData(threadTag4, new MsgSynCallBack(getActivity(), productLists.get(position).getProductAppId()));
            } else if ((productLists.get(position).getOrderStatus() == 1)||(productLists.get(position).getOrderStatus() == 3)||(productLists.get(position).getOrderStatus() == 4)||(productLists.get(position).getOrderStatus() == 5)||(productLists.get(position).getOrderStatus() == 2)) {
                Intent intent = new Intent(getActivity(), PurchaseCenterActivity.class);
                startActivity(intent);
            } else if (productLists.get(position).getOrderStatus() == 8) {
                final String orderNo = productLists.get(position).getOrderNo();
                new AlertDialogOrder(getActivity()).builder()
                        .setTitle("Cancel Refund")
                        .setMsg("Are you sure you want to cancel the refund？")
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new cancelReturnDataSynCallBack(getActivity(), orderNo));
                            }
                        }).setNegativeButton("No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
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
     * 刷新
     */
    protected void refresh() {
        // Resetting the offset makes the reply replace the list rather than append to it.
        start = 0;
        requestData(false);
    }
    /**
     * 加载更多
     */
    protected void loadMore() {
        requestData(true);
    }

    /**
     * setLoadComplete(true) marks that no more pages exist; passing false clears that mark so
     * load-more works again.
     */
    protected void loadComplete(boolean noMore) {
        mRefresh.setLoadComplete(noMore);
    }

    /**
     * Stops whichever indicator the last request started, based on the isLoadMore flag set in
     * requestData.
     */
    protected void stopRefreshView(boolean isSuccess) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuccess);
        } else {
            mRefresh.stopRefresh(isSuccess);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * 查询数据  及联网获取数据
     * @param isLoadMore
     */
    private void requestData(boolean isLoadMore) {
        // Stored on the fragment so the asynchronous reply, and stopRefreshView, know whether to
        // append or replace.
        this.isLoadMore = isLoadMore;
        // The offset moves ahead before sending; for example, from 0 a load-more asks for offset
        // 10 with page size 10, and the failure and empty paths take the 10 back off.
        if (isLoadMore && (productLists != null)) {
            //加载更多
            start +=LOADMORELIMIT;//下次开始加载的位置
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        // queryStatus is always 0 from this path, and the page size is always LOADMORELIMIT.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), 0, start, LOADMORELIMIT));
    }
    /**
     * 显示数据
     * @param vo
     */
    private void setRecommendLiveData(VoPrduct vo) {
        // An empty or missing list counts as no data; only a non-empty page touches productLists.
        if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                productLists.addAll(vo.getReturnMap().getList());
                myOrderAdapter.setOnlineCourseList(productLists);
            } else {
                // On refresh the field is pointed at the response's own list, so later appends and
                // click lookups use that list object.
                productLists = vo.getReturnMap().getList();
                myOrderAdapter.setOnlineCourseList(productLists);
            }
            onResultViewShow(CONTENT);
            myOrderAdapter.notifyDataSetChanged();
        } else {
            if (isLoadMore) {
                // Rolls back the offset advanced in requestData so the next load-more asks for the
                // same page again, for example back from 10 to 0.
                start -= LOADMORELIMIT;
                loadComplete(true);
            } else {
                // An empty first page shows the empty view; list rows already shown are not
                // cleared here.
                onResultViewShow(EMPTY);
            }
        }
    }

    /**
     * Each state both stops the pull indicator, with success except for ERROR, and switches
     * CommonShowView to the matching view.
     */
    protected void onResultViewShow(int state) {
        if (CONTENT == state) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == state) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == state) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    /**
     * Fetches one page of orders; onCache sends cached data down the same path as live data, so
     * both update the list the same way.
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
            // The cache file is picked only by today's date, so it is the same for every offset
            // and every queryStatus.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected String getReqString() {
            return MJson4.orderListByOrderStatusReq(queryStatus, curIndex, pageSize);
        }

        @Override
        protected VoPrduct getRspObject(String rspJson) {
            return MJson4.orderListByOrderStatusRsp(rspJson);
        }

        @Override
        protected void onResult(VoPrduct rsp) {
            // A null reply is ignored, leaving the refresh or load-more indicator running.
            if (rsp != null) {
                setRecommendLiveData(rsp);
            }
        }

        @Override
        protected void onErr(String errStr) {
            // A failed load-more rolls back the offset and stops only the load-more indicator,
            // leaving rows already shown in place; a failed refresh shows the error view.
            if (getIsLoadMore()) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }

        @Override
        protected void onCache(VoPrduct rsp) {
            onResult(rsp);
        }
    }
    /**
     * Creates an order for a product and, when errcode is 0, opens PaymentActivity with the
     * returned map.
     */
    class MsgSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        int productAppId;
        public MsgSynCallBack(Context context, int productAppId) {
            super(context);
            this.productAppId = productAppId;
        }

        @Override
        protected void onPre() {
            // The waiting dialog is shown only if one has been set; otherwise nothing is shown
            // while the request runs.
            if(waitingDialog == null){
            }else {
                waitingDialog.show();
            }
        }

        @Override
        protected String getReqString() {
            return MJson4.createOrderReq(productAppId);
        }

        @Override
        protected VoPrduct getRspObject(String rspJson) {
            return MJson4.createOrderRsp(rspJson);
        }

        @Override
        protected void onResult(VoPrduct rsp) {
            if (rsp != null) {
                if(waitingDialog != null){
                    waitingDialog.dismiss();
                }
                // Only errcode 0 counts as success; any other value shows the failure toast.
                if (rsp.getErrcode() == 0) {
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("product_return", rsp.getReturnMap());
                    // 78 is the request code that onActivityResult checks; PaymentActivity must
                    // also return result code 78 for the list to reload.
                    startActivityForResult(intent, 78);
                }else {
                    Util.showToast(getActivity(), "Order generation failed");
                }
            }
        }

        @Override
        protected void onErr(String errStr) {
            super.onErr(errStr);
            if(waitingDialog != null){
                waitingDialog.dismiss();
            }
            Util.showToast(getActivity(), "Order generation failed");
        }
    }
    /**
     * Cancels one order by number; a non-null reply shows a centered toast and reloads the list
     * from the first page.
     */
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
        protected VoPrduct getRspObject(String rspJson) {
            return MJson4.cancelOrderRsp(rspJson);
        }

        @Override
        protected void onResult(VoPrduct rsp) {
            if (rsp != null) {
                Util.showToastCenter(getActivity(), "Canceled", R.drawable.my_order_detail_alert);
                // Clears the "no more" state and reloads from offset 0 so the cancelled order's
                // new status is shown.
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String errStr) {
            super.onErr(errStr);
        }
    }
    /**
     * Cancels a pending refund for one order; unlike the order cancel, a non-null reply reloads
     * the list without showing a toast.
     */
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
        protected VoPrduct getRspObject(String rspJson) {
            return MJson4.cancelReturnOrderRsp(rspJson);
        }

        @Override
        protected void onResult(VoPrduct rsp) {
            if (rsp != null) {
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String errStr) {
            super.onErr(errStr);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 78; any other request or result code leaves the list as it is.
        if ((requestCode == 78) && (resultCode == 78)) {
            loadComplete(false);
            refresh();
        }
    }
}
