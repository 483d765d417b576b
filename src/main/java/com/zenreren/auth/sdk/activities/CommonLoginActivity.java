/*
 * Builds a login screen entirely in code, lets the user pick a server, signs in and hands the
 * outcome back to the calling activity through setResult. onCreate builds the views, restores
 * session state from UserSession and stores a default server address when the session key is
 * empty. A login click runs attemptLogin, which validates input, hashes the password and starts
 * loginRequest; its AsyncTask calls LoginManager.login off the main thread and parses the returned
 * "status:info" string. The settings dialog runs saveServerSettings and then
 * requestServerSettings, which probes the address before persisting it in both AddressStore and
 * UserSession. Failed logins are counted per account, and after two failures a verify-code row
 * must be answered before another request is sent.
 */
package com.zenreren.auth.sdk.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.auth.sdk.login.AddressStore;
import com.zenreren.auth.sdk.login.CurrentUser;
import com.zenreren.auth.sdk.login.UserSession;
import com.zenreren.auth.sdk.login.LoginManager;
import com.zenreren.auth.sdk.util.Md5Util;
import com.zenreren.auth.sdk.util.Logger;
import com.zenreren.auth.sdk.util.CpBaseChecker;
import com.zenreren.auth.sdk.util.Toaster;
import com.zenreren.auth.sdk.util.InputUtils;
import com.zenreren.auth.sdk.service.CheckService;
import com.zenreren.auth.sdk.view.LoadingDialog;
import com.zenreren.auth.sdk.view.VerifyCodeView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用登录界面
 */
public class CommonLoginActivity extends Activity
{
	/**
	 * Tag for both Log and Logger output; the spelling is kept as it stands.
	 */
	private final String logTag = "CommonLoginActivty";
	private InputMethodManager inputMethodManager;
	/**
	 * Filled by buildContentView from the display metrics and used only to size the header.
	 */
	private int screenHeight = 0; // 屏幕高度
	private EditText accountInput, passwordInput; // 登录框
	private LinearLayout verifyCodeLayout;
	private EditText verifyCodeInput;
	private VerifyCodeView verifyCodeView;
	private Button loginButton;
	/**
	 * Created on the first showServerSettingsDialog call and null before it, so they are read only
	 * from the dialog's done button.
	 */
	private EditText serverAddressInput, portInput, virtualDirInput;
	private AlertDialog serverDialog;

	/**
	 * Address read from AddressStore when the dialog is first built and replaced after a
	 * successful save; saveServerSettings compares against it to skip unchanged input.
	 */
	private String serverAddress; // 服务器地址
	private AddressStore addressStore;
	/**
	 * Incremented for statuses 2, 3 and 4 and reset to 0 when a different account is submitted; at
	 * 2 or more the verify-code row is shown.
	 */
	private int failCount = 0; // 登录失败的次数
	private String lastAccount; // 上次登录失败的账号
	/**
	 * Answer currently shown by verifyCodeView; it is refreshed on every tap, after a wrong entry
	 * and after each response while the row stays visible, and is compared ignoring case.
	 */
	private String expectedVerifyCode; // 预期验证码

	/**
	 * One dialog shared by both tasks: created by the first request, re-shown with show() on later
	 * ones, and cancelled in each onPostExecute.
	 */
	private LoadingDialog mLoadingDialog;
    /**
     * Kept as fields so onDestroy can cancel them; the probe task is also cancelled when a newer
     * probe starts.
     */
    private AsyncTask<Void, Void, Integer> serverSetTask;
    private AsyncTask<Void, Void, String> loginTask;

