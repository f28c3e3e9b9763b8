/*
 * Fills focusable file cards for USB browsing entries. onBindViewHolder writes the name, formatted
 * date, size and type tag, then setThumbNail picks an icon by file type: for videos it builds a
 * thumbnail from the file, and for pictures it passes the file itself. The UP entry overwrites the
 * name, date and size so it reads as a navigation card. Unbinding hands cleanup to the card's
 * recycle.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.FileCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.usb.ItemFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemFilePresenter extends Presenter {

	Locale currentLocale = Locale.getDefault();
	/**
	 * One formatter per presenter, using the default locale and time zone; for example, the
	 * millisecond value 0 in a UTC zone formats as 1 January 1970 00:00, with the month name in
	 * that locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy HH:mm", currentLocale);

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		FileCardView imageViewCard = new FileCardView(parent.getContext());
		imageViewCard.setFocusable(true);
		imageViewCard.setFocusableInTouchMode(true);

		return new ViewHolder(imageViewCard);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {

		final ItemFile itemFile = (ItemFile) item;
		ViewHolder viewHolder = (ViewHolder) holder;

		viewHolder.getCardView().setName(itemFile.getName());
		// getDate must hold epoch milliseconds as decimal text, or Long.parseLong throws
		// NumberFormatException; this runs for every type, including UP, before setThumbNail
		// blanks the date.
		viewHolder.getCardView().setDate(dateFormat.format(new Date(Long.parseLong(itemFile.getDate()))));
		viewHolder.getCardView().setSize(itemFile.getSize());
		viewHolder.getCardView().setIv_tag(itemFile.getType());

		setThumbNail(itemFile, viewHolder);

	}

	private void setThumbNail(final ItemFile item, ViewHolder viewHolder) {

		switch (item.getType()) {
			case FOLDER:
				viewHolder.getCardView().setIcon(R.drawable.icon_folder);
				// Folders show no size, overriding the value written in onBindViewHolder.
				viewHolder.getCardView().setSize("");
				break;
			case VIDEO:

				// Decodes a frame from the file at its path during the bind call itself; a null
				// result, meaning no frame was produced, falls back to the wide placeholder.
				Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

				if (thumbnail != null) {
					viewHolder.getCardView().setIcon(thumbnail);
				} else {
					viewHolder.getCardView().setIcon(R.drawable.placeholder_wide);
				}

				break;

			case PICTURE:

				File imageFile = new File(item.getPath());

				viewHolder.getCardView().setIcon(imageFile);

				break;

			case GENERIC:
				viewHolder.getCardView().setIcon(R.drawable.placeholder_wide);
				break;
            case MUSIC:
                viewHolder.getCardView().setIcon(R.drawable.icon_music);
                break;
            case UP:
                viewHolder.getCardView().setIcon(R.drawable.arr2);
                // Overwrites the name, date and size already written from the item, so this must
                // run after those setters in onBindViewHolder.
                viewHolder.getCardView().setName("UP");
                viewHolder.getCardView().setDate("");
                viewHolder.getCardView().setSize("");
                break;
			// Any type not listed above gets the generic file icon.
			default:
				viewHolder.getCardView().setIcon(R.drawable.filetype_generic);
				break;
		}

	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).getCardView().recycle();
	}

	static class ViewHolder extends Presenter.ViewHolder {

		private FileCardView fileCardView;

		public ViewHolder(View view) {
			super(view);
			fileCardView = (FileCardView) view;
		}

		public FileCardView getCardView() {
			return fileCardView;
		}

	}

}
