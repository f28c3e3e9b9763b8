/*
 * Player screen for a local file. The static startActivity packs the path, file name and a music
 * flag into the intent, and onCreateInit reads them back. loadViews also looks up a wallpaper
 * image, which is shown when the file is music. Playback itself is left to BasePlayerActivity.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import ge.myvideo.tv.R;

public class VideoFilePlayerActivity extends BasePlayerActivity {

    public static final String ARG_FILE_PATH = "file_path";
    public static final String ARG_IS_MUSIC = "isMusic";
    public static final String ARG_FILE_NAME = "file_name";

    public String file_path = "";
    public String file_name = "";
    public boolean isMusic = false;

    private ImageView music_wallpaper;


    public VideoFilePlayerActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_videofile_player;
        trackerText = "Movie Player Page";

    }

    @Override
    public void loadViews() {
        super.loadViews();


        // Looked up after the base views are loaded, because onCreateInit makes it visible for
        // music files.
        music_wallpaper = (ImageView) findViewById(R.id.music_wallpaper);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // Read after super.onCreateInit. The string extras come back null when the caller did not
        // set them, and they replace the "" defaults.
        file_path = getIntent().getStringExtra(ARG_FILE_PATH);
        file_name = getIntent().getStringExtra(ARG_FILE_NAME);
        isMusic = getIntent().getBooleanExtra(ARG_IS_MUSIC, false);

        // The wallpaper is only ever made visible here; for a non-music file it keeps whatever
        // visibility the layout gives it.
        if (isMusic) {
            music_wallpaper.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes the same three keys that onCreateInit reads, so callers should start the player
     * through this method.
     */
    public static void startActivity(Context context, String file_path, String file_name, boolean isMusic) {
        Intent i = new Intent(context, VideoFilePlayerActivity.class);
        i.putExtra(ARG_FILE_PATH, file_path);
        i.putExtra(ARG_FILE_NAME, file_name);
        i.putExtra(ARG_IS_MUSIC, isMusic);
        context.startActivity(i);

    }

}
