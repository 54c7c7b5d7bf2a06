// Stand-in for pl.droidsonroids.gif.GifImageView, the one class the app uses from
// android-gif-drawable: that library decodes GIFs with a native library built for Android, which
// cannot load on the JVM that hosts the app here. This is a plain ImageView: an image set on it
// shows as the platform decodes it (a GIF's first frame), without the GIF animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
