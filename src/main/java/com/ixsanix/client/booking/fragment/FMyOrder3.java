/*
 * Shows a paged list of the user's orders in a pull-to-refresh list and lets the user act on each
 * order. Loading starts in lazyLoad and goes through requestData, which posts a DataSynCallBack to
 * MHomePageData. Cached data arrives through onCache and live data through onResult, and both
 * reach setRecommendLiveData. That method replaces or extends productLists and switches between
 * the content, empty and error views. The fields isLoadMore and start are shared between a request
 * and its callbacks, so requestData sets them before posting. Adapter button listeners post
 * cancel, cancel-refund or create-order requests, and a successful cancel, cancel-refund or
 * payment return reloads the list from the first page.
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

public class FMyOrder3 extends BaseFragment implements View.OnClickListener, IRefresh {
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int CONTENT = 3;
    /**
     * Step by which start moves on each load-more; it matches the page size of 10 passed in
     * requestData.
     */
    private static final int LOADMORELIMIT = 10;

    /**
     * Each request kind has its own tag, so stopRunning on a tag only stops the earlier request of
     * that same kind before a new one is posted.
     */
    private final String threadTag="f_my_order3";
    private final String threadTag2="f_my_order_cancel";
    private final String threadTag3="f_my_order_cancelreturn";
    private final String threadTag4="f_my_order_create";

    private View v = null;
    /**
     * True while the latest list request is a load-more; callbacks read it to choose append or
     * replace, and which refresh indicator to stop.
     */
    private boolean isLoadMore = false;
    /**
     * Offset of the first order to request: 0 for a refresh, then 10, 20 and so on as pages are
     * added.
     */
    private int start = 0;
    protected WaitingDialog waitingDialog;
    /**
     * Today's date as yyyy-MM-dd, set in init and used to pick the cache file.
     */
    private String dateline=null;
    protected XRefreshView mRefresh;
    private CommonShowView mShowView;
    private ScrollViewWithListView mListview;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Backs the adapter and every click-by-position lookup; it is replaced by the server list on
     * refresh and extended on load-more.
     */
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_order, container, false);
        return v;
    }
    @Override
    protected void lazyLoad() {
        // Loads the first page as a refresh, using start as it stands, which is 0 on first
        // creation.
        requestData(false);
    }
    @Override
    protected void init(View v) {
        // Reads from the view kept by createView rather than the parameter, so createView must
        // have run before init.
        mListview = (ScrollViewWithListView) this.v.findViewById(R.id.listview_reservation);
        productLists= new ArrayList<VoPrduct.ReturnMap.ProductList>();
        myOrderAdapter=new MyOrderAdapter(getContext(),productLists);
        mListview.setAdapter(myOrderAdapter);
        mShowView =new CommonShowView(getContext(),mListview);
        // A fixed locale keeps the formatted date, and so the cache file choice, independent of
        // the device locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline=sd.format(new Date());
        mShowView.setmEmptyMsg("");
    }
    @Override
    protected void initView(View v) {
        mRefresh=(XRefreshView)  v.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        // Pull-down and pull-up both end in requestData and differ only in the load-more flag and
        // the offset.
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the all-loaded mark that an empty load-more page sets, so pulling up
                // works again after this refresh.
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
                // The detail screen receives only the order number, under the extra "order_no".
                intent.putExtra("order_no",productLists.get(position).getOrderNo());
                startActivity(intent);
            }
        });
        myOrderAdapter.setmOnListener(onButtonClickListener);
        myOrderAdapter.setblueOnListener(onblueButtonClickListener);
        myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);
    }

    protected void refresh() {
        // Resets the offset before the request so the first page is fetched again.
        start=0;
        requestData(false);
    }

    protected void loadMore() {
        requestData(true);
    }

    protected void loadComplete(boolean complete) {
        mRefresh.setLoadComplete(complete);
    }

    /**
     * Stops whichever indicator the current request uses; iFlag is passed through as the success
     * flag.
     */
    protected void stopRefreshView(boolean iFlag) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(iFlag);
        } else {
            mRefresh.stopRefresh(iFlag);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * Example: after a refresh start is 0; a load-more raises it to 10 and asks for orders from
     * offset 10; if that fails, onErr lowers it back to 0 so the next attempt asks for the same
     * page.
     */
    private  void  requestData(boolean state){
        isLoadMore=state;
        if(state&&productLists!=null){
            start+=LOADMORELIMIT;
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        // Query status is always 1 and page size always 10 here; the offset is copied into the
        // callback when it is built.
        MHomePageData.getInstance().postData(threadTag,new DataSynCallBack(getContext(),1,start,10));
    }

    /**
     * Carries one page query; its fields are fixed at construction, so a later change to start
     * does not alter the request it builds.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoPrduct> {
       private int queryStatus;
       private int curIndex;
       private int pageSize;

        public DataSynCallBack(Context context, int queryStatus,int curIndex,int pageSize) {
            super(context, true);
            this.queryStatus=queryStatus;
            this.curIndex=curIndex;
            this.pageSize=pageSize;
        }

    @Override
    protected File getCacheJson() {
        return FileUtil3.get().getRecordMsgJson(dateline);
    }

    /**
     * Cached data goes through the same path as a live response, so both update the list in the
     * same way.
     */
    @Override
    protected void onCache(VoPrduct VoPrduct) {
        onResult(VoPrduct);
    }
    @Override
    protected void onPre() {
    }
    @Override
    protected String getReqString() {
        return MJson4.orderListByOrderStatusReq(queryStatus,curIndex,pageSize);
    }
    @Override
    protected VoPrduct getRspObject(String rspString) {
        return MJson4.orderListByOrderStatusRsp(rspString);
    }
    @Override
    protected void onResult(VoPrduct VoPrduct) {
        // Only a parsed response updates the list.
        if (VoPrduct  != null ) {
                setRecommendLiveData(VoPrduct);
        }
    }
    @Override
    protected void onErr(String err) {
        // A failed load-more undoes its offset step and stops only the footer, keeping rows
        // already shown; a failed refresh switches to the error view.
        if(isLoadMore){
            start-=LOADMORELIMIT;
            stopRefreshView(false);
        }else{
            onResultViewShow(2);
        }
    }
}

    /**
     * A non-empty page is appended on load-more or replaces the list on refresh, then the content
     * view is shown. An empty page on load-more marks everything loaded; on refresh it shows the
     * empty view.
     */
    private void setRecommendLiveData(VoPrduct courseList){
        if(courseList.getReturnMap().getList()!=null&&courseList.getReturnMap().getList().size()>0){
            if(isLoadMore){
                productLists.addAll(courseList.getReturnMap().getList());
                myOrderAdapter.setOnlineCourseList(productLists);
            }else{
                // Replacing the field means later load-more pages are appended into this server
                // list, which is also what item clicks index into.
                productLists=courseList.getReturnMap().getList();
                myOrderAdapter.setOnlineCourseList(productLists);
            }
            onResultViewShow(3);
            myOrderAdapter.notifyDataSetChanged();
        }else{
            if(isLoadMore){
                loadComplete(true);
            }else{
                onResultViewShow(1);
            }
        }
    }

    /**
     * iType uses 3, 1 and 2 to match CONTENT, EMPTY and ERROR; any other value changes nothing.
     * Content and empty stop the indicator as a success, error as a failure.
     */
    protected void onResultViewShow(int iType) {
        if (3 == iType) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (1 == iType) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (2 == iType) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 78 is the request code used when PaymentActivity is started in MsgSynCallBack; the list
        // reloads from the first page only when that screen also returns 78.
        if (requestCode == 78 && resultCode == 78) {
            loadComplete(false);
            refresh();
        }

    }


    /**
     * Gray button: asks for confirmation, then posts a cancel request for the order in that row.
     */
    MyOrderAdapter.OnButtonClickListener onButtonClickListener=new MyOrderAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, final int position) {
            Log.i("grayclick",""+position);
            final String orderNo=productLists.get(position).getOrderNo();
            new AlertDialogOrder(getActivity()).builder()
                    .setTitle("Cancel Order")
                    .setMsg("Are you sure you want to cancel the order？")
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MHomePageData.getInstance().stopRunning(threadTag2);
                            // The order is looked up by position when the dialog opens, not when Yes
                            // is tapped.
                            MHomePageData.getInstance().postData(threadTag2,new cancelDataSynCallBack(getActivity(),orderNo));
                        }
                    }).setNegativeButton("No", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }

    };

    /**
     * Blue button acts by order status: 0 posts a create-order request for the product, 1 to 5
     * open PurchaseCenterActivity, 8 asks to cancel the refund, and any other status does nothing.
     */
    MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener=new MyOrderAdapter.OnBlueButtonClickListener() {
        @Override
        public void onblueButtonClick(View v, final int position) {
            Log.i("blueclick",""+position);
            if(productLists.get(position).getOrderStatus()==0){
                MHomePageData.getInstance().stopRunning(threadTag4);
                // The create-order request carries the product's app id, not the order number.
                MHomePageData.getInstance().postData(threadTag4,new MsgSynCallBack(getActivity(),productLists.get(position).getProductAppId()));

            }else  if(productLists.get(position).getOrderStatus()==1||productLists.get(position).getOrderStatus()==3||productLists.get(position).getOrderStatus()==4
            ||productLists.get(position).getOrderStatus()==5||productLists.get(position).getOrderStatus()==2){
                Intent intent = new Intent(getActivity(), PurchaseCenterActivity.class);
                startActivity(intent);
            } else  if(productLists.get(position).getOrderStatus()==8){
                // Read before the dialog opens, as in the cancel-order dialog.
                final String orderNo=productLists.get(position).getOrderNo();
                new AlertDialogOrder(getActivity()).builder()
                        .setTitle("Cancel Refund")
                        .setMsg("Are you sure you want to cancel the refund？")
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MHomePageData.getInstance().stopRunning(threadTag3);
                                MHomePageData.getInstance().postData(threadTag3,new cancelReturnDataSynCallBack(getActivity(),orderNo));
                            }
                        }).setNegativeButton("No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        }
    };

    MyOrderAdapter.OnGreenButtonClickListener onGreenButtonClickListener=new MyOrderAdapter.OnGreenButtonClickListener() {
        @Override
        public void ongreenButtonClick(View v, final int position) {
            Log.i("greenclick",""+position);
            productLists.get(position).getOrderStatus();
        }

    };


    /**
     * Creates an order for a product and, on success, opens the payment screen for a result so
     * that its return can refresh the list.
     */
    class MsgSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        int productAppId;

        public MsgSynCallBack(Context context, int productAppId) {
            super(context);
            this.productAppId = productAppId;
        }
        @Override
        protected void onPre() {
            // The waiting dialog is shown and dismissed only when one has been assigned.
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        }
        @Override
        protected String getReqString() {
            return MJson4.createOrderReq(productAppId);
        }
        @Override
        protected VoPrduct getRspObject(String rspString) {
            return MJson4.createOrderRsp(rspString);
        }
        @Override
        protected void onResult(VoPrduct commonRet) {
            if (null != commonRet) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
                // Error code 0 passes the returned map to PaymentActivity as the extra
                // "product_return"; any other code only shows a toast.
                if(commonRet.getErrcode()==0){
                    Intent intent=new Intent(getActivity(),PaymentActivity.class);
                    intent.putExtra("product_return",commonRet.getReturnMap());
                    startActivityForResult(intent,78);

                }else {
                    Util.showToast(getActivity(), "Order generation failed");
                }

            }
        }
        @Override
        protected void onErr(String err) {
            // Dismisses the waiting dialog and shows the same failure toast as a nonzero error
            // code.
            super.onErr(err);
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            Util.showToast(getActivity(), "Order generation failed");
        }
    }


    /**
     * Cancels one order by number; a parsed response shows a centered toast and reloads the list
     * from the first page.
     */
    class cancelDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String  orderNo;

        public cancelDataSynCallBack(Context context, String orderNo) {
            super(context);
            this.orderNo=orderNo;

        }

        @Override
        protected String getReqString() {
            return MJson4.cancelOrderReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String rspString) {
            return MJson4.cancelOrderRsp(rspString);
        }

        @Override
        protected void onResult(VoPrduct commonRet) {
            if (null != commonRet) {
                Util.showToastCenter(getActivity(), "Canceled",R.drawable.my_order_detail_alert);
                // Clears the all-loaded mark before reloading, as a pull-down does.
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
     * Cancels a pending refund for one order; a parsed response reloads the list from the first
     * page without a toast.
     */
    class cancelReturnDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String  orderNo;

        public cancelReturnDataSynCallBack(Context context, String orderNo) {
            super(context);
            this.orderNo=orderNo;

        }

        @Override
        protected String getReqString() {
            return MJson4.cancelReturnOrderReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String rspString) {
            return MJson4.cancelReturnOrderRsp(rspString);
        }

        @Override
        protected void onResult(VoPrduct commonRet) {
            if (null != commonRet) {
                loadComplete(false);
                refresh();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

    }
}
