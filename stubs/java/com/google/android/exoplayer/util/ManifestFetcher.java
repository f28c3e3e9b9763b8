// Stand-in for ExoPlayer r1's ManifestFetcher (see ../ExoPlayer.java): loads the manifest at a URL
// on a background thread, parses it and reports the result on the given looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onManifest(String contentId, T manifest);

        void onManifestError(String contentId, IOException e);
    }

    private final ManifestParser<T> parser;
    private final String contentId;
    private final String manifestUrl;
    private final String userAgent;

    public ManifestFetcher(ManifestParser<T> parser, String contentId, String manifestUrl,
                           String userAgent) {
        this.parser = parser;
        this.contentId = contentId;
        this.manifestUrl = manifestUrl;
        this.userAgent = userAgent;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T manifest = load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onManifest(contentId, manifest);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onManifestError(contentId, e);
                        }
                    });
                }
            }
        }, "ManifestFetcher").start();
    }

    private T load() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(manifestUrl).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + manifestUrl);
            }
            InputStream in = connection.getInputStream();
            try {
                return parser.parse(in, connection.getContentEncoding(), contentId, manifestUrl);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
