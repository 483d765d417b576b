// Stand-in for the video library's R: its bars' layouts and ids, taken from the app's resources.
package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public static final class layout {
        public static final int top_bar = com.norritia.norritia_kaoxue.R.layout.top_bar;
        public static final int bottom_bar = com.norritia.norritia_kaoxue.R.layout.bottom_bar;
    }

    public static final class id {
        public static final int top_back = com.norritia.norritia_kaoxue.R.id.top_back;
        public static final int bottom_fullscreen = com.norritia.norritia_kaoxue.R.id.bottom_fullscreen;
    }
}
