/*
 * Shows the user's orders in a paged pull-to-refresh list and handles the action buttons on each
 * row. Every list load goes through requestData, which stops the request pending under threadTag
 * and posts a DataSynCallBack. Its cached or network result reaches setRecommendLiveData, which
 * replaces or appends productLists, and onResultViewShow, which picks the content, empty or error
 * view. Row buttons post cancel, cancel-refund or create-order requests under their own tags. A
 * successful cancel, or the payment screen returning code 78, resets paging and reloads from
 * offset 0. productLists, start and isLoadMore are shared by the request side and the callbacks.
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
 * 我的订单-页面
 * 
 */
public class FMyOrder6 extends BaseFragment implements View.OnClickListener,
		IRefresh {

	/**
	 * requestData stops any work under this tag before posting, so a new refresh or load-more
	 * replaces the list request still in flight.
	 */
	private final String threadTag = "f_my_order6";
	/** 用于取消商品订单请求标记 **/
	private final String threadTag2 = "f_my_order_cancel";

	/** 用于取消退货退款订单请求标记 **/
	private final String threadTag3 = "f_my_order_cancelreturn";

	private MyOrderAdapter myOrderAdapter;

	private View v = null;
	private ScrollViewWithListView mListview;

	protected XRefreshView mRefresh;
	private CommonShowView mShowView;

	/**
	 * Rows behind both the adapter and the click handlers, which look rows up by list position. It
	 * is replaced on refresh and appended to on load-more, and each time it is handed back to the
	 * adapter so positions stay aligned.
	 */
	private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;
	/** 显示类型 **/
	public static final int EMPTY = 1;
	public static final int ERROR = 2;
	public static final int CONTENT = 3;

	/**
	 * Mode of the latest list request. requestData sets it, and the result or error of that
	 * request reads it to choose between append and replace, and between the footer and header
	 * indicator.
	 */
	private boolean isLoadMore = false;
	private static final int LOADMORELIMIT = 10;

	/**
	 * Offset of the last page shown. refresh() sets it back to 0, and each load-more result
	 * raises it by LOADMORELIMIT.
	 */
	private int start = 0;

	/**
	 * Today's date as yyyy-MM-dd, set once in init and used by getCacheJson to pick the cache
	 * file; a fragment left open past midnight keeps the earlier date.
	 */
	private String dateline = null;

	protected WaitingDialog waitingDialog;


	// 生命周期：onAttach()->onCreate()->onCreateView()->onActivityCreated()
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_order, container,
				false);
		v = view;
		return v;
	}

	@Override
	protected void lazyLoad() {
		// The first load replaces the list; start is still 0 unless a result has already moved it.
		requestData(false);

	}

	@Override
	protected void init(View view) {
		mListview = (ScrollViewWithListView) v.findViewById(R.id.listview_reservation);
		productLists = new ArrayList<VoPrduct.ReturnMap.ProductList>();
		// The adapter gets the same list instance, and later setOnlineCourseList calls keep it in
		// step with productLists.
		myOrderAdapter = new MyOrderAdapter(getContext(), productLists);
		mListview.setAdapter(myOrderAdapter);
		mShowView = new CommonShowView(getContext(), mListview);
		dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date());
		mShowView.setmEmptyMsg("");
	}

	@Override
	protected void initView(View view) {
		mRefresh = (XRefreshView) view.findViewById(R.id.refresh);
		// Pull-up paging is on, but it starts only when the user pulls, not automatically at the
		// end of the list.
		mRefresh.setPullLoadEnable(true);
		mRefresh.setAutoLoadMore(false);
		mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// Clears the no-more-data state an empty load-more page left behind, so paging
				// works again after the reload from offset 0.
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
		mListview.setOnScrollListener(ZZImageLoader.getInstance(getContext())
				.getImgListScrollListener());
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						MyOrderDetailActivity.class);
				// position indexes productLists, which matches the adapter's list, so the tapped
				// row's order number goes to the detail screen.
				intent.putExtra("order_no",
						productLists.get(position).getOrderNo());
				startActivity(intent);
			}
		});

		// Each button type gets its own listener, and each one finds its row by position in
		// productLists.
		myOrderAdapter.setmOnListener(onButtonClickListener);
		myOrderAdapter.setblueOnListener(onblueButtonClickListener);
		myOrderAdapter.setgreenOnListener(onGreenButtonClickListener);
	}

	protected void refresh() {
		// Resetting start before the request makes requestData send offset 0.
		start = 0;
		requestData(false);
	}

	protected void loadMore() {
		// start is not changed here; requestData sends start plus LOADMORELIMIT, and start moves
		// only when that page comes back.
		requestData(true);
	}

	protected void loadComplete(boolean noMoreData) {
		mRefresh.setLoadComplete(noMoreData);
	}

	protected void stopRefreshView(boolean success) {
		// Stops whichever indicator the latest request started, the footer for load-more or the
		// header for refresh, and passes success on to XRefreshView.
		if (getIsLoadMore()) {
			mRefresh.stopLoadMore(success);
		} else {
			mRefresh.stopRefresh(success);
		}
	}

	protected boolean getIsLoadMore() {
		return isLoadMore;
	}

	private void requestData(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
		int offset = start;
		if (isLoadMore && productLists != null) {
			// The next offset is sent with the request, and start moves to it once that page's
			// result arrives. The first page asks for offset 0, the first load-more for 10, the
			// second for 20.
			offset = start + LOADMORELIMIT;
		}
		MHomePageData.getInstance().stopRunning(threadTag);
		// Every list request uses queryStatus 4 and a page size of LOADMORELIMIT.
		MHomePageData.getInstance().postData(
				threadTag,
				new DataSynCallBack(getContext(), 4, offset, LOADMORELIMIT));
	}

	/**
	 * 订单列表数据处理
	 * 
	 * @param voPrduct
	 */
	private void setRecommendLiveData(VoPrduct voPrduct) {
		// A null or empty page counts as the end of data. During load-more it only marks loading
		// complete and keeps the current rows; otherwise it shows the empty view. Example: the
		// first page returns 10 rows, load-more at offset 10 returns 3 rows and appends them, and
		// load-more at offset 20 returns none, so the footer shows no more data.
		if (voPrduct.getReturnMap().getList() != null
				&& voPrduct.getReturnMap().getList().size() > 0) {
			if (isLoadMore) {
				productLists.addAll(voPrduct.getReturnMap().getList());
				myOrderAdapter.setOnlineCourseList(productLists);
			} else {
				// Taking the response list as-is drops the old rows, and passing it to the adapter
				// keeps position lookups matching what is shown.
				productLists = voPrduct.getReturnMap().getList();
				myOrderAdapter.setOnlineCourseList(productLists);
			}
			onResultViewShow(CONTENT);
			myOrderAdapter.notifyDataSetChanged();
		} else {
			if (isLoadMore) {
				loadComplete(true);
			} else {
				onResultViewShow(EMPTY);
			}

		}
	}

	/**
	 * 对应显示区域
	 * 
	 * @param onResutl
	 */
	protected void onResultViewShow(int onResutl) {
		// Each branch both stops the refresh indicator and calls showByType with the same code;
		// ERROR stops it with failure. Codes other than these three constants do nothing.
		if (CONTENT == onResutl) {
			stopRefreshView(true);
			mShowView.showByType(3);
		} else if (EMPTY == onResutl) {
			mShowView.showByType(1);
			stopRefreshView(true);
		} else if (ERROR == onResutl) {
			stopRefreshView(false);
			mShowView.showByType(2);
		}
	}

	/**
	 * Request for one page. curIndex is the offset this request asks for, and it becomes start
	 * only after a non-null result. Example: with start at 10, load-more sends 20; if it fails,
	 * start stays 10 and the retry sends 20 again.
	 */
	class DataSynCallBack extends
			AbstractDataSynCallBackForCachezhibo<VoPrduct> {
		private int queryStatus;
		private int curIndex;
		private int pageSize;

		public DataSynCallBack(Context context, int queryStatus, int curIndex,
							   int pageSize) {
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
			return FileUtil3.get().getRecordMsgJson(dateline);
		}

		@Override
		protected String getReqString() {

			return MJson4.orderListByOrderStatusReq(queryStatus, curIndex,
					pageSize);
		}

		@Override
		protected VoPrduct getRspObject(String response) {
			return MJson4.orderListByOrderStatusRsp(response);
		}

		@Override
		protected void onResult(VoPrduct voPrduct) {
			if (voPrduct != null) {
				// Moving start here, not when the request is sent, keeps the offset tied to data
				// actually shown.
				start = curIndex;
				setRecommendLiveData(voPrduct);
			}
		}

		@Override
		protected void onCache(VoPrduct voPrduct) {
			// Cached data takes the same path as a network result, including moving start to
			// curIndex.
			onResult(voPrduct);
		}

		@Override
		protected void onErr(String errMsg) {
			// isLoadMore is the fragment's field, read when the error arrives. A failed load-more
			// only stops the footer and keeps the rows, while a failed refresh shows the error
			// view.
			if (isLoadMore) {
				stopRefreshView(false);
			} else {
				onResultViewShow(ERROR);
			}
		}

	}

	@Override
	public void onClick(View v) {

	}

	/** 取消订单按钮 **/
	MyOrderAdapter.OnButtonClickListener onButtonClickListener = new MyOrderAdapter.OnButtonClickListener() {
		@Override
		public void onButtonClick(View v, final int position) {
			Log.i("grayclick", position + "");
			// The order number is read before the dialog opens, so confirming acts on the row that
			// was tapped even if productLists is replaced meanwhile.
			final String orderNo = productLists.get(position).getOrderNo();
			new AlertDialogOrder(getActivity()).builder().setTitle("Cancel Order")
					.setMsg("Are you sure you want to cancel the order？")
					.setPositiveButton("Yes", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel requests have their own tag, so they leave list requests
							// running; a second confirm stops a first cancel still in flight.
							MHomePageData.getInstance().stopRunning(threadTag2);
							MHomePageData.getInstance().postData(
									threadTag2,
									new cancelDataSynCallBack(getActivity(),
											orderNo));
						}
					}).setNegativeButton("No", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	};

	/**
	 * On a non-null response it shows a toast, clears the no-more-data state and reloads from
	 * offset 0; errors go only to the base handler.
	 */
	class cancelDataSynCallBack extends
			AbstractDataSynCallBackzhibo<VoPrduct> {
		String orderNo = null;

		public cancelDataSynCallBack(Context context, String orderNo) {
			super(context);
			this.orderNo = orderNo;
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
		protected void onResult(VoPrduct voPrduct) {
			if (voPrduct != null) {
				Util.showToastCenter(getActivity(), "Canceled",
						R.drawable.my_order_detail_alert);
				loadComplete(false);
				refresh();
			}
		}

		@Override
		protected void onErr(String errMsg) {
			super.onErr(errMsg);
		}

	}

	/** 蓝色按钮：生成订单、进入购买中心或取消退款 **/
	MyOrderAdapter.OnBlueButtonClickListener onblueButtonClickListener = new MyOrderAdapter.OnBlueButtonClickListener() {
		@Override
		public void onblueButtonClick(View v, final int position) {
			Log.i("blueclick", position + "");
			// The action depends on the row's orderStatus: 0 posts a create-order request, 1 to 5
			// open PurchaseCenterActivity, and 8 asks to cancel the refund. The checks use
			// separate values, so at most one of them runs, and any other status does nothing.
			if (productLists.get(position).getOrderStatus() == 0) {
				MHomePageData.getInstance().stopRunning(threadTag4);
				MHomePageData.getInstance().postData(
						threadTag4,
						new MsgSynCallBack(getActivity(), productLists.get(
								position).getProductAppId()));
			}
			if (productLists.get(position).getOrderStatus() == 1
					|| productLists.get(position).getOrderStatus() == 3
					|| productLists.get(position).getOrderStatus() == 4
					|| productLists.get(position).getOrderStatus() == 5
					|| productLists.get(position).getOrderStatus() == 2) {

				Intent intent = new Intent(getActivity(),
						PurchaseCenterActivity.class);
				startActivity(intent);
			}
			if (productLists.get(position).getOrderStatus() == 8) {
				final String orderNo = productLists.get(position).getOrderNo();
				new AlertDialogOrder(getActivity()).builder().setTitle("Cancel Refund")
						.setMsg("Are you sure you want to cancel the refund？")
						.setPositiveButton("Yes", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MHomePageData.getInstance().stopRunning(threadTag3);
								MHomePageData.getInstance().postData(
										threadTag3,
										new cancelReturnDataSynCallBack(
												getActivity(), orderNo));
							}
						}).setNegativeButton("No", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();

			}
		}
	};

	/**
	 * Like the order cancel, a non-null response resets paging and reloads from offset 0, but no
	 * toast is shown.
	 */
	class cancelReturnDataSynCallBack extends
			AbstractDataSynCallBackzhibo<VoPrduct> {
		String orderNo = null;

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
		protected void onResult(VoPrduct voPrduct) {
			if (voPrduct != null) {
				loadComplete(false);
				refresh();
			}
		}

		@Override
		protected void onErr(String errMsg) {
			super.onErr(errMsg);
		}

	}

	/** 绿色按钮 **/
	MyOrderAdapter.OnGreenButtonClickListener onGreenButtonClickListener = new MyOrderAdapter.OnGreenButtonClickListener() {
		@Override
		public void ongreenButtonClick(View v, final int position) {
			Log.i("greenclick", position + "");
			productLists.get(position).getOrderStatus();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentdata) {
		super.onActivityResult(requestCode, resultCode, intentdata);
		// Both codes must be 78. The request code comes from startActivityForResult in
		// MsgSynCallBack and the result code from the payment screen; any other result leaves the
		// list as it is.
		if (requestCode == 78 && resultCode == 78) {
			loadComplete(false);
			refresh();
		}

	}

	/** 生成商品订单 */
	private final String threadTag4 = "f_my_order_create";

	/**
	 * Creates an order for productAppId. With errcode 0 it opens PaymentActivity with the
	 * response's returnMap and waits for request code 78; any other errcode, or a request error,
	 * shows a failure toast.
	 */
	class MsgSynCallBack extends
			AbstractDataSynCallBackzhibo<VoPrduct> {
		int productAppId = -1;

		public MsgSynCallBack(Context context, int productAppId) {
			super(context);
			this.productAppId = productAppId;
		}

		@Override
		protected void onPre() {
			// The waiting dialog is shown and dismissed only when one has been set.
			if (waitingDialog != null) {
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
		protected void onResult(VoPrduct voPrduct) {
			if (voPrduct != null) {
				if (waitingDialog != null) {
					waitingDialog.dismiss();
				}
				if (voPrduct.getErrcode() == 0) {
					Intent intent = new Intent(getActivity(),
							PaymentActivity.class);
					intent.putExtra("product_return",voPrduct.getReturnMap());
					startActivityForResult(intent, 78);
				} else {
					Util.showToast(getActivity(), "Order generation failed");
				}

			}

		}

		@Override
		protected void onErr(String errMsg) {
			super.onErr(errMsg);
			if (waitingDialog != null) {
				waitingDialog.dismiss();
			}
			Util.showToast(getActivity(), "Order generation failed");
		}
	}
}
