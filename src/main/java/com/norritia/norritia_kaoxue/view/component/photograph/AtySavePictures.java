/*
 * startAty stores the image view's bitmap in a static field and opens this activity, whose Save
 * button writes that bitmap as a JPEG into the picture directory; either button then clears the
 * field and finishes.
 */
package com.norritia.norritia_kaoxue.view.component.photograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 长按图片后：保存到图片目录或取消
 */
public class AtySavePictures extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * Shared through a static field because the bitmap is not put in the Intent; only the latest
	 * startAty call counts.
	 */
	private static Bitmap pending;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_save_pictures);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSave && pending != null) {
			File file = new File(SdCardCache.getPictureDir(), System.currentTimeMillis() + ".jpg");
			// The mkdirs result is unchecked; if the directory still cannot be made, opening the
			// stream throws and the fail toast shows.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				pending.compress(Bitmap.CompressFormat.JPEG, 90, out);
				Toast.makeText(this, getString(R.string.savePictureTip, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(this, R.string.saveFailTip, Toast.LENGTH_SHORT).show();
			}
		}
		pending = null;
		finish();
	}

	public static void startAty(Activity activity, ImageView view) {
		Drawable drawable = view.getDrawable();
		// Only a BitmapDrawable yields a bitmap; any other drawable leaves pending null, and Save
		// then just closes the screen.
		pending = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		activity.startActivity(new Intent(activity, AtySavePictures.class));
	}
}
