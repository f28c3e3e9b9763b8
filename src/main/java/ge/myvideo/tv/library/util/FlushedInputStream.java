package ge.myvideo.tv.library.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities for skipping a stream completely.
 *
 */
public class FlushedInputStream extends FilterInputStream {

    /**
     * Wraps a stream whose skip() can return 0 before end of file.
     */
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Skips a stream completely.
     *
     * @param n number of bytes to skip
     * @return skipped byte count
     * @throws IOException
     */
    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;

        while (totalBytesSkipped < n) {
            // The wrapped stream may skip fewer bytes than asked, even none, so the loop keeps
            // asking for the rest.
            long bytesSkipped = in.skip(n - totalBytesSkipped);

            if (bytesSkipped == 0L) {
                // When skip makes no progress, reading one byte tells end of file (-1) apart from
                // a stream that is only stalled.
                int b = read();

                if (b < 0) {
                    break; // we reached EOF
                } else {
                    bytesSkipped = 1;
                }
            }

            totalBytesSkipped += bytesSkipped;
        }

        return totalBytesSkipped;
    }
}
