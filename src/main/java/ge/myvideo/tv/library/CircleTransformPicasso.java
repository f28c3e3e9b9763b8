/*
 * Picasso transformation that reuses CircleTransform's crop with no bitmap pool.
 */
package ge.myvideo.tv.library;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to a circle, for Picasso.
 */
public class CircleTransformPicasso implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = CircleTransform.circleCrop(source, null);
        // Picasso expects the input to be recycled when a different bitmap is returned; circleCrop
        // without a pool always allocates a new one.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
