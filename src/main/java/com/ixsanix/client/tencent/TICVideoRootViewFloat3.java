/*
 * Shows up to two video views in a RelativeLayout: the view at list index 0 fills the container,
 * and the view at index 1 floats as a small square at the bottom left. The order of mVideoViewList
 * decides where each view appears. Member enter and leave, clicks and focus changes set or clear
 * user ids and swap list entries. updateLayoutFloat then gives each list position its layout
 * params, position tag and click handler. The local user id from setUserId decides who moves into
 * or out of the full-screen slot.
 */
package com.ixsanix.client.tencent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixsanix.R;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TICVideoRootViewFloat3 extends RelativeLayout {
    private static final String TAG = TICVideoRootViewFloat3.class.getSimpleName();
    /**
     * Number of video slots. It also equals the number of layout params that initFloatLayoutParams
     * builds, and showView reads one param per view.
     */
    public static final int MAX_USER = 2;
    private Context mContext;
    /**
     * A view's index in this list is its on-screen slot: 0 gets the full-screen params and 1 gets
     * the small floating params.
     */
    private ArrayList<TXCloudVideoView> mVideoViewList;
    private ArrayList<LayoutParams> mFloatParamList;

    private String mSelfUserId;

    public TICVideoRootViewFloat3(Context context) {
        super(context);
        initView(context);
    }

    public TICVideoRootViewFloat3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TICVideoRootViewFloat3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    //设置userId，主要是为了判断，自己是否在第一画面
    public void setUserId(String userId){
        mSelfUserId = userId;
    }

    /**
     * initFloatLayoutParams reads mContext to get the screen width, and showView needs both lists
     * filled, so this order is required.
     */
    private void initView(Context context) {
        mContext = context;
        initFloatLayoutParams();
        initTXCloudVideoView();
        showView();
    }

    public void initTXCloudVideoView() {
        mVideoViewList = new ArrayList<TXCloudVideoView>();
        for (int i = 0; i < MAX_USER; i++) {
            TXCloudVideoView view = new TXCloudVideoView(mContext);
            view.setVisibility(View.GONE);
            view.setId(1000 + i);
            view.setClickable(true);
            // The tag stores the view's current slot index; updateLayoutFloat rewrites it after
            // every swap, and the click handler reads it.
            view.setTag(R.string.str_tag_pos, i);
            view.setBackgroundColor(0xFF000000);
            mVideoViewList.add(i, view);
        }
    }

    private int getScreenWidth(Context context) {
        // A null context yields a width of 0.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public void initFloatLayoutParams() {
        mFloatParamList = new ArrayList<>();

        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFloatParamList.add(lp1);

        int margin = dip2px(5);
        int bottomMargin = dip2px(5);
        // Worked example: on a 1080 px wide screen at density 3, margin is 15, so the width is
        // (1080 - 75) / 6 = 167 px and the view is a 167 x 167 square.
        int width = (getScreenWidth(mContext)-5*margin)/6;
        int height = width;
        LayoutParams lp2 = new LayoutParams(width, height);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.bottomMargin = bottomMargin;
        lp2.leftMargin = margin;
        mFloatParamList.add(lp2);


    }

    /**
     * Removes existing children, then adds the views in list order, pairing view i with param i.
     * The full-screen view is added first, so the small one is drawn over it.
     */
    private void showView() {
        this.removeAllViews();
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView view = mVideoViewList.get(i);
            LayoutParams lp;
            lp = mFloatParamList.get(i);
            view.setLayoutParams(lp);
            this.addView(view);
        }
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Index 0 returns whichever view is currently full screen; an index outside the list throws as
     * ArrayList does.
     */
    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return mVideoViewList.get(index);
    }

    /**
     * 根据用户id获取view
     */
    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        // Matching ignores case. Views with no user id are skipped, and null is returned when no
        // view matches.
        for (TXCloudVideoView view : mVideoViewList) {
            String strId = view.getUserId();

            if (strId != null && strId.equalsIgnoreCase(userId)) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e(TAG, "w:" + w + ",h:" + h);
    }

    public void swapViewByIndex(int first, int second) {
        Log.e(TAG, "swapViewByIndex src:" + first + ",dst:" + second);
        // Only the upper bound is checked, so callers pass the list size as a "not found" position
        // and the swap is simply skipped.
        if (mVideoViewList.size() - 1 >= first && mVideoViewList.size() - 1 >= second) {
            TXCloudVideoView view1 = mVideoViewList.get(first);
            TXCloudVideoView view2 = mVideoViewList.get(second);

            mVideoViewList.set(first, view2);
            mVideoViewList.set(second, view1);

            // Reapplying params by list index is what actually moves the two views between the
            // full-screen and floating positions.
            updateLayoutFloat();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);


    }

    public void switchRoleWindow() {

    }

    /**
     * Rearranges the two views around the local user. isFocus puts the local user into the larger
     * view, and false moves them into the smaller one. With visible true, the floating view is
     * hidden after a delay; otherwise both views are shown.
     */
    public void isFocusSelf(boolean isFocus, boolean visible){
        if(mVideoViewList.size() <= 1){
            return;
        }
        // An empty slot 1 means there is only one user, so there is nothing to rearrange.
        if(TextUtils.isEmpty(mVideoViewList.get(1).getUserId())){
            //第一画面就是自己
            return;
        }
        TXCloudVideoView bigView;
        TXCloudVideoView smallView;
        // Which view is big is judged from the measured widths of the last layout pass, not from
        // list order.
        if(mVideoViewList.get(0).getMeasuredWidth() > mVideoViewList.get(1).getMeasuredWidth()){
            bigView = mVideoViewList.get(0);
            smallView = mVideoViewList.get(1);
        }else{
            bigView = mVideoViewList.get(1);
            smallView = mVideoViewList.get(0);
        }
        if(isFocus) {
            bigView.setVisibility(VISIBLE);
            smallView.setVisibility(VISIBLE);
            //先把自己放在下面
            if(mSelfUserId.equals(smallView.getUserId())){
                swapViewByIndex(0,1);
            }
            if(visible){
                // The 200 ms delay gives a layout pass time to run after the swap, so measured
                // widths match the new params. Any view narrower than this container, the floating
                // one, is then hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0; i<mVideoViewList.size(); i++) {
                            if(mVideoViewList.get(i).getMeasuredWidth()<TICVideoRootViewFloat3.this.getMeasuredWidth()){
                                mVideoViewList.get(i).setVisibility(GONE);
                            }
                        }
                    }
                },200);
            }else {
                bigView.setVisibility(VISIBLE);
                smallView.setVisibility(VISIBLE);
            }
        }else{
            // Mirror of the focus branch: if the local user fills the screen, the swap moves them
            // into the floating slot.
            if(mSelfUserId.equals(bigView.getUserId())){
                //把自己交换到下面
                swapViewByIndex(0,1);
            }
            if(visible){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0; i<mVideoViewList.size(); i++) {
                            if(mVideoViewList.get(i).getMeasuredWidth()<TICVideoRootViewFloat3.this.getMeasuredWidth()){
                                mVideoViewList.get(i).setVisibility(GONE);
                            }
                        }
                    }
                },200);
            }else {
                bigView.setVisibility(VISIBLE);
                smallView.setVisibility(VISIBLE);
            }
        }

    }
    /**
     * Returns the view for userId, or null for an empty id or when both slots are held by other
     * users. A user already present gets their existing view back with no layout change. Otherwise
     * the first empty slot receives the id.
     */
    public TXCloudVideoView onMemberEnter(String userId) {
        Log.e(TAG, "onMemberEnter: userId = "+userId);
        if (TextUtils.isEmpty(userId)) return null;
        TXCloudVideoView floatView = null;
        int posIdx = 0;
        int posLocal = mVideoViewList.size();
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView view = mVideoViewList.get(i);
            if (view != null) {
                String userIdcur = view.getUserId();
                if (userId.equalsIgnoreCase(userIdcur)) {
                    return view;
                } else if (floatView == null && TextUtils.isEmpty(userIdcur)) {
                    posIdx = i;
                    floatView = view;
                } else {
                    // Records where the local user sits; it stays at the list size when the local
                    // user is absent.
                    if (!TextUtils.isEmpty(userIdcur) && userIdcur.equalsIgnoreCase(mSelfUserId)) {
                        posLocal = i;
                    }
                }
            }
        }

        if (floatView != null) {
            //填入userid
            floatView.setUserId(userId);
        }

        TXLog.i(TAG, "onMemberEnter->posIdx: " + posIdx + ", posLocal: " + posLocal);
        // Moves the local user into slot 0. With [self, empty], posLocal is 0 and the swap changes
        // nothing, so the newcomer takes the floating slot.
        swapViewByIndex(0, posLocal);

        updateLayoutFloat();
        return floatView;
    }

    /**
     * The leaving user is matched case-sensitively, while the local user is matched ignoring case.
     * The leaving user's view is cleared and hidden.
     */
    public void onMemberLeave(String userId) {
        Log.e(TAG, "onMemberLeave: userId = "+userId);
        int posLocal = mVideoViewList.size();
        int posIdx = -1;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView view = mVideoViewList.get(i);

            if (view != null && view.getUserId() != null) {

                if (view.getUserId().equals(userId)) {
                    view.setUserId(null);
                    view.setVisibility(View.GONE);
                    posIdx = i;
                } else {
                    if (view.getUserId().equalsIgnoreCase(mSelfUserId)) {
                        posLocal = i;
                    }
                }
            }
        }

        // If the full-screen user left, the local user is swapped into slot 0; no swap happens
        // when the local user was not found.
        if (posIdx == 0) {
            swapViewByIndex(posIdx, posLocal);
        }

        updateLayoutFloat();
    }

    /**
     * Reassigns params, position tags and click handlers to match the current list order; called
     * after every swap and membership change.
     */
    public void updateLayoutFloat(){
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView view = mVideoViewList.get(i);

            if (i < mFloatParamList.size()) {
                LayoutParams param = mFloatParamList.get(i);
                view.setLayoutParams(param);
            }
            //change the tag
            view.setTag(R.string.str_tag_pos, i);
            //set onClick
            view.setClickable(true);
            // A new listener is set on each call. It reads the tag at click time, so it always
            // uses the view's latest slot.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object pos = view.getTag(R.string.str_tag_pos);
                    if (pos != null) {
                        int posCur = (int) pos;
                        TXCloudVideoView viewClick = (TXCloudVideoView) view;

                        TXLog.i(TAG, "click on pos: " + posCur + "/userId: " + viewClick.getUserId());
                        Log.i("pos", "click on pos: " + posCur + "/userId: " + viewClick.getUserId());

                        // Clicking a view that has a user swaps it into the full-screen slot;
                        // clicks on empty slots do nothing.
                        if (viewClick.getUserId() != null) {
                            swapViewByIndex(0, posCur);
                        }
                    }
                }
            });

            // Moving the non-zero slots to the end of the child order draws the floating view
            // above the full-screen one.
            if (i != 0) {
                bringChildToFront(view);
            }
        }
    }

}
