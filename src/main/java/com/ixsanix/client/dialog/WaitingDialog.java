/*
 * A waiting dialog that shows a rotating image and an optional message. setMessage only stores the
 * text and onCreate applies it, so the message must be set before the first show. A null or blank
 * message hides the text view.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.util.StringUtil;

public class WaitingDialog extends Dialog {
	private ImageView imageView;
	private String messageText;
	private TextView message;
	public WaitingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_2);
		message = (TextView) findViewById(R.id.message);
		imageView = (ImageView) findViewById(R.id.waiting);
		if(StringUtil.isNotBlank(messageText)){
			message.setText(messageText);
			message.setVisibility(View.VISIBLE);
		}else{
			message.setVisibility(View.GONE);
		}
	}

	/**
	 * The rotation starts each time the window attaches and is cleared on detach. The null checks
	 * skip both if the image view was never looked up.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(imageView!=null){
			Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
			imageView.startAnimation(rotateAnimation);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(imageView!=null){
			imageView.clearAnimation();
		}
	}
	
	public void setMessage(String message){
		messageText = message;
	}
	
	
}
