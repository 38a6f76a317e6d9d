/*
 * Dialog showing one dictionary entry: the word, its meanings, US and UK phonetics, a button that
 * plays each pronunciation and a word-book toggle. onCreate fills the views from the entry stored
 * by setDictionary, so an entry must be set before the dialog is first shown; later calls repaint
 * directly. Pulling the scroll view reruns the lookup through DictionaryTask, and its result
 * repaints the same views. Tapping a pronunciation downloads the audio to a cache file, then plays
 * it. On dismiss the pending lookup is cancelled and the last toggle result is passed to the
 * IOpWord callback.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.pulltorefresh.PullToRefreshBase;
import com.ixsanix.client.pulltorefresh.PullToRefreshScrollView;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoDictionary;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DictionaryDialog extends Dialog implements View.OnClickListener,PullToRefreshBase.OnRefreshListener,DialogInterface.OnDismissListener{
	
    /**
     * Receiver of the word-book result: NONE if nothing changed, otherwise ADD or REMOVE for the
     * last successful toggle.
     */
    public static interface IOpWord{
    	public static final int NONE=0;
    	public static final int ADD=1;
    	public static final int REMOVE=-1;
    	public void callback(int op);
    }
    
	private VoDictionary dictionary;
	private TextView word;
	private TextView mean;
	private View us;
	private View uk;
	private TextView add_word;

	private TextView us_phonetic;
	private TextView uk_phonetic;
	private Typeface typeface;
	private PullToRefreshScrollView refresh;
	private DictionaryTask dictionaryTask;
	private DownloadAndPlayTask downloadAndPlayTask;
	private IOpWord opWord=null;
	/**
	 * Later toggles overwrite earlier ones, so adding then removing reports REMOVE.
	 */
	private int op=IOpWord.NONE;
	public DictionaryDialog(Context context) {
		super(context);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys then adjust the same stream the pronunciations play on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//设置音乐控制音量
		//自定义字体，设置个字体显示效果
		typeface = Typeface.createFromAsset(getContext().getAssets(), "font/segoeui.ttf");
		setContentView(R.layout.popup_dictionary);
		
		word=(TextView)findViewById(R.id.word);
		mean=(TextView)findViewById(R.id.mean);
		us=findViewById(R.id.us);
		uk=findViewById(R.id.uk);
		add_word=(TextView)findViewById(R.id.add_word);
		us_phonetic=(TextView)findViewById(R.id.us_phonetic);
		uk_phonetic=(TextView)findViewById(R.id.uk_phonetic);
		refresh=(PullToRefreshScrollView)findViewById(R.id.refresh);
		refresh.setOnRefreshListener(this);
		us.setOnClickListener(this);
		uk.setOnClickListener(this);
		add_word.setOnClickListener(this);
		
		uk_phonetic.setTypeface(typeface);
		us_phonetic.setTypeface(typeface);
		// The entry must be non-null here, because setDictionaryView dereferences it straight
		// away.
		setDictionaryView(dictionary);
		setCanceledOnTouchOutside(true);
		setOnDismissListener(this);
	}


	/**
	 * View tags hold state for onClick: add_word keeps a Boolean for "already in the book", and us
	 * and uk keep their audio URLs. A blank meaning is replaced by a prompt to pull down and
	 * reload.
	 */
	private void setDictionaryView(VoDictionary dictionary) {
		this.dictionary=dictionary;
		word.setText(dictionary.getWord());
		//加载单词
		//加载意思
		String meanString = StringUtil.getString(VoDictionary.getMeans(dictionary.getMeans()));
		boolean exist=isExists(dictionary);
		add_word.setTag(Boolean.valueOf(exist));
		if(StringUtil.isNotBlank(meanString)){
			mean.setText(meanString);
		}else{
			mean.setText("加载失败，请下拉重新加载");
		}
		  
		//加载音频资源
		us.setTag(dictionary.getUSPhoneticUrl());
		if(StringUtil.isNotBlank(dictionary.getUSPhonetic())){
			// For example, a phonetic of ɡʊd is shown as [ɡʊd]; a blank one shows [].
			us_phonetic.setText("[" + dictionary.getUSPhonetic() + "]");
		}else{
			us_phonetic.setText("[]");
		}

		uk.setTag(dictionary.getUKPhoneticUrl());
		if(StringUtil.isNotBlank(dictionary.getUKPhonetic())){
			uk_phonetic .setText("[" + dictionary.getUKPhonetic() + "]");
		}else{
			uk_phonetic.setText("[]");
		}

	}

    private boolean isExists(VoDictionary dictionary2) {
    	Object word = VoDictionary.getWord(dictionary2);
    	return false;
	}

	public IOpWord getOpWord() {
		return opWord;
	}


	public void setOpWord(IOpWord opWord) {
		this.opWord = opWord;
	}

	@Override
	public void onClick(View v) {
		// For add_word, the tag, label and op change only when addWord or removeWord returns true,
		// so a failed call leaves them all unchanged.
		switch (v.getId()) {
		case R.id.add_word:
			// This unboxes the Boolean that setDictionaryView or an earlier successful toggle
			// stored.
			Boolean add1 = (Boolean)v.getTag();
			boolean success=false;
			if(add1){
				success=removeWord(dictionary);
			}else{
				success=addWord(dictionary);
			}
			if(success){
				add1=!add1;
				v.setTag(add1);
				TextView add_word=(TextView)v;
				if(add1){
					add_word.setText("移出单词本");
					op=IOpWord.ADD;
				}else{
					add_word.setText("加入单词本");
					add_word.setBackgroundResource(R.drawable.bg_main);
					op=IOpWord.REMOVE;
				}
			}
			break;
		case R.id.us:
			String url = (String)v.getTag();
			downloadAndPlay(url);
			break;
		case R.id.uk:
			// us and uk differ only in the URL held in their tags.
			url = (String)v.getTag();
			downloadAndPlay(url);
			break;
		default:
			break;
		}
	}

	//播放，启用AsyncTask对音频文件进行下载本地缓存，然后播放
	private void downloadAndPlay(String url) {
		// A blank or null URL starts no task, so entries without audio do nothing when tapped.
		if(StringUtil.isNotBlank(url)){
			downloadAndPlayTask=new DownloadAndPlayTask();
			downloadAndPlayTask.execute(new String[]{url});
		}
	}

	private boolean removeWord(VoDictionary dictionary2) {
		// TODO 移除单词
		
		return false;
	}


	private boolean addWord(VoDictionary dictionary2) {
		// TODO 添加单词
		return false;
	}

	/**
	 * The download runs in the background and playback is set up on the UI thread. The task is the
	 * player's listener, so it can start the player when prepared and release it on completion or
	 * error.
	 */
	private class DownloadAndPlayTask extends AsyncTask<String, Void, String> implements MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String fileName = null;
			InputStream in=null;
			try {  
				String ext=".mp3";
				// Only a URL ending in .amr or .AMR keeps that extension; any other URL is cached
				// as .mp3.
				if(url.endsWith(".amr")||url.endsWith(".AMR")){
					ext=".amr";
				}else{
					ext=".mp3";
				}
				// The cache name is the MD5 of the URL, so repeated taps on the same URL reuse one
				// file.
				fileName=FileUtil.TMP_PATH+"/zz_audio/"+Util.md5file(url)+ext;//本地名字 
				File file =new File(fileName);
				// An existing file is used as it is, without any network request.
				if(!file.exists()){//如果不存在再去下载
		            HttpClient client = new DefaultHttpClient();     
		            HttpGet get = new HttpGet(url);     
		            HttpResponse response = client.execute(get); 
		            // Non-200 responses write nothing, but the path is still returned, so
		            // onPostExecute may meet a missing file and fall into its error toast.
		            if(response!=null&&response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
		                HttpEntity entity = response.getEntity();     
		                if(entity!=null){
		                	in = entity.getContent();  
		                	if(in!=null){
		                		FileUtil.get().writeToFile(fileName, Util.getStreamByte(in));	                	
		                	}
		                }
		            }
				}
			} catch (Exception e) {
				// Failures are printed and swallowed; onPostExecute still runs with whatever path
				// was set.
				e.printStackTrace();
			}
			finally{
				// The stream is closed in every case once it has been opened.
				if(in!=null){
					try {
						in.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			return fileName;
		}

		@Override
		protected void onPostExecute(String result) {
            MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(result);
				mediaPlayer.setLooping(false);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(DownloadAndPlayTask.this);
				mediaPlayer.setOnErrorListener(DownloadAndPlayTask.this);
				mediaPlayer.setOnPreparedListener(DownloadAndPlayTask.this);
				// Preparation is asynchronous: onPrepared starts playback, and onCompletion or
				// onError releases the player.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				// If setup throws, the player is released so a failed attempt does not keep it.
				mediaPlayer.release();
				toast("播放异常，请重试");
			}
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mp.release();
			toast("播放异常，请重试");
			return false;
		}
		
	}

	public void setDictionary(VoDictionary dictionary) {
		this.dictionary=dictionary;
		// Views are touched only once onCreate has created them.
		if(word!=null){
			setDictionaryView(dictionary);
		}
	}

	//下拉重新加载单词
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without an entry there is no word to look up, so nothing runs.
		if(dictionary!=null){
			dictionaryTask=new DictionaryTask(getContext());
			dictionaryTask.execute(dictionary.getWord());
		}
	}

	private class DictionaryTask extends com.ixsanix.client.task.DictionaryTask {
		
		public DictionaryTask(Context context) {
			super(context,true);
		}

		@Override
		protected void onPostExecute(Object result, MessageAsyncTask.RefreshType type) {
			VoDictionary dictionary=(VoDictionary)result;
			if(dictionary!=null){
				// A successful lookup replaces the shown entry, including its tags and audio URLs.
				setDictionaryView(dictionary);
			}else{
				toast("查询失败,请重试");
			}
			// This is called on both outcomes so the pull indicator always stops.
			refresh.onRefreshComplete();
		}
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the most recent lookup is kept in the field, so only that one is cancelled.
		if(dictionaryTask!=null){
			dictionaryTask.cancel();
		}
		if(opWord!=null){
			// This is reported on every dismiss, NONE included, so the receiver must handle all
			// three codes.
			opWord.callback(op);
		}
	}
}
