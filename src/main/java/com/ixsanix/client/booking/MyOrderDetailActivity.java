/*
 * Shows the details of one order, looked up by the order number passed in the launching Intent,
 * and lets the user ask for a refund. onCreate reads the number, then posts a detail request
 * through the shared MHomePageData runner under one tag. Its callback fills the views, maps the
 * numeric status to a label and colour, and reveals the refund button for some statuses. That
 * button opens a confirm dialog whose Yes posts a refund request under a second tag, and success
 * hides the button again. onDestroy stops both tagged requests.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.dialog.AlertDialogOrder;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.Util;

/**
 * @获取订单详情
 */
public class MyOrderDetailActivity extends BaseNewActivity implements View.OnClickListener{

    /**
     * Key for the detail request in MHomePageData; the same tag is used to stop the earlier
     * request before posting and again in onDestroy.
     */
    private final String threadTag="my_order_detail";
    /**
     * A separate key, so starting or stopping the refund request never cancels the detail request,
     * and the reverse.
     */
    private final String threadTag2="my_order_detail_dialog";//dialog发出的请求

    public MyOrderDetailActivity(){
    }

    /**
     * Filled from the "order_no" Intent extra and stays null if that extra is missing. It is
     * handed unchanged to both request builders.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName="MyOrderDetailActivity";
        setContentView(R.layout.activity_my_order_detail);
        // init must run before requestData, because requestData copies orderNo into its callback
        // when it builds it; reversing them would send a null order number.
        initView();
        init();
        initListener();
        requestData();
    }

    private void requestData(){
        // Stops any detail request still running under this tag, so only the newest request's
        // callback fills the views.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback captures the current orderNo value, so later changes to the field do not
        // affect this request.
        MHomePageData.getInstance().postData(threadTag, new MyOrderDetailActivity.orderNoDataSynCallBack2(MyOrderDetailActivity.this,orderNo));
    }

    private void initView(){
        TextView action_text = (TextView) findViewById(R.id.action_text);
        action_text.setText("Order Details");
    }
    private void init(){
        Intent intent = this.getIntent();
        if(intent!=null){
            orderNo=intent.getStringExtra("order_no");
        }

    }

    private void initListener(){
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.my_order_bt_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.my_order_bt_right) {
            // builder() returns the dialog itself, which lets the setters below be chained before
            // show().
            AlertDialogOrder dialog = new AlertDialogOrder(MyOrderDetailActivity.this).builder();
            dialog.setTitle("Refund Application");
            dialog.setMsg("Are you sure you want to refund?");
            dialog.setPositiveButton("Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarting under threadTag2 means repeated Yes taps replace an earlier
                    // refund request instead of running several side by side.
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    MHomePageData.getInstance().postData(threadTag2, new applyReturnDataSynCallBack(MyOrderDetailActivity.this,orderNo));
                }
            }).setNegativeButton("No",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Callback for the detail request. It builds the request text from orderNo, parses the reply
     * into VoPrduct, and fills the screen. Both onResult and onErr dismiss the waiting dialog that
     * onPre shows, so the dialog closes on every path written here.
     */
    class orderNoDataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoPrduct> {
        /**
         * Per-callback copy of the order number; it shadows the activity field of the same name.
         */
        String orderNo;

        public orderNoDataSynCallBack2(Context context,String orderNo) {
            super(context);
            this.orderNo=orderNo;
        }

        @Override
        protected void onPre() {
            // waitingDialog is inherited and may be null, so every use of it is guarded.
            if(waitingDialog!=null){waitingDialog.show();}
        }

        @Override
        protected String getReqString() {
            return MJson4.orderDetailReq(orderNo);
        }

        @Override
        protected VoPrduct getRspObject(String msg) {
            return MJson4.orderDetailRsp(msg);
        }

