/*
 * Fragment base for index pages that passes onResume and visibility hints straight through to
 * FBase.
 */
package com.ixsanix.client.fragment;

public class FIndexBase extends FBase {
    private boolean show = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
