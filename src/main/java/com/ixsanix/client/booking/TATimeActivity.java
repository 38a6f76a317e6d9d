/*
 * Date-picking screen: the DataView week strip reports each selected day through its listener, and
 * the screen writes that day's date, weekday, today flag and timestamp into the info text and logs
 * the entry. The submit button opens TAApplyDetailActivity and closes this screen.
 */
package com.ixsanix.client.booking;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.view.DataView;

/**
 * 选择日期时间
 */
public class TATimeActivity extends BaseNewActivity implements View.OnClickListener {

    private DataView dataView;
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_time);
        initView();
        init();
        initListener();
    }

    private void init() {
        info = (TextView) findViewById(R.id.info);
        // The listener is attached before getData is called, so it is already in place when the
        // strip gets its data.
        dataView = (DataView) findViewById(R.id.week);
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity dateEntity) {
                // Shows every field of the selected DateEntity, one per line.
                info.setText("日期：" + dateEntity.date + "\n周几：" + dateEntity.weekName + "\n今日：" + dateEntity.isToday + "\n时间戳：" + dateEntity.million + "\n");
                Log.e("devlog--------------",dateEntity.toString());
            }
        });
        dataView.getData("");
    }

    private void initView() {
    }

    private void initListener() {
        findViewById(R.id.submit_time_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_time_bt:
                // getIntent(Class) comes from BaseNewActivity; finish() removes this screen, so
                // going back from the detail screen skips it.
                startActivity(getIntent(TAApplyDetailActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


}
