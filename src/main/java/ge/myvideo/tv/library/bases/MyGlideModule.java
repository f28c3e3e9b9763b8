package ge.myvideo.tv.library.bases;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

/**
 * Both overloads must stay because this concrete class has to implement every method the interface
 * declares.
 */
public class MyGlideModule implements com.bumptech.glide.e.a_2 {
    // Glide's defaults are kept; nothing is customised here.
    @Override
    public void a(Context context, f_2 settings) {
    }

    @Override
    public void a(Context context, e_2 registry) {
    }
}
