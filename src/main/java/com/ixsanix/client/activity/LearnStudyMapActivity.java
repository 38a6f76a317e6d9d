/*
 * Shows one course's learning map as a pull-to-refresh list and sends taps on its units to a
 * server access check. Each refresh posts a cache-backed request through MHomePageData under a
 * fixed tag, and its callback rebuilds the adapter and the header from the returned map. A unit
 * tap posts a second request whose answer either opens that unit's tasks or offers a purchase
 * dialog. On resume the page also fetches the user's coupon plan to fill the gift banner, and a
 * chain of promotional windows (gift, invite, invite success) passes from one to the next through
 * dismiss listeners that retag a floating icon.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.adapter.MapRecyclerViewAdapter;
import com.ixsanix.client.booking.PurchaseCenterActivity;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.NewUserPlanBean;
import com.ixsanix.client.frame.net.param.UUIDParam;
import com.ixsanix.client.frame.window.InviteFriendSuccessWindow;
import com.ixsanix.client.frame.window.InviteFriendWindow;
import com.ixsanix.client.frame.window.NewUserGiftWindow;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.popup.HomePopupWindow;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.widget.SpacesItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LearnStudyMapActivity extends BaseNewActivity implements View.OnClickListener {

  private RecyclerView tRecyclerView;
  private MapRecyclerViewAdapter adapter;
  private int courseId;
  private String name;
  private XRefreshView mRefresh;
  /**
   * Tags name the background tasks in MHomePageData; requestData and OnClickListener stop a tag
   * before posting under it, so an earlier task of the same kind is stopped first.
   */
  private final String threadTag = "learnStudyMap";
  private final String threadTag2 = "getLearnRight";
  private final String threadTag3 = "getExperience";
  /**
   * Last map received; OnClickListener and the access-check callback read it, so both rely on a
   * map having loaded before they run.
   */
  private VoLearnMap.ReturnMap returnMap;
  private ArrayList<VoLearnMap.ReturnMap.MapList> datasBeans;
  /**
   * Today's date as "yyyy-MM-dd", set in initView and handed to the map callback as the key for
   * its cache file.
   */
  private String dateline = null;
  /**
   * Level and unit of the most recently tapped locked unit, passed to the access-check request.
   */
  private int level;
  private int unit;
  private ArrayList<VoLearnMap.ReturnMap.MapList> allList;
  /**
   * The last list entries of type 1, 2 and 3 found by showWindow; which of them are non-null
   * decides which promotional windows the chain opens.
   */
  NewUserPlanBean.ReturnMapBean.ListBean bean1 = null;
  NewUserPlanBean.ReturnMapBean.ListBean bean2 = null;
  NewUserPlanBean.ReturnMapBean.ListBean bean3 = null;
  private InviteFriendWindow inviteFriendWindow;
  private NewUserGiftWindow giftWindow;
  private InviteFriendSuccessWindow inviteFriendSuccessWindow;
  /**
   * Values stored as the float icon's tag; its click handler opens the pay list when the tag is
   * null or tag_shop and the invite flow otherwise.
   */
  private int tag_shop = 1;
  private int tag_invite = 2;
  /**
   * Cleared once a gift or invite window is shown, so later showWindow calls only rebind the icon
   * and skip the popup chain.
   */
  private boolean isShowWindow = true;
  private HomePopupWindow homePopupWindow;

  /**
   * Order matters: initView looks up mRefresh, which initListener wires and the last line starts;
   * starting the refresh fires onRefresh, which posts the first map request.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageName = "LearnStudyMapActivity";
    setContentView(R.layout.activity_learn_study_map);
    initView();
    init();
    initListener();
    mRefresh.startRefresh();
  }

  /**
   * Loads the map for one course; the day string and course id are copied in at construction, so
   * later changes to the activity's fields do not affect a request already posted.
   */
  class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoLearnMap> {

    private String dateline;
    private int courseId;

    public DataSynCallBack2(Context context, boolean showProgressDialog, String dateline, int courseId) {
      super(context, showProgressDialog);
      this.dateline = dateline;
      this.courseId = courseId;
    }

    @Override protected File getCacheJson() {
      return FileUtil3.get().getRecordMsgJson(dateline);
    }

    @Override protected String getReqString() {
      return MJson3.getLearnMapReq(courseId);
    }

    @Override protected VoLearnMap getRspObject(String json) {
      return MJson3.getLearnMapRsp(json);
    }

    /**
     * A cached map goes through the same path as a fresh one, so the list can appear from the
     * cache and is then rebuilt when the network answer arrives.
     */
    @Override protected void onCache(VoLearnMap vo) {
      onResult(vo);
    }

    /**
     * A new adapter is built on every result rather than updating the old one; a null result ends
     * the refresh as failed and leaves the current list in place.
     */
    @Override protected void onResult(VoLearnMap t) {
      if (t != null) {
        mRefresh.stopRefresh(true);
        returnMap = t.getReturnMap();
        allList = returnMap.getList();
        adapter = new MapRecyclerViewAdapter(LearnStudyMapActivity.this, allList, 0,returnMap.getType());
        tRecyclerView.setLayoutManager(new LinearLayoutManager(LearnStudyMapActivity.this));
        // Guards against stacking one more spacing decoration of 15 on each refresh, since this
        // method runs for the cache and again for every reload.
        if (tRecyclerView.getItemDecorationCount() == 0) {
          tRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
        }
        tRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Type 1 shows the header with unit count and expiry time, type 2 hides it, and any other
        // type leaves the header as it was.
        if(returnMap.getType()==1) {
          findViewById(R.id.study_map_top).setVisibility(View.VISIBLE);
          ((TextView)findViewById(R.id.study_map_unitcount)).setText(returnMap.getUnitCount());
          ((TextView)findViewById(R.id.study_map_expiretime)).setText(returnMap.getExpireTime());
        }else if(returnMap.getType()==2)
          findViewById(R.id.study_map_top).setVisibility(View.GONE);
      } else {
        mRefresh.stopRefresh(false);
      }
    }

    /**
     * Ends the refresh as failed so the pull indicator stops after an error.
     */
    @Override protected void onErr(String errMsg) {
      super.onErr(errMsg);
      mRefresh.stopRefresh(false);
    }
  }

  /**
   * onCreate and onResume both start a refresh on first launch, so stopping the running map task
   * before posting keeps two loads from both rebuilding the list.
   */
  private void requestData(boolean showProgressDialog) {
    MHomePageData.getInstance().stopRunning(threadTag);
    MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, showProgressDialog, dateline, courseId));
  }

  private void init() {
    if (getIntent() != null) {
      // courseId falls back to 0 when the extra is absent; the title is fixed text, not taken from
      // the extras.
      courseId = getIntent().getIntExtra("learn_tasks_id", 0);
      name = getIntent().getStringExtra("learn_tasks_name");
      ((TextView) findViewById(R.id.action_text)).setText("Course Map");
    }
  }

  private void initListener() {
    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.v_gift_banner).setOnClickListener(this);
    // Every pull and every startRefresh call lands here, and each requests the map with a progress
    // dialog.
    mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        requestData(true);
      }
    });
  }

  private void initView() {
    tRecyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
    mRefresh = (XRefreshView) findViewById(R.id.refresh);
    dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.v_gift_banner) {
        AdvertisementUtil.go(this,"https://plan.example/index.html#/payList?uuid="+ SpSet.get().getCHUuid());
    } else if (id == R.id.back) {
      this.finish();
    }
  }

  /**
   * Called with a group position (a map entry with a level) and a child position (a unit in it).
   * Only a unit flagged disabled triggers the access check: for example, tapping child 2 of group
   * 0 with isDisabled true stores group 0's level and that unit's number, then posts
   * noticeDataSynCallBack2. The group row is redrawn in either case.
   */
  public void OnClickListener(int groupPosition, int childPosition) {
    datasBeans = returnMap.getList();
    boolean disbale = datasBeans.get(groupPosition).getUnits().get(childPosition).isDisabled();
    if (disbale) {
      level = datasBeans.get(groupPosition).getLevel();
      unit = datasBeans.get(groupPosition).getUnits().get(childPosition).getUnit();
      MHomePageData.getInstance().stopRunning(threadTag2);
      MHomePageData.getInstance().postData(threadTag2, new noticeDataSynCallBack2(this, level, unit));
    }
    adapter.notifyItemChanged(groupPosition);
  }

  /**
   * Each return to the page reloads the map and re-reads the coupon plan, so a change made in the
   * purchase center shows once the user comes back.
   */
  @Override public void onResume() {
    super.onResume();
    mRefresh.startRefresh();
    Request.send(this,
        ApiManager.getApiP2M().getUserCoupon(new IParam<>(new UUIDParam(SpSet.get().getCHUuid()))),
        new Request.OnRequestListener<NewUserPlanBean>() {
          @Override public void onSuccess(NewUserPlanBean bean) {
            // Only the first plan drives the banner: type 1 shows it, any other type hides it. A
            // price of 0 shows "Free" and clears the prefix; otherwise the text is "$" plus the
            // float, so 9.9 becomes "$9.9".
            if (bean.returnMap != null && bean.returnMap.list != null && bean.returnMap.list.size() > 0) {
              findViewById(R.id.v_gift_banner).setVisibility(bean.returnMap.list.get(0).type == 1 ? View.VISIBLE:View.GONE);
              if(bean.returnMap.list.get(0).price == 0f) {
                ((TextView) findViewById(R.id.v_activity_price_pre)).setText("");
                ((TextView) findViewById(R.id.v_activity_price)).setText("Free");
              }else
                ((TextView) findViewById(R.id.v_activity_price)).setText("$"+bean.returnMap.list.get(0).price);
            }
          }

          // On failure the banner keeps whatever visibility and text it already had.
          @Override public void onFail(Object msg) {

          }
        });
  }

  /**
   * Binds the floating gift icon and, while isShowWindow is set, runs the promotional chain: gift
   * window for a type 1 plan, then the invite step, then the invite-success step, each started
   * from the previous window's dismiss listener.
   */
  private void showWindow(final List<NewUserPlanBean.ReturnMapBean.ListBean> list){
    final ImageView giftIcon = (ImageView) findViewById(R.id.v_float_window);
    giftIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          if (giftIcon.getTag() == null || ((Integer) giftIcon.getTag()) == tag_shop) {
            AdvertisementUtil.go(LearnStudyMapActivity.this,"https://plan.example/index.html#/payList?uuid="+ SpSet.get().getCHUuid());
          } else {
            showInvite(giftIcon);
          }
      }
    });
    if(isShowWindow) {
      // A later entry of the same type overwrites an earlier one, so each bean holds the last
      // match; the beans are never reset here, so matches from an earlier call remain.
      for (int i = 0; i < list.size(); i++) {
        NewUserPlanBean.ReturnMapBean.ListBean listBean = list.get(i);
        if (listBean.type == 1) {
          bean1 = listBean;
        }
        if (listBean.type == 2) {
          bean2 = listBean;
        }
        if (listBean.type == 3) {
          bean3 = listBean;
        }
      }
      // With a type 1 plan the gift window opens first and its dismiss continues the chain;
      // without one the chain goes straight to the invite step.
      if (bean1 != null) {
        if (giftWindow == null) {
          giftWindow = new NewUserGiftWindow(this);
        }
        giftWindow.setPrice(bean1.price);
        giftWindow.setOnClick(new Function0<Unit>() {
          @Override public Unit invoke() {
            AdvertisementUtil.go(LearnStudyMapActivity.this,"https://plan.example/index.html#/payList?uuid=" +SpSet.get().getCHUuid());
            return null;
          }
        });
        if (!giftWindow.isShowing()) {
          isShowWindow = false;
          giftWindow.show();
          // Set after show, but the listener still runs when the window is later dismissed; it
          // turns the icon into the shop icon before moving on.
          giftWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              giftIcon.setImageResource(R.mipmap.ic_folaf_gift);
              giftIcon.setTag(tag_shop);
              giftIcon.setVisibility(View.VISIBLE);
              showInvite(giftIcon);
            }
          });
        }
      }else{
        showInvite(giftIcon);
      }
      // An empty plan list hides the icon after the chain has been tried.
      if (list == null || list.size() == 0) {
        giftIcon.setVisibility(View.GONE);
      }
    }
  }

  /**
   * With a type 3 plan, rebinds the icon to reopen the invite window and shows that window now if
   * it is not already showing; on dismiss the icon becomes the invite icon. Without a type 3 plan
   * it moves straight to the invite-success step.
   */
  private void showInvite(final ImageView giftIcon) {
    if (bean3 != null) {
      giftIcon.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (inviteFriendWindow != null && !inviteFriendWindow.isShowing()) {
            inviteFriendWindow.show();
          }
        }
      });
      if (inviteFriendWindow == null) {
        inviteFriendWindow = new InviteFriendWindow(LearnStudyMapActivity.this);
      }
      if (!inviteFriendWindow.isShowing()) {
        isShowWindow = false;
        inviteFriendWindow.show();
        inviteFriendWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            giftIcon.setImageResource(R.mipmap.ic_get_class_new);
            giftIcon.setVisibility(View.VISIBLE);
            giftIcon.setTag(tag_invite);
            // A type 2 plan with rferralType 1 ends the chain here; a missing plan or any other
            // value goes on to the success step.
            if (bean2 == null || bean2.rferralType != 1) showInviteSuccess(giftIcon);
          }
        });
      }
    } else {
      showInviteSuccess(giftIcon);
    }
  }
  /**
   * Only rferralType 2 opens the success window; rferralType 1 returns to the invite step when a
   * type 3 plan exists, and every other case does nothing.
   */
  private void showInviteSuccess(final ImageView giftIcon) {
    if (bean2 != null) {
      // Mended: with no type 3 plan, showInvite came straight back here, forever.
      if (bean2.rferralType == 1&&bean3!=null){
        showInvite(giftIcon);
      } else if(bean2.rferralType == 2) {
        giftIcon.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (inviteFriendSuccessWindow != null && !inviteFriendSuccessWindow.isShowing()) {
              inviteFriendSuccessWindow.show();
            }
          }
        });
        if (inviteFriendSuccessWindow == null) {
          inviteFriendSuccessWindow = new InviteFriendSuccessWindow(this);
        }
        // Unlike the gift and invite windows, showing this one leaves isShowWindow unchanged.
        if (!inviteFriendSuccessWindow.isShowing()) {
          inviteFriendSuccessWindow.show();
          inviteFriendSuccessWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              giftIcon.setImageResource(R.mipmap.ic_get_class_new);
              giftIcon.setVisibility(View.VISIBLE);
              giftIcon.setTag(tag_invite);
            }
          });
        }
      }
    }
  }



  /**
   * Asks the server whether the given level and unit may be opened; both are copied in at
   * construction.
   */
  class noticeDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
    int level;
    int unit;

    public noticeDataSynCallBack2(Context context, int level, int unit) {
      super(context);
      this.level = level;
      this.unit = unit;
    }

    @Override protected String getReqString() {
      return MJson3.getLearnRightReq(level, unit);
    }

    @Override protected VoLearnMap getRspObject(String json) {
      return MJson3.getLearnRightRsp(json);
    }

    /**
     * The answer picks one of three outcomes: locked, already unlocked for learning, or neither,
     * each checked in that order.
     */
    @Override
    protected void onResult(VoLearnMap t) {
      if (t != null) {
        // Locked: a notice with the server's content whose "Get now" button opens the purchase
        // center and whose "Later" button just closes.
        if (t.getReturnMap().isDisabled()) {
          new AlertDialogFromIOS(LearnStudyMapActivity.this).builder()
              .setTitle("Notice")
              .setMsg(t.getReturnMap().getContent())
              .setPositiveButton("Get now", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent intent2 = new Intent();
                  intent2.setClass(LearnStudyMapActivity.this, PurchaseCenterActivity.class);
                  startActivity(intent2);
                }
              })
              .setNegativeButton("Later", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
              })
              .show();
        } else if(t.getReturnMap().isLearned()) {
          Intent intent2 = new Intent();
          intent2.setClass(LearnStudyMapActivity.this, LearningTasksActivity.class);
          intent2.putExtra("learn_tasks_level", level);
          intent2.putExtra("learn_tasks_unit", unit);
          intent2.putExtra("task_type", returnMap.getType());
          startActivity(intent2);
        } else {
          // Otherwise the notice shows content2; here the positive button "Exit" only closes and
          // the negative button "Buy Now" opens the purchase center, the reverse of the first
          // dialog's button roles.
          new AlertDialogFromIOS(LearnStudyMapActivity.this).builder()
              .setTitle("Notice")
              .setMsg(t.getReturnMap().getContent2())
              .setPositiveButton("Exit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
              })
              .setNegativeButton("Buy Now", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent intent2 = new Intent();
                  intent2.setClass(LearnStudyMapActivity.this, PurchaseCenterActivity.class);
                  startActivity(intent2);
                }
              })
              .show();
        }
      }
    }

    @Override protected void onErr(String errMsg) {
      super.onErr(errMsg);
    }
  }

  /**
   * Requests an experience grant for a type; any non-null answer restarts the refresh so the map
   * reloads with the new access.
   */
  class getExperienceDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
    int type;

    public getExperienceDataSynCallBack2(Context context, int type) {
      super(context);
      this.type = type;
    }

    @Override protected String getReqString() {
      return MJson3.getExperienceReq(type);
    }

    @Override protected VoLearnMap getRspObject(String json) {
      return MJson3.getExperienceRsp(json);
    }

    @Override protected void onResult(VoLearnMap t) {
      if (t != null) {
        mRefresh.startRefresh();
      }
    }

    @Override protected void onErr(String errMsg) {
      super.onErr(errMsg);
    }
  }

  @Override protected void onDestroy() {
    // Stops the map task posted under threadTag and the access check posted under threadTag2
    // before the activity is torn down.
    MHomePageData.getInstance().stopRunning(threadTag);
    MHomePageData.getInstance().stopRunning(threadTag2);
    super.onDestroy();
  }
}
