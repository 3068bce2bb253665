package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A filled collage slot: shows its photo cropped to fill the slot.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, Bitmap bitmap) {
        super(context);
        // MATCH_PARENT makes the photo fill the slot it is added to. CENTER_CROP keeps the aspect
        // ratio and crops the overflow instead of stretching.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }
}
