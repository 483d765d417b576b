/*
 * Shows a contact screen where the user types feedback and contact details, sees the QQ group and
 * WeChat text, and can copy the WeChat value or open a join link. initData sets the layout, binds
 * the views and sends every click to onClick. A save click passes both inputs to a FeedbackTask,
 * whose callback reports back through onResult. The saving flag is shared by the click handler and
 * that callback, so only one submission runs at a time.
 */
package com.norritia.norritia_kaoxue.view.contactus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.feedback.FeedbackTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.ClipboardUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;

/**
 * 联系我们
 */
public class AtyContactUs extends AbstractAppActivity implements View.OnClickListener {

    private ImageButton backButton;
    private EditTextWidthTips feedbackInput;
    private EditTextWidthTips contactInput;
    private ImageView saveButton;
    private FrameLayout joinLayout;
    private TextView qqNumberView;
    private TextView wxView;

    /**
     * True from the moment a submission starts until its callback reaches onResult; while it is
     * set, further save clicks do nothing.
     */
    private boolean saving=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The layout must be set before the findViewById calls below, or they find no views and
        // the setOnClickListener calls fail.
        setContentView(R.layout.aty_contact_us);
        this.feedbackInput=(EditTextWidthTips)this.findViewById(R.id.txtFeedback);
        this.contactInput=(EditTextWidthTips)this.findViewById(R.id.txtContactInfo);
        //保存
        this.saveButton=(ImageView)this.findViewById(R.id.btnSave);
        this.saveButton.setOnClickListener(this);
        //返回
        this.backButton=(ImageButton)this.findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);
        this.joinLayout=(FrameLayout)this.findViewById(R.id.flJoin);
        this.joinLayout.setOnClickListener(this);
        this.qqNumberView=(TextView)this.findViewById(R.id.qqNumber);
        this.wxView=(TextView)this.findViewById(R.id.txtWx);
        this.qqNumberView.setText("QQ群 :"+ AppConfig.tencentAppId);
        // The label says the text can be tapped to copy, which the listener set next provides;
        // only AppConfig.apiAccount is copied, not the label.
        this.wxView.setText("阿杰微信:"+AppConfig.apiAccount+"(点击可复制)");
        this.wxView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.txtWx://复制到剪切板
                ClipboardUtils.copy(AppConfig.apiAccount);
                Toast.makeText(this, R.string.aboutClipboardTip, Toast.LENGTH_SHORT).show();
                break;
            case R.id.flJoin://加群
                this.openLink(AppConfig.sdkSecret);
                break;
            case R.id.btnSave:
                // TextUtils.isEmpty treats both null and "" as empty, so feedback of only spaces
                // still passes; the contact field is never checked and may be empty.
                if(TextUtils.isEmpty(this.feedbackInput.getVal())){
                    Toast.makeText(this, R.string.contactUsErrTip1, Toast.LENGTH_SHORT).show();
                }else{
                    // 提交中时忽略重复点击
                    if(!saving) {
                        // The flag is set before the task is created, so a second tap that arrives
                        // before the callback is ignored.
                        saving=true;
                        new FeedbackTask(0, new BaseTask.CallbackNoticeView() {
                            @Override
                            public void refreshView(int actionCode, Object result) {
                                // The result is cast to Boolean, so the task must deliver a
                                // Boolean or null here.
                                onResult(actionCode,(Boolean)result);
                            }

                            @Override
                            public void onProgressUpdate(int actionCode, Object[] values) {
                                onProgress(actionCode,(Void [])values);
                            }

                            public void onResult(int actionCode, Boolean result) {
                                // The flag is cleared on every result, so after a false or null
                                // result the screen stays open and save can be tapped again; only
                                // true shows the success toast and closes.
                                saving=false;
                                if (result!=null&&result) {
                                    Toast.makeText(AtyContactUs.this, R.string.contactUsSuccessTip, Toast.LENGTH_SHORT).show();
                                    AtyContactUs.this.finish();
                                }

                            }

                            // Progress updates are accepted but ignored.
                            public void onProgress(int actionCode, Void[] values) {}

                        }, contactInput.getVal(), feedbackInput.getVal());
                    }
                }
                break;
            default:
                break;
        }

    }

    //加群
    public boolean openLink(String key) {
        boolean result = false;
        Intent intent = new Intent();
        // The intent carries only a URI, AppConfig.qqLoginScheme followed by the key, with no
        // action or component set.
        intent.setData(Uri.parse(AppConfig.qqLoginScheme + key));
        try {
            startActivity(intent);
            result = true;
        } catch (Exception e) {
            Toast.makeText(this,R.string.systemMsgTip4, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    public static void start(Activity context){
        Intent intent=new Intent(context, AtyContactUs.class);
        // Opened for a result, so the caller's onActivityResult receives this screen's exit under
        // request code 1044.
        context.startActivityForResult(intent,1044);
    }
}
