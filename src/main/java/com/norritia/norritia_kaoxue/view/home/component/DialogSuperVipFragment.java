/*
 * Shows a dialog holding a single image, which Glide loads from the svips drawable without disk
 * caching; tapping the image calls SuperVipDialogListener.onImageClick. The listener is not set
 * from outside. Instead, onCreateView looks it up from the target fragment, the parent fragment or
 * the activity. Window gravity follows the theme, and onResume makes the window full width with
 * its height fitted to content.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norritia.norritia_kaoxue.R;

public class DialogSuperVipFragment extends DialogFragment implements View.OnClickListener {
	private SuperVipDialogListener listener;
	private ImageView contentImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_super_vip, null);
		contentImage = (ImageView) view.findViewById(R.id.imgContent);
		// The resource id is boxed with Integer.valueOf so Glide loads it as a resource, and
		// DiskCacheStrategy.NONE keeps the result out of the disk cache.
		Glide.with(getActivity()).load(Integer.valueOf(R.drawable.svips)).diskCacheStrategy(DiskCacheStrategy.NONE).into(contentImage);
		contentImage.setOnClickListener(this);
		// Checks the target fragment, then the parent fragment, then the activity, and the first
		// that implements the interface wins; if none does, image taps are ignored.
		if (getTargetFragment() instanceof SuperVipDialogListener) {
			listener = (SuperVipDialogListener) getTargetFragment();
		} else if (getParentFragment() instanceof SuperVipDialogListener) {
			listener = (SuperVipDialogListener) getParentFragment();
		} else if (getActivity() instanceof SuperVipDialogListener) {
			listener = (SuperVipDialogListener) getActivity();
		}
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
		if (listener != null) {
			switch (v.getId()) {
				case R.id.imgContent:
					listener.onImageClick();
					break;
				default:
					break;
			}
		}
	}

	public interface SuperVipDialogListener {

		public void onImageClick();

	}
}
