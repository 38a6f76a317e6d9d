/*
 * Shows an article passed in by the launching intent as HTML text on a closable page. onCreate
 * sets the layout, reads the "read_article" extra, renders it into the read_article view and wires
 * the close button.
 */
package com.ixsanix.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;

public class DialogGradingActivity extends BaseNewActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "DialogGradingActivity";
        setContentView(R.layout.grading_tests_read_article);
        // Must run before initView, because that method reads read_article_string.
        init();

        initView();

        initListener();

    }


    private void initListener() {
        findViewById(R.id.close).setOnClickListener(this);
    }

    private void initView() {
        TextView read_article = findViewById(R.id.read_article);
        // Html.fromHtml turns the markup into styled text, so tags in the extra are rendered
        // rather than shown as plain text.
        read_article.setText(Html.fromHtml(read_article_string));
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            read_article_string = intent.getStringExtra("read_article");
        }
    }

    private String read_article_string;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
            // Using anim_no for both the enter and the exit animation replaces the default closing
            // transition.
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }
}
