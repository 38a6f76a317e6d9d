/*
 * Shows the third course detail layout, with the evaluation view hidden and the praise view shown.
 * The inflated view is kept in v and reused. A later onCreateView detaches that view from its
 * previous parent rather than inflating the layout again.
 */
package com.ixsanix.client.booking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixsanix.R;

public class FTeacherCourse3 extends Fragment implements View.OnClickListener {

    /**
     * The view inflated on the first onCreateView; later calls return this same instance.
     */
    private View v = null;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.page_teacher_course_detail3, container, false);
            intView();
            intListener();
        } else {
            // Android allows one parent per view, so the reused view is detached before it is
            // returned to the host.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }

    private void intView() {
        v.findViewById(R.id.page_course_detail_evalute).setVisibility(View.GONE);
        v.findViewById(R.id.page_course_detail_praise).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_course_detail_praise://点赞
                break;
        }
    }

    private void intListener() {

    }


}
