/*
 * Shows the course-detail page with its evaluate section hidden and its praise section shown,
 * reusing one inflated view each time the fragment's view is created again.
 */
package com.ixsanix.client.booking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixsanix.R;

public class FTeacherCourse1 extends Fragment implements View.OnClickListener {

    private View v = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {// 调用该方法加载fragment的布局

        // The layout is inflated and set up only once; later calls return the kept view.
        if (v == null) {
            v = inflater.inflate(R.layout.page_teacher_course_detail1, container, false);
            intView();
            intListener();
        } else {
            // A reused view may still sit in its former container, and Android refuses to add a
            // view that already has a parent, so it is detached first.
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

    private void intListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_course_detail_praise:
                // Clicks on the praise section are matched but do nothing.
                break;

            default:
                break;
        }
    }

}
