/*
 * Full-screen image viewer that pages through a list of image URLs with the left and right D-pad
 * keys. The index and URL list arrive as intent extras, which the static startActivity fills in
 * and onCreateInit reads. loadImage hands a URL to Glide and sets isLoading while it runs, and key
 * presses are refused until that flag clears. When an image is ready, the counter text is updated
 * to its position.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;

import java.util.ArrayList;

public class SlideShowActivity extends TvBaseActivity {
    private static final String TAG = "SlideShowActivity";

    private static final String ARG_SELECTED_INDEX = "selected_index";
    private static final String ARG_IMAGE_URLS = "image_urls";

    @Bind(R.id.imageView)     ImageView imageView;
    @Bind(R.id.counter)       TextView counter;

    /**
     * Position in mImageUrls of the image shown or being loaded; onKeyUp changes it before
     * loadImage is called.
     */
    int selectedIndex = 0;
    ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Shared between onKeyUp and the Glide callbacks, which run on the main thread, so a press
     * during a load is simply refused.
     */
    boolean isLoading;

    public SlideShowActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_slideshow;
        trackerText = "SlideShow Activity Page";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        H.log("SLIDESHOW", "selectedIndex = " + selectedIndex);
        // Paging stops at both ends. With 3 URLs and selectedIndex 2, RIGHT tests 2 < 2 and
        // returns false. At index 0, LEFT tests -1 >= 0 and returns false. A false result reports
        // the key as not handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (selectedIndex - 1 >= 0 && !isLoading) {
                    H.log("SLIDESHOW", "PREV");
                    loadImage(--selectedIndex);
                    return true;
                }

                return false;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (selectedIndex < mImageUrls.size() - 1 && !isLoading) {
                    H.log("SLIDESHOW", "NEXT");
                    loadImage(++selectedIndex);
                    return true;
                }

                return false;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onCreateInit() {
        // Binding happens here rather than in onCreate, so counter and imageView exist only from
        // this point on.
        ButterKnife.bind(this);

        selectedIndex = getIntent().getIntExtra(ARG_SELECTED_INDEX, 0);
        // Replaces the empty list that the field starts with by the list sent through
        // startActivity.
        mImageUrls = getIntent().getStringArrayListExtra(ARG_IMAGE_URLS);

        counter.setTypeface(A.getFont(3));

        loadImage(selectedIndex);
    }

    /**
     * The parameter shadows the field of the same name. The callback below reads the index it was
     * called with, even if the field changes later.
     */
    public void loadImage(final int selectedIndex) {
        H.log("SLIDESHOW", "requesting at index : " + selectedIndex);

        // Cleared once the image is ready or the load fails, so a load that never finishes leaves
        // paging blocked.
        isLoading = true;
        Glide.with(this).load(mImageUrls.get(selectedIndex)).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                isLoading = false;
                // The counter is updated only on success, so after a failed load it still shows
                // the previous image's position.
                updateCounter(mImageUrls.get(selectedIndex));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                isLoading = false;
            }
        });

    }


    private void updateCounter(String currUrl) {
        // Shows a 1-based position over the total, for example "3/10" for the third of ten URLs.
        // indexOf finds the first match, so with URLs [a, b, a] the third image shows "1/3".
        counter.setText(String.format("%d/%d", mImageUrls.indexOf(currUrl) + 1, mImageUrls.size()));
    }


    /**
     * Packs the start index and URL list under the keys that onCreateInit reads, then starts the
     * slideshow from the given context.
     */
    public static void startActivity(Context context, int selectedImageIndex, ArrayList<String> urlArray) {
        H.log(TAG, "context = [" + context + "], selectedImageIndex = [" + selectedImageIndex + "], urlArray = [" + urlArray + "]");
        Intent i = new Intent(context, SlideShowActivity.class);
        i.putExtra(ARG_SELECTED_INDEX, selectedImageIndex);
        i.putStringArrayListExtra(ARG_IMAGE_URLS, urlArray);
        context.startActivity(i);
    }

}