	// 服务器连接和登录结果
	private LoginManager serverConnector;
	/**
	 * Result code sent with token, address and user JSON after a successful login; backResult is
	 * sent when the user leaves with the back key.
	 */
	private final int loginResult = 3;
	private final int backResult = 1;
	private UserSession loginConfig;
	/**
	 * Copy of the session state; whenever it is 0 the code calls loadFromStore and keeps the value
	 * that call returns.
	 */
	private int serverStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The views exist before any other field is set, so the listeners they hold only use the
		// helpers created below once the user clicks.
		setContentView(buildContentView());
		serverConnector = new LoginManager(CommonLoginActivity.this);
		addressStore = new AddressStore(CommonLoginActivity.this);
		loginConfig = UserSession.getInstance();
		serverStatus = loginConfig.getState();
		// Resets the shared static CheckService.running flag every time this screen is created.
		CheckService.running = false;
		// State 0 means the session has not been loaded yet, so it is read from persistent storage
		// here.
		if (loginConfig.getState() == 0)
			serverStatus = loginConfig.loadFromStore();
		//如果没有服务器地址，则写入默认服务器
		if(TextUtils.isEmpty(loginConfig.getSessionKey()))
		{
			// The default goes to both the stored address and the in-memory session key, so
			// attemptLogin's server check passes; if the write throws, the key stays empty and
			// login asks the user to set a server.
			try
			{
				addressStore.write("http://203.0.113.10:80");
				UserSession.getInstance().setSessionKey("http://203.0.113.10:80");
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		Log.e(logTag,logTag);
	}

	// 释放Dialog
	@Override
	protected void onDestroy()
	{
		// Dialogs still attached when the activity is destroyed would leak their window, so they
		// are cancelled before super.onDestroy.
		if (mLoadingDialog != null)
			mLoadingDialog.cancel();
		if (serverDialog != null)
			serverDialog.cancel();
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a late result cannot
		// touch views of a destroyed activity.
		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}
		if (serverSetTask != null) {
			serverSetTask.cancel(true);
			serverSetTask = null;
		}

		super.onDestroy();
	}

	// 总显示区域
	@TargetApi(16)
	private View buildContentView()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1920 px tall display gives a header at least 576 px high via the 3/10 factor
		// below.
		screenHeight = dm.heightPixels;
		ScrollView normalView = new ScrollView(this);

		ViewGroup.LayoutParams layGroupParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		normalView.setLayoutParams(layGroupParams);
		normalView.setBackgroundColor(Color.WHITE);

		LinearLayout mLay = new LinearLayout(this);
		ViewGroup.LayoutParams mLayParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLay.setLayoutParams(mLayParams);
		mLay.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relayout = new RelativeLayout(this);
		ViewGroup.LayoutParams relayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relayout.setLayoutParams(relayoutParams);
		relayout.setMinimumHeight(screenHeight * 3 / 10);

		// setBackground needs API 16, and the test is strictly greater than 16, so API 16 itself
		// takes the flat-colour branch.
		if (Build.VERSION.SDK_INT > 16)
		{
			relayout.setBackground(createTopBackground());
		}
		else
		{
			relayout.setBackgroundColor(Color.parseColor("#79cfb5"));
		}

		// The title shows the asset logo above the text, centred in the header.
		TextView capLabel = createTitleView("教育云平台");
		relayout.addView(capLabel);
		mLay.addView(relayout);

		LinearLayout mLay2 = new LinearLayout(this);
		mLay2.setOrientation(LinearLayout.VERTICAL);
		mLay2.setPadding(5, 1, 0, 0);

		accountInput = createInputField(false);
		passwordInput = createInputField(true);
		mLay2.addView(accountInput);
		mLay2.addView(passwordInput);
		mLay.addView(mLay2);

