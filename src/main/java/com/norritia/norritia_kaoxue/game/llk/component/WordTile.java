/*
 * Shows one cell of a matching-game board that can face as a word text (type 0), a loaded picture
 * (type 1) or a translation text (type 3), and then turn into a cleared cell (type 2). Each setter
 * shows only its own child view, hides the others and records the face in type. setSelected,
 * markMatched and playShadowFade branch on that value, so one of the setters must run before them.
 * After markMatched the type is 2, so later selection and shadow calls no longer switch child
 * views.
 */
package com.norritia.norritia_kaoxue.game.llk.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.view.component.AutoResizeTextView;

public class WordTile extends RelativeLayout {

    private int type;// 0->中文，1->图片，2->已消除，3->英文
    private RelativeLayout tileLayout;
    private AutoResizeTextView wordText;
    private AutoResizeTextView translationText;
    private ImageView imageView;
    /**
     * Overlay that playShadowFade shows and fades out; setText and setTranslation hide it again.
     */
    private TextView redShadow;
    private int spareValue = 9;

    /**
     * Inflates the tile layout into this view itself and starts with every face hidden on a white
     * background, so nothing shows until a setter runs.
     */
    public WordTile(Context context) {
        super(context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.game_llk_word, this);
        tileLayout = (RelativeLayout) view.findViewById(R.id.rlTile);
        tileLayout.setBackgroundColor(Color.WHITE);
        wordText = (AutoResizeTextView) view.findViewById(R.id.txt);
        wordText.setMaxTextSize(20);
        wordText.setWidthLimit(true);
        wordText.setVisibility(View.GONE);
        translationText = (AutoResizeTextView) view.findViewById(R.id.translation);
        translationText.setMaxTextSize(20);
        translationText.setVisibility(View.GONE);
        imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setVisibility(View.GONE);
        redShadow = (TextView) view.findViewById(R.id.redShadow);
        redShadow.setVisibility(View.GONE);
    }

    public void setText(String text) {
        tileLayout.setBackgroundColor(Color.WHITE);
        wordText.setBackgroundResource(R.drawable.bg_word_cn);
        wordText.setText(text);
        // Allows one line per space-separated piece: "ice cream cone" splits into 3 pieces and may
        // wrap onto 3 lines.
        wordText.setMaxLines(text.split(" ").length);
        wordText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        translationText.setVisibility(View.GONE);
        redShadow.setVisibility(View.GONE);
        type = 0;
    }

    public void setImgUrl(String url) {
        tileLayout.setBackgroundColor(Color.WHITE);
        // A placeholder drawable shows until the image loader fills the view from the URL.
        imageView.setImageResource(R.drawable.head_male);
        ImageLoader.getInstance().loadImage(new ImageLoader.ImageRequest(url, imageView));
        imageView.setVisibility(View.VISIBLE);
        wordText.setVisibility(View.GONE);
        translationText.setVisibility(View.GONE);
        type = 1;
    }

    /**
     * Mirrors setText for the translation face, with its own background and no line limit.
     */
    public void setTranslation(String translation) {
        tileLayout.setBackgroundColor(Color.WHITE);
        translationText.setBackgroundResource(R.drawable.bg_word_eng);
        translationText.setText(translation);
        translationText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        wordText.setVisibility(View.GONE);
        redShadow.setVisibility(View.GONE);
        type = 3;
    }

    @Override
    public void setSelected(boolean selected) {
        if (type == 1 || type == 3) {
            if (!selected) {
                tileLayout.setBackgroundColor(Color.WHITE);
            } else {
                tileLayout.setBackgroundColor(Color.YELLOW);
            }
        } else if (type == 0) {
            if (!selected) {
                tileLayout.setBackgroundColor(Color.WHITE);
            } else {
                tileLayout.setBackgroundColor(Color.YELLOW);
            }
        }
    }

    /**
     * Keeps the view of the current face visible but swaps its content for the matched drawable
     * and blank text, so the cell keeps its place in the grid. Setting type to 2 means a second
     * call changes only the background.
     */
    public void markMatched() {
        if (type == 1 ) {
            translationText.setVisibility(GONE);
            wordText.setVisibility(GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.bg_word_matched);
        } else if(type == 0){
            translationText.setVisibility(GONE);
            wordText.setVisibility(View.VISIBLE);
            wordText.setText("");
            imageView.setVisibility(View.GONE);
            wordText.setBackgroundResource(R.drawable.bg_word_matched);
        }else if (type ==3){
            translationText.setVisibility(View.VISIBLE);
            wordText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            translationText.setText("");
            translationText.setBackgroundResource(R.drawable.bg_word_matched);
        }
        tileLayout.setBackgroundColor(Color.WHITE);
        type = 2;
    }

    /**
     * Flashes a red overlay over the tile, starting at 60% opacity and fading to none in 500 ms;
     * the branch matching the face keeps that face's view shown under it.
     */
    public void playShadowFade() {
        redShadow.setVisibility(View.VISIBLE);
        if (type == 1) {
            translationText.setVisibility(GONE);
            wordText.setVisibility(GONE);
            imageView.setVisibility(View.VISIBLE);
        }else if(type == 0){
            translationText.setVisibility(GONE);
            wordText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else if(type == 3){
            translationText.setVisibility(View.VISIBLE);
            wordText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        tileLayout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.0f);
        // Fill-after holds the overlay at zero opacity once the fade ends, although its visibility
        // stays VISIBLE.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        redShadow.startAnimation(alphaAnimation);
        tileLayout.setBackgroundColor(Color.WHITE);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
