/*
 * Shows the signed-in user's orders as a paged list and runs the per-row actions of cancelling an
 * order, cancelling a refund, regenerating an unpaid order for payment, or opening the purchase
 * center. Every server call goes through MHomePageData under a string tag, and each tag is stopped
 * before it is posted again. List requests share the start offset and the isLoadMore flag with the
 * callbacks, which merge or replace productLists and switch between the content, empty and error
 * views. A successful cancel, refund cancel, or a payment screen returning result 78 triggers
 * refresh(), which re-reads the list from offset 0.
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

public class FMyOrder4 extends BaseFragment implements View.OnClickListener, IRefresh {
    /**
     * View-type codes handed to onResultViewShow and on to CommonShowView.showByType.
     */
    public final static int EMPTY = 1;
    public final static int ERROR = 2;

    public final static int CONTENT = 3;
    /**
     * Page size for each request and the step by which start moves on each load-more.
     */
    private static final int LOADMORELIMIT = 10;//每页加载10条
    protected XRefreshView mRefresh;
    private ScrollViewWithListView mListview;//列表
    private CommonShowView mShowView;//展示数据的控件
    /**
     * Each action posts under its own tag, so stopping one kind of request never stops another.
     */
    private final String threadTag = "f_my_order4";
    private final String threadTag2 = "f_my_order_cancel";//取消订单
    private final String threadTag3 = "f_my_order_cancelreturn";//取消退款
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;
    private MyOrderAdapter myOrderAdapter;
    private View v = null;
    /**
     * Kind of the latest list request; stopRefreshView and onErr read it to know whether a refresh
     * or a load-more is ending.
     */
    private boolean isLoadMore = false;
    /**
     * Offset sent with the next list request. For example, it starts at 0, the first load-more
     * fetches from 10, the next from 20, and refresh() sets it back to 0.
     */
    private int start = 0;//用于请求开始位置的参数
    /**
     * Today's date in yyyy-MM-dd form, set in init and used to pick the cache file for the list.
     */
    private String dateline = null;//日期
    private final String threadTag4 = "f_my_order_create";//重新生成订单
    protected WaitingDialog waitingDialog;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_order, container, false);

        return v;
    }

    @Override
    protected void lazyLoad() {
        // Uses the current start, which is still 0 on the first load.
        requestData(false);//第一次加载
    }

    @Override
    protected void init(View view) {
        // Looks the list up in v, the view kept by createView, so createView has to run before
        // init.
        mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
        productLists = new ArrayList<>();//初始化列表
        // The adapter gets this list now, but setRecommendLiveData later hands it whichever list
        // replaces this one.
        myOrderAdapter = new MyOrderAdapter(getContext(), productLists);
        mListview.setAdapter(myOrderAdapter);
        mShowView = new CommonShowView(getContext(), mListview);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateline = simpleDateFormat.format(new Date()); //获取当前时间
        mShowView.setmEmptyMsg("");

    }

    @Override
    protected void initView(View view) {
        mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
        //设置是否可以上拉加载
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // Re-enables pull-up loading before refreshing, in case a load-more with an empty
                // result had marked the list as complete.
                loadComplete(false);//刷新时可以加载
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
        // 给ListView设置图片加载时的滑动监听
        mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext()).getImgListScrollListener());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into productLists, so the list
                // and the adapter have to hold the same rows.
                Intent intent=new Intent(getActivity(),MyOrderDetailActivity.class);
                intent.putExtra("order_no",productLists.get(position).getOrderNo());
                startActivity(intent);
            }
        });


        myOrderAdapter.setmOnListener(onButtonClickListener);//取消订单

        myOrderAdapter.setblueOnListener(onblueButtonClickListener);//蓝色按钮，重新生成订单，去付款，取消退款

        myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);//绿色按钮



    }

    @Override
    public void onClick(View v) {

    }

    /* 刷新时调用 */
    protected void refresh() {
        start = 0;
        requestData(false);
    }

    /* 加载更多 */
    protected void loadMore() {
        requestData(true);
    }

    /*
     * 从服务器加载，是否重设为可加载
     */
    protected void loadComplete(boolean enable) {
        // Passing true tells the refresh view that there is no more data to load; passing false
        // lets pull-up loading run again.
        mRefresh.setLoadComplete(enable);
    }

    /*
     * 加载成功或失败时调用
     */
    protected void stopRefreshView(boolean endRefresh) {
        // Stops whichever animation the latest request started, as recorded by requestData.
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(endRefresh);
        } else {
            mRefresh.stopRefresh(endRefresh);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    // 发送请求
    private void requestData(boolean isLoadMore) {
        // Recorded before posting, so the callbacks see the kind of this request.
        this.isLoadMore = isLoadMore;

        // 是否加载更多
        if (isLoadMore && productLists != null) {
            // Moves the offset one page forward before the request is built. If the request fails,
            // onErr steps it back.
            start += LOADMORELIMIT;
        }

        // 停止线程
        MHomePageData.getInstance().stopRunning(threadTag);
        // The request always asks for order status 2. The callback keeps its own copy of start, so
        // later changes to the field do not affect a request that is already running.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(getContext(), 2, start, LOADMORELIMIT));
    }

    // 设置订单列表数据
    private void setRecommendLiveData(VoPrduct vo) {
        // A null or empty page means the end of the list on a load-more, and an empty state on a
        // first load or refresh.
        if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
            if (isLoadMore) {
                // A load-more appends to the rows already shown, while a refresh replaces the
                // whole list with the server's list.
                productLists.addAll(vo.getReturnMap().getList());
                myOrderAdapter.setOnlineCourseList(productLists);
            } else {
                productLists = vo.getReturnMap().getList();
                myOrderAdapter.setOnlineCourseList(productLists);
            }
            onResultViewShow(CONTENT);
            myOrderAdapter.notifyDataSetChanged();//更新数据

        } else {
            // Stops the load-more without adding rows and marks loading as complete, so the next
            // pull-up does nothing until a refresh resets it.
            if (isLoadMore) {
                loadComplete(true);//没有更多数据
            } else {
                onResultViewShow(EMPTY);
            }
        }
    }


    // 根据结果类型切换显示：1、空数据视图；2、错误视图；3、正常内容视图。
    protected void onResultViewShow(int resultDataFlag) {

        // Content and empty results end the animation as successful, while an error ends it with
        // false.
        if (CONTENT == resultDataFlag) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == resultDataFlag) {
            mShowView.showByType(EMPTY);
            stopRefreshView(true);
        } else if (ERROR == resultDataFlag) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }

    }

    /**
     * Fetches one page of orders; results from the network and from the cache both go through
     * setRecommendLiveData.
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
            // The cache file is keyed by the date set in init.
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
        protected VoPrduct getRspObject(String json) {
            return MJson4.orderListByOrderStatusRsp(json);
        }

        @Override
        protected void onResult(VoPrduct voPrduct) {
            // A null response is ignored, so the refresh animation and the view are left as they
            // were.
            if (voPrduct != null) {
                setRecommendLiveData(voPrduct);
            }
        }

        @Override
        protected void onCache(VoPrduct vo) {
            // Cached data is handled exactly like a network result, so it also switches the views
            // and stops the animation.
            onResult(vo);
        }

        @Override
        protected void onErr(String err) {
            // A failed load-more rolls start back by one page, so retrying asks for the same
            // offset; a failed first load or refresh shows the error view.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }
    }

    MyOrderAdapter.OnButtonClickListener onButtonClickListener = new MyOrderAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, int i) {  //取消订单
            Log.i("grayclick", "" + i);
            // The order number is taken from the row at the adapter position when the dialog
            // opens.
            final String orderNo = productLists.get(i).getOrderNo();
            new AlertDialogOrder(getActivity())
                    .builder()
                    .setTitle("Cancel Order")
                    .setMsg("Are you sure you want to cancel the order？")
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MHomePageData.getInstance().stopRunning(threadTag2);
                            // The order number is read when the dialog opens, from the row that was
                            // tapped.
                            MHomePageData.getInstance().postData(threadTag2, new cancelDataSynCallBack(FMyOrder4.this.getActivity(),orderNo));
                        }
                    }).setNegativeButton("No", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();


        }

    };



    MyOrderAdapter.OnGreenButtonClickListener onGreenButtonClickListener = new MyOrderAdapter.OnGreenButtonClickListener() {//绿色按钮

        @Override
        public void ongreenButtonClick(View v, int i) {//绿色按钮
            Log.i("greenclick", "" + i);

            // No status has an action for the green button.
            switch (productLists.get(i).getOrderStatus()) {
                case 0:

                    break;
                case 1:

                    break;
                case 3:

                    break;
                case 2:

                    break;
                case 5:
                case 4:

                    break;
            }
        }
    };

    MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener = new MyOrderAdapter.OnBlueButtonClickListener() {
        @Override
        public void onblueButtonClick(View v, int i) {//蓝色按钮
            Log.i("blueclick", "" + i);

            // Status 0 regenerates the order and goes to payment; statuses 1 to 5 all fall through
            // to the purchase center; status 8 asks before cancelling a refund. Any other status
            // does nothing.
            switch (productLists.get(i).getOrderStatus()) {
                case 0://待付款，重新生成订单去付款
                    MHomePageData.getInstance().stopRunning(threadTag4);
                    // Sends the row's product app id, not its order number, so a new order is
                    // created for the same product.
                    MHomePageData.getInstance().postData(threadTag4, new MsgSynCallBack(getActivity(), productLists.get(i).getProductAppId()));//重新生成订单
                    break;
                case 1:
                case 3:

                case 4:

                case 5:

                case 2:
                    Intent intent=new Intent(getActivity(),PurchaseCenterActivity.class);
                    startActivity(intent);
                    break;
                case 8://退款中，取消退款
                    final String orderNo = productLists.get(i).getOrderNo();
                    new AlertDialogOrder(getActivity())
                            .builder()
                            .setTitle("Cancel Refund")
                            .setMsg("Are you sure you want to cancel the refund？")
                            .setPositiveButton("Yes", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MHomePageData.getInstance().stopRunning(threadTag3);
                                    MHomePageData.getInstance().postData(threadTag3, new cancelReturnDataSynCallBack(FMyOrder4.this.getActivity(),orderNo));
                                }
                            }).setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
            }
        }
    };

    /**
     * Cancels one order by its number. A non-null response shows a toast and reloads the list from
     * offset 0.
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
        protected VoPrduct getRspObject(String json) {
            return MJson4.cancelOrderRsp(json);
        }

        @Override
        protected void onResult(VoPrduct vo) {
            // Calls loadComplete(false) before refresh() so that pull-up loading works again on
            // the reloaded list.
            if (vo != null) {//取消订单成功刷新订单界面
                Util.showToastCenter(FMyOrder4.this.getActivity(), "Canceled", R.drawable.my_order_detail_alert);
                loadComplete(false);//刷新时可以加载
                refresh();
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);

        }
    }

    /**
     * Cancels a pending refund by order number, then reloads the list in the same way as a
     * cancelled order, but without a toast.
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
        protected VoPrduct getRspObject(String json) {
            return MJson4.cancelReturnOrderRsp(json);
        }

        @Override
        protected void onResult(VoPrduct vo) {
            if (vo != null) {//取消退款成功操作刷新界面
                loadComplete(false);//刷新时可以加载
                refresh();
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);

        }
    }

    /**
     * Creates a new order for a product and, when the server returns errcode 0, opens
     * PaymentActivity with the returned map.
     */
    class MsgSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {

        int productAppId;


        public MsgSynCallBack(Context context, int productAppId) {
            super(context);

            this.productAppId = productAppId;

        }

        @Override
        protected void onPre() {
            // The waiting dialog is shown only when it is non-null, and onResult and onErr dismiss
            // it under the same check.
            if (waitingDialog != null) {
                waitingDialog.show();
            }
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
            if (vo != null) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }

                // A non-zero errcode counts as failure even when a response object came back.
                if (vo.getErrcode()==0) {
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("product_return",vo.getReturnMap());
                    // Request code 78 is the one that onActivityResult checks for.
                    startActivityForResult(intent,78);

                }else{
                    Util.showToast(getActivity(),"Order generation failed");
                }

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }

            // Any error in creating the order shows the same message as a non-zero errcode.
            Util.showToast(getActivity(),"Order generation failed");




        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when both the request code and the result code are 78, so
        // other results leave it unchanged.
        if (requestCode==78&&resultCode==78){
            loadComplete(false);//刷新时可以加载
            refresh();

        }


    }
}
