/*
 * Player screen that on creation sets a dark grey background, reads the title extra from the
 * launching intent, starts the player and registers a YoutubeItemListener for itself. Starting the
 * player also posts a YoutubeDelayedRunnable to run three seconds later. setupActions passes the
 * skip, rewind, fast-forward and repeat actions to the primary actions adapter after the base
 * setup.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

public class YoutubePlayerFragment extends BasePlayerFragment implements android.support.v17.leanback.widget.by {

	String title;

	@Override
	public void onCreate(Bundle savedinstanceState) {
		super.onCreate(savedinstanceState);

		backgroundColor = Color.parseColor("#3a3a3a");

		Intent i = getActivity().getIntent();

		if (i != null) {
			title = i.getStringExtra("title");
		}

		a(2);
		a(false);

		initPlayer();

		a(new YoutubeItemListener(this));
	}

	private boolean released = false;
	
	@Override
	public final void initPlayer() {
		super.initPlayer();
		new Handler().postDelayed(new YoutubeDelayedRunnable(this), 3000L);
	}

	@Override
	public final void setupActions() {
		super.setupActions();

		primaryActionsAdapter.b(skipPreviousAction);
		primaryActionsAdapter.b(rewindAction);
		primaryActionsAdapter.b(fastForwardAction);
		primaryActionsAdapter.b(skipNextAction);
		primaryActionsAdapter.b(repeatAction);

	}
}
