/*
 * Shows a swipeable full-screen gallery of images passed in as a string list plus a starting
 * index. startAty packs both into the launch intent, onCreate reads them back and hands the list
 * to ImageAdapter, which builds one PhotoView per page. Entries starting with the chat prefix are
 * read as local files, through the shared ImageLoader bitmap cache or a scaled decode, and other
 * entries are loaded by ImageLoader. A tap on a ready image closes the activity, and a long press
 * opens AtySavePictures for that view.
 */
package com.norritia.norritia_kaoxue.view.component.photograph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.util.ImageUtils;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.viewpaper.CircleViewPagerIndicator;
import com.norritia.norritia_kaoxue.view.component.viewpaper.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AtyPhotoBrowser extends AbstractAppActivity implements View.OnClickListener, View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {
    private HackyViewPager viewPager;

    public static final int REQUEST_PHOTO_BROWSER = 1027;
    public static final String INDEX = "index";
    public static final String URLS = "urls";

    public static final String FOR_CHAT = "chat:";

    public static final String FOR_CHAT_SP = "###";

    /**
     * Expects the extras that startAty puts in; bundle.getInt returns 0 when INDEX is absent, so
     * the pager then opens on the first page.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_photo_browser);
        Bundle bundle = getIntent().getExtras();
        viewPager = (HackyViewPager) this.findViewById(R.id.vf);
        ImageAdapter adapter = new ImageAdapter(bundle.getStringArrayList(URLS));
        viewPager.setAdapter(adapter);
        // The adapter is set first, so the pager already has pages when the starting index is
        // applied.
        viewPager.setCurrentItem(bundle.getInt(INDEX));
        CircleViewPagerIndicator vfiDic = (CircleViewPagerIndicator) this.findViewById(R.id.vfiDic);
        viewPager.setViewPagerIndicator(vfiDic);
    }

    public void onClick(View v) {
        finish();
    }

    public void onViewTap(View view, float x, float y) {
        finish();
    }

    public boolean onLongClick(View v) {
        AtySavePictures.startAty(this, (PhotoView) v);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * page is the zero-based position in urls that is shown first.
     */
    public static void startAty(Context context, int page, ArrayList<String> urls) {
        Intent intent = new Intent(context, AtyPhotoBrowser.class);
        intent.putExtra(AtyPhotoBrowser.INDEX, page);
        intent.putStringArrayListExtra(URLS, urls);
        context.startActivity(intent);
    }


    public class ImageAdapter extends PagerAdapter {

        private List<String> urls;

        public ImageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        public void destroyItem(ViewGroup viewpager, int position, Object view) {
            viewpager.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // matches a page to its view; destroyItem relies on the same fact and removes the key
            // directly as a View.
            return v == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // 初始化
            PhotoView photoView = new PhotoView(container.getContext());
            // 实例化数据
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View mainView = inflater.inflate(R.layout.item_photoview, null);
            // Only the PhotoView is added to the pager, filling it in both directions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            String url = urls.get(position);
            // For ImageLoader entries the tap and long-press listeners are attached in onComplete,
            // so these pages react to touch only after loading has finished.
            if (!url.startsWith(FOR_CHAT)) {
                ImageLoader.ImageRequest imageRequest = new ImageLoader.ImageRequest(urls.get(position), photoView);
                imageRequest.setListener(new ImageLoader.DataHubListener() {
                    @Override
                    public void onComplete(ImageLoader.ImageRequest context) {
                        ((PhotoView) context.getView()).setOnViewTapListener(AtyPhotoBrowser.this);
                        context.getView().setOnLongClickListener(AtyPhotoBrowser.this);
                        context.getView().setLongClickable(true);
                    }
                });
                ImageLoader.getInstance().load(imageRequest);
            } else {
                // 聊天图片：第一段为本地路径，第三段为 share-secret
                String[] splits = url.substring(FOR_CHAT.length()).split(FOR_CHAT_SP);
                File file = new File(splits[0]);
                if (file.exists()) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The absolute path is the cache key, so reopening the same file reuses the
                    // decoded bitmap instead of decoding it again.
                    Bitmap bitmap = ImageLoader.getInstance().getBitmapCache().get(file.getAbsolutePath());
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                    } else {
                        // The decode is scaled against fixed 640 by 960 bounds; if it returns null
                        // the default face drawable is shown and nothing is cached.
                        bitmap = ImageUtils.decodeScaleImage(file.getAbsolutePath(), (int) (640), (int) (960));
                        if (bitmap == null) {
                            photoView.setImageResource(R.drawable.default_face);
                        } else {
                            photoView.setImageBitmap(bitmap);
                            ImageLoader.getInstance().getBitmapCache().put(file.getAbsolutePath(), bitmap);
                        }
                    }
                    // Local images are set synchronously, so the listeners can be attached at
                    // once.
                    photoView.setOnViewTapListener(AtyPhotoBrowser.this);
                    photoView.setOnLongClickListener(AtyPhotoBrowser.this);
                    photoView.setLongClickable(true);
                } else {
                    if (splits.length > 1) {
                        Map<String, String> provideRequest = new HashMap<>();
                        if (splits.length > 2 && !TextUtils.isEmpty(splits[2])) {
                            provideRequest.put("share-secret", splits[2]);
                        }
                        File tempFile = new File(file.getParent() + "/temp_" + file.getName());
                    } else {
                        // A missing file whose entry carries no further segments shows the default
                        // face image.
                        photoView.setImageResource(R.drawable.default_face);
                    }
                }
            }
            return photoView;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
