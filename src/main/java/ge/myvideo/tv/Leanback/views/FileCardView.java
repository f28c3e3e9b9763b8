/*
 * Shows one file-browser entry as a Leanback card built from cardview_file, with an icon, an
 * optional type badge, and name, size and date texts. The icon can come from a resource, a bitmap
 * or a file loaded through Glide. setIv_tag turns an ItemFile.FileType into a badge or hides it.
 * recycle empties every view so a reused card shows nothing from its previous entry.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.usb.ItemFile;

import java.io.File;

public class FileCardView extends BaseCardView {

	ImageView iv_icon,iv_tag;
	TextView tv_name,tv_size,tv_date;
	Context context;
	public FileCardView(Context context) {
		this(context, null);
	}

	public FileCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	public FileCardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.cardview_file, this);
		
		iv_icon = (ImageView)root.findViewById(R.id.iv_icon);
		iv_tag = (ImageView)root.findViewById(R.id.iv_tag);
		tv_name = (TextView)root.findViewById(R.id.tv_name);
		tv_size = (TextView)root.findViewById(R.id.tv_size);
		tv_date = (TextView)root.findViewById(R.id.tv_date);
		
		tv_name.setTypeface(A.getFont(4));
		tv_date.setTypeface(A.getFont(0));


	}
	
	public void setIcon(int rec)
	{
		iv_icon.setImageResource(rec);
	}
	
	public void setIcon(Bitmap bm)
    {
		iv_icon.setImageBitmap(bm);
	}

	/**
	 * Glide loads the file asynchronously into iv_icon. It shows placeholder_square while loading
	 * and placeholder_wide if the load fails.
	 */
	public void setIcon(File file)
	{
		Glide.with(A.getContext()).load(file)
		.placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_wide).into(iv_icon);
		
	}
	/**
	 * Any positive value is treated as a drawable resource and shown. A value of 0 or below hides
	 * the tag with GONE, so the tag takes no space.
	 */
	private void setIv_tag(int tag_id)
	{
		if (tag_id>0)
		{
        iv_tag.setImageResource(tag_id);
        iv_tag.setVisibility(View.VISIBLE);
		}
		else 
		{
			iv_tag.setVisibility(View.GONE);
		}
	}
	/**
	 * type must be non-null, since switching on a null enum throws. MUSIC, PICTURE and VIDEO get a
	 * badge. UP, FOLDER and GENERIC pass 0 and so hide it. Any other constant leaves the tag as it
	 * was.
	 */
	public void setIv_tag(ItemFile.FileType type) {
		switch (type) {
		case UP:
			setIv_tag(0);
			break;
		case MUSIC:
			setIv_tag(R.drawable.tag_music);
			break;

		case PICTURE:
			setIv_tag(R.drawable.tag_pic);
			break;
			
		case VIDEO:
			setIv_tag(R.drawable.tag_video);
			break;
			
		case FOLDER:
			setIv_tag(0);
			break;
		case GENERIC:
			setIv_tag(0);
			break;
		default:
			break;
		}
	}

	public void setName(String text) {
		tv_name.setText(text);
	}
	public void setSize(String text) {
		tv_size.setText(text);
	}	
	public void setDate(String text) {
		tv_date.setText(text);
	}	
	public void recycle()
	{
		iv_icon.setImageDrawable(null);
		iv_tag.setImageDrawable(null);		
		iv_tag.setVisibility(View.GONE);
		tv_name.setText("");
		tv_size.setText("");
		tv_date.setText("");
	}
}