		// Hidden at first; loginRequest makes it visible once failCount reaches 2 and hides it
		// again below that.
		verifyCodeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams verifyCodeLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CpBaseChecker.dpToPx(this, 35));
		verifyCodeLayParams.setMargins(CpBaseChecker.dpToPx(this, 1), CpBaseChecker.dpToPx(this, 15),
				0, 0);

		verifyCodeLayout.setPadding(CpBaseChecker.dpToPx(this, 4), CpBaseChecker.dpToPx(this, 4),
				CpBaseChecker.dpToPx(this, 4), CpBaseChecker.dpToPx(this, 4));
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setVisibility(View.GONE);

		verifyCodeView = new VerifyCodeView(this);
		LinearLayout.LayoutParams verifyCodeParams = new LinearLayout.LayoutParams(
				CpBaseChecker.dpToPx(this, 120), CpBaseChecker.dpToPx(this, 35));
		verifyCodeParams.gravity = Gravity.CENTER_VERTICAL;
		verifyCodeView.setLayoutParams(verifyCodeParams);
		// Each tap copies the view's current code into expectedVerifyCode so the stored answer
		// follows the image.
		verifyCodeView.setOnClickListener(verifyCodeClickListener);
		verifyCodeLayout.addView(verifyCodeView);

		verifyCodeInput = new EditText(this);
		// Width 0 with weight 1 makes the input take whatever width is left beside the 120 dp code
		// image.
		LinearLayout.LayoutParams verifyCodeInputParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		verifyCodeInput.setLayoutParams(verifyCodeInputParams);
		verifyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
		verifyCodeInput.setGravity(Gravity.CENTER_VERTICAL);
		verifyCodeInput.setHint("输入验证码");
		verifyCodeInput.setTextColor(Color.BLACK);
		verifyCodeInput.setPadding(CpBaseChecker.dpToPx(this, 8), 0, 0, 0);
		verifyCodeInput.setTextSize(16);
		verifyCodeLayout.addView(verifyCodeInput);

		// Vertical order is header, account and password fields, verify row, login button, then
		// the settings link.
		mLay.addView(verifyCodeLayout);
		mLay.addView(createLoginButton());
		mLay.addView(createServerSettingsLink());
		normalView.addView(mLay);
		return normalView;
	}

	/**
	 * Two-colour gradient running from bottom-left to top-right, used as the header background on
	 * API 17 and later.
	 */
	private GradientDrawable createTopBackground()
	{
		int[] colors = new int[2];
		colors[0] = Color.parseColor("#79cfb5");
		colors[1] = Color.parseColor("#42acce");
		GradientDrawable tempbg = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
				colors);
		tempbg.setShape(GradientDrawable.RECTANGLE);
		return tempbg;
	}

	@SuppressWarnings("deprecation")
	private TextView createTitleView(String content)
	{
		TextView capLabel = new TextView(this);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		capLabel.setLayoutParams(labelParams);
		Drawable drawableTop = null;
		capLabel.setCompoundDrawablePadding(10);
		// setCompoundDrawables draws using the drawable's own bounds, so the logo gets explicit
		// 200 by 200 bounds from loadAssetDrawable.
		drawableTop = loadAssetDrawable(this, "cloudlogo.png", 200, 200);
		capLabel.setCompoundDrawables(null, drawableTop, null, null);
		capLabel.setSingleLine();
		capLabel.setTextColor(Color.WHITE);
		capLabel.setTextSize(20);
		capLabel.setText(content);
		return capLabel;
	}

	/**
	 * 从Asset中读取图片 例如assets目录下有图片texture.png，则imageAssetPath为texture.png
	 * width与height分别对应目标宽度与高度
	 */
	private Drawable loadAssetDrawable(Context context, String imageAssetPath,
			int width, int height)
	{
		// Returns null when the asset cannot be opened or decoded; callers pass that straight on
		// as "no icon".
		Drawable drawable = null;
		AssetManager am = context.getAssets();
		InputStream is = null;
		try
		{
			is = am.open(imageAssetPath);
			drawable = Drawable.createFromStream(is, null);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Bounds are set only on a decoded drawable, because the compound-drawable calls need them
		// to size the icon.
		if (drawable != null)
			drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	/**
	 * Builds the account field or, when the flag is true, the masked password field, each 55 dp
	 * high with a 50 by 50 asset icon on the left.
	 */
	private EditText createInputField(boolean isPasswordField)
	{
		EditText edt = new EditText(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				CpBaseChecker.dpToPx(this, 55));
		layoutParams.setMargins(0, CpBaseChecker.dpToPx(this, 20), 0, 0);
		edt.setLayoutParams(layoutParams);
		edt.setTextSize(16);
		edt.setTextColor(android.graphics.Color.BLACK);
		// This padding is in raw pixels, while margins and heights elsewhere go through dpToPx.
		edt.setPadding(15, 15, 15, 15);
		if (isPasswordField)
		{
			edt.setInputType(129);
			edt.setHint("请输入密码");
			edt.setCompoundDrawablePadding(CpBaseChecker.dpToPx(this, 5));
			edt.setCompoundDrawables(loadAssetDrawable(this, "password.png", 50, 50), null, null, null);
		}
		else
		{
			edt.setInputType(InputType.TYPE_CLASS_TEXT);
			edt.setHint("用户ID/教师工号/姓名");
			edt.setCompoundDrawablePadding(CpBaseChecker.dpToPx(this, 5));
			edt.setCompoundDrawables(loadAssetDrawable(this, "account.png", 50, 50), null, null, null);
		}
		return edt;
	}

	@TargetApi(16)
	private Button createLoginButton()
	{
		// Besides returning the button, this assigns the loginButton field.
		loginButton = new Button(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				CpBaseChecker.dpToPx(this, 50));
		layoutParams.setMargins(CpBaseChecker.dpToPx(this, 10), CpBaseChecker.dpToPx(this, 5),
				CpBaseChecker.dpToPx(this, 10), 0);
		loginButton.setLayoutParams(layoutParams);
		if (Build.VERSION.SDK_INT > 16)
		{
			loginButton.setBackground(createLoginButtonBackground());
		}
		else
		{
			loginButton.setBackgroundColor(Color.parseColor("#EB6F6F"));
		}
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(16);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setText("登  录");
		loginButton.setOnClickListener(loginClickListener);
		return loginButton;
	}

	@SuppressWarnings("deprecation")
	private Drawable createLoginButtonBackground()
	{
		// A corner radius of 50 dp on a 50 dp tall button gives fully rounded ends; this drawable
		// is the only one returned.
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(CpBaseChecker.dpToPx(this, 50));
		bg.setColor(Color.parseColor("#EB6F6F"));
		GradientDrawable pressBg = new GradientDrawable();
		pressBg.setShape(GradientDrawable.RECTANGLE);
		pressBg.setCornerRadius(40);

		return bg;
	}

	// 登录按钮点击事件
	private View.OnClickListener loginClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			attemptLogin();
		}
	};

	// 验证码点击事件
	private View.OnClickListener verifyCodeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only refreshes the expected answer; the typed input is left as it is.
			expectedVerifyCode = verifyCodeView.getVertifyCode();
		}
	};

	/**
	 * Builds the "server settings" text link that opens the settings dialog when tapped.
	 */
	private TextView createServerSettingsLink()
	{
		TextView serverLabel = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(CpBaseChecker.dpToPx(this, 10), CpBaseChecker.dpToPx(this, 10), 0, 0);
		serverLabel.setLayoutParams(layoutParams);
		serverLabel.setTextColor(Color.parseColor("#42ACCE"));
		serverLabel.setText("服务器设置");
		serverLabel.setGravity(Gravity.CENTER);
		serverLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showServerSettingsDialog();
			}
		});
		return serverLabel;
	}

	// 服务器地址设置布局
	private void showServerSettingsDialog()
	{
		// The dialog is built once and reused, so later openings show what was last typed rather
		// than re-reading the stored address.
		if (serverDialog == null)
		{
			LinearLayout serverLayout = new LinearLayout(this);
			serverLayout.setOrientation(LinearLayout.VERTICAL);
			serverLayout.setBackgroundColor(Color.parseColor("#ededed"));
			serverLayout.setPadding(CpBaseChecker.dpToPx(this, 10), CpBaseChecker.dpToPx(this, 10),
					CpBaseChecker.dpToPx(this, 10), CpBaseChecker.dpToPx(this, 10));
			serverLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			TextView serverTextView = new TextView(this);
			serverTextView.setGravity(Gravity.CENTER);
			serverTextView.setTextSize(18);
			serverTextView.setText("服务器设置");
			LinearLayout.LayoutParams serverParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			serverParams.setMargins(0, CpBaseChecker.dpToPx(this, 10), 0, 0);
			serverParams.gravity = Gravity.CENTER_HORIZONTAL;
			serverTextView.setLayoutParams(serverParams);
			serverLayout.addView(serverTextView);

			serverAddressInput = createDialogInput("请输入服务器地址", false);
			portInput = createDialogInput("请输入端口", true);
			virtualDirInput = createDialogInput("虚拟目录(可以为空)", false);

			serverLayout.addView(serverAddressInput);
			serverLayout.addView(portInput);
			serverLayout.addView(virtualDirInput);

			Button cancelButton = createDialogButton("取消", true);
			Button doneButton = createDialogButton("完成", false);
			RelativeLayout bottomlayout = new RelativeLayout(this);

			bottomlayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bottomlayout.setPadding(0, 0, 0, CpBaseChecker.dpToPx(this, 10));

			// 获取当前服务器地址
			serverAddress = addressStore.read();

			RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
					CpBaseChecker.dpToPx(this, 60), CpBaseChecker.dpToPx(this, 40));
			cancelParams.setMargins(CpBaseChecker.dpToPx(this, 20), CpBaseChecker.dpToPx(this, 5), CpBaseChecker.dpToPx(this, 20), 0);
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			cancelButton.setLayoutParams(cancelParams);

			RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
					CpBaseChecker.dpToPx(this, 60), CpBaseChecker.dpToPx(this, 40));
			doneParams.setMargins(CpBaseChecker.dpToPx(this, 20), CpBaseChecker.dpToPx(this, 5), CpBaseChecker.dpToPx(this, 20), 0);
			doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			doneButton.setLayoutParams(doneParams);

			bottomlayout.addView(cancelButton, cancelParams);
			bottomlayout.addView(doneButton, doneParams);

			serverLayout.addView(bottomlayout);

			if (!TextUtils.isEmpty(serverAddress))
			{
				String addressStr = serverAddress.split("/")[2].split(":")[0];
				String ipStr = serverAddress.split("/")[2].split(":")[1];
				serverAddressInput.setText(addressStr);
				portInput.setText(ipStr);
			}

			// The dialog closes after saveServerSettings returns, including when validation only
			// showed a toast.
			doneButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					saveServerSettings();
					serverDialog.dismiss();
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					serverDialog.dismiss();
				}
			});
			serverDialog = new AlertDialog.Builder(this).setView(serverLayout)
					.create();
		}
		serverDialog.show();
	}

	/**
	 * Builds one 50 dp row of the settings dialog; the phone flag switches the keyboard to the
	 * phone-number layout used for the port.
	 */
	@TargetApi(16)
	private EditText createDialogInput(String hint, boolean phone)
	{
		EditText serverInput = new EditText(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				CpBaseChecker.dpToPx(this, 50));
		layoutParams.setMargins(0, CpBaseChecker.dpToPx(this, 1), 0, 0);
		serverInput.setLayoutParams(layoutParams);
		if (Build.VERSION.SDK_INT > 16)
		{
			serverInput.setBackground(createInputBackground());
		}
		else
		{
			serverInput.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		serverInput.setHint(hint);
		serverInput.setTextColor(Color.BLACK);
		if (phone)
		{
			serverInput.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		else
		{
			serverInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		return serverInput;
	}

	/**
	 * Both dialog buttons get the same white text and rounded background whatever the isCancel
	 * flag is.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(16)
	private Button createDialogButton(String text, boolean isCancel)
	{
		Button button = new Button(this);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setText(text);
		if (Build.VERSION.SDK_INT > 16)
		{
			button.setBackground(createDialogButtonBackground());
		}
		else
		{
			button.setBackgroundColor(Color.parseColor("#ccf39800"));
		}
		return button;
	}

	@SuppressWarnings("deprecation")
	private Drawable createInputBackground()
	{
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(CpBaseChecker.dpToPx(this, 5));
		bg.setColor(Color.parseColor("#FFFFFF"));
		return bg;
	}

	@SuppressWarnings("deprecation")
	private Drawable createDialogButtonBackground()
	{
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(CpBaseChecker.dpToPx(this, 3));
		bg.setColor(Color.parseColor("#ccf39800"));
		return bg;
	}

	/**
	 * Validates the dialog fields in order (host, port present, port format) and stops at the
	 * first failure with a toast.
	 */
	private void saveServerSettings()
	{
		String ip = serverAddressInput.getText().toString().trim();
		String port = portInput.getText().toString().trim();
		String virtualdir = virtualDirInput.getText().toString().trim();
		if (TextUtils.isEmpty(ip))
		{
			Toaster.show(this, "IP地址不能为空！", Toast.LENGTH_SHORT);
		}
		else if (TextUtils.isEmpty(port))
		{
			Toaster.show(this, "端口号不能为空！", Toast.LENGTH_SHORT);
		}
		else if (!CpBaseChecker.isValidPort(port))
		{
			Toaster.show(this, "端口号格式错误！", Toast.LENGTH_SHORT);
		}
		else
		{
			String tmp = "http://" + ip + ":" + port + "/"
					+ (!TextUtils.isEmpty(virtualdir) ? virtualdir + "/" : virtualdir);
			// An address equal to the stored one is not probed again; only a different one starts
			// requestServerSettings.
			if (tmp.equals(serverAddress))
			{
				Toaster.show(this, "服务器IP地址、端口号无更改！", Toast.LENGTH_SHORT);
			}
			else
			{
				requestServerSettings(tmp);
			}
		}
	}

	// 登录成功后系统将用户信息填入CurrentUser,此时将用户信息拼成JSON字符串返回给调用程序
	private String buildUserJson()
	{
		// Every value except UserType and UserClass is URL-encoded, so quotes or backslashes in a
		// value cannot break the JSON; for example "a b" becomes "a+b" and the receiver must
		// decode it.
		StringBuffer jsonStrBuffer = new StringBuffer();
		jsonStrBuffer.append("{")

				.append("\"UserID\":\"" + urlEncode(CurrentUser.userId) + "\",")
				.append("\"UserName\":\"" + urlEncode(CurrentUser.userName) + "\",")
				.append("\"Gender\":\"" + urlEncode(CurrentUser.gender) + "\",")
				.append("\"GradeID\":\"" + urlEncode(CurrentUser.gradeId) + "\",")
				.append("\"GradeName\":\"" + urlEncode(CurrentUser.gradeName) + "\",")
				.append("\"GroupID\":\"" + urlEncode(CurrentUser.groupId) + "\",")
				.append("\"GroupName\":\"" + urlEncode(CurrentUser.groupName) + "\",")
				.append("\"UserType\":\"" + CurrentUser.userType + "\",")
				.append("\"UserClass\":\"" + CurrentUser.userClass + "\",")
				.append("\"PhotoPath\":\"" + urlEncode(CurrentUser.photoPath) + "\",")
				.append("\"PreLoginTime\":\"" + urlEncode(CurrentUser.preLoginTime) + "\",")
				.append("\"PreLoginIP\":\"" + urlEncode(CurrentUser.preLoginIp) + "\",")
				.append("\"ShortName\":\"" + urlEncode(CurrentUser.shortName) + "\",")
				.append("\"Sign\":\"" + urlEncode(CurrentUser.sign) + "\",")
				.append("\"SchoolID\":\"" + urlEncode(CurrentUser.schoolId) + "\",")
				.append("\"UpdateTime\":\"" + urlEncode(CurrentUser.updateTime) + "\",")
				.append("\"SubjectIDs\":\"" + urlEncode(CurrentUser.subjectIds) + "\",")
				.append("\"SubjectNames\":\"" + urlEncode(CurrentUser.subjectNames) + "\",")
				.append("\"LoginInfo\":\"" + urlEncode(CurrentUser.loginInfo) + "\",")
				.append("\"SchoolName\":\"" + urlEncode(CurrentUser.schoolName) + "\",")
				.append("\"GlobalGrade\":\"" + urlEncode(CurrentUser.globalGrade) + "\"")

				.append("}");
		// The full user JSON is written to the error log before being returned.
		Log.e(logTag, jsonStrBuffer.toString());
		return jsonStrBuffer.toString();
	}

	private String urlEncode(String str) {
		// Starts as "" so a failed encoding still yields a string; UTF-8 is a charset every Java
		// platform must support.
		String encodedStr = "";
		try {
			encodedStr = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedStr;
	}

	// 保存服务器地址
	private void requestServerSettings(final String address)
	{
		// The shared loading dialog is created on first use and shown again on later requests.
		if (mLoadingDialog == null)
			mLoadingDialog = LoadingDialog.create(this);
		else
			mLoadingDialog.show();
		// Cancelling the older probe keeps its onPostExecute from running, so only the newest
		// address reports back.
		if (serverSetTask != null)
			serverSetTask.cancel(true);
		serverSetTask = new AsyncTask<Void, Void, Integer>()
		{
			@Override
			protected Integer doInBackground(Void... params)
			{
				return serverConnector.checkConnection(address, 6000);
			}

			@Override
			protected void onPostExecute(Integer status)
			{
				super.onPostExecute(status);
				if (mLoadingDialog != null)
					mLoadingDialog.cancel();
				// Status 1 means the address answered, -1 no network, -2 timeout, 0 failure; any
				// other value closes the dialog without a message.
				switch (status)
				{
				case 1:
					Toaster.show(CommonLoginActivity.this,
							"服务器设置成功！", Toast.LENGTH_SHORT);

					try
					{
						// The store is written before the session and serverAddress, so if the
						// write throws, neither is updated even though success was already shown.
						addressStore.write(address);
						UserSession.getInstance().setSessionKey(address);
						serverAddress = address;
						// Reads the address back from the store and writes it to the log file
						// after the update.
						Logger.writeToFile(logTag, "执行writeaddress操作后服务器地址为=" + addressStore.read());
					}
					catch (PackageManager.NameNotFoundException ex)
					{
						ex.printStackTrace();
						Logger.error(ex.getMessage());
					}
					catch (IOException e)
					{
						Toaster.show(CommonLoginActivity.this, "写入文件失败，请检查是否开启文件读写权限！", Toast.LENGTH_SHORT);
						Log.e(logTag, e.getMessage());
					}

					hideKeyboard(); // 保存地址后隐藏键盘
					break;
				case -1:
					Toaster.show(CommonLoginActivity.this, "无网络连接！",
							Toast.LENGTH_SHORT);
					break;
				case -2:
					Toaster.show(CommonLoginActivity.this, "服务器连接超时！",
							Toast.LENGTH_SHORT);
					break;
				case 0:
					Toaster.show(CommonLoginActivity.this, "服务器设置失败！",
							Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
		};
		serverSetTask.execute();
	}

	// 判断登录所需的信息是否合法
	private void attemptLogin()
	{
		// Checks run in order: empty account, empty password, username and password format, then
		// that a server address is set.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account))
		{
			Toaster.show(this, "账号不能为空！", Toast.LENGTH_SHORT);

		}
		else if (TextUtils.isEmpty(password))
		{
			Toaster.show(this, "密码不能为空！", Toast.LENGTH_SHORT);

		}
		else if (!InputUtils.isValidUsername(account))
		{
			Toaster.show(this, "帐号长度为1-30位，只能由字母、数字、下划线组成！",
					Toast.LENGTH_SHORT);

		}
		else if (!InputUtils.isValidPassword(password))
		{
			Toaster.show(this, "密码长度为1-20位，只能由由字母、数字、特殊字符组成！",
					Toast.LENGTH_SHORT);

		}
		else if (TextUtils.isEmpty(loginConfig.getSessionKey()))
		{
			Toaster.show(this, "没有设置服务器IP地址、端口号，请先设置！",
					Toast.LENGTH_SHORT);

		}
		else
		{
			// The password is hashed here, so loginRequest and LoginManager only receive the
			// result of Md5Util.reversedMd5.
			password = Md5Util.reversedMd5(password);

			// 登录失败的次数从0开始计算，有新的账号登录，则从0开始累计
			if (!account.equals(lastAccount))
			{
				failCount = 0;
				lastAccount = account;
			}
			// While the row is visible, no request is sent until the typed code matches; a wrong
			// code refreshes the answer and clears the field without counting as a login failure.
			if (verifyCodeLayout.getVisibility() == View.VISIBLE)
			{
				// 校验输入的验证码与预期的验证码
				String verifyCodeStr = verifyCodeInput.getText().toString()
						.trim();
				if (TextUtils.isEmpty(verifyCodeStr))
				{
					Toaster.show(this, "请输入验证码！", Toast.LENGTH_SHORT);
				}
				else if (expectedVerifyCode.equalsIgnoreCase(verifyCodeStr))
				{
					verifyCodeInput.setText("");
					loginRequest(account, password);
				}
				else
				{
					// 更新验证码
					expectedVerifyCode = verifyCodeView.getVertifyCode();
					verifyCodeInput.setText("");
					Toaster.show(this, "验证码错误！", Toast.LENGTH_SHORT);
				}
			}
			else
			{
				loginRequest(account, password);
			}
		}
	}

	private void loginRequest(final String account, final String password)
	{
		if (mLoadingDialog == null)
			mLoadingDialog = LoadingDialog.create(this);
		else
			mLoadingDialog.show();
		loginTask = new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void...voids)
			{
				// The session is loaded on the background thread if it still reports state 0,
				// before its session key is read.
				if (serverStatus == 0)
					serverStatus = loginConfig.loadFromStore();
				String host = loginConfig.getSessionKey();
				// Produces the same "status:info" form as the server so onPostExecute handles a
				// missing address as status -3.
				if (TextUtils.isEmpty(host))
					return "-3:null";
				return serverConnector.login(host, account, password);
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				if (mLoadingDialog != null)
					mLoadingDialog.cancel();
				// Example: "3:null" gives status 3 and leaves info as "null"; for any other info
				// text the second part is passed through InputUtils.urlDecode.
				int resultStatus = Integer.valueOf(result.split(":")[0]); // 解析结果，取冒号前的状态码
				String info = result.split(":")[1];
				if (!info.equals("null"))
				{
					info = InputUtils.urlDecode(info);
				}
				// Statuses 2, 3 and 4 count as failures, 5 to 7 show the server's own text, 1
				// returns the user data, and unknown values only update the verify row.
				switch (resultStatus)
				{
				case 2:
					Toaster.show(CommonLoginActivity.this, "登录失败！账号不存在",
							Toast.LENGTH_SHORT);
					failCount++;
					break;
				case 3:
					Toaster.show(CommonLoginActivity.this,
							"登录失败！用户名或密码错误", Toast.LENGTH_SHORT);
					failCount++;
					break;
				case 0:
					Toaster.show(CommonLoginActivity.this, "系统内部错误！",
							Toast.LENGTH_SHORT);
					break;
				case 1:
					// The caller receives the token, the stored address and the JSON from
					// buildUserJson under result code 3.
					Intent intent = new Intent();
					//保存返回的用户信息
					intent.putExtra("token", CurrentUser.token);
					intent.putExtra("address", addressStore.read());
					intent.putExtra("data", buildUserJson());
					setResult(loginResult, intent);
					// setResult只是记载数据，不是用户登录入口，最后还需finish用于返回入口调用页面
					finish();
					break;
				case 4:
					Toaster.show(CommonLoginActivity.this, "/登录失败！已在其他地点登录",
							Toast.LENGTH_SHORT);
					failCount++;
					break;
				case 5:
				case 6:
				case 7:
					Toaster.show(CommonLoginActivity.this, info,
							Toast.LENGTH_SHORT);
					break;
				case -1:
					Toaster.show(CommonLoginActivity.this, "无网络连接！",
							Toast.LENGTH_SHORT);
					break;
				case -2:
					Toaster.show(CommonLoginActivity.this, "服务器连接超时！",
							Toast.LENGTH_SHORT);
					break;
				case -3:
					Toaster.show(CommonLoginActivity.this,
							"没有设置服务器IP地址、端口号，请先设置！", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// 验证码控件显示与隐藏
				if (failCount >= 2)
				{
					verifyCodeLayout.setVisibility(View.VISIBLE);
					expectedVerifyCode = verifyCodeView.getVertifyCode(); // 当前要显示的验证码
				}
				else
				{
					verifyCodeLayout.setVisibility(View.GONE);
				}
			}
		};
		loginTask.execute();
	}

	// 隐藏键盘
	public void hideKeyboard()
	{
		// The input method service is fetched once and cached in the field.
		if (inputMethodManager == null)
		{
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Hiding needs the window token of the focused view, so nothing is done when no view has
		// focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			// 获得当前得到焦点的View，一般情况下为EditText（编辑框）
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onBackPressed()
	{
		// Back never finishes silently; it always returns backResult with the text built by
		// CpBaseChecker.buildResult.
		finishWithResult();
	}

	private void finishWithResult()
	{
		// Sends CpBaseChecker.buildResult under the "result" extra with result code 1, then closes
		// the screen.
		String data = CpBaseChecker.buildResult();
		Intent intent = new Intent();
		intent.putExtra("result", data);
		setResult(backResult, intent);
		finish();
	}
}
