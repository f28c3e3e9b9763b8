// Stand-in for ExoPlayer r1's HlsPlaylistParser (see ../ExoPlayer.java): reads the tags of an
// M3U8 playlist that the player needs (segment durations, end list, variant resolution).
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsPlaylistParser implements ManifestParser<HlsPlaylist> {

    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    @Override
    public HlsPlaylist parse(InputStream inputStream, String inputEncoding, String contentId,
                             String baseUrl) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an M3U8 playlist: " + baseUrl);
        }
        List<String> uris = new ArrayList<>();
        boolean isMaster = false;
        boolean ended = false;
        double seconds = 0;
        int width = 0;
        int height = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                isMaster = true;
                Matcher m = RESOLUTION.matcher(line);
                // Only the first stated resolution is kept, and bandwidth and codecs are not read,
                // where the library's parser keeps the attributes of every variant.
                if (width == 0 && m.find()) {
                    width = Integer.parseInt(m.group(1));
                    height = Integer.parseInt(m.group(2));
                }
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                } catch (NumberFormatException e) {
                    throw new IOException("Bad #EXTINF: " + line);
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (!line.startsWith("#")) {
                uris.add(line);
            }
        }
        long durationUs = !isMaster && ended ? (long) (seconds * 1000000) : -1;
        return new HlsPlaylist(baseUrl, uris, isMaster, durationUs, width, height);
    }
}
