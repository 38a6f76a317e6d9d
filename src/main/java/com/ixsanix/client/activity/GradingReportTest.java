/*
 * Shows a test's grading report and lets the user save the report view as an image. The intent
 * extra is_count_time picks one of two request callbacks. "1" asks for the not-finished report by
 * the vocabulary and paper ids stored in SpSet. "2" asks for the report of the paper id passed in
 * tests_com. Either callback stores the response's ReturnMap in the shared returnMap field, then
 * fills score bars, texts, the item list, the avatar and the radar chart, so the chart code must
 * run only after a result arrives. Back, by button or key, goes through RouterUtil.launchMain.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.SimpleUtils;
import com.ixsanix.client.vo.VoGradingReport;
import com.ixsanix.client.widget.RadarView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

public class GradingReportTest extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tag under which the "2" path's report request is posted; requestData passes it to
     * stopRunning before posting, and onDestroy passes it again on teardown.
     */
    private final String threadTag = "gradingReportTest";
    private ProgressBar progress_bar_healthy;
    private ReportAdapter reportAdapter;
    /**
     * Report content from the latest result; stays null until a callback's onResult stores it, and
     * chartBanding, setData and the axis label formatter all read it, so they must run only after
     * that.
     */
    private VoGradingReport.ReturnMap returnMap;
    /**
     * Paper id read from tests_com on the "2" path; 0 when the extra is absent.
     */
    private int paperId;
    private TextView mTvShot;
    private LinearLayout mRlViewTest;
    private RadarView mRdv;
    private RadarChart chart;
    private ImageView report_share;

    /**
     * Tag for the "1" path's not-finished report request, likewise stopped before posting and in
     * onDestroy.
     */
    private final String threadTag2 = "getNotFinishReport";

    /**
     * Always starts the screen on the "2" path, so init requests the report of paper tests_com.
     */
    public static void launch(Context context, int tests_com) {
        Intent intent = new Intent(context, GradingReportTest.class);
        intent.putExtra("is_count_time", "2");
        intent.putExtra("tests_com", tests_com);
        context.startActivity(intent);
    }

    /**
     * initView must run before initListener, because initListener sets a listener on mTvShot,
     * which initView assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "GradingReportTest";
        setContentView(R.layout.activity_grading_report);
        init();
        initView();
        initListener();
    }

    private void init() {
        if (getIntent() == null) {
            return;
        }
        // A value other than "1" or "2" posts no request, and the report stays empty.
        if (getIntent().getStringExtra("is_count_time").equals("1")) {
            MHomePageData.getInstance().stopRunning(threadTag2);
            // The ids come from SpSet rather than the intent, so this path reports on the papers
            // last stored there.
            MHomePageData.getInstance().postData(threadTag2, new gotGradingTestDataSynCallBack2(GradingReportTest.this, SpSet.get().getVocabularyPaperId(), SpSet.get().getpaperId()));

        } else if (getIntent().getStringExtra("is_count_time").equals("2")) {
            paperId = getIntent().getIntExtra("tests_com", 0);
            requestData();
        }
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.grading_report_bt).setOnClickListener(this);
        findViewById(R.id.grading_report_again).setOnClickListener(this);
        // Saving goes through the dispatcher, which calls storageNeedPer at once if storage
        // permissions are held and otherwise asks for them first.
        mTvShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradingReportTestPermissionsDispatcher.storageNeedPerWithCheck(GradingReportTest.this);
            }
        });
    }


    private void initView() {
        TextView title = findViewById(R.id.action_text);
        title.setText("Test Report");
        chart = (RadarChart) findViewById(R.id.chart);
        mTvShot = findViewById(R.id.mTvShot);
        mRlViewTest = findViewById(R.id.mRlViewTest);
        report_share = findViewById(R.id.report_share);
    }


    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback carries paperId, which its getReqString turns into the request text.
        MHomePageData.getInstance().postData(threadTag, new saveGradingTestDataSynCallBack2(GradingReportTest.this, paperId));
    }

    /**
     * Called by the dispatcher only once storage permissions are held; it draws mRlViewTest into a
     * bitmap and saves it under a name made unique by the current time in milliseconds.
     */
    void storageNeedPer() {
        Bitmap cacheBitmapFromView = SimpleUtils.getCacheBitmapFromView(mRlViewTest);
        SimpleUtils.saveBitmapToSdCard(GradingReportTest.this, cacheBitmapFromView, "styleOne" + System.currentTimeMillis());
    }

    /**
     * Called when the system says a rationale should be shown; the request passed in lets the
     * dialog either retry the permission request or cancel, which leads to storageDenied.
     */
    void storageNeedShowRat(PermissionRequest request) {
        showRationaleDialog("存储权限是本程序必不可少的权限，请开启", request);
    }

    /**
     * Reached when permission is refused while a rationale could still be shown, or when the
     * rationale is cancelled; sends the user toward the app settings.
     */
    void storageDenied() {
        openAppSetting("您拒绝了存储权限，请授权");
    }

    /**
     * Reached when a refusal leaves no rationale to show; shows the same settings prompt as
     * storageDenied.
     */
    void storageAsk() {
        openAppSetting("您拒绝了存储权限，请授权");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            jumpTTN();

        } else if (id == R.id.grading_report_again) {

            try {
                // The retry screen is looked up by name at run time; if that class is absent, the
                // exception is printed and nothing opens.
                Class<?> levelTestActivity = Class.forName("com.ixsanix.client.ui.main.home.level.LevelTestActivity");
                Intent intent = new Intent(this, levelTestActivity);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else if (id == R.id.grading_report_bt) {
            Intent intentReport = new Intent(this, GradingPlanActivity.class);
            startActivity(intentReport);
        }
    }

    /**
     * Configures and fills the radar chart from returnMap; setData runs before animateXY, and the
     * axes are configured after it.
     */
    private void chartBanding() {
        chart.getDescription().setEnabled(false);
        chart.setWebLineWidth(1f);
        chart.setWebColor(Color.LTGRAY);
        chart.setWebLineWidthInner(1f);
        chart.setWebColorInner(Color.LTGRAY);
        chart.setWebAlpha(100);
        // Makes the chart fill its parent; the params are RelativeLayout's, sized with
        // LinearLayout's MATCH_PARENT constant, which has the same value.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(layoutParams);
        chart.setRotationEnabled(false);

        setData();

        chart.animateXY(
                1400, 1400,
                Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setAxisMinValue(1);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rebuilds the label array from the report names on every call and picks a label
                // by the axis value modulo the count; with four reports, value 5 gives 5 % 4 = 1,
                // the second name. An empty list makes the modulo throw ArithmeticException.
                String labels[] = new String[returnMap.getRepots().size()];
                for (int i = 0; i < returnMap.getRepots().size(); i++) {
                    labels[i] = returnMap.getRepots().get(i).getName();
                }
                return labels[(int) value % labels.length];
            }
        });
        xAxis.setTextColor(Color.parseColor("#999999"));
        YAxis yAxis = chart.getYAxis();
        yAxis.setTextSize(12f);
        // A fixed 0 to 5 range with six forced labels puts the web rings at 0, 1, 2, 3, 4 and 5,
        // so grades are read on that scale while the labels themselves stay hidden.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(5f);
        // 刻度总数
        yAxis.setLabelCount(6, true);
        yAxis.setDrawLabels(false);
        //不显示图例
        Legend l = chart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Builds one entry per report, in list order, whose value is its grade parsed from text; a
     * grade of "3.5" plots at 3.5 on the 0 to 5 axis, and a non-numeric grade throws
     * NumberFormatException.
     */
    private void setData() {

        int cnt = returnMap.getRepots().size();
        ArrayList<RadarEntry> entries1 = new ArrayList<>();
        ArrayList<RadarEntry> entries2 = new ArrayList<>();
        for (int i = 0; i < returnMap.getRepots().size(); i++) {
            float val = Float.parseFloat(returnMap.getRepots().get(i).getGrade());
            entries1.add(new RadarEntry(val));
        }
        // A single filled data set with an empty label; the legend is turned off in chartBanding.
        RadarDataSet set1 = new RadarDataSet(entries1, "");
        set1.setColor(Color.parseColor("#FDC5A2"));
        set1.setFillColor(Color.parseColor("#FD9454"));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.BLUE);
        chart.setData(data);
        chart.invalidate();

    }


    /**
     * List adapter that shows each report item's name and evaluation; a null list yields zero rows
     * and getItem returns null.
     */
    class ReportAdapter extends BaseAdapter {

        private ArrayList<VoGradingReport.ReturnMap.Repots> reportList;

        public ReportAdapter(ArrayList<VoGradingReport.ReturnMap.Repots> reportList) {
            this.reportList = reportList;

        }

        @Override
        public int getCount() {
            return reportList == null ? 0 : reportList.size();
        }

        @Override
        public VoGradingReport.ReturnMap.Repots getItem(int position) {
            return reportList == null ? null : reportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder holder = null;

            // A recycled view without a tag is inflated anew, since the holder is kept in the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grading_report, parent, false);
                holder = new ItemViewHolder();
                holder.item_grading_report_name = (TextView) convertView.findViewById(R.id.item_grading_report_name);
                holder.item_grading_report_evaluate = (TextView) convertView.findViewById(R.id.item_grading_report_evaluate);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            VoGradingReport.ReturnMap.Repots repots = reportList.get(position);

            holder.item_grading_report_name.setText(repots.getName());
            holder.item_grading_report_evaluate.setText(repots.getEvaluate());

            return convertView;
        }

        class ItemViewHolder {
            TextView item_grading_report_name;
            TextView item_grading_report_evaluate;
        }
    }


    /**
     * Callback for the "2" path; it builds the request from paperId through MJson3 and parses the
     * response into a VoGradingReport. Its onResult shows the total grade with an L prefix, so
     * grade 3 reads "L3".
     */
    class saveGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingReport> {


        int paperId;

        public saveGradingTestDataSynCallBack2(Context context, int paperId) {
            super(context);
            this.paperId = paperId;
        }

        @Override
        protected String getReqString() {
            return MJson3.getReportReq(paperId);
        }

        @Override
        protected VoGradingReport getRspObject(String rspString) {
            return MJson3.getReportRsp(rspString);
        }

        @Override
        protected void onResult(VoGradingReport voTestReport) {
            // A null report leaves the screen unchanged.
            if (voTestReport != null) {
                returnMap = voTestReport.getReturnMap();
                // A count of 0 hides the retry button and 1 shows it; any other value keeps its
                // current visibility.
                if (returnMap.getCount() == 0) {
                    findViewById(R.id.grading_report_again).setVisibility(View.INVISIBLE);
                } else if (returnMap.getCount() == 1) {
                    findViewById(R.id.grading_report_again).setVisibility(View.VISIBLE);
                }
                ((ProgressBar) findViewById(R.id.progress_bar_healthy1)).setProgress(returnMap.getAccuracyScore());
                ((ProgressBar) findViewById(R.id.progress_bar_healthy2)).setProgress(returnMap.getFluencyScore());
                ((ProgressBar) findViewById(R.id.progress_bar_healthy3)).setProgress(returnMap.getIntegrityScore());


                ((TextView) findViewById(R.id.progress_bar_text1)).setText("Accuracy" + returnMap.getAccuracyScore());
                ((TextView) findViewById(R.id.progress_bar_text2)).setText("Fluency" + returnMap.getFluencyScore());
                ((TextView) findViewById(R.id.progress_bar_text3)).setText("Completion" + returnMap.getIntegrityScore());

                ((TextView) findViewById(R.id.grading_report_totalEvaluate)).setText(returnMap.getTotalEvaluate());
                ((TextView) findViewById(R.id.grading_report_totalGrade)).setText("L" + returnMap.getTotalGrade());
                // A new adapter is made on each result, over the returned list.
                reportAdapter = new ReportAdapter(returnMap.getRepots());
                ((ListView) findViewById(R.id.grading_report_ls)).setAdapter(reportAdapter);
                reportAdapter.notifyDataSetChanged();

                // The head image falls back to the default head drawable.
                ZZImageLoader.getInstance(GradingReportTest.this).displayHead((ImageView) findViewById(R.id.grading_report_headurl), returnMap.getHeadurl(), R.drawable.image_default_head);

                // The chart is built last, once returnMap has been set above.
                chartBanding();
            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);

        }

    }


    /**
     * Callback for the "1" path; unlike the "2" callback, it builds the request from both stored
     * ids, uses the not-finished parser, labels the third score "Integrity" and passes the total
     * grade to setText without the L prefix.
     */
    class gotGradingTestDataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingReport> {

        int vocabularyPaperId;
        int paperId;

        public gotGradingTestDataSynCallBack2(Context context, int vocabularyPaperId, int paperId) {
            super(context);
            this.vocabularyPaperId = vocabularyPaperId;
            this.paperId = paperId;
        }

        @Override
        protected String getReqString() {
            return MJson3.getNotFinishReportReq(vocabularyPaperId, paperId);
        }

        @Override
        protected VoGradingReport getRspObject(String rspString) {
            return MJson3.getNotFinishReportRsp(rspString);
        }

        @Override
        protected void onResult(VoGradingReport voTestReport) {
            if (voTestReport != null) {
                returnMap = voTestReport.getReturnMap();

                // The same visibility rule as the "2" callback: 0 hides the retry button, 1 shows
                // it, and other values keep its visibility.
                if (returnMap.getCount() == 0) {
                    findViewById(R.id.grading_report_again).setVisibility(View.INVISIBLE);
                } else if (returnMap.getCount() == 1) {
                    findViewById(R.id.grading_report_again).setVisibility(View.VISIBLE);
                }
                ((ProgressBar) findViewById(R.id.progress_bar_healthy1)).setProgress(returnMap.getAccuracyScore());
                ((ProgressBar) findViewById(R.id.progress_bar_healthy2)).setProgress(returnMap.getFluencyScore());
                ((ProgressBar) findViewById(R.id.progress_bar_healthy3)).setProgress(returnMap.getIntegrityScore());


                ((TextView) findViewById(R.id.progress_bar_text1)).setText("Accuracy" + returnMap.getAccuracyScore());
                ((TextView) findViewById(R.id.progress_bar_text2)).setText("Fluency" + returnMap.getFluencyScore());
                ((TextView) findViewById(R.id.progress_bar_text3)).setText("Integrity" + returnMap.getIntegrityScore());

                ((TextView) findViewById(R.id.grading_report_totalEvaluate)).setText(returnMap.getTotalEvaluate());
                ((TextView) findViewById(R.id.grading_report_totalGrade)).setText(returnMap.getTotalGrade());
                reportAdapter = new ReportAdapter(returnMap.getRepots());
                ((ListView) findViewById(R.id.grading_report_ls)).setAdapter(reportAdapter);
                reportAdapter.notifyDataSetChanged();

                ZZImageLoader.getInstance(GradingReportTest.this).displayHead((ImageView) findViewById(R.id.grading_report_headurl), returnMap.getHeadurl(), R.drawable.image_default_head);


                // Built last for the same reason as in the "2" callback: the chart reads
                // returnMap.
                chartBanding();


            }

        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);

        }

    }

    /**
     * The back key is consumed and goes to the main screen like the back button; other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpTTN();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void jumpTTN() {
        RouterUtil.launchMain(GradingReportTest.this);
    }

    /**
     * Forwards permission results to the dispatcher, so a granted request ends by saving the
     * image.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GradingReportTestPermissionsDispatcher.onRequestPermissionsResult(GradingReportTest.this, requestCode, grantResults);
    }


    /**
     * Both tags are stopped whichever path ran, before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        super.onDestroy();
    }

}
