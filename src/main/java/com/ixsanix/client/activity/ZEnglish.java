package com.ixsanix.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixsanix.R;
import com.ixsanix.client.constant.HomeIndex;
import com.ixsanix.client.fragment.FHomeNew;
import com.ixsanix.client.fragment.FPersonal;
import com.ixsanix.client.sp.SpSet;

/**
 * The older home: FHomeNew and FPersonal as tabs at HomeIndex's positions. Extras: "index" picks the tab
 * (default FHomeNew), "refresh" reloads the course centre when the home is reopened; "type" is 1 from every
 * caller.
 */
public class ZEnglish extends BaseActivity implements View.OnClickListener {

    /** Set by the sign-in screens: the home is opened after a sign-in. */
    public static boolean isShowWindow = false;

    private final Fragment[] tabs = new Fragment[2];
    private final int[] tabIds = {R.id.v_tab_home, R.id.v_tab_me};
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenglish);
        tabs[HomeIndex.FHomeNew] = new FHomeNew();
        tabs[HomeIndex.FPersonal] = new FPersonal();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (Fragment f : tabs) {
            t.add(R.id.v_home_content, f).hide(f);
        }
        t.commitNow();
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        show(getIntent().getIntExtra("index", HomeIndex.FHomeNew));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("refresh", false)) {
            SpSet.get().setTTNRefresh(true);
        }
        show(intent.getIntExtra("index", current));
    }

    /** Shows the tab at index (a HomeIndex position); any other index keeps the current tab. */
    public void show(int index) {
        if (index < 0 || index >= tabs.length || index == current) {
            return;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            t.hide(tabs[current]);
        }
        t.show(tabs[index]).commitNow();
        current = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        show(v.getId() == R.id.v_tab_me ? HomeIndex.FPersonal : HomeIndex.FHomeNew);
    }
}
