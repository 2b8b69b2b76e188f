/*
 * Non-cancellable-by-outside-touch loading dialog whose style, layout and view ids are looked up
 * by name through ResourceHelper. It starts the loading image's frame animation in the constructor
 * and lets callers replace the message text.
 */
package com.melmetor.elvatix.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

public class LoadingProgressDialog extends Dialog{
    private TextView messageTv;
	private Object tag;

	private DialogInterface.OnDismissListener listener;

	public LoadingProgressDialog(Context context) {
		super(context, ResourceHelper.style(context,"merge_style_LoadingprogressDialog"));
		// The title feature must be requested before setContentView, because Android rejects
		// window feature requests after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.layout(context, "merge_loadingprogressdialog"));
		setCanceledOnTouchOutside(false);
		messageTv = (TextView) findViewById(ResourceHelper.id(context, "tv_loadingImageView_message_trl"));
		// The cast below requires this image's background in the layout to be an
		// AnimationDrawable, which starts running as soon as the dialog is constructed.
		ImageView loadingImage = (ImageView) findViewById(ResourceHelper.id(context, "image_loadingImageView_trl"));
		// 获取ImageView上的动画背景
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// 开始动画
		loadingAnimation.start();
	}
	/**
	 * 给Dialog设置提示信息
	 */
	public void setMessage(String message) {
		// A null message leaves the current text unchanged.
		if (message != null) {
			messageTv.setText(message);
		}
	}

	public void setRequestTag(Object tag) {
		this.tag = tag;
	}
}
