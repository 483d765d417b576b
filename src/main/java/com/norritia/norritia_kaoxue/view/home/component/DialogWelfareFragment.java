/*
 * Shows a welfare dialog with text, an image that Glide loads from a URL, a close icon and a get
 * button, both reported to WelfareDialogListener. The content, image URL and listener are plain
 * fields set through setters. Content and image are read only in onCreateView, so they must be set
 * before the dialog is shown; later calls do not change a displayed dialog. Gravity follows the
 * theme, and onResume widens the window to full width.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norritia.norritia_kaoxue.R;

public class DialogWelfareFragment extends DialogFragment implements View.OnClickListener {
	private ImageView closeButton;
	private TextView getButton;
	
	private TextView contentText;
	private ImageView contentImage;
	private String content;
	private String imageUrl;
	private WelfareDialogListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_welfare, null);
		closeButton = (ImageView) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		getButton = (TextView) view.findViewById(R.id.btnGet);
		
		contentText=(TextView) view.findViewById(R.id.txtContent);
		contentText.setText(content);
		
		getButton.setOnClickListener(this);
		contentImage = (ImageView) view.findViewById(R.id.imgContent);
		Glide.with(getActivity()).load(imageUrl).into(contentImage);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = super.onCreateDialog(savedInstanceState);
		int gravity = Gravity.CENTER;
		if (this.getTheme() == R.style.DialogTopToBottomTheme){
			gravity=Gravity.TOP;
		} else if (this.getTheme() == R.style.DialogBottomToTopTheme) {
			gravity=Gravity.BOTTOM;
		} 
		mDialog.getWindow().setGravity(gravity | Gravity.LEFT);
		return mDialog;
	}

	@Override
	public void onResume() {
		// 改变大小的关键代码
		super.onResume();
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void onClick(View v) {
		// Without a listener both buttons do nothing, and the content image has no click handler
		// at all.
		if (listener != null) {
			switch (v.getId()) {
				case R.id.btnClose:
					listener.onClose();
					break;
				case R.id.btnGet:
					listener.onGet();
					break;
				default:
					break;
			}
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setListener(WelfareDialogListener listener) {
		this.listener = listener;
	}

	public interface WelfareDialogListener {

		public void onGet();

		public void onClose();
	}
}
