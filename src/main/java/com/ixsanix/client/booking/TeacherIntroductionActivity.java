/*
 * Runs a teacher sign-up screen: the user sets a profile photo by camera or album, shows up to 15
 * images in each of three image groups, fills name, card and mobile fields, picks a gender and a
 * time slot, then submits. On start, requestData fetches an OSS token whose three parts
 * DataSynCallBack saves to SpSet, and after that asks for the day's slots through requestData2;
 * initOSS reads those saved credentials for each upload. The profile photo goes through upload
 * into uploadUrl, while each image group is uploaded by uploadList into pathList,
 * pathEducationList or pathResumeList, chosen by currentPhotoType. Picking a date in pvTime
 * reloads the slots, and tapping an enabled AM or PM tag stores its timestamp in shijiangTime.
 * Submit checks all of this and posts it with DataSynCallBack3, which opens TeacherAuditActivity
 * on a non-null response and closes this screen.
 */
package com.ixsanix.client.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.adapter.PictureAdapter;
import com.ixsanix.client.booking.bean.ExamineFilesBean;
import com.ixsanix.client.booking.bean.PictureBean;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.utils.Globals;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.oss.service.OssService;
import com.ixsanix.client.oss.view.UIDisplayer;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.vo.VoOSS;
import com.ixsanix.client.vo.VoSelectTime;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lanreria.base.ext.MatisseExtKt;
import com.lanreria.core.ext.GlideExtKt;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.fragment.NewImagePagerDialogFragment;

/**
 * Implements View.OnClickListener so that the single onClick below handles the date row, back
 * button, profile photo and submit button registered in initListener.
 */
