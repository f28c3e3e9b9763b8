/*
 * Volley HTTP stack whose connections come from OkHttp's URL factory instead of the platform
 * HttpURLConnection; HurlStack still writes requests and reads responses.
 */
package ge.myvideo.tv.library.bases;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley's HurlStack over OkHttp's connections.
 */
public class OkHttpStack extends HurlStack {

    /**
     * One client serves the whole stack, so its connection pool is shared by every request.
     */
    private final OkUrlFactory mFactory = new OkUrlFactory(new OkHttpClient());

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return mFactory.open(url);
    }
}
