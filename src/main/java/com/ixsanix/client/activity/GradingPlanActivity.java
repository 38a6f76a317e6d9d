/*
 * Study-plan screen that fetches a graded plan through MHomePageData under threadTag and shows its
 * levels as a horizontal row of bars that grow taller. The user's own grade, matched by name
 * against returnMap.getGrade(), becomes `current`. Levels before it are greyed out and cannot be
 * selected, and the selected level's description is shown above the row. The DataSynCallBack2
 * result fills returnMap, current and planAdapter, and only then are click listeners attached,
 * because the handlers read that state. The plan button passes the grade to
 * GradingPlanNextActivity.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoGradingPlan;
import com.ixsanix.client.widget.HorizontalListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 定制学习计划页面
 */
public class GradingPlanActivity extends BaseNewActivity implements View.OnClickListener {
	/**
	 * Null until onResult receives a response; the adapter's getView and the click handlers read
	 * it.
	 */
	private VoGradingPlan.ReturnMap returnMap;
	private HorizontalListView grading_plan_hl;

	private SeekBar grading_plan_seekBar;
	private PlanAdapter planAdapter;
	private final String threadTag = "gradingPlan";
	private double width = 0;
	/**
	 * Index of the user's grade in the list and the lowest index that can be selected; it stays 0
	 * if no level name matches the grade.
	 */
	private int current = 0;
	/**
	 * Holds the tapped index after it has been raised to at least current.
	 */
	private int selectCurrent = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "GradingPlanActivity";
		setContentView(R.layout.activity_grading_plan);
		initView();
		init();
		requestData();

	}

	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.grading_plan_button).setOnClickListener(this);
		HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.grading_plan_hl);
		// 点击事件
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on lower levels are raised to current; with current = 2, tapping position 0
				// selects 2.
				if (position < current) {
					position = current;
				}
				planAdapter.setCurrentItem(position);
				planAdapter.notifyDataSetChanged();
				((TextView) findViewById(R.id.grading_plan_top)).
						setText(returnMap.getList().get(position).getDesc());
				selectCurrent = position;
			}

		});
	}

	private void initView() {
		TextView action_text = (TextView) findViewById(R.id.action_text);
		action_text.setText("Create Your Study Plan");
		grading_plan_hl = (HorizontalListView) findViewById(R.id.grading_plan_hl);
		
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.grading_plan_button) {
			Intent intent = new Intent(GradingPlanActivity.this, GradingPlanNextActivity.class);
			intent.putExtra("grading_plan_grade", returnMap.getGrade());
			startActivity(intent);
		} else if (id == R.id.back) {
			jumpHome();
			finish();
		}
	}
	private void jumpHome() {
		RouterUtil.launchMain(this);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jumpHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void requestData() {
		// stopRunning is called with the same threadTag before the post, the same tag that
		// onDestroy uses.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
	}

	/**
	 * Supplies the request string from MJson3.customLearnPlanReq and the parser
	 * MJson3.customLearnPlanRsp to AbstractDataSynCallBack3, and applies the parsed VoGradingPlan
	 * in onResult.
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingPlan> {

		public DataSynCallBack2(Context cxt) {
			super(cxt);
		}

		@Override
		protected String getReqString() {
			return MJson3.customLearnPlanReq();
		}

		@Override
		protected VoGradingPlan getRspObject(String json) {
			return MJson3.customLearnPlanRsp(json);
		}

		@Override
		protected void onResult(VoGradingPlan result) {
			if (result != null) {
				returnMap = result.getReturnMap();
				if (Util.isNotEmpty(returnMap.getList())) {
					planAdapter = new PlanAdapter(returnMap.getList());
					grading_plan_hl.setAdapter(planAdapter);
					// The loop has no break, so if several names equal the grade, the last match
					// wins.
					for (int i = 0; i < returnMap.getList().size(); i++) {
						if (returnMap.getGrade().equals(returnMap.getList().get(i).getName())) {
							current = i;
						}
					}
					planAdapter.setCurrentItem(current);
					planAdapter.notifyDataSetChanged();
					((TextView) findViewById(R.id.grading_plan_top)).
							setText(returnMap.getList().get(current).getDesc());
					// The seekbar row is set to screen width minus ScreenUtils.dip2px(52).
					// DecimalFormat "0" rounds the double to a whole-number string that parseInt
					// can read, so 923.6 becomes 924.
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.seekbar_ll);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
					DecimalFormat df = new DecimalFormat("0");
					double v = ScreenUtils.dip2px(GradingPlanActivity.this, 52);
					layoutParams.width = Integer.parseInt(df.format(ScreenUtils.
							getScreenWidth(GradingPlanActivity.this) - v));
					grading_plan_seekBar = (SeekBar)findViewById(R.id.grading_plan_seekBar);
					// Listeners are attached only here, after returnMap and planAdapter exist,
					// because the handlers use both; with a null result or an empty list, no click
					// listeners are set.
					initListener();
				}
			}

		}

		@Override
		protected void onErr(String err) {
			// Only the base error handling runs, so the row stays without an adapter.
			super.onErr(err);
		}
	}

	/**
	 * 页面销毁，停止获取数据
	 */
	@Override
	protected void onDestroy() {
		// Calls stopRunning with the tag that requestData used, before the activity is torn down.
		MHomePageData.getInstance().stopRunning(threadTag);
		super.onDestroy();
	}

	private void init() {
	}

	/**
	 * 适配器
	 *
	 *
	 */
	class PlanAdapter extends BaseAdapter {

		/**
		 * Index drawn as selected; setCurrentItem sets it and getView reads it.
		 */
		private int mCurrentItem = 0;
		private ArrayList<VoGradingPlan.ReturnMap.GradeList> gradingPlanList;
		public PlanAdapter(ArrayList<VoGradingPlan.ReturnMap.GradeList> gradingPlanList) {
			this.gradingPlanList = gradingPlanList;
		}

		@Override
		public int getCount() {
			if (gradingPlanList != null) {
				return gradingPlanList.size();
			} else {
				return 0;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public VoGradingPlan.ReturnMap.GradeList getItem(int position) {
			if (gradingPlanList != null) {
				return gradingPlanList.get(position);
			}
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A new item view is inflated, and its size computed, only when there is no recycled
			// view with a holder tag; recycled views reuse the holder and keep their size.
			if (convertView == null || convertView.getTag() == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_grading_plan, parent, false);
				holder = new ItemViewHolder();
				holder.grading_plan0 = (LinearLayout) convertView.findViewById(R.id.grading_plan0);
				holder.grading_text = (TextView) convertView.findViewById(R.id.grading_text);
				holder.grading_plan0.setGravity(Gravity.BOTTOM);
				ViewGroup.LayoutParams layoutParams = holder.grading_plan0.getLayoutParams();
				DecimalFormat df = new DecimalFormat("0");
				double v = ScreenUtils.dip2px(GradingPlanActivity.this, 52 + returnMap.getList().size());
				/**
				 * 获取屏幕宽度，计算 HorizontalListView每项宽度占多长
				 */
				double itemWidth = (ScreenUtils.getScreenWidth(GradingPlanActivity.this) - v)/returnMap.getList().size();
				layoutParams.width = Integer.parseInt(df.format(itemWidth));
				// The height grows by 10 dp per position: position 0 is 20 dp and position 3 is 50
				// dp, which gives the bars their rising shape.
				layoutParams.height = dip2px(GradingPlanActivity.this, position * 10 + 20);
				holder.grading_plan0.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			VoGradingPlan.ReturnMap.GradeList o = gradingPlanList.get(position);
			if (o != null) {
				holder.grading_text.setText(o.getName());
			}
			// The checks run in order: levels below current are greyed even if selected, then the
			// selected level is highlighted, and every other level gets the normal colors.
			if (position < current) {
				holder.grading_text.setTextColor(getResources().getColor(R.color.g_AAA9A9));
				holder.grading_plan0.setBackgroundColor(getResources().getColor(R.color.g_D3D3D3));
			} else if (mCurrentItem == position) {
				holder.grading_text.setTextColor(getResources().getColor(R.color.white));
				holder.grading_plan0.setBackgroundColor(getResources().getColor(R.color.han_6FCFEB));
			} else {
				holder.grading_text.setTextColor(getResources().getColor(R.color.font_color_6));
				holder.grading_plan0.setBackgroundColor(getResources().getColor(R.color.g_F3F4F4));
			}

			return convertView;
		}

		public void setCurrentItem(int position) {
			this.mCurrentItem = position;
		}

		class ItemViewHolder {
			LinearLayout grading_plan0;
			TextView grading_text;

		}

		/**
		 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
		 */
		private int dip2px(Context context, float dpValue) {
			// applyDimension multiplies the dp value by the display density; 20 dp at density 2.0
			// gives 40.0, and the cast truncates the fraction.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
					context.getResources().getDisplayMetrics());
		}

		/**
		 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
		 */
		public int px2dip(Context context, float pxValue) {
			// Divides by the density and adds 0.5 before the int cast to round to the nearest
			// value; 45 px at density 2.0 gives 22.5 + 0.5, which is 23.
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		};

	}
}