public class TeacherIntroductionActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tags that key the three background requests in MHomePageData; each request first calls
     * stopRunning with its tag, so a new token, slot or submit request replaces a pending one of
     * the same kind instead of running beside it.
     */
    private final String threadTag = "teacherintroduction";
    private final String threadTag2 = "getTAClassList";
    private final String threadTag3 = "submitTeacherExamine";

    /**
     * Tag adapters for the AM and PM slot groups; both are rebuilt on every slot response, and a
     * click in one group calls notifyDataChanged on the other so the other group's tags are
     * redrawn.
     */
    private TagAdapter mAdapter;
    private TagAdapter mAdapter2;
    /**
     * Built once in initTimePicker, which onCreate calls before any click can reach onClick, and
     * reset to the current date each time it is shown.
     */
    private TimePickerView pvTime;
    /**
     * Holds the last slot response; replaced on every successful slot request.
     */
    private VoSelectTeacher.ReturnMap returnMap;

    private Uri imageUri;
    /**
     * Request codes for the profile photo; they serve both onActivityResult and
     * onRequestPermissionsResult and do not overlap the group codes 100 to 102.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    /**
     * Bottom sheet from showBottomDialog; a new one replaces this field on every photo tap, and
     * onActivityResult dismisses it after a camera or album result.
     */
    private Dialog dialog;
    /**
     * Set as a side effect of getImagePath from the MediaStore orientation column and read by
     * dispalyImage; null or empty means no rotation.
     */
    private String orientation = null;

    /**
     * Last cache file path built for an upload; the group upload threads rewrite it but pass the
     * first selected path to uploadList instead.
     */
    private String url;
    /**
     * Paths from the most recent pick of each group; each is cleared on a new pick, so it holds
     * one batch only, while the bean lists keep every batch.
     */
    private ArrayList<String> selPhotosPath = null;
    private ArrayList<String> selEducationData = null;
    private ArrayList<String> selResumeData = null;
    /**
     * One adapter per image grid, each bound to its bean list, so adding beans and calling
     * notifyDataSetChanged is what makes new thumbnails appear.
     */
    private PictureAdapter mPictureAdapter;
    private PictureAdapter mEducationAdapter;
    private PictureAdapter mResumeAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mEducationListView;
    private RecyclerView mResumeListView;
    /**
     * Display rows for the three grids; they grow across picks and onActivityResult stops adding
     * once a list reaches 15 entries.
     */
    private ArrayList<PictureBean> mPictureBeansList;
    private ArrayList<PictureBean> mEducationBeansList;
    private ArrayList<PictureBean> mResumeBeansList;
    /**
     * Remote URL of the profile photo; written only by upload's success callback, so it stays
     * empty until an upload succeeds, and submit refuses an empty value.
     */
    private String uploadUrl = "";
    /**
     * Object name for the profile photo upload, built as a timestamp followed by ".jpg" when the
     * camera option is tapped; upload substitutes a fresh one if it is empty.
     */
    private String name = "";

    /**
     * These three values are both the group tags and the request codes passed to selectPicture, so
     * onActivityResult can tell which grid a pick belongs to.
     */
    private static final int photo_type_auth = 100;//授权照片
    private static final int photo_type_education = 101;//学历证书照片
    private static final int photo_type_resume = 102;//个人简历照片
    /**
     * Remote URLs per group, filled only by uploadList's success callback; submit requires each
     * list to be non-empty and tags its entries with 1, 2 or 3.
     */
    private List<String> pathList = new ArrayList<>();
    private List<String> pathEducationList = new ArrayList<>();
    private List<String> pathResumeList = new ArrayList<>();
    /**
     * Timestamp of the chosen slot as a string; only the two tag click listeners set it, and
     * submit refuses it while it is empty.
     */
    private String shijiangTime = "";
    /**
     * 1 follows the male radio label and 2 the female one; the listener leaves it unchanged for
     * any other label.
     */
    private int sexType = 1;

    /**
     * Written by each grid's add click right before the picker opens; uploadList copies it when an
     * upload starts.
     */
    private int currentPhotoType = photo_type_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView finds the RecyclerViews that init configures, init creates
        // the adapters that initEvents attaches listeners to, and requestData comes last so the
        // token fetch starts once the views are ready.
        super.onCreate(savedInstanceState);
        pageName = "TeacherIntroductionActivity";
        setContentView(R.layout.activity_teacher_introduction);
        initView();
        init();
        initListener();
        initTimePicker();
        initEvents();
        requestData();
    }

    /**
     * Creates the list fields and gives each grid a 5-column layout; adapters are built only when
     * still null, so a second call just refreshes them with notifyDataSetChanged.
     */
    private void init() {

        selPhotosPath = new ArrayList<>();
        selEducationData = new ArrayList<>();
        selResumeData = new ArrayList<>();
        mPictureBeansList = new ArrayList<>();
        mEducationBeansList = new ArrayList<>();
        mResumeBeansList = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        if (mPictureAdapter == null) {
            mPictureAdapter = new PictureAdapter(this, mPictureBeansList);
            mRecyclerView.setAdapter(mPictureAdapter);
            mRecyclerView.setSelected(true);
        } else {
            mPictureAdapter.notifyDataSetChanged();
        }

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 5);
        mEducationListView.setLayoutManager(gridLayoutManager2);
        if (mEducationAdapter == null) {
            mEducationAdapter = new PictureAdapter(this, mEducationBeansList);
            mEducationListView.setAdapter(mEducationAdapter);
            mEducationListView.setSelected(true);
        } else {
            mEducationAdapter.notifyDataSetChanged();
        }

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 5);
        mResumeListView.setLayoutManager(gridLayoutManager3);
        if (mResumeAdapter == null) {
            mResumeAdapter = new PictureAdapter(this, mResumeBeansList);
            mResumeListView.setAdapter(mResumeAdapter);
            mResumeListView.setSelected(true);
        } else {
            mResumeAdapter.notifyDataSetChanged();
        }


        ((TextView) findViewById(R.id.select_time_str)).setText(DataUtils.getCurrDate("yyyy-MM-dd"));//设置当前日期为默认时间
    }

    /**
     * Finds the three RecyclerViews before init uses them and sets the page title text.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.picture_grid);
        mEducationListView = (RecyclerView) findViewById(R.id.v_education_list);
        mResumeListView = (RecyclerView) findViewById(R.id.v_resume_list);
        TextView action_text = (TextView) findViewById(R.id.action_text);//页面标题
        action_text.setText("教师入驻");


    }

    /**
     * Registers this activity as the click handler for the four views that onClick dispatches on,
     * and watches the gender radio group.
     */
    private void initListener() {
        findViewById(R.id.select_time_ll).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.teacher_introduction_ph).setOnClickListener(this);
        findViewById(R.id.teacher_introduction_bt).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        //绑定一个匿名监听器
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Reads the label of the newly checked button rather than its id, so sexType depends
            // on the exact label text matching one of the two compared strings.
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // 获取变更后的选中项的ID

                int radioId = arg0.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) findViewById(radioId);
                String sex_str = rb.getText().toString();

                if (sex_str.equals("男")) {
                    sexType = 1;
                } else if (sex_str.equals("女")) {
                    sexType = 2;
                }

                Log.i("radioGroup", "" + sex_str);

            }
        });
    }

    private void initEvents() {
        // A thumbnail tap opens a full-screen pager over all of that grid's photo paths, starting
        // at the tapped position and passing the tapped view's screen location and size.
        mPictureAdapter.setOnItemClickLitener(new PictureAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                List<String> path = mPictureAdapter.getAllPhotoPaths();
                int[] screenLocation = new int[2];
                view.getLocationOnScreen(screenLocation);
                NewImagePagerDialogFragment imagePagerFragment =
                        NewImagePagerDialogFragment.getInstance(TeacherIntroductionActivity.this, path, position, screenLocation, view.getWidth(), view.getHeight(), false);//需要传递缩略图尺寸
                imagePagerFragment.show(getSupportFragmentManager(), "preview img");
            }

            @Override
            public void onItemAddClick() {
                // Setting the type before opening the picker is what later routes the upload
                // results of this pick into pathList; the picker uses the same value as its
                // request code and allows 15 images.
                currentPhotoType = photo_type_auth;
                MatisseExtKt.selectPicture(TeacherIntroductionActivity.this, photo_type_auth, 15);
            }

        });


        mEducationAdapter.setOnItemClickLitener(new PictureAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                List<String> path = mEducationAdapter.getAllPhotoPaths();
                int[] screenLocation = new int[2];
                view.getLocationOnScreen(screenLocation);
                NewImagePagerDialogFragment imagePagerFragment =
                        NewImagePagerDialogFragment.getInstance(TeacherIntroductionActivity.this, path, position, screenLocation, view.getWidth(), view.getHeight(), false);//需要传递缩略图尺寸
                imagePagerFragment.show(getSupportFragmentManager(), "preview img");
            }

            @Override
            public void onItemAddClick() {
                // Same pattern for the education grid: the type selects both the request code and
                // the URL list that uploadList appends to.
                currentPhotoType = photo_type_education;
                MatisseExtKt.selectPicture(TeacherIntroductionActivity.this, photo_type_education, 15);
            }

        });


        mResumeAdapter.setOnItemClickLitener(new PictureAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                List<String> path = mResumeAdapter.getAllPhotoPaths();
                int[] screenLocation = new int[2];
                view.getLocationOnScreen(screenLocation);
                NewImagePagerDialogFragment imagePagerFragment =
                        NewImagePagerDialogFragment.getInstance(TeacherIntroductionActivity.this, path, position, screenLocation, view.getWidth(), view.getHeight(), false);//需要传递缩略图尺寸
                imagePagerFragment.show(getSupportFragmentManager(), "preview img");
            }

            @Override
            public void onItemAddClick() {
                // Same pattern for the resume grid.
                currentPhotoType = photo_type_resume;
                MatisseExtKt.selectPicture(TeacherIntroductionActivity.this, photo_type_resume, 15);
            }

        });
    }

    /**
     * Starts the token request; its callback saves the credentials and then requests today's
     * slots, so uploads and the slot list both depend on this call.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(TeacherIntroductionActivity.this));

    }

    /**
     * Builds a slot window from DataUtils.resultTime of the given time to 23 hours later; for a
     * start of 1,000,000 ms the end is 1,000,000 + 82,800,000 = 83,800,000 ms, and both are sent
     * as decimal strings.
     */
    private void requestData2(long data) {

        long currTimestamp = data;
        String startTimeStr = String.valueOf(DataUtils.resultTime(currTimestamp));
        // 60 * 60 * 1000 * 23 is 82,800,000, which fits in an int before being added to the long
        // start value.
        String endTimeStr = String.valueOf(DataUtils.resultTime(currTimestamp) + 60 * 60 * 1000 * 23);

        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack2(TeacherIntroductionActivity.this, startTimeStr, endTimeStr));

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the four views registered in initListener.
        int id = v.getId();
        if (id == R.id.select_time_ll) {
            // 控制时间选择器显示事件
            pvTime.setDate(Calendar.getInstance());//弹出选择器时重新设置为当前时间
            // The clicked view is passed to show so the picker knows which view opened it.
            pvTime.show(v);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.teacher_introduction_ph) {
            showBottomDialog();
        } else if (id == R.id.teacher_introduction_bt) {
            // Raw text is read without trimming, so a field holding only spaces passes the empty
            // check below.
            String teacher_introduction_name = ((EditText) findViewById(R.id.teacher_introduction_name)).getText().toString();
            String teacher_introduction_card = ((EditText) findViewById(R.id.teacher_introduction_card)).getText().toString();
            String teacher_introduction_mobile = ((EditText) findViewById(R.id.teacher_introduction_mobile)).getText().toString();

            Log.d("devlog", "pathList:" + pathList + ",size:" + pathList.size());
            Log.d("devlog", "pathEducationList:" + pathEducationList + ",size:" + pathEducationList.size());
            Log.d("devlog", "pathResumeList:" + pathResumeList + ",size:" + pathResumeList.size());

            // Checks run in order (certificate images, education images, resume images, then
            // profile photo URL, text fields and slot), and the first failure shows its toast and
            // stops the submit.
            if (pathList == null || pathList.size() == 0) {

                toast("请上传教师资格证");
                return;
            }
            if (pathEducationList == null || pathEducationList.size() == 0) {

                toast("请上传学历证书");
                return;
            }
            if (pathResumeList == null || pathResumeList.size() == 0) {

                toast("请上传个人简历");
                return;
            }

            // uploadUrl stays empty until the profile photo upload succeeds and shijiangTime until
            // an enabled slot tag is tapped, so either missing blocks the submit here.
            if (uploadUrl.equals("") || teacher_introduction_name.equals("") || teacher_introduction_card.equals("") || teacher_introduction_mobile.equals("") || shijiangTime.equals("")) {

                toast("请填写完整");
                return;
            }

            // Stops a submit that is still running before posting the new one under the same tag.
            MHomePageData.getInstance().stopRunning(threadTag3);

            // Flattens the three URL lists into one list with a type code per entry; for two
            // certificate URLs, one education URL and one resume URL it holds four entries typed
            // 1, 1, 2, 3 in that order.
            ArrayList<ExamineFilesBean> imgs = new ArrayList<>();

            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    imgs.add(new ExamineFilesBean(1,pathList.get(i)));
                }
            }

            if (pathEducationList != null) {
                for (int i = 0; i < pathEducationList.size(); i++) {
                    imgs.add(new ExamineFilesBean(2,pathEducationList.get(i)));
                }
            }

            if (pathResumeList != null) {
                for (int i = 0; i < pathResumeList.size(); i++) {
                    imgs.add(new ExamineFilesBean(3,pathResumeList.get(i)));
                }
            }

            // The form values are captured here as constructor arguments, so edits made while the
            // request runs do not change what is sent.
            MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack3(TeacherIntroductionActivity.this, uploadUrl, teacher_introduction_name, sexType, teacher_introduction_card, teacher_introduction_mobile, shijiangTime, imgs));

        }
    }

    /**
     * Builds a fresh bottom sheet with camera, album and cancel options on every call and keeps it
     * in the dialog field for onActivityResult to dismiss.
     */
    private void showBottomDialog() {

        dialog = new Dialog(this, R.style.DialogTheme);
        //填充对话框的布局
        View inflate = View.inflate(this, R.layout.bind_photo, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        // Full width with height wrapping the content, pinned to the bottom of the screen.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //显示对话框
        dialog.show();

        //点击拍照
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreates an empty output_image.jpg in the external cache and sets the name and
                // url fields before the camera opens; the photo later used comes from the camera
                // result's Photo list, while upload takes this name.
                File outputImage = new File(getExternalCacheDir(), "output_image.jpg");

                name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
                url = getExternalCacheDir().getPath() + "/" + name;
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    // An IOException here is only printed, and the camera still opens.
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //打开相机
                callCamera();


            }
        });
        //点击从相册中取
        dialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                goPhotoAlbum();
            }
        });
        //点击取消
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭对话框
                dialog.dismiss();
            }
        });

    }

    //上传图片
    public OssService initOSS(String endpoint, String bucket, UIDisplayer displayer) {
        // Reads the id, secret and token that DataSynCallBack stored in SpSet; if the token
        // request has not finished yet, whatever values SpSet holds at this moment are used.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(SpSet.get().getOSSID(), SpSet.get().getOSSSecret(), SpSet.get().getOSSToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次

        // A new client is built on each call, with the endpoint passed through VStatic2.serverUrl
        // together with the "/oss" suffix.
        OSSClient oss = new OSSClient(getApplicationContext(), com.ixsanix.client.util.VStatic2.serverUrl(endpoint, "/oss"), credentialProvider, conf);

        OSSLog.enableLog();
        return new OssService(oss, "xzw-audio", displayer);
    }


    /**
     * Uploads one profile photo: an empty name is replaced by a timestamp name, a wait dialog is
     * shown, and the callback either stores the returned URL in uploadUrl or, on error, hides the
     * dialog and prints the client exception.
     */
    private void upload(String name, String url) {

        if (TextUtils.isEmpty(name)) {
            name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
        }
        Log.d("devlog", "name:" + name + ",url:" + url);

        showWaitDialog();

        // Each upload builds its own OssService from the current stored credentials.
        OssService ossService = initOSS("https://oss-cn-hongkong.aliyuncs.com", "xzw-audio", null);

        ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");

        ossService.asyncPutImage(name, url, new OssService.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                uploadUrl = url;
                // The wait dialog is hidden only for a non-empty URL; an empty one leaves
                // uploadUrl empty and the dialog open.
                if (!uploadUrl.equals("")) {
                    hideWaitDialog();
                }
            }

            @Override
            public void process(long progress, long zong) {

            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                hideWaitDialog();

                clientException.printStackTrace();
            }
        });
    }


    /**
     * Uploads every path in allPhotoPaths and, on success, appends the returned URLs to the group
     * in currentPhotoType when the upload started. Errors only close the wait dialog, so the group's previous list
     * stays unchanged.
     */
    private void uploadList(String name, String url, List<String> allPhotoPaths) {

        final int photoType = currentPhotoType;

        showWaitDialog();

        OssService ossService = initOSS("https://oss-cn-hongkong.aliyuncs.com", "xzw-audio", null);

        ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");

        // Hands the whole path list to the service along with the name and the first path; on
        // success the callback receives one list of remote URLs for the batch.
        ossService.asyncPutObjectFromLocalFile(allPhotoPaths, name, url, new OssService.ListCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> url) {

                // The dialog is hidden before the URLs are appended, so the list update happens
                // after the wait indicator is gone.
                hideWaitDialog();

                // photoType is captured when the upload starts, so each result list goes to the
                // group it was picked for.
                switch (photoType) {
                    case photo_type_auth:
                        // This appends to the list, so pathList holds the URLs of every batch,
                        // matching the images shown in the grid above.
                        pathList.addAll(url);
                        break;

                    case photo_type_education:
                        pathEducationList.addAll(url);

                        break;

                    case photo_type_resume:
                        pathResumeList.addAll(url);
                        break;
                }
            }

            @Override
            public void process(long progress, long zong) {

            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                hideWaitDialog();
            }
        });
    }


    private void goPhotoAlbum() {
        // The result comes back to onActivityResult under CHOOSE_PHOTO.
        MatisseExtKt.selectFile(TeacherIntroductionActivity.this, CHOOSE_PHOTO, 1);
    }

    private void callCamera() {
        // The result comes back to onActivityResult under TAKE_PHOTO.
        MatisseExtKt.openCamera(TeacherIntroductionActivity.this, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant the action is retried, otherwise the user gets a toast.
        switch (requestCode) {
            case TAKE_PHOTO:
                // The length check matters because the platform delivers empty result arrays when
                // a permission request is cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCamera();
                } else {
                    toast("您没有打开相机的权限");
                }
                break;

            case CHOOSE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goPhotoAlbum();
                } else {
                    toast("您没有打开相册的权限");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 handle the single profile photo, while 100, 101 and 102 handle the
        // three image groups.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {

                    try {
                        // The selected photos arrive as a Photo list under this extra key; any
                        // exception, such as missing data, is only printed, and the dialog then
                        // stays open.
                        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        if (resultPhotos.isEmpty()) return;
                        String url = resultPhotos.get(0).path;
                        // Shows the picked photo as a circular image on the profile view, with a
                        // default drawable while it loads.
                        GlideExtKt.loadCircleImg((ImageView) findViewById(R.id.teacher_introduction_ph), url, R.drawable.core_shape_def_img);
                        // Uploads under the name set when the camera option was tapped.
                        upload(name, url);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // 判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 4.4及以上系统使用这个方法处理图片
                        handleImageOnKitKat(data);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        handleImageBeforeKitKat(data);
                    }
                    // Reached after either branch, so the bottom sheet closes once the album
                    // result has been handled.
                    dialog.dismiss();
                }
                break;
            // Group picks do not check resultCode, only that data is present; the latest paths
            // replace selPhotosPath, thumbnails are appended up to the cap, and a background
            // thread uploads the whole selection.
            case photo_type_auth:
                if (data == null) {
                    return;
                }
                ArrayList<Photo> image = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                selPhotosPath.clear();

                for (int i = 0; i < image.size(); i++) {
                    selPhotosPath.add(image.get(i).path);
                }

                if (selPhotosPath != null) {

                    for (String item : selPhotosPath) {//展示图片
                        PictureBean pictureBean = new PictureBean();
                        pictureBean.setPicPath(item);
                        pictureBean.setPicName(Globals.getFileName(item));
                        // The cap counts every bean already shown: with 13 thumbnails and 4 new
                        // picks, two are added to reach 15, then the third check finds 15, shows
                        // the toast and stops adding.
                        if (mPictureBeansList.size() >= 15) {
                            Toast.makeText(this, "最多可以选择" + 15 + "张图片", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        mPictureBeansList.add(pictureBean);
                    }
                    mPictureAdapter.notifyDataSetChanged();


                    // The upload runs off the main thread; name and url are rewritten there, and
                    // uploadList gets the first selected path and the full selection.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
                            url = getExternalCacheDir().getPath() + "/" + name;
                            uploadList(name, selPhotosPath.get(0), selPhotosPath);

                        }
                    }).start();


                }

                break;
            // Same flow as the certificate group, using the education lists and adapter.
            case photo_type_education:
                if (data == null) {
                    return;
                }
                ArrayList<Photo> image2 = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                selEducationData.clear();

                for (int i = 0; i < image2.size(); i++) {
                    selEducationData.add(image2.get(i).path);
                }

                if (selEducationData != null) {

                    for (String item : selEducationData) {//展示图片
                        PictureBean pictureBean = new PictureBean();
                        pictureBean.setPicPath(item);
                        pictureBean.setPicName(Globals.getFileName(item));

                        if (mEducationBeansList.size() >= 15) {
                            Toast.makeText(this, "最多可以选择" + 15 + "张图片", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        mEducationBeansList.add(pictureBean);
                    }
                    mEducationAdapter.notifyDataSetChanged();


                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
                            url = getExternalCacheDir().getPath() + "/" + name;
                            uploadList(name, selEducationData.get(0), selEducationData);

                        }
                    }).start();


                }

                break;
            // Same flow as the certificate group, using the resume lists and adapter.
            case photo_type_resume:
                if (data == null) {
                    return;
                }
                ArrayList<Photo> image3 = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                selResumeData.clear();

                for (int i = 0; i < image3.size(); i++) {
                    selResumeData.add(image3.get(i).path);
                }

                if (selResumeData != null) {

                    for (String item : selResumeData) {//展示图片
                        PictureBean pictureBean = new PictureBean();
                        pictureBean.setPicPath(item);
                        pictureBean.setPicName(Globals.getFileName(item));

                        if (mResumeBeansList.size() >= 15) {
                            Toast.makeText(this, "最多可以选择" + 15 + "张图片", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        mResumeBeansList.add(pictureBean);
                    }
                    mResumeAdapter.notifyDataSetChanged();


                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
                            url = getExternalCacheDir().getPath() + "/" + name;
                            uploadList(name, selResumeData.get(0), selResumeData);

                        }
                    }).start();


                }

                break;
            default:
                break;
        }
    }


    /**
     * Takes the first path from the returned Photo list, shows it and uploads it with the current
     * name field; orientation is not updated on this path, so dispalyImage uses the value left by
     * an earlier getImagePath call, or none.
     */
    private void handleImageOnKitKat(Intent data) {
        // 4.4及以上系统使用这个方法处理图片
        ArrayList<Photo> image = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        if (image.isEmpty()) return;
        String url = image.get(0).path;

        dispalyImage(url); // 根据图片路径显示图片
        upload(name, url);
    }

    /**
     * Resolves the file path from the returned content Uri, which also records the image
     * orientation, before showing and uploading it.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        dispalyImage(imagePath);
        upload(name, imagePath);
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows;
     * as a side effect it stores the orientation column in the orientation field and closes the
     * cursor.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            //获取旋转角度
            orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            cursor.close();
        }
        return path;
    }

    //显示图片
    private void dispalyImage(String imagePath) {
        // Decodes the file at full size and rotates it by the stored orientation; for an
        // orientation of "90", a 400 by 300 bitmap becomes 300 by 400 before it is set on the
        // profile view.
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            int degree = 0;

            //根据记录的旋转角度取值
            if (orientation != null && !"".equals(orientation)) {
                degree = Integer.parseInt(orientation);
            }

            //判断原生角度值
            if (degree != 0) {
                Matrix matrix = new Matrix();//矩阵用于改变图片
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                matrix.setRotate(degree);
                // The last argument turns on filtering while the rotated copy is drawn.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);
            }



            ((ImageView) findViewById(R.id.teacher_introduction_ph)).setImageBitmap(bitmap);
        } else {
            // A null path, such as one from a failed Uri lookup, only produces this toast.
            toast("获取照片失败");
        }
    }

    /**
     * Formats with yyyy-MM-dd in the device's default locale and time zone, matching the default
     * text set in init.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Configures a year, month and day picker with empty unit labels in dialog mode; confirming a
     * date writes it to the date label and reloads the slots for that date.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) findViewById(R.id.select_time_str)).setText(getTime(date));
                long selectTimeStamp = date.getTime();
                // Passes the picked date in milliseconds, which requestData2 turns into a 23-hour
                // slot window.
                requestData2(selectTimeStamp);
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // When the picker has a dialog, its container is stretched to full width at the bottom,
        // and the window gets the slide animation, bottom gravity and a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    //-----------------业务逻辑-------------//
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoOSS> {//获取OSS token
        public DataSynCallBack(Context context) {
            super(context);
        }

        /**
         * Builds the token request body; the response is parsed by getRspObject and handed to
         * onResult.
         */
        @Override
        protected String getReqString() {
            return MJson4.getOssTokenReq();
        }

        @Override
        protected VoOSS getRspObject(String s) {
            return MJson4.getOssTokenRsp(s);
        }

        /**
         * A null response skips both the credential save and the slot request; otherwise the three
         * credential parts go into SpSet, where initOSS reads them, before today's slots are
         * requested.
         */
        @Override
        protected void onResult(VoOSS voOSS) {
            if (voOSS != null) {
                SpSet.get().setOSSToken(voOSS.getReturnMap().getSecurityToken());//保存OSS的Token
                SpSet.get().setOSSID(voOSS.getReturnMap().getAccessKeyId());//保存OSS的ID
                SpSet.get().setOSSSecret(voOSS.getReturnMap().getAccessKeySecret());//保存OSS的Secret

                requestData2(DateUtilNew.getUnixTimeByCalendar());//获取教师档期
            }
        }

        @Override
        protected void onErr(String err) {
            // Errors are left to the base class; no slot request follows a failed token request.
            super.onErr(err);
        }
    }

    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        /**
         * Window bounds built by requestData2 and sent unchanged by getReqString.
         */
        String startTime;
        String endTime;

        public DataSynCallBack2(Context context, String startTime, String endTime) {
            super(context);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        protected String getReqString() {
            return MJson4.getTAClassListReq(startTime, endTime);
        }

        @Override
        protected VoSelectTeacher getRspObject(String s) {
            return MJson4.getTAClassListRsp(s);
        }

        /**
         * Splits the returned classes by DataUtils.getShowTimeAM: 0 goes to the AM list and 1 to
         * the PM list, and any other value is dropped. For three classes flagged 0, 1, 0, the AM
         * list holds the first and third and the PM list the second.
         */
        @Override
        protected void onResult(VoSelectTeacher voSelectTeacher) {
            if (voSelectTeacher != null) {


                // Kept in the field so the latest response stays available after this callback.
                returnMap = voSelectTeacher.getReturnMap();

                TagFlowLayout mTagLayout;
                TagFlowLayout mTagLayout2;

                mTagLayout = (TagFlowLayout) findViewById(R.id.item_class);
                mTagLayout2 = (TagFlowLayout) findViewById(R.id.item_class_pm);
                ImageView select_time_null = (ImageView) findViewById(R.id.select_time_null);
                ImageView select_time_null_pm = (ImageView) findViewById(R.id.select_time_null_pm);

                List<VoSelectTime> selectTimeArrayList = new ArrayList<>();
                List<VoSelectTime> selectTimeArrayList2 = new ArrayList<>();

                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 0) {
                        VoSelectTime selectTime = new VoSelectTime();
                        selectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        selectTime.setId(returnMap.getClasses().get(i).getId());
                        selectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());

                        selectTimeArrayList.add(selectTime);
                    }
                }

                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 1) {
                        VoSelectTime selectTime = new VoSelectTime();
                        selectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        selectTime.setId(returnMap.getClasses().get(i).getId());
                        selectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());

                        selectTimeArrayList2.add(selectTime);
                    }
                }

                // Label arrays line up with the VoSelectTime lists by index, which the adapters
                // and click listeners rely on when they look up a position.
                String[] mValsAM = new String[selectTimeArrayList.size()];
                String[] mValsPM = new String[selectTimeArrayList2.size()];

                for (int i = 0; i < selectTimeArrayList.size(); i++) {
                    mValsAM[i] = DataUtils.getShowTime(selectTimeArrayList.get(i).getTimestamp());
                }

                for (int i = 0; i < selectTimeArrayList2.size(); i++) {
                    mValsPM[i] = DataUtils.getShowTime(selectTimeArrayList2.get(i).getTimestamp());
                }
                // Tags whose isDisabled() is false get a grey background and grey text; tags with
                // true keep the item layout's own look.
                mAdapter = new TagAdapter<String>(mValsAM) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time, null);
                        tv.setText(s);

                        if (selectTimeArrayList.get(position).isDisabled() == false) {

                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }

                        return tv;
                    }
                };

                mTagLayout.setAdapter(mAdapter);
                mTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {

                        // Only tags whose isDisabled() returns true react: the slot's timestamp
                        // becomes shijiangTime, replacing any slot picked in either group.
                        if (selectTimeArrayList.get(position).isDisabled() == true) {//如果该时段可选


                            Log.i("mTagLayout", "" + selectTimeArrayList.get(position).getTimestamp());
                            shijiangTime = String.valueOf(selectTimeArrayList.get(position).getTimestamp());

                            // mAdapter2 is assigned later in this same callback, before any tag
                            // can be tapped, so it is set by the time this runs.
                            mAdapter2.notifyDataChanged();

                        }
                        return false;
                    }
                });


                // Both empty-state images are hidden first, then each is shown again only when its
                // group has no slots.
                select_time_null.setVisibility(View.GONE);
                select_time_null_pm.setVisibility(View.GONE);
                if (selectTimeArrayList.size() > 0) {
                    select_time_null.setVisibility(View.GONE);
                } else {
                    select_time_null.setVisibility(View.VISIBLE);
                }

                if (selectTimeArrayList2.size() > 0) {
                    select_time_null_pm.setVisibility(View.GONE);
                } else {
                    select_time_null_pm.setVisibility(View.VISIBLE);
                }
                // Mirrors the AM adapter for the PM slots, with the same greying rule.
                mAdapter2 = new TagAdapter<String>(mValsPM) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time, null);
                        tv.setText(s);

                        if (selectTimeArrayList2.get(position).isDisabled() == false) {
                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return tv;
                    }
                };
                mTagLayout2.setAdapter(mAdapter2);
                mTagLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {

                        // Same selection rule as the AM group; a PM pick overwrites an AM pick and
                        // redraws the AM tags.
                        if (selectTimeArrayList2.get(position).isDisabled() == true) {//如果该时段可选

                            Log.i("mTagLayout2", "" + selectTimeArrayList2.get(position).getTimestamp());
                            shijiangTime = String.valueOf(selectTimeArrayList2.get(position).getTimestamp());

                            mAdapter.notifyDataChanged();
                        }
                        return false;
                    }
                });

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {


        /**
         * Snapshot of the form taken when submit was pressed; getReqString sends these values, not
         * the activity's live fields.
         */
        String imgUrl;
        String name;
        int sex;
        String teacher_introduction_card;
        String teacher_introduction_mobile;
        String shijiangTime;
        ArrayList<ExamineFilesBean> imgs;

        public DataSynCallBack3(Context context, String imgUrl, String name, int sex, String teacher_introduction_card, String teacher_introduction_mobile, String shijiangTime, ArrayList<ExamineFilesBean> allPhotoPaths) {
            super(context);
            this.imgUrl = imgUrl;
            this.name = name;
            this.sex = sex;
            this.teacher_introduction_card = teacher_introduction_card;
            this.teacher_introduction_mobile = teacher_introduction_mobile;
            this.shijiangTime = shijiangTime;
            // The constructor's allPhotoPaths parameter holds the typed URL list built in onClick.
            this.imgs = allPhotoPaths;
        }

        @Override
        protected void onPre() {
            super.onPre();
            // The wait dialog appears before the request is sent; onResult and onErr hide it.
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            // Serialises the profile photo URL, form fields, gender, slot and typed image list
            // into the submit request.
            return MJson4.submitTeacherExamineReq(imgUrl, name, sex, teacher_introduction_card, teacher_introduction_mobile, shijiangTime, imgs);
        }

        @Override
        protected VoSelectTeacher getRspObject(String s) {
            return MJson4.submitTeacherExamineRsp(s);
        }

        @Override
        protected void onResult(VoSelectTeacher voSelectTeacher) {

            // A null response leaves the screen as it is; a non-null one opens the audit screen
            // with audit_status 1 and finishes this activity so back does not return to the form.
            if (voSelectTeacher != null) {

                hideWaitDialog();

                Intent intent = new Intent(TeacherIntroductionActivity.this, TeacherAuditActivity.class);
                intent.putExtra("audit_status", 1);
                startActivity(intent);
                finish();

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            // Runs after the base error handling so the wait dialog closes on a failed submit.
            hideWaitDialog();
        }
    }
}
