/*
 * Shows one service task's details and lets the user pick a file, upload it to Alibaba OSS, choose
 * a notice template and submit the handling result. onCreate reads the task id, and
 * DataSynCallBack then loads the task, fills the views, builds the tag list and template spinner,
 * and starts DataSynCallBack3, which stores the OSS STS credentials in SpSet. Picking a file goes
 * through onActivityResult, which resolves the returned Uri to a filesystem path and calls upload;
 * the OSS success callback sets fileUrl. Confirm needs fileUrl, title and content to be non-empty
 * before DataSynCallBack2 submits them with the selected tag positions and closes the page on a
 * non-null reply.
 */
package com.ixsanix.client.booking;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.booking.utils.HtmlFromUtils;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.oss.service.OssService;
import com.ixsanix.client.oss.view.UIDisplayer;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.vo.VoOSS;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务处理单
 */
public class SATraceDetailActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Each background request kind has its own tag; stopRunning is called with it before every
     * postData and again in onDestroy.
     */
    private final String threadTag = "sa_trace_detail";
    private final String threadTag2 = "sa_taskHandle";
    /**
     * Taken from the "sa_taskId" extra; stays 0 when the extra is absent, and 0 is then sent in
     * both the detail and handle requests.
     */
    private int SA_taskId;

    /**
     * Positions of the selected tags in the tag flow layout, not item ids; null until the user
     * changes the selection at least once.
     */
    private List<Integer> types;
    private TagAdapter mAdapter;
    private final String threadTag3 = "oss";
    String path;
    /**
     * Remote path reported by the last successful OSS upload; a failed upload leaves the previous
     * value, so it stays "" until a success.
     */
    private String fileUrl = "";
    /**
     * Template state from the spinner: -1 before any selection, 1 after a real template is picked,
     * 2 after the placeholder row is picked.
     */
    private int flag = -1;
    /**
     * Title and content are only filled from a chosen template in the spinner listener; nothing
     * else in this class writes them.
     */
    private String content = "";
    private String title = "";
    private static final int READ_REQUEST_CODE = 42;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SATraceDetailActivity";
        setContentView(R.layout.activity_sa_trace_detail);
        // init must run before requestData, because the detail request is built from SA_taskId.
        init();
        initView();
        initListener();
        requestData();
    }

    private void init() {

        Intent intent = getIntent();
        if (intent != null) {
            SA_taskId = intent.getIntExtra("sa_taskId", 0);
        }
    }

    private void initView() {

        ((TextView) findViewById(R.id.action_text)).setText("任务处理");
    }

    private void initListener() {

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sa_trace_detail_confirm).setOnClickListener(this);
        findViewById(R.id.sa_trace_detail_upload).setOnClickListener(this);
    }

    private void requestData() {
        // Stopping the tag first means a repeated call does not leave an earlier detail request
        // running under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, SA_taskId));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.sa_trace_detail_upload:
                // Request code 1 is what both this button and pickFile use; onActivityResult does
                // not check it.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
                break;
            case R.id.sa_trace_detail_confirm:
                // Choosing the placeholder template clears any earlier template text, so the check
                // below fails and the toast is shown.
                if (flag ==2){
                    content = "";
                    title = "";
                }
                if (!fileUrl.equals("")&& !content.equals("")&& !title.equals("")){
                    //上传文件信息
                    MHomePageData.getInstance().stopRunning(threadTag2);
                    // Values are copied into the callback now, so changes made after this click do
                    // not alter the request being sent.
                    MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack2(this, SA_taskId,title,content,fileUrl,types));
                }else {
                    toast("请填写完整");
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // All three tags are stopped so no request callback keeps working after the activity is
        // gone.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
    }


    public void pickFile(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is handled regardless of request code; cancelled picks leave path
        // and fileUrl untouched.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();  //The uri with the location of the file
            // A plain file Uri already holds the filesystem path, so no content resolver lookup is
            // needed.
            if ("file".equalsIgnoreCase(uri.getScheme()))
            {
                path = uri.getPath();

                // The object name is the current Unix time followed by the file's extension, e.g.
                // "1234567890" and "/sdcard/a.mp3" give "1234567890.mp3".
                upload(DateUtilNew.getUnixTimeByCalendar()+extensionOf(path),path);
                TextView textView1 = (TextView) findViewById(R.id.sa_trace_detail_text);
                textView1.setText(path);
                Toast.makeText(this, path + "11111", Toast.LENGTH_SHORT).show();
            }else {
                // Newer releases go through getPath, which understands document provider Uris;
                // older ones query the media DATA column directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    //版本号大于4.4
                    path = getPath( this, uri );
                    // getPath returns null for providers and id forms it cannot map, so the upload
                    // is skipped and the user is told the file is unreadable.
                    if (path == null) {
                        toast("无法读取该文件");
                        return;
                    }
                    TextView textView1 = (TextView) findViewById(R.id.sa_trace_detail_text);
                    textView1.setText(path);
                    Toast.makeText(this, path , Toast.LENGTH_SHORT).show();
                    upload(DateUtilNew.getUnixTimeByCalendar()+extensionOf(path),path);
                } else {
                    //版本号不大于4.4
                    path = getRealPathFromURI(uri);
                    TextView textView1 = (TextView) findViewById(R.id.sa_trace_detail_text);
                    textView1.setText(path);
                    upload(DateUtilNew.getUnixTimeByCalendar()+extensionOf(path),path);
                }
            }
        }
    }

    /**
     * Reads the DATA column of the first row for the Uri; returns null when the query yields no
     * cursor or no rows, closing the cursor either way.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * Returns the text from the last dot on, dot included: "a/b.mp3" gives ".mp3" and "a/readme"
     * gives "".
     */
    private static String extensionOf(String p) {
        int dot = p.lastIndexOf(".");
        return dot < 0 ? "" : p.substring(dot);
    }



    /**
     * Maps a picked Uri to a filesystem path by provider: external storage, downloads and media
     * documents are each decoded from their document id, other content Uris are queried for
     * "_data", file Uris use their path, and anything else yields null.
     */
    public String getPath( final Context context, final Uri uri )
    {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if( isKitKat && DocumentsContract.isDocumentUri( context, uri ) )
        {
            // ExternalStorageProvider
            if( isExternalStorageDocument( uri ) )
            {
                final String docId = DocumentsContract.getDocumentId( uri );
                // Document ids here have the form "volume:relative path", e.g.
                // "primary:Music/a.mp3" becomes the external storage directory plus
                // "/Music/a.mp3"; a volume other than primary falls through to the final null.
                final String[] split = docId.split( ":" );
                final String type = split[0];
                if( "primary".equalsIgnoreCase( type ) ) { return Environment.getExternalStorageDirectory() + "/" + split[1]; }
            }
            // DownloadsProvider
            else if( isDownloadsDocument( uri ) )
            {
                final String id = DocumentsContract.getDocumentId( uri );
                // A "raw:" id already carries the full path, so the 4-character prefix is cut off,
                // e.g. "raw:/storage/x.pdf" gives "/storage/x.pdf".
                if( id.startsWith( "raw:" ) ) { return id.substring( 4 ); }
                final Uri contentUri;
                try
                {
                    // A numeric id is appended to the public downloads Uri and its "_data" column
                    // read; a non-numeric id makes Long.valueOf throw and the method returns null.
                    contentUri =
                            ContentUris.withAppendedId( Uri.parse( "content://downloads/public_downloads" ), Long.valueOf( id ) );
                }
                catch( NumberFormatException e ) { return null; }
                return getDataColumn( context, contentUri, null, null );
            }
            // MediaProvider
            else if( isMediaDocument( uri ) )
            {
                final String docId = DocumentsContract.getDocumentId( uri );
                // Media ids look like "image:42": the prefix picks the Images, Video or Audio
                // table and the number is matched against _id, so an unknown prefix returns null.
                final String[] split = docId.split( ":" );
                final String type = split[0];
                Uri contentUri = null;
                if( "image".equals( type ) )
                {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if( "video".equals( type ) )
                {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if( "audio".equals( type ) )
                {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                if( contentUri == null ) { return null; }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[] { split[1] };
                return getDataColumn( context, contentUri, selection, selectionArgs );
            }
        }
        // MediaStore (and general)
        else if( "content".equalsIgnoreCase( uri.getScheme() ) )
        {
            return getDataColumn( context, uri, null, null );
        }
        // File
        else if( "file".equalsIgnoreCase( uri.getScheme() ) ) { return uri.getPath(); }

        return null;
    }

    /**
     * Queries only the "_data" column and returns it from the first row, or null when there is no
     * cursor or no row; the finally block closes the cursor even if getColumnIndexOrThrow throws.
     */
    public String getDataColumn( Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };

        try
        {
            cursor = context.getContentResolver().query( uri, projection, selection, selectionArgs, null );
            if( cursor != null && cursor.moveToFirst() )
            {
                final int column_index = cursor.getColumnIndexOrThrow( column );
                return cursor.getString( column_index );
            }
        }
        finally
        {
            if( cursor != null ) cursor.close();
        }

        return null;
    }

    /**
     * The document authority string decides which provider branch getPath takes; the three checks
     * below work the same way.
     */
    public boolean isExternalStorageDocument( Uri uri )
    {
        return "com.android.externalstorage.documents".equals( uri.getAuthority() );
    }

    public boolean isDownloadsDocument( Uri uri ) { return "com.android.providers.downloads.documents".equals( uri.getAuthority() ); }

    public boolean isMediaDocument( Uri uri ) { return "com.android.providers.media.documents".equals( uri.getAuthority() ); }


    /**
     * Shows the wait dialog before starting an asynchronous put; the dialog is hidden by the
     * callbacks, not here, so the UI stays blocked until OSS answers.
     */
    private void upload(String name,String path){
        showWaitDialog();
        OssService ossService = initOSS("https://oss-cn-hongkong.aliyuncs.com","xzw-audio",null);
        ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");
        ossService.asyncPutImage(name, path, new OssService.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String path) {
                // The path given by the callback is kept as the file address sent on confirm.
                fileUrl = path;
                // The dialog is only hidden for a non-empty path; an empty path leaves it showing.
                if (!fileUrl.equals("")){
                    hideWaitDialog();
                }
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Errors only hide the dialog, leaving fileUrl as it was, so confirm still fails
                // if no earlier upload succeeded.
                hideWaitDialog();
            }

            @Override
            public void process(long currentSize, long totalSize) {

            }
        });
    }

    public OssService initOSS(String endPoint,String backServer,UIDisplayer displayer) {


        // STS credentials come from SpSet, where DataSynCallBack3 writes them after the task
        // detail loads; a file picked before that reply is uploaded with whatever SpSet held
        // before.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(SpSet.get().getOSSID()
        ,SpSet.get().getOSSSecret(),SpSet.get().getOSSToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        // The endpoint is passed through VStatic2.serverUrl with "/oss" before the client is
        // created with the timeouts and limits set above.
        OSSClient oss = new OSSClient(getApplicationContext(), com.ixsanix.client.util.VStatic2.serverUrl(endPoint, "/oss"), credentialProvider, conf);
        OSSLog.enableLog();
        // The OssService gets the bucket name written here; the backServer argument is not used in
        // building it.
        OssService ossService = new OssService(oss, "xzw-audio", displayer);

        return ossService;
    }

    /**
     * Loads the task detail for taskId and, on a non-null reply, fills the page, wires the tag
     * list and template spinner, then requests OSS credentials.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSA> {

        int taskId;

        public DataSynCallBack(Context context, int taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        protected String getReqString() {
            return MJson4.taskDetailReq(taskId);
        }

        @Override
        protected VoSA getRspObject(String jsonObject) {
            return MJson4.taskDetailRsp(jsonObject);
        }

        @Override
        protected void onResult(final VoSA object) {
            if (object != null) {
                ZZImageLoader.getInstance(SATraceDetailActivity.this).displayHead(((ImageView) findViewById(R.id.sa_trace_detail_image)), object.getReturnMap().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.sa_trace_detail_id)).setText("任务ID：" + SA_taskId);
                ((TextView) findViewById(R.id.sa_trace_detail_user)).setText("服务用户：" + object.getReturnMap().getNickName());
                ((TextView) findViewById(R.id.sa_trace_detail_type)).setText("任务类型：" + object.getReturnMap().getTaskName());
                ((TextView) findViewById(R.id.sa_trace_detail_info)).setText(object.getReturnMap().getTaskInfo());

                // A missing timestamp leaves the service period view as laid out instead of
                // formatting null.
                if (object.getReturnMap().getTimestamp() != null) {
                    ((TextView) findViewById(R.id.sa_trace_detail_time)).setText("服务期：" + DateUtilNew.formatUnixTime(object.getReturnMap().getTimestamp()));
                }

                //任务状态
                if (object.getReturnMap().getStatus() == 1) {
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setText("待处理");
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setBackgroundResource(R.drawable.bg_button2_93d500);
                } else if (object.getReturnMap().getStatus() == 2) {
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setText("已处理");
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setBackgroundResource(R.drawable.bg_button2_999999);
                } else if (object.getReturnMap().getStatus() == 3) {
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setText("已超时");
                    ((TextView) findViewById(R.id.sa_trace_detail_status)).setBackgroundResource(R.drawable.bg_button2_e36386);
                }

                //任务类型
                String[] mVals = new String[object.getReturnMap().getTaskNoticeList().size()];
                // Tag labels are the notice names in list order, so a selected position in types
                // is an index into getTaskNoticeList.
                for (int i = 0; i < object.getReturnMap().getTaskNoticeList().size(); i++) {
                    mVals[i] = object.getReturnMap().getTaskNoticeList().get(i).getName();
                }
                TagFlowLayout mFlowLayout2 = (TagFlowLayout) findViewById(R.id.item_flag2);

                mFlowLayout2.setAdapter(mAdapter = new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_sa_trace_detail_type,
                                null);
                        tv.setText(s);
                        return tv;
                    }
                });
                mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {

                        // The selection set is copied into a new list on every change, replacing
                        // the previous one.
                        types = new ArrayList<Integer>(selectPosSet);
                    }
                });

                //消息模板
                String[] Tmplate = new String[object.getReturnMap().getTaskNoticeTemplateList().size() + 1];
                // Index 0 is a placeholder, so spinner position p maps to template p-1; with two
                // templates the array has three entries and position 2 picks template 1.
                Tmplate[0] = "请选择模版";
                for (int i = 0; i < object.getReturnMap().getTaskNoticeTemplateList().size(); i++) {
                    Tmplate[i + 1] = object.getReturnMap().getTaskNoticeTemplateList().get(i).getName();
                }

                ArrayAdapter adapter = new ArrayAdapter<>(SATraceDetailActivity.this, R.layout.sa_simple_spinner_item, Tmplate);
                adapter.setDropDownViewResource(R.layout.sa_simple_spinner_item);
                Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
                spinner1.setAdapter(adapter);

                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Only real template rows set title and content; the size check keeps an
                        // empty template list from being indexed.
                        if (object.getReturnMap().getTaskNoticeTemplateList().size() > 0 && arg2 > 0) {
                            flag = 1;
                            findViewById(R.id.evaluate_message_text).setVisibility(View.VISIBLE);
                            findViewById(R.id.evaluate_message_input).setVisibility(View.GONE);
                            title = object.getReturnMap().getTaskNoticeTemplateList().get(arg2-1).getName();
                            ((TextView) findViewById(R.id.evaluate_message_name)).setText("标题：" + title);
                            content = object.getReturnMap().getTaskNoticeTemplateList().get(arg2-1).getContent();
                            HtmlFromUtils.setTextFromHtml(SATraceDetailActivity.this,((TextView) findViewById(R.id.evaluate_message_text)),content);
                        }

                        // The placeholder row hides the template preview and shows the manual
                        // input view instead, and sets flag 2, which clears title and content on
                        // confirm.
                        if (arg2 == 0) {
                            flag = 2;
                            ((TextView) findViewById(R.id.evaluate_message_name)).setText("");
                            findViewById(R.id.evaluate_message_text).setVisibility(View.GONE);
                            findViewById(R.id.evaluate_message_input).setVisibility(View.VISIBLE);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // Credentials are only requested after the detail has loaded; a null detail reply
                // means no token request is started.
                MHomePageData.getInstance().stopRunning(threadTag3);
                MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack3(SATraceDetailActivity.this));

            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Sends the handling result (title, content, uploaded file address and tag positions) for
     * taskId and closes the page when the reply object is non-null.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSA> {

        int taskId;
        String title;
        String content;
        String fileUrl;
        List<Integer> types;

        public DataSynCallBack2(Context context, int taskId,String title,String content,String fileUrl,List<Integer> types) {
            super(context);
            this.taskId = taskId;
            this.title = title;
            this.content = content;
            this.fileUrl = fileUrl;
            this.types = types;
        }

        @Override
        protected String getReqString() {
            return MJson4.taskHandleReq(taskId,title,content,fileUrl,types);
        }

        @Override
        protected VoSA getRspObject(String jsonObject) {
            return MJson4.taskHandleRsp(jsonObject);
        }

        @Override
        protected void onResult(final VoSA object) {
            if (object != null) {
                // A null reply leaves the page open, so the user can try confirm again.
                finish();
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Fetches temporary OSS credentials and, on a non-null reply, writes token, key id and secret
     * to SpSet for the next call to initOSS.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoOSS> {

        public DataSynCallBack3(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getOssTokenReq();
        }

        @Override
        protected VoOSS getRspObject(String jsonObject) {
            return MJson4.getOssTokenRsp(jsonObject);
        }

        @Override
        protected void onResult(final VoOSS object) {
            if (object != null) {
                //保存token
                SpSet.get().setOSSToken(object.getReturnMap().getSecurityToken());
                SpSet.get().setOSSID(object.getReturnMap().getAccessKeyId());
                SpSet.get().setOSSSecret(object.getReturnMap().getAccessKeySecret());
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }
}
