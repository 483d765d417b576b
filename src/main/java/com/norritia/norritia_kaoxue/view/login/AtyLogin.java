package com.norritia.norritia_kaoxue.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.zenreren.auth.sdk.login.AuthManager;
import com.zenreren.auth.sdk.callback.AuthCallback;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.support.utils.InputUitls;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyLogin extends AbstractAppActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener,
		HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private ImageButton backButton;
    private Button forgetPwdButton;
    private ImageButton clearLoginNameButton;
    private ImageButton clearPasswordButton;
    private RelativeLayout loginButton;
    private RelativeLayout registerButton;
    private EditText loginNameInput;
    private EditText passwordInput;
    private View loginNameBg;
    private View passwordBg;
    private ImageView wxLoginImage;
    private ImageView qqLoginImage;
    private ImageView metenLoginImage;
    private ImageView sinaLoginImage;
    private ImageView langeLoginImage;
    private ImageView huaweiLoginImage;

    private TextView loginTip1;
    private TextView loginTip2;
    private TextView loginTip3;

    private boolean loggingIn = false;

    public static String openId;
    private Tencent tencent;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_login);

        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        loginButton = (RelativeLayout) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        registerButton = (RelativeLayout) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);

        forgetPwdButton = (Button) findViewById(R.id.btnForgetPwd);
        forgetPwdButton.setOnClickListener(this);

        loginNameInput = (EditText) findViewById(R.id.txtLoginName);
        loginNameInput.addTextChangedListener(this);
        loginNameInput.setOnFocusChangeListener(this);
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        passwordInput.setOnFocusChangeListener(this);
        passwordInput.addTextChangedListener(this);
        loginNameBg = findViewById(R.id.bgLoginName);
        passwordBg = findViewById(R.id.bgPassword);
        wxLoginImage = (ImageView) findViewById(R.id.imgWX);
        wxLoginImage.setOnClickListener(this);
        qqLoginImage = (ImageView) findViewById(R.id.imgQQ);
        qqLoginImage.setOnClickListener(this);

        metenLoginImage = (ImageView) findViewById(R.id.imgMeten);
        metenLoginImage.setOnClickListener(this);

        findViewById(R.id.btnVistor).setOnClickListener(this);

        sinaLoginImage = (ImageView) findViewById(R.id.imgSina);
        sinaLoginImage.setOnClickListener(this);


        langeLoginImage = (ImageView) findViewById(R.id.imgLange);
        langeLoginImage.setOnClickListener(this);

        huaweiLoginImage = (ImageView) findViewById(R.id.imgHuawei);
        huaweiLoginImage.setOnClickListener(this);

        // When the brand is null the Huawei button keeps the visibility set in the layout. Any
        // other brand hides it.
        if (getBeans().getDeviceBrand() != null){
            if(getBeans().getDeviceBrand().toUpperCase().equals("HUAWEI")){
                huaweiLoginImage.setVisibility(View.VISIBLE);
            }else {
                huaweiLoginImage.setVisibility(View.GONE);
            }
        }

        loginTip1 = (TextView) findViewById(R.id.tip1Login);
        loginTip2 = (TextView) findViewById(R.id.tip2Login);
        loginTip3 = (TextView) findViewById(R.id.tip3Login);

        clearLoginNameButton = (ImageButton) findViewById(R.id.btnClearLoginName);
        clearLoginNameButton.setOnClickListener(this);

        clearPasswordButton = (ImageButton) findViewById(R.id.btnClearPassword);
        clearPasswordButton.setOnClickListener(this);

        // The last argument is true when the measured soft input height is below 100.
        KeyboardUitls.observeSoftKeyboard(
                this,
                null,
                KeyboardUitls.getSoftInputHeight(this) < 100);

        // When DraftStore holds a previous value it is put back into the login-name field. The
        // hint views are refreshed by hand so they match the new text.
        if (!TextUtils.isEmpty(DraftStore.getInstance().getCoverPath())) {
            loginNameInput.setText(DraftStore.getInstance().getCoverPath());
            updateHintVisibility();
        }
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.txtLoginName:
                // When a field loses focus but still has text, it keeps its focused background.
                // Only an empty field goes back to the normal background.
                if (hasFocus) {
                    // 获得焦点时更换输入框背景
                    loginNameBg.setBackgroundResource(R.drawable.bg_login_input2);
                } else if (!TextUtils.isEmpty(loginNameInput.getText().toString())) {
                } else {
                    loginNameBg.setBackgroundResource(R.drawable.bg_login_input);
                }
                break;
            case R.id.txtPassword:
                if (hasFocus) {
                    // 获得焦点时更换输入框背景
                    passwordBg.setBackgroundResource(R.drawable.bg_login_input2);
                } else if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                } else {
                    passwordBg.setBackgroundResource(R.drawable.bg_login_input);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows at most one toast, for the first rule broken. The login name needs at least 4
     * characters and the password at least 6. For example, "abc" with any password fails on the
     * name rule.
     */
    private boolean validateInput() {
        String loginName = loginNameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (loginName.length() < 4) {
            Toast.makeText(this, getResources().getString(R.string.loginErrTip1), Toast.LENGTH_SHORT)
                    .show();
        } else if (password.length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.loginErrTip2), Toast.LENGTH_SHORT)
                    .show();
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClearLoginName:
                loginNameInput.setText("");
                loginNameInput.requestFocus();
                break;
            case R.id.btnClearPassword:
                passwordInput.setText("");
                passwordInput.requestFocus();
                break;
            case R.id.btnForgetPwd:
                startActivityForResult(new Intent(this, AtyForgetAccount.class), 0);
                break;
            case R.id.btnLogin:
                // 关闭软键盘
                KeyboardUitls.closeInputMethod(this, loginNameInput, passwordInput);

                // The keyboard closes even when validation fails. The loggingIn flag prevents a
                // second login request while one is still running.
                if (!validateInput() || loggingIn) {
                    break;
                }

                // The flag is set before the request starts and cleared in onPrepare, which every
                // result of the request goes through. onFailure therefore does not need to reset
                // it.
                loggingIn = true;
                showLoading();

                // 保存输入的登录名和密码
                DraftStore.getInstance().setCoverPath(loginNameInput.getText().toString());
                DraftStore.getInstance().setCategory(passwordInput.getText().toString());

                AccountTasks.getInstance().login(new ActionCallback() {

                    @Override
                    public void onPrepare() {
                        loggingIn = false;
                        hideLoading();
                    }

                    @Override
                    public void onSuccess() {
                        // Home is launched before finish() so the task is never left without a
                        // screen.
                        AtyHomeNew.launch(AtyLogin.this);

                        // 执行相关操作
                        afterLogin();

                        // 关闭Activity
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.btnRegister:
                startActivity(new Intent(this, AtyRegister.class));
                break;
            case R.id.btnVistor:
                // 关闭软键盘
                InputUitls.closeInputMethod(this, loginNameInput, passwordInput);

                // Visitor login skips input validation but still obeys the same in-progress flag
                // as the password login.
                if (loggingIn) {
                    break;
                }

                loggingIn = true;
                showLoading();

                AccountTasks.getInstance().visitorLogin(new ActionCallback() {

                    @Override
                    public void onPrepare() {
                        loggingIn = false;
                        hideLoading();
                    }

                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(AtyLogin.this,AtyHomeNew .class));
                        // 关闭Activity
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.imgWX:
                // These third-party buttons neither check nor set loggingIn. Only onPrepare in
                // enterHome clears it.
                showLoading(true);
                startWxLogin();
                break;
            case R.id.imgQQ:
                showLoading(true);
                startQqLogin();
                break;
            case R.id.imgMeten:
                AtyMetenLogin.start(AtyLogin.this);
                break;
            case R.id.imgSina:
                showLoading(true);

                break;
            case R.id.imgLange:
                showLoading(true);
                startLangeLogin();
                break;
            case R.id.imgHuawei:
                showLoading(true);
                startHuaweiSignIn();
                break;
            case R.id.btnBack:
                startActivity(new Intent(this, AtyGuide.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * This is the common last step for every third-party provider. Each caller must first fill
     * DraftStore with the profile fields and the provider number that loginThirdParty reads.
     */
    public void enterHome () {
        AccountTasks.getInstance().loginThirdParty(new ActionCallback() {

            @Override
            public void onPrepare() {
                loggingIn = false;
                hideLoading();
            }

            @Override
            public void onSuccess() {
                AtyHomeNew.launch(AtyLogin.this);
                // 执行相关操作
                afterLogin();

                // 关闭Activity
                finish();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void afterLogin() {
	}

    /**
     * Called on every text change of either field. The name-field hints are visible only while
     * that field is empty.
     */
    private void updateHintVisibility() {
        clearLoginNameButton.setVisibility(TextUtils.isEmpty(loginNameInput.getText().toString()) ? View.INVISIBLE
                : View.VISIBLE);
        clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText().toString()) ? View.INVISIBLE
                : View.VISIBLE);
        loginTip1.setVisibility(TextUtils.isEmpty(loginNameInput.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
        loginTip2.setVisibility(TextUtils.isEmpty(loginNameInput.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
        loginTip3.setVisibility(TextUtils.isEmpty(passwordInput.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        updateHintVisibility();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any child screen closes login as well, whatever the request code
        // was.
        if (resultCode == 1) {
            this.finish();
        }
        // 20000 is sent back by a child screen that has already placed third-party profile data in
        // DraftStore; the login is then finished through enterHome.
        if (resultCode == 20000) {
            showLoading();
            enterHome();
        }
        // A non-null tencent field means a QQ login is in progress, so the result goes to the QQ
        // SDK first. The field is then cleared, so later results go to the Lange and Huawei
        // branches instead.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new QqLoginListener());
            tencent = null;
        } else {
            // zenrerenAuth is set only once the Lange button has been pressed, so this branch is
            // skipped until then.
            if (zenrerenAuth != null){
                zenrerenAuth.onActivityResult(requestCode, resultCode, data, zenrerenListener);
            }

            if (requestCode == 1002) {
                //登录操作
                if (resultCode == RESULT_OK){
                    Log.i("HuaweiId","用户登录 成功"); ;
                }else {
                    Log.i("HuaweiId","用户登录失败或者未登录");
                }
            } else if (requestCode == 1003) {
                //处理拉起帐号授权页面返回的授权结果
                if (resultCode == RESULT_OK){
                    Log.i("HuaweiId","用户已经授权"); ;
                    // 帐号登录成功后，将返回的intent传给HuaweiIdSignIn的getSignInResultFromIntent 方法，解析出SignInResult，
                    // 并使用该result通过getStatus判断授权是否成功。
                    SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                    if (result.isSuccess()) {

                        Log.i("HuaweiId","用户授权成功，直接返回帐号信息"); ;
                        //拿到帐号的授权结果，即可获取相关信息

                        SignInHuaweiId accountInfo = result.getSignInHuaweiId();
                        DraftStore.getInstance().setSubject(accountInfo.getDisplayName());
                        DraftStore.getInstance().setTags(accountInfo.getPhotoUrl());
                        DraftStore.getInstance().setTitle(accountInfo.getOpenId());
                        // The count value marks which provider filled the draft: 2 for QQ, 5 for
                        // Lange, 6 for Huawei. The same number has to be used in every Huawei
                        // path.
                        DraftStore.getInstance().setCount(6);

                        // The client is disconnected before entering home because sign-in no
                        // longer needs it.
                        huaweiApiClient.disconnect();
                        enterHome();

                    } else {
                        Log.i("HuaweiId", "授权失败 失败原因:"+result.getStatus().toString()) ;
                    }
                }else {
                    Log.i("HuaweiId","用户未授权");
                }
            } else if (requestCode == 1005) {
                //处理错误解决方案
                if (resultCode == RESULT_OK){
                    // The user has fixed the problem behind status 2004, so sign-in is tried again
                    // on the existing client.
                    signInWithHuawei();
                }
            } else if (requestCode == 1000) {
                //处理连接错误解决方案的结果
                huaweiResolving = false;
                if (resultCode == RESULT_OK) {
                    // A missing extra reads as 0, which this branch treats as resolved and
                    // reconnects.
                    int intentRet = data.getIntExtra("intent.extra.RESULT", 0);
                    if (0 == intentRet) {
                        //成功解决连接错误
                        Log.i("HuaweiId","错误成功解决");
                        // connect is skipped while a connection is already in progress or open, so
                        // a second attempt is never started.
                        if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                            huaweiApiClient.connect(this);
                        }
                    } else if (13 == intentRet) {
                        //解决错误过程被用户取消
                        Log.i("HuaweiId","解决错误过程被用户取消");
                    } else if (8 == intentRet) {
                        Log.i("HuaweiId","发生内部错误，重试可以解决");
                    } else {
                        //未知返回码
                        Log.i("HuaweiId","未知返回码");
                    }
                }else {
                    Log.i("HuaweiId","调用解决方案发生错误");
                }
            }

        }
    }

    /**
     * Uses request code 1050 so the calling activity can tell this result apart from others.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AtyLogin.class), 1050);
    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                Log.e("AtyLogin", "-------------" + ((JSONObject) response).getString("openid"));
                // openId is static, so the value stays after this activity is finished and can be
                // read elsewhere.
                openId = ((JSONObject) response).getString("openid");
                DraftStore.getInstance().setTitle(openId);

                String token = ((JSONObject) response).getString("access_token");

                String expires = ((JSONObject) response).getString("expires_in");

                // The token and openid are written back into the Tencent instance so that
                // getQQToken below carries them into the UserInfo request.
                tencent.setOpenId(openId);

                tencent.setAccessToken(token, expires);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This still runs when parsing failed above, in which case the token keeps whatever
            // values it had before.
            QQToken qqToken = tencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {

                @Override
                public void onComplete(Object response) {

                    Log.e("AtyLogin", "-----111---" + response.toString());

                    // 获取用户资料

                    JSONObject json = (JSONObject) response;

                    // Each profile field is read in its own try block, so a missing field does not
                    // stop the others from being read, and enterHome is still reached.
                    String nickname="";

                    if (json.has("nickname")) {

                        try {
                            // 获取用户昵称
                            nickname = json.getString("nickname");
                            DraftStore.getInstance().setSubject(nickname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    DraftStore.getInstance().setCount(2);
                    String pictureurl ="";
                    try {
                        pictureurl = json.getString("figureurl_qq_2");
                        DraftStore.getInstance().setTags(pictureurl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Gender is stored as 1 for 男, 2 for 女 and 0 for anything else. The Lange
                        // callback uses the same encoding.
                        if (json.getString("gender").equals("男")) {
                            DraftStore.getInstance().setStatus(1);
                        } else if (json.getString("gender").equals("女")) {
                            DraftStore.getInstance().setStatus(2);
                        } else {
                            DraftStore.getInstance().setStatus(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    enterHome();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError arg0) {
                }

            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError e) {

            Toast.makeText(AtyLogin.this, e.errorCode + e.errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    private AuthManager zenrerenAuth;

    private AuthCallback zenrerenListener = new AuthCallback() {
        @Override
        public void onResult(String result) {
            super.onResult(result);
            // The result is URL-decoded before parsing. If decoding fails, the empty string makes
            // the JSON parse fail, so no fields are stored.
            try {
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }

            try {
                // getString throws when a key is missing, so any fields after the first missing
                // one are not stored. enterHome below still runs in that case.
                JSONObject jsonObject = new JSONObject(result);
                DraftStore.getInstance().setSubject(jsonObject.getString("UserName"));
                DraftStore.getInstance().setTags(jsonObject.getString("PhotoPath"));
                DraftStore.getInstance().setTitle(jsonObject.getString("UserID"));
                DraftStore.getInstance().setContact(jsonObject.getString("GroupName"));
                DraftStore.getInstance().setLocation(jsonObject.getString("SubjectNames"));
                DraftStore.getInstance().setAuthor(jsonObject.getString("SchoolName"));
                if (jsonObject.getString("Gender").equals("男")){
                    DraftStore.getInstance().setStatus(1);
                }else if (jsonObject.getString("Gender").equals("女")) {
                    DraftStore.getInstance().setStatus(2);
                }else {
                    DraftStore.getInstance().setStatus(0);
                }
                DraftStore.getInstance().setCount(5);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            enterHome();
        }

        @Override
        public void onFailure(String errorCode) {
            super.onFailure(errorCode);
        }

        @Override
        public void onCancel(String error) {
            super.onCancel(error);
        }
    };

    /**
     * 微信授权登录
     */
    private void startWxLogin() {
        // A new API object is created on every tap. The result arrives outside this activity, so
        // the loading state stays until that handler returns 20000.
        wxApi = WXAPIFactory.createWXAPI(AtyLogin.this, AppConfig.wechatAppId);

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(AtyLogin.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp(AppConfig.wechatAppId);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "norritia";
            wxApi.sendReq(req);

            showLoading();
        }
    }

    /**
     * QQ授权登录
     */
    private void startQqLogin() {
        // The instance is kept in a field because onActivityResult uses it to pass the QQ result
        // on.
        tencent = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
        tencent.login(this, "all", new QqLoginListener());
    }

    /**
     * 兰格授权登录
     */
    private void startLangeLogin() {
        zenrerenAuth = AuthManager.init("LGCloudPlatformAuthor", this);
        zenrerenAuth.login(this.zenrerenListener);
        // The AuthManager is also placed in the shared beans so other screens can reach it.
        getBeans().setAuthManager(zenrerenAuth);
    }

    /** 华为授权登录*/
    private HuaweiApiClient huaweiApiClient;
    private boolean huaweiResolving = false;

    private class HuaweiSignInCallback implements ResultCallback {

        @Override
        public void onResult(Object result){
            handleSignInResult((SignInResult) result);
        }

        public void handleSignInResult(SignInResult result) {
            if (result.isSuccess()) {
                SignInHuaweiId accountInfo = result.getSignInHuaweiId();
                Log.i("HuaweiId","登录成功");

                DraftStore.getInstance().setSubject(accountInfo.getDisplayName());
                DraftStore.getInstance().setTags(accountInfo.getPhotoUrl());
                DraftStore.getInstance().setTitle(accountInfo.getOpenId());
                DraftStore.getInstance().setCount(6);
                huaweiApiClient.disconnect();
                enterHome();

            } else if (result.getStatus().getStatusCode() == 2001) {
                Log.i("HuaweiId","帐号未登录");
                Intent signInIntent = result.getData();
                if (signInIntent != null){
                    startActivityForResult(signInIntent,1002);
                }
            } else if (result.getStatus().getStatusCode() == 2002) {
                Log.i("HuaweiId","帐号已登录，需要用户授权"); ;
                Intent signInIntent = result.getData();
                if (signInIntent != null){
                    startActivityForResult(signInIntent,1003);
                }
            } else if (result.getStatus().getStatusCode() == 2004) {
                //未成功登录,跳转错误解决界面
                Intent signInIntent = result.getData();
                if (signInIntent != null){
                    startActivityForResult(signInIntent,1005);
                }
            } else if(result.getStatus().getStatusCode() == 2005) {
            }
        }
    }

    private void startHuaweiSignIn() {
        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        // This screen is registered for both connection and failure callbacks, so onConnected
        // starts the sign-in flow.
        huaweiApiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiId.SIGN_IN_API, signInOptions).addScope(HuaweiId.HUAEWEIID_BASE_SCOPE).addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).build();
        huaweiApiClient.connect(this);
    }

    private void signInWithHuawei() {
        // When the client is not connected, this only starts a connection. onConnected then calls
        // back into this method.
        if (!huaweiApiClient.isConnected()) {
            Log.i("HuaweiId","登录帐号失败，原因：HuaweiApiClient未连接");
            huaweiApiClient.connect(this);
        }else{
            HuaweiId.HuaweiIdApi.signIn(this, huaweiApiClient).setResultCallback(new HuaweiSignInCallback());
        }
    }

    @Override
    public void onConnected() {
        Log.i("HuaweiId","HuaweiApiClient 连接成功");
        signInWithHuawei();
    }

    @Override
    @SuppressLint("NewApi")
    public void onConnectionSuspended(int i) {
        //HMS连接断开，重新调用connect方法连接
        Log.i("HuaweiId","HuaweiApiClient 连接断开");

        // Reconnecting is skipped once the activity is going away, so no connection is tied to a
        // dead screen.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        huaweiApiClient.connect(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //HMS连接失败，尝试由用户解决错误
        Log.i("HuaweiId","HuaweiApiClient连接失败，错误码：" +connectionResult.getErrorCode());
        // Only one resolution screen is shown at a time. The flag is cleared when request 1000
        // returns.
        if(!huaweiResolving) {
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                Log.e("hmssdk", "onConnectionFailed");
                huaweiResolving = true;
                final int errorCode = connectionResult.getErrorCode();
                // Posted to the main thread because resolveError shows UI. The error code is
                // copied into a final variable so the Runnable can use it.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HuaweiApiAvailability.getInstance().resolveError(AtyLogin.this, errorCode,
                                1000);
                    }
                });
            }
        }

    }
    

}
