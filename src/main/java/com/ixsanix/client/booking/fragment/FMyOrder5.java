/*
 * Shows one tab of the user's orders as a paged list with pull-to-refresh and pull-up loading, and
 * handles the order actions offered by each row. Loading runs through requestData, which posts a
 * DataSynCallBack; its result goes to setRecommendLiveData, which fills productLists and the
 * adapter and then picks the content, empty or error view. The fields start, isLoadMore and
 * productLists are shared by the loading path, the error rollback and the row listeners. The row
 * buttons post cancel, cancel-refund or create-order requests. A successful cancel, cancel-refund
 * or payment return resets paging and reloads the first page.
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

public class FMyOrder5 extends BaseFragment implements View.OnClickListener, IRefresh {
    /**
     * View states passed to onResultViewShow and CommonShowView.showByType; only these three
     * values are handled there, and any other value changes nothing.
     */
    public final static int EMPTY = 1;
    public final static int ERROR = 2;
    public final static int CONTENT = 3;
    /**
     * Each background request uses its own tag, and every post first calls stopRunning with that
     * tag, so a new list load is keyed separately from a cancel, a cancel-refund or a create-order
     * request.
     */
    private final String threadTag = "f_my_order5";
    private final String threadTag2 = "f_my_order_cancel";
    private final String threadTag3="f_my_order_cancelreturn";
    private ScrollViewWithListView mListview;
    private CommonShowView mShowView;
    private View v=null;
    protected XRefreshView mRefresh;
    /**
     * Set by requestData for every request and read when the response or error arrives, to tell a
     * first-page load from an appended page.
     */
    private boolean isLoadMore = false;
    private static final int LOADMORELIMIT = 10;
    /**
     * Offset of the page last requested: 0 for the first page, then 10, 20 and so on, because each
     * load-more adds LOADMORELIMIT.
     */
    private int start = 0;
    /**
     * Date of init in year-month-day form; used only as the key for the cached list file, so it
     * stays the same until init runs again.
     */
    private String dateline=null;
    /**
     * The list the adapter shows. Row clicks index into it by position, so it must always be the
     * same list that was last given to the adapter.
     */
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;
    private MyOrderAdapter myOrderAdapter;
    protected WaitingDialog waitingDialog;
    private final String threadTag4 = "f_my_order_create";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_my_order,container,false);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // The first load is a page request, not a load-more, so it starts at the current offset,
        // which is 0 after init.
        requestData(false);
    }


    @Override
    protected void init(View view) {
        // Looks up the list in the root view kept by createView, so createView must run before
        // init.
        mListview=(ScrollViewWithListView)v.findViewById(R.id.listview_reservation);
        productLists = new ArrayList<>();
        myOrderAdapter = new MyOrderAdapter(getContext(), productLists);
        mListview.setAdapter(myOrderAdapter);
        mShowView=new CommonShowView(getContext(),mListview);
        // Locale.CHINA only fixes how the date is formatted; the result is the cache key described
        // at the field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline = sdf.format(new Date());
        // An empty message is set for the empty view, so an empty list shows no text.
        mShowView.setmEmptyMsg("");
    }

    @Override
    protected void initView(View v) {
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        // Loading more only happens when the user pulls up, not automatically at the end of the
        // list.
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // loadComplete(true) is set when a load-more page comes back empty; passing false
                // here clears that state, so pull-up loading works again after the list is
                // reloaded.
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
        // Uses the image loader's scroll listener so that list images are handled as the list
        // scrolls.
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                // The detail screen gets only the order number of the tapped row and must look up
                // the rest itself.
                intent.putExtra("order_no",productLists.get(position).getOrderNo());
                startActivity(intent);

            }
        });
        // The adapter gets three button listeners, one per button colour; each one receives the
        // row position and reads that order from productLists.
        myOrderAdapter.setmOnListener(onButtonClickListener);
        myOrderAdapter.setblueOnListener(onblueButtonClickListener);
        myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);
    }
    protected void refresh() {
        // Resetting the offset before the request makes the response replace the list instead of
        // being added to it.
        start = 0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }


    /**
     * 完成
     * @param success
     */
    protected void loadComplete(boolean success) {
        // true marks that no more pages are left, and false clears that mark; refresh paths pass
        // false before reloading.
        mRefresh.setLoadComplete(success);

    }
    /**
     * 停止刷新界面
     */
    protected void stopRefreshView(boolean success){
        // Only the indicator that belongs to the current request is stopped: the footer for
        // load-more, the header for a refresh.
        if(getIsLoadMore()){
            mRefresh.stopLoadMore(success);
        }else{
            mRefresh.stopRefresh(success);
        }
    }
    protected boolean getIsLoadMore(){
        return isLoadMore;
    }
    private void requestData(boolean loadmore){
        this.isLoadMore=loadmore;
        // productLists is created in init, so after init every load-more moves the offset forward
        // by 10, for example from 0 to 10; onErr moves it back if the request fails.
        if(this.isLoadMore && productLists !=null){
            start = start+LOADMORELIMIT;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        // The query status is the fixed value 3, and the page size is LOADMORELIMIT.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), 3, start, LOADMORELIMIT));
    }
    /**
     * Builds the order-list request and turns its response into a VoPrduct. Both a cached copy and
     * the network result go to onResult, so the list can show twice for one request.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoPrduct> {
        private int queryStatus;
        private int curIndex;
        private int pageSize;

        public DataSynCallBack(Context context, int queryStatus,int curIndex, int pageSize) {
            super(context, true);
            this.queryStatus = queryStatus;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // The cache file is chosen by the date string set in init.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.orderListByOrderStatusReq(queryStatus, curIndex, pageSize);
        }

        @Override
        protected VoPrduct getRspObject(String json) {
            return MJson4.orderListByOrderStatusRsp(json);
        }

        @Override
        protected void onResult(VoPrduct obj) {
            // A null result is ignored, so in that case the refresh indicator is not stopped here.
            if (obj != null) {
                setRecommendLiveData(obj);
            }
        }

        @Override
        protected void onCache(VoPrduct obj) {
            // Cached data takes the same path as fresh data: with isLoadMore false it replaces the
            // list, and with it true it is added to the list.
            onResult(obj);
        }

        @Override
        protected void onErr(String msg) {
            // A failed load-more undoes the offset step and keeps the rows already shown; a failed
            // first page shows the error view instead.
            if(isLoadMore){
                if(productLists !=null){
                    // Example: rows 0 to 9 are shown, load-more sets start to 10, the request
                    // fails, and start goes back to 0, so the next pull asks for the same page
                    // again.
                    start = start-LOADMORELIMIT;
                }
                stopRefreshView(false);
            }else{
                onResultViewShow(ERROR);
            }
        }
    }
    private void setRecommendLiveData(VoPrduct mRecommendLives) {
        // An empty or missing list means different things: during load-more it means no more pages
        // are left, and on a first load it means the user has no orders.
        if(mRecommendLives.getReturnMap().getList()==null || mRecommendLives.getReturnMap().getList().size() <=0 ){
            //数据为空的时候
            if(isLoadMore){//上拉加载的时候，数据为空，表示没有数据了
                //完成
                loadComplete(true);
            }else{

                onResultViewShow(EMPTY);

            }

        }else{
            //说明有数据
            if(isLoadMore){//上拉加载，需要把数据加到原有的泛型对象里面去
                // New rows are appended to the list the adapter already holds; it is then passed
                // to the adapter again before notifyDataSetChanged.
                productLists.addAll(mRecommendLives.getReturnMap().getList());
                myOrderAdapter.setOnlineCourseList(productLists);
            }else{
                // The response list takes the place of the old one; the field and the adapter must
                // both point at it, or row clicks would index a different list from the one shown.
                productLists = mRecommendLives.getReturnMap().getList();
                myOrderAdapter.setOnlineCourseList(productLists);

            }
            // CONTENT also stops the header or footer indicator with success before the adapter
            // redraws.
            onResultViewShow(CONTENT);
            myOrderAdapter.notifyDataSetChanged();
        }

    }
    protected void onResultViewShow(int type){


        // For content and empty the indicator stops with success, and for error it stops with
        // failure, so the pull state always matches the shown view.
        if ( CONTENT==(type) ){
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        }else if ( EMPTY==(type) ){
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        }else if ( ERROR==(type) ){
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }
    @Override
    public void onClick(View v) {

    }
    MyOrderAdapter.OnButtonClickListener onButtonClickListener=new MyOrderAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View view, final int position) {
            Log.i("grayclick",""+position);
            // Log tag and position are written for each grey-button tap. The Yes handler posts the
            // cancel request; the No handler does nothing itself.
            final String orderNo = productLists.get(position).getOrderNo();
            AlertDialogOrder dialog = new AlertDialogOrder(getActivity()).builder()
                    .setTitle("Cancel Order" )
                    .setMsg("Are you sure you want to cancel the order？" )
                    .setPositiveButton("Yes" , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MHomePageData.getInstance().stopRunning(threadTag2);
                            // The order number is read when the dialog opens, from the row that
                            // was tapped.
                            MHomePageData.getInstance().postData(threadTag2, new cancelDataSynCallBack(getActivity(),orderNo));
                        }
                    }).setNegativeButton("No" , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            dialog.show();

        }
    };
    MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener=new MyOrderAdapter.OnBlueButtonClickListener() {
        @Override
        public void onblueButtonClick(View view, int position) {
            Log.i("blueclick",""+position);
            // The button action depends on the order status: 0 creates an order and opens payment;
            // 1 to 5 open the purchase centre; 8 asks to cancel a refund; any other status does
            // nothing.
            if(productLists.get(position).getOrderStatus()==0){
                //去支付
                MHomePageData.getInstance().stopRunning(threadTag4);
                // The request uses the product's app id, not the order number, so the payment
                // screen receives a newly created order.
                MHomePageData.getInstance().postData(threadTag4, new MsgSynCallBack(getActivity(), productLists.get(position).getProductAppId()));
            }else if(productLists.get(position).getOrderStatus()==1
                    || productLists.get(position).getOrderStatus()==3
                    || productLists.get(position).getOrderStatus()==4
                    || productLists.get(position).getOrderStatus()==5
                    || productLists.get(position).getOrderStatus()==2){
                //yes,在线预约
                Intent intent =new Intent(getActivity(),PurchaseCenterActivity.class);
                startActivity(intent);
            }else if(productLists.get(position).getOrderStatus()==8){
                //取消退款
                final String orderNo = productLists.get(position).getOrderNo();
                // Same pattern as the grey-button cancel: a confirmation dialog, then a request
                // under its own tag.
                AlertDialogOrder dialog = new AlertDialogOrder(getActivity()).builder()
                        .setTitle("Cancel Refund" )
                        .setMsg("Are you sure you want to cancel the refund？" )
                        .setPositiveButton("Yes" , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The order number is read when the dialog opens, from the row
                                // that was tapped.
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3, new cancelReturnDataSynCallBack(getActivity(),orderNo));

                            }
                        }).setNegativeButton("No" , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                dialog.show();

            }
        }
    };
    /**
     * Posts a cancel-refund request for one order number and reloads from the first page when a
     * result arrives. Unlike the order cancel, it shows no toast.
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
        protected VoPrduct getRspObject(String response) {
            return MJson4.cancelReturnOrderRsp(response);
        }

        @Override
        protected void onResult(VoPrduct coupon) {
            // Any non-null response counts as done; its error code is not checked before the
            // reload.
            if(coupon!=null){
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }
    /**
     * Posts a cancel request for one order number; a non-null response shows a toast and reloads
     * the list from offset 0.
     */
    class cancelDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String orderNo;
        public cancelDataSynCallBack(Context context, String orderNo) {
            super(context);
            this.orderNo=orderNo;
        }

        @Override
        protected String getReqString() {
            return MJson4.cancelOrderReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String response) {
            return MJson4.cancelOrderRsp(response);
        }

        @Override
        protected void onResult(VoPrduct coupon) {
            if(coupon!=null){
                // Shown before the reload, so the toast appears even while the list is still
                // loading.
                Util.showToastCenter(getActivity(),"Canceled",R.drawable.my_order_detail_alert);
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }
    MyOrderAdapter.OnGreenButtonClickListener onGreenButtonClickListener=new MyOrderAdapter.OnGreenButtonClickListener() {
        @Override
        public void ongreenButtonClick(View view, int position) {
            Log.i("greenclick",""+position);
            productLists.get(position).getOrderStatus();
        }
    };
    /**
     * Creates an order for a product and, when the error code is 0, opens PaymentActivity with the
     * returned map and waits for its result.
     */
    class MsgSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        int productAppId;
        public MsgSynCallBack(Context context,int productAppId) {
            super(context);
            this.productAppId=productAppId;
        }

        @Override
        protected void onPre() {
            // Every use of waitingDialog is guarded by a null check, so the request runs the same
            // way whether or not a dialog was ever set.
            if(waitingDialog==null){
            }else{
                waitingDialog.show();
            }
        }

        @Override
        protected String getReqString() {
            return MJson4.createOrderReq(productAppId);
        }

        @Override
        protected VoPrduct getRspObject(String response) {
            return MJson4.createOrderRsp(response);
        }

        @Override
        protected void onResult(VoPrduct pullMsg) {
            if(pullMsg!=null){
                if(waitingDialog==null){
                }else{
                    waitingDialog.dismiss();
                }
                // A non-null response with a nonzero error code is treated as a failure and gets
                // the same toast as onErr.
                if(pullMsg.getErrcode()==0){
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("product_return",pullMsg.getReturnMap());
                    // Request code 78 is matched in onActivityResult; that result also has to
                    // carry result code 78 before the list reloads.
                    startActivityForResult(intent,78);
                }else{
                    Util.showToast(getActivity(),"Order generation failed");
                }
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            // The dialog is dismissed and the toast shown after the base error handling, so both
            // happen on every failure.
            if(waitingDialog==null){
            }else{
                waitingDialog.dismiss();
            }
            Util.showToast(getActivity(),"Order generation failed");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment return with both codes equal to 78 reloads the list; a different result
        // code, such as a cancelled screen, leaves the list as it was.
        if (requestCode == 78 && resultCode == 78) {
            // 支付页返回后刷新列表
            loadComplete(false);
            refresh();


        }
    }
}
