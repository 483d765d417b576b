/*
 * Shows a notice dialog: a WebView loads the URL string held in AppConfig.versionName, and a close
 * button is reported through NoticeDialogListener. onCreateDialog places the window according to
 * the theme, and onResume stretches it to full width with its height fitted to content. Building
 * the view also sets the shared AppConfig.pageSize to 1.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.config.AppConfig;

public class DialogNoticeFragment extends DialogFragment implements View.OnClickListener {
	private ImageView closeButton;
	private NoticeDialogListener listener;
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_notice, null);
		closeButton = (ImageView) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		webView = (WebView) view.findViewById(R.id.webView1);
		AppConfig.pageSize=1;
		initWebView();
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = super.onCreateDialog(savedInstanceState);
		int gravity = Gravity.CENTER;
		// Chooses top or bottom placement for the two slide themes and centre for any other theme;
		// LEFT is OR-ed into every case.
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
		// Until setListener supplies a listener, the close button does nothing.
		if (listener != null) {
			switch (v.getId()) {
				case R.id.btnClose:
					listener.onClose();
					break;
				default:
					break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// With JavaScript off and LOAD_NO_CACHE set, each load fetches the page again rather than
		// reading a cached copy.
		webSettings.setJavaScriptEnabled(false);// 设置是否支持javascriptView
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient());
		// setLayerType exists only from API 11, hence the version check before switching to
		// software rendering.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		try {
			webView.loadUrl(AppConfig.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(NoticeDialogListener listener) {
		this.listener = listener;
	}

	public interface NoticeDialogListener {

		public void onClose();
	}
}
