/*
 * Displays a web page in a WebView with a close button; the address is AppConfig.BASE_URL followed
 * by the faqUrl string resource. initData builds the views, sets the shared AppConfig.pageSize to
 * 1 and calls loadNotice. loadNotice enables JavaScript, turns off caching, loads the page and
 * installs a WebViewClient that keeps link navigation inside the view and shows the loading
 * indicator while a page loads.
 */
package com.norritia.norritia_kaoxue.view.msg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 通知页面
 * 
 */
public class AtyNotice extends AbstractAppActivity implements View.OnClickListener {

	private ImageView closeButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.dialog_notice);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		// pageSize is a static field, so other screens that read AppConfig.pageSize also see this
		// value.
		AppConfig.pageSize=1;
		loadNotice();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadNotice(){
		String url = AppConfig.BASE_URL + this.getString(R.string.faqUrl);
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);  // 支持javascript
		// LOAD_NO_CACHE fetches from the network on every load, so each visit shows the current
		// page.
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webView.setWebViewClient(new WebViewClient());
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// This client replaces the plain one set above. It hides the indicator both on finish and
		// on error, so a failed load does not leave the indicator showing.
		webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onLoadResource(WebView view, String url) {  // 加载html页面上的某项资源(比如js或css文件或图片等)时被调用
	            super.onLoadResource(view, url);
	        }
	       
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            try {
	                // Links open in this same WebView and pass through this client again.
	                view.loadUrl(url);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return true; // Returning True means that application wants to leave the current WebView and handle the url itself, otherwise return false.
	        }
	       

	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {  // 页面开始加载时被调用
	            showLoading();
	        }
	       
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            hideLoading();
	        }
	       
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            hideLoading();
	        }

	    });
		
	}
	
}