        @Override
        protected void onResult(VoPrduct vo) {
            // A null result leaves all views as they are but still dismisses the waiting dialog,
            // so it does not stay on screen.
            if(vo==null){if(waitingDialog!=null){waitingDialog.dismiss();}return;}
            int orderStatus=vo.getReturnMap().getOrderInfo().getOrderStatus();
            VoPrduct.ReturnMap.ProductInfo productInfo = vo.getReturnMap().getProductInfo();
            ImageView my_order_pic = (ImageView) findViewById(R.id.my_order_pic);
            ZZImageLoader.getInstance(MyOrderDetailActivity.this).displayImage(my_order_pic,productInfo.getCoverUrl(), R.drawable.image_default_0);
            TextView my_order_title = (TextView) findViewById(R.id.my_order_title);
            my_order_title.setText(productInfo.getProductName());
            TextView my_order_days = (TextView) findViewById(R.id.my_order_days);
            TextView my_order_times = (TextView) findViewById(R.id.my_order_times);
            // The days value selects the text: -1 shows "Unlimited time", 0 leaves the view's
            // current text, and any other value such as 30 shows "Valid for 30 days".
            if(productInfo.getDays()==-1){
                my_order_days.setText("Unlimited time");
            }else if(productInfo.getDays()==0){
            }else {
                my_order_days.setText("Valid for "+productInfo.getDays()+" days");
            }
            // Class hours follow the same rule: -1 shows "Unlimited Class Hours", 0 leaves the
            // view untouched, and 12 shows "12Class hours", with no space between.
            if(productInfo.getTimes()==-1){
                my_order_times.setText("Unlimited Class Hours");
            }else if(productInfo.getTimes()==0){
            }else {
                my_order_times.setText(productInfo.getTimes()+"Class hours");
            }
            TextView my_order_money = (TextView) findViewById(R.id.my_order_money);
            // The price is appended to "$" as it is, with no formatting or rounding applied here.
            my_order_money.setText("$"+productInfo.getPrice());
            VoPrduct.ReturnMap.OrderInfo orderInfo = vo.getReturnMap().getOrderInfo();
            TextView my_order_orderno = (TextView) findViewById(R.id.my_order_orderno);
            my_order_orderno.setText(orderInfo.getOrderNo());
            // Insert time is formatted only when present; otherwise the view keeps its current
            // text. The pay time below follows the same rule.
            if(orderInfo.getInsertTime()!=null){
                TextView my_order_insert = (TextView) findViewById(R.id.my_order_insert);
                my_order_insert.setText(DateUtilNew.formatUnixTime(orderInfo.getInsertTime()));
            }
            TextView my_order_thirdOrderNo = (TextView) findViewById(R.id.my_order_thirdOrderNo);
            my_order_thirdOrderNo.setText(orderInfo.getThirdOrderNo());
            TextView my_order_paytype = (TextView) findViewById(R.id.my_order_paytype);
            my_order_paytype.setText(orderInfo.getPayType());
            TextView my_order_realPayPrice = (TextView) findViewById(R.id.my_order_realPayPrice);
            my_order_realPayPrice.setText("$"+orderInfo.getRealPayPrice());
            if(orderInfo.getPayTime()!=null){
                TextView my_order_paytime = (TextView) findViewById(R.id.my_order_paytime);
                my_order_paytime.setText(DateUtilNew.formatUnixTime(orderInfo.getPayTime()));
            }

            // Status codes 0 to 11 each set a label and colour; any other code leaves the status
            // view unchanged. Only codes 1 and 3 make the refund button visible, and this method
            // never hides it.
            if(orderInfo.getOrderStatus()==0){
                ((TextView) findViewById(R.id.my_order_status)).setText("To Pay");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==1){
                ((TextView) findViewById(R.id.my_order_status)).setText("Completed");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_93D500));
                // Completed orders may request a refund, so the button is shown.
                findViewById(R.id.my_order_bt_right).setVisibility(View.VISIBLE);
            }else if(orderInfo.getOrderStatus()==2){
                ((TextView) findViewById(R.id.my_order_status)).setText("Payment Failure");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==3){
                ((TextView) findViewById(R.id.my_order_status)).setText("Used");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_FFB71B));
                // Used orders also get the refund button.
                findViewById(R.id.my_order_bt_right).setVisibility(View.VISIBLE);
            }else if(orderInfo.getOrderStatus()==4){
                ((TextView) findViewById(R.id.my_order_status)).setText("Cancelled");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==5){
                ((TextView) findViewById(R.id.my_order_status)).setText("Overtime");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==6){
                ((TextView) findViewById(R.id.my_order_status)).setText("Freezing");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==7){
                ((TextView) findViewById(R.id.my_order_status)).setText("Forbidden");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==8){
                ((TextView) findViewById(R.id.my_order_status)).setText("Refunding");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_FFB71B));
            }else if(orderInfo.getOrderStatus()==9){
                ((TextView) findViewById(R.id.my_order_status)).setText("Refund Successful");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_93D500));
            }else if(orderInfo.getOrderStatus()==10){
                ((TextView) findViewById(R.id.my_order_status)).setText("Refund Failed");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }else if(orderInfo.getOrderStatus()==11){
                ((TextView) findViewById(R.id.my_order_status)).setText("Closed");
                ((TextView) findViewById(R.id.my_order_status)).setTextColor(getResources().getColor(R.color.han_E36386));
            }
            // Dismissed only after every view has been filled.
            if(waitingDialog!=null){waitingDialog.dismiss();}
        }

        @Override
        protected void onErr(String msg) {
            // The base class handles the error first; the waiting dialog is then closed so the
            // screen is not left blocked.
            super.onErr(msg);
            if(waitingDialog!=null){waitingDialog.dismiss();}
        }
    }

    /**
     * Callback for the refund request posted by the dialog's Yes button. It does not override
     * onPre, so this class shows no waiting dialog for the refund.
     */
    class applyReturnDataSynCallBack extends AbstractDataSynCallBackzhibo<VoPrduct> {
        String orderNo;

        public applyReturnDataSynCallBack(Context context,String orderNo) {
            super(context);
            this.orderNo=orderNo;
        }
        @Override
        protected String getReqString() {
            return MJson4.applyReturnOrderReq(orderNo);
        }
        @Override
        protected VoPrduct getRspObject(String msg) {
            return MJson4.applyReturnOrderRsp(msg);
        }
        @Override
        protected void onResult(VoPrduct vo) {
            // A null result keeps the refund button visible, so the user can try again.
            if(vo==null){return;}
            // Hides the button after an accepted request, so the same refund cannot be submitted
            // again from this screen.
            findViewById(R.id.my_order_bt_right).setVisibility(View.GONE);
            Util.showToast(MyOrderDetailActivity.this,"your refund has been accepted,\n\nPlease be patient and wait for the review");
        }
        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both callbacks call findViewById on this activity, so both tagged requests are stopped
        // when it is destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
    }




}
