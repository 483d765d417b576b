/*
 * Builds, in code, a vertical block with an image above a padded white text panel for reading
 * content. The image stays hidden until setUrl receives a non-empty URL and loads it through the
 * app's ImageLoader; setText and getTxt give access to the text view.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;

public class ReadContentText extends LinearLayout {

    private TextView textView;

    private ImageView imageView;

    public ReadContentText(Context paramContext) {
        super(paramContext);

        setOrientation(LinearLayout.VERTICAL);

        // 15dp converted to pixels, used for all four sides of the text padding.
        int padding = DensityUtils.dip2px(getContext(), 15);

        imageView = new ImageView(getContext());
        addView(imageView);
        imageView.setLayoutParams(ViewUtils.setLinearMargins(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(GONE);

        textView = new TextView(paramContext);
        textView.setBackgroundResource(R.drawable.bg_read_content);
        // setBackgroundColor replaces the drawable set just before, so the panel shows plain
        // white.
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView);
        textView.setLayoutParams(ViewUtils.setLinearMargins(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
    }

    public void setText(String s) {
        textView.setText(s);
    }

    public void setText(CharSequence s) {
        textView.setText(s);
    }

    public void setUrl(String url) {
        // An empty or null URL leaves the image as it was. setUrl only ever makes the image
        // visible, never hides it again.
        if(!TextUtils.isEmpty(url)) {
            imageView.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(new ImageLoader.ImageRequest(url, imageView));
        }
    }

    public TextView getTxt() {
        return this.textView;
    }


}
