/*
 * A tile view that shows one of three faces: an English word, an image loaded from a URL, or a
 * translation. It tracks which face it holds in an int type: 0 for text, 1 for image, 3 for
 * translation and 2 once matched. A setter picks the face and resets the background. setSelected
 * then tints that background, markMatched blanks the face to a matched drawable, and
 * flashRedShadow fades a red overlay. Callers read the code back through getType.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.ImageLoader.ImageRequest;
import com.norritia.norritia_kaoxue.view.component.AutoResizeTextView;

public class WordTile extends RelativeLayout {

    private RelativeLayout tileLayout;
    private AutoResizeTextView englishText;
    private AutoResizeTextView translationText;
    private ImageView imageView;
    private TextView redShadow;

    public WordTile(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children to the tile itself, so the
        // findViewById calls below search the tile's own subtree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.game_llk_word, this);
        this.tileLayout = (RelativeLayout) view.findViewById(R.id.rlTile);
        this.tileLayout.setBackgroundColor(Color.WHITE);
        this.englishText = (AutoResizeTextView) view.findViewById(R.id.txt);
        this.englishText.setMaxTextSize(20);
        this.englishText.setWidthLimit(true);
        // Every face starts hidden, so one of setText, setImgUrl or setTranslation must run before
        // the tile shows anything.
        this.englishText.setVisibility(GONE);
        this.translationText = (AutoResizeTextView) view.findViewById(R.id.translation);
        this.translationText.setMaxTextSize(20);
        this.translationText.setVisibility(GONE);
        this.imageView = (ImageView) view.findViewById(R.id.img);
        this.imageView.setVisibility(GONE);
        this.redShadow = (TextView) view.findViewById(R.id.redShadow);
        this.redShadow.setVisibility(GONE);
    }

    private int defaultMaxLines = 9;
    private int type; // 当前Tile的题目类型

    public void setText(String txt) {
        this.tileLayout.setBackgroundColor(Color.WHITE);
        this.englishText.setBackgroundResource(R.drawable.bg_word_eng);
        this.englishText.setText(txt);
        // Allows one line per space-separated token, so "ice cream cone" can wrap to at most 3
        // lines and a single word keeps to 1 line.
        this.englishText.setMaxLines(txt.split(" ").length);
        this.englishText.setVisibility(VISIBLE);
        this.imageView.setVisibility(GONE);
        this.translationText.setVisibility(GONE);
        this.redShadow.setVisibility(GONE);
        this.type = 0;
    }

    public void setImgUrl(String url) {
        this.tileLayout.setBackgroundColor(Color.WHITE);
        // A placeholder drawable is set first so the view is not blank while ImageLoader handles
        // the request for the URL.
        this.imageView.setImageResource(R.drawable.head_male);
        ImageLoader.getInstance().load(new ImageRequest(url, this.imageView));
        this.imageView.setVisibility(VISIBLE);
        this.englishText.setVisibility(GONE);
        this.translationText.setVisibility(GONE);
        this.type = 1;
    }

    public void setTranslation(String translation) {
        this.tileLayout.setBackgroundColor(Color.WHITE);
        this.translationText.setBackgroundResource(R.drawable.bg_word_cn);
        this.translationText.setText(translation);
        this.translationText.setVisibility(VISIBLE);
        this.imageView.setVisibility(GONE);
        this.englishText.setVisibility(GONE);
        this.redShadow.setVisibility(GONE);
        this.type = 3;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only text, image and translation tiles react, so a matched tile (type 2) keeps its white
        // background whatever the selection. Unselected is opaque white, the same as Color.WHITE,
        // and selected is opaque yellow.
        if ((this.type == 1) || (this.type == 3)) {
            if (!selected) {
                this.tileLayout.setBackgroundColor(0xFFFFFFFF);
            } else {
                this.tileLayout.setBackgroundColor(0xFFFFFF00);
            }
        } else if (this.type == 0) {
            if (!selected) {
                this.tileLayout.setBackgroundColor(0xFFFFFFFF);
            } else {
                this.tileLayout.setBackgroundColor(0xFFFFFF00);
            }
        }
    }

    /**
     * Replaces whichever face is shown with the matched drawable, empties any text and sets type
     * 2. After that, setSelected and flashRedShadow no longer change the content, and calling this
     * again only resets the background.
     */
    public void markMatched() {
        if (this.type == 1) {
            this.translationText.setVisibility(GONE);
            this.englishText.setVisibility(GONE);
            this.imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.bg_word_matched);
        } else if (this.type == 0) {
            this.translationText.setVisibility(GONE);
            this.englishText.setVisibility(VISIBLE);
            this.englishText.setText("");
            this.imageView.setVisibility(GONE);
            this.englishText.setBackgroundResource(R.drawable.bg_word_matched);
        } else if (this.type == 3) {
            this.translationText.setVisibility(VISIBLE);
            this.englishText.setVisibility(GONE);
            this.imageView.setVisibility(GONE);
            this.translationText.setText("");
            this.translationText.setBackgroundResource(R.drawable.bg_word_matched);
        }
        this.tileLayout.setBackgroundColor(Color.WHITE);
        this.type = 2;
    }

    /**
     * Re-shows the face for the current type and fades the overlay from 0.6 alpha to 0 over 500
     * ms. Fill-after keeps the overlay fully transparent afterwards, though it stays VISIBLE until
     * setText or setTranslation hides it.
     */
    public void flashRedShadow() {
        this.redShadow.setVisibility(VISIBLE);
        if (this.type == 1) {
            this.translationText.setVisibility(GONE);
            this.englishText.setVisibility(GONE);
            this.imageView.setVisibility(VISIBLE);
        } else if (this.type == 0) {
            this.translationText.setVisibility(GONE);
            this.englishText.setVisibility(VISIBLE);
            this.imageView.setVisibility(GONE);
        } else if (this.type == 3) {
            this.translationText.setVisibility(VISIBLE);
            this.englishText.setVisibility(GONE);
            this.imageView.setVisibility(GONE);
        }
        this.tileLayout.setVisibility(VISIBLE);
        Animation in = new AlphaAnimation(0.6f, 0.0f);
        in.setFillAfter(true);
        in.setDuration(500);
        this.redShadow.startAnimation(in);
        this.tileLayout.setBackgroundColor(Color.WHITE);
    }

    public int getType() {
        return type;
    }

    /**
     * Changes only the code that setSelected, markMatched and flashRedShadow check; the views
     * shown stay as they are.
     */
    public void setType(int type) {
        this.type = type;
    }
}
