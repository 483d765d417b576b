/*
 * Shows a random four-character code and returns it, so the caller must keep the returned value to
 * check the user's input against it.
 */
package com.zenreren.auth.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Random;

/**
 * 显示随机验证码，每次getVertifyCode换一个新码
 */
public class VerifyCodeView extends TextView {
	private static final String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private final Random random = new Random();

	public VerifyCodeView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(20);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.parseColor("#DDDDDD"));
	}

	public String getVertifyCode() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Each character is drawn uniformly from the 32 in chars.
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		setText(code);
		return code.toString();
	}
}
