/*
 * Supplies a Glide module whose two setup callbacks, builder options and component registration,
 * both leave the builder and registry untouched.
 */
package ge.myvideo.tv.library.bases;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class MyGlideModule implements com.bumptech.glide.module.GlideModule {
    // Glide's defaults are kept; nothing is customised here.
    @Override
    public void applyOptions(Context context, GlideBuilder settings) {
    }

    /**
     * Glide keeps its built-in loaders and decoders because nothing is registered here.
     */
    @Override
    public void registerComponents(Context context, Glide registry) {
    }
}
