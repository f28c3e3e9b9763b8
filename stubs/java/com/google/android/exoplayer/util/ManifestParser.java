// Stand-in for ExoPlayer r1's ManifestParser (see ../ExoPlayer.java).
package com.google.android.exoplayer.util;

import java.io.IOException;
import java.io.InputStream;

public interface ManifestParser<T> {

    T parse(InputStream inputStream, String inputEncoding, String contentId, String baseUrl)
            throws IOException;
}
