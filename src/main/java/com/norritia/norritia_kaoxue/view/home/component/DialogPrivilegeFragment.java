/*
 * Shows a privilege dialog with a close icon and a get button, each forwarded to
 * PrivilegeDialogListener. onCreateDialog sets the window gravity from the dialog theme, and
 * onResume widens the window to full width with its height fitted to content. The listener comes
 * from setPrivilegeDialogListener, and clicks are ignored until it is set.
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

import com.norritia.norritia_kaoxue.R;

public class DialogPrivilegeFragment extends DialogFragment implements View.OnClickListener {
	private ImageView closeButton;
	private TextView getButton;
	private PrivilegeDialogListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_privilege, null);
		closeButton = (ImageView) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		getButton = (TextView) view.findViewById(R.id.btnGet);
		getButton.setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = super.onCreateDialog(savedInstanceState);
		int gravity = Gravity.CENTER;
		// Uses top for the top-to-bottom theme, bottom for the bottom-to-top theme and centre
		// otherwise, with LEFT combined in each case.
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

	public void setPrivilegeDialogListener(PrivilegeDialogListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		if (listener != null) {
			// onCreateView registers only btnClose and btnGet, and each maps to exactly one
			// listener call.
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

	public interface PrivilegeDialogListener {

		public void onGet();

		public void onClose();
	}
}
