/*
 * Screen for one video user's page. The constructor gives the base activity fullscreen mode, this
 * layout and a screen name; findViews binds the views, and loadUserPage hides the buffering view
 * and requests the user's data by the userId extra. showUser needs user set and the views bound,
 * and fills in the title, header colour, avatar and header image.
 */
package ge.myvideo.tv.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.Api;
import ge.myvideo.tv.library.core.Logger;
import ge.myvideo.tv.library.model.VideoUser;
import ge.myvideo.tv.library.util.HttpClient;

public class VideoUserPageActivity extends TvBaseActivity {

	VideoUser user;
	
	static void showUser(VideoUserPageActivity activity) {
		activity.titleName.setText(activity.user.getName());
		// A colour string that fails to parse is logged, and the header keeps its layout colour.
		if (activity.user.getColor() != null) {
			try {
				activity.headerLayout.setBackgroundColor(Color.parseColor(activity.user.getColor()));
			} catch (Exception e) {
				Logger.error("Error Setting Background Color", e);
			}
		}
		activity.avatarImage.setImageUrl(activity.user.getAvatarUrl(), Api.getImageLoader());
		if (activity.user.getHeaderImageUrl() != null) {
			Api.getImageLoader().get(activity.user.getHeaderImageUrl(), new HeaderImageListener(activity));
		} else {
			// No header image: collapse the header
			activity.headerLayout.getLayoutParams().height = 80;
			activity.headerContainer.getLayoutParams().height = 120;
		}
	}
	
	public VideoUserPageActivity() {
		fullscreen = true;
		layoutId = R.layout.activity_video_userpage;
		
		screenName = "Video User Page";
	}
	
	@Override
	protected final void findViews() {

		rootView = findViewById(R.id.Root);
		fullBufferingView = findViewById(R.id.llFullBuffering);
		headerImageLayout = (RelativeLayout) findViewById(R.id.rlVideoUserHeaderImage);
		headerLayout =  (RelativeLayout)findViewById(R.id.rlVideoUserHeader);
		avatarImage = (NetworkImageView)findViewById(R.id.ivVideoUserAvatar);
		titleName =  (TextView)findViewById(R.id.tvVideoUserTitleName);
		navList = (ListView)findViewById(R.id.lvVideoUserNavList);
		headerContainer = (RelativeLayout)findViewById(R.id.rlVideoUserHeaderContainer);
		
	}
	
	@Override
	protected final void loadUserPage() {
		
		//Hide full Buffering
		fullBufferingView.setVisibility(View.GONE);
		titleName.setTypeface(Api.getTypeface(2));		
		
		Bundle arguments = getIntent().getExtras();
		
		// A missing userId reads as 0, so no request is sent and no user data is shown.
		int userId = arguments.getInt("userId");
		
		if(userId > 0) {
			// The user id is appended directly to the URL from Api.getUrl(18).
			HttpClient.request(Api.getUrl(18) + userId , 2, 60, new UserPageCallback(this));
		}
		
	}

	private View rootView, fullBufferingView;
	RelativeLayout headerImageLayout, headerLayout, headerContainer;
	NetworkImageView avatarImage;
	TextView titleName;
	private ListView navList;
	
}
