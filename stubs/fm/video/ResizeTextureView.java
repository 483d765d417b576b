// Stand-in for the video library's ResizeTextureView: the texture view the video is drawn on.
package fm.video;

import android.content.Context;
import android.view.TextureView;

public class ResizeTextureView extends TextureView {
    public ResizeTextureView(Context context) {
        super(context);
    }
}
