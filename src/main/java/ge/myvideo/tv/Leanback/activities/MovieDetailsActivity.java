/*
 * Movie details screen that shows the llFullBuffering view while buffering is on. It also offers
 * static helpers that open it for a movie id, with or without a video id.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class MovieDetailsActivity extends TvBaseActivity
{
	public static String SINGLE_MOVIE = "singleMovieID";
	public static String VIDEO_ID = "videoID";

	private View mBuffering;

	public MovieDetailsActivity()
	{
		this.internetConnectionIsRequired = true;
		this.layoutResourceID = R.layout.activity_movie_detailed;
		this.trackerText = "Movie Browser Page";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mBuffering = findViewById(R.id.llFullBuffering);
	}

	/**
	 * findViewById gives null if the layout lacks that view, so the view is toggled only when it
	 * was found; the base behaviour runs either way.
	 */
	@Override
	public void startBuffering()
	{
		super.startBuffering();

		if (mBuffering != null)
		{
			mBuffering.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void endBuffering()
	{
		super.endBuffering();

		if (mBuffering != null)
		{
			mBuffering.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateInit()
	{

	}

	public static void startActivity(Context context, String id, String vId)
	{
		Intent intent = new Intent(context, MovieDetailsActivity.class);
		intent.putExtra(SINGLE_MOVIE, id);
		intent.putExtra(VIDEO_ID, vId);
		context.startActivity(intent);
	}

	/**
	 * Same as the three-argument form but without a VIDEO_ID extra, so reading that extra later
	 * gives null.
	 */
	public static void startActivity(Context context, String id)
	{
		Intent intent = new Intent(context, MovieDetailsActivity.class);
		intent.putExtra(SINGLE_MOVIE, id);
		context.startActivity(intent);
	}
}
