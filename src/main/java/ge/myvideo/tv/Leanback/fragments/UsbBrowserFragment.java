/*
 * USB file browser that lists one folder at a time, with each file in its own row, starting from a
 * fixed mount path. getData waits 3500 ms and then shows either the folder at path or an error
 * dialog that closes the activity. browseFolder clears the rows at once and lists the folder 2000
 * ms later on the shared Handler, and each new browse cancels the listing still pending. Clicks
 * open videos or music in the file player, pictures in a slideshow of their folder, and folders in
 * a new listing. Going back or choosing the up card moves to the parent folder, and leaving the
 * mount root finishes the activity.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.activities.BaseBrowserActivity;
import ge.myvideo.tv.Leanback.activities.SlideShowActivity;
import ge.myvideo.tv.Leanback.activities.VideoFilePlayerActivity;
import ge.myvideo.tv.Leanback.presenters.GoBackPresenter;
import ge.myvideo.tv.Leanback.presenters.ItemFilePresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderEmptyPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.usb.FileListSorter;
import ge.myvideo.tv.usb.ItemFile;
import ge.myvideo.tv.usb.UsbUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbBrowserFragment extends BaseBrowseFragment {

    private static final String TAG = "UsbBrowserFragment";
    /**
     * Current folder. HOME_PATH is a compile-time constant, so it can be used here before its
     * declaration. The value changes only when a listing runs or on a back press.
     */
    public String path = HOME_PATH;
    private View mRowsFragment;
    private TextView tv_year;
    SearchOrbView calendar_orb, browse_orb;
    /**
     * The listing job still waiting on the handler, kept so a later browse or back press can
     * cancel it.
     */
    Runnable browseRunnable;
    Handler handler;
    File homeFolder;
    /**
     * upRow is the up row made most recently, and addUpRow compares it by identity with the first
     * row.
     */
    ListRow upRow, homeRow;
    androidx.appcompat.app.AlertDialog errorDialog;

    private static final String HOME_PATH = "/mnt/usb_storage/USB_DISK0/udisk0";

    /**
     * Focus moves out of an exact TextView to the browse orb, and otherwise the target depends on
     * direction: right to the USB orb, down to the rows container, and left or up to the browse
     * orb.
     */
    private final BrowseFrameLayout.OnFocusSearchListener mOnFocusSearchListener = new BrowseFrameLayout.OnFocusSearchListener() {
        @Override
        public View onFocusSearch(View focused, int direction) {
            H.log(TAG, "FOCUS_CLASS " + focused.getClass());
            // Uses exact class equality, so subclasses of TextView fall through to the direction
            // switch.
            if (focused.getClass().equals(TextView.class)) {
                return browse_orb;
            }

            switch (direction) {
                case View.FOCUS_RIGHT:
                    H.log("FOCUS_RIGHT");
                    return calendar_orb;

                case View.FOCUS_LEFT:
                    H.log("FOCUS_LEFT");
                    return browse_orb;

                case View.FOCUS_DOWN:
                    H.log("FOCUS_DOWN");
                    return mRowsFragment;
                case View.FOCUS_UP:
                    H.log("FOCUS_UP");
                    return browse_orb;
                default:
                    return null;
            }

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        H.log(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // Free and total space shown in the title are read from this folder on each listing.
        homeFolder = new File(HOME_PATH);
        TITLE = getResources().getString(R.string.loading_usb);
        BRAND_COLOR = getResources().getColor(R.color.lb_playback_progress_color_no_theme);
        HEADERS_STATE = 3;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);
        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenter());
        PRESENTER_SELECTOR = new ClassPresenterSelector();
        PRESENTER_OBJECT = new ItemFilePresenter();

        // The inherited settings are assigned first, then setupUIElements and getData run. getData
        // uses handler, which onViewCreated has already created, because the fragment lifecycle
        // runs it before onActivityCreated.
        setupUIElements();
        getData();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler();
        view.findViewById(R.id.browse_headers_dock);
        mRowsFragment = view.findViewById(R.id.browse_container_dock);
        ((BrowseFrameLayout) view.findViewById(R.id.browse_frame)).setOnFocusSearchListener(mOnFocusSearchListener);

        tv_year = (TextView) view.findViewById(R.id.tv_year);
        FrameLayout.LayoutParams tvYearParams = (FrameLayout.LayoutParams) tv_year.getLayoutParams();
        // Only the left margin is changed, to 100 px, and the other margins are kept.
        tvYearParams.setMargins(100, tvYearParams.topMargin, tvYearParams.rightMargin, tvYearParams.bottomMargin);
        tv_year.setLayoutParams(tvYearParams);

        tv_year.setTypeface(A.getFont(0));
        tv_year.setFocusable(false);
        tv_year.setFocusableInTouchMode(false);

        // orb
        calendar_orb = (SearchOrbView) view.findViewById(R.id.calendar_orb);
        // The USB orb wraps its width, fills the parent's height and has no start margin.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMarginStart(0);
        calendar_orb.setLayoutParams(layoutParam);

        Resources resources = getResources();
        calendar_orb.setOrbIcon(resources.getDrawable(R.drawable.ic_usb_white_24dp));
        calendar_orb.setPadding(30, 30, 30, 30);
        calendar_orb.setOrbColor(resources.getColor(R.color.text_red));
        calendar_orb.setVisibility(View.VISIBLE);
        calendar_orb.setOnOrbClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The USB orb always goes back to the mount root, wherever the user is.
                browseFolder(HOME_PATH);
            }
        });

        // usb fail dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.myDialog)
                .setTitle(getString(R.string.error_usb));
        builder.setMessage(getString(R.string.error_usb_message));
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Dismissing the USB error dialog with its button closes the whole activity.
                getActivity().finish();
            }
        });
        errorDialog = builder.create();
    }


    @Override
    public void onDestroyView() {
        // Drops the pending delayed listing and the delayed existence check, so neither runs
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void setupUIElements() {
        super.setupUIElements();
        listRowPresenter = new ListRowPresenter(0);
        listRowPresenter.setHeaderPresenter(new MyRowHeaderEmptyPresenter());
    }


    @Override
    public void getData() {
        super.getData();
        // The existence check waits 3500 ms. If path is missing, the error dialog is shown instead
        // of a listing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new File(path).exists()) {
                    browseFolder(path);
                } else {
                    errorDialog.show();
                }
            }
        }, 3500);
    }

    void addUpRow() {
        // Inserts the up row at index 0 unless row 0 is already the current upRow. browseFolder
        // empties the adapter first, so after a browse the row is always added.
        if (mRowsAdapter.size() <= 0 || mRowsAdapter.get(0) == null || mRowsAdapter.get(0) != upRow) {
            mRowsAdapter.add(0, createUpRow());
            mRowsAdapter.notifyArrayItemRangeChanged(0, 0);
        }
    }

    ListRow createUpRow() {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new GoBackPresenter());
        adapter.add(new GoBackCard());
        // The header text is empty, and the header presenter set in setupUIElements is used for
        // rows.
        upRow = new ListRow(new HeaderItem(""), adapter);
        return upRow;
    }

    public class GoBackCard {
    }

    public void dismissDialog() {
        errorDialog.dismiss();
        // Closes the dialog and runs the delayed existence check again.
        getData();
    }

    // file browsing
    public void browseFolder(final String folderPath) {
        // Shows the path with the mount root replaced by "USB". For example, ".../udisk0/Movies"
        // becomes "USB/Movies".
        tv_year.setText(folderPath.replace(HOME_PATH, "USB"));
        int count = mRowsAdapter.size();
        mRowsAdapter.clear();
        // The old size is saved before clearing so the notification covers every removed row.
        mRowsAdapter.notifyArrayItemRangeChanged(0, count);
        startBuffering();
        // Cancels a listing still pending from an earlier browse, so only the latest folder gets
        // filled in.
        handler.removeCallbacks(browseRunnable);
        browseRunnable = new Runnable() {
            @Override
            public void run() {
                if (!folderPath.equals(HOME_PATH)) {
                    // Only folders below the mount root get an up row.
                    addUpRow();
                }

                //header
                setTitle(UsbUtils.getSizeFromLong(homeFolder.getFreeSpace()) + " / " + UsbUtils.getSizeFromLong(homeFolder.getTotalSpace()));
                // Every file row in this folder shares one header that shows the folder path.
                HeaderItem header = new HeaderItem(folderPath);

                //files
                for (File f : getListFiles(new File(folderPath))) {
                    ArrayObjectAdapter dRow = new ArrayObjectAdapter(PRESENTER_OBJECT);
                    dRow.add(new ItemFile(f));
                    ListRow row = new ListRow(header, dRow);
                    mRowsAdapter.add(row);
                }
                // path changes only here, after the listing, so a browse cancelled before it runs
                // leaves path at the previous folder.
                path = folderPath;
                endBuffering();
            }
        };
        handler.postDelayed(browseRunnable, 2000);

    }

    /**
     * Returns the folders and supported files in parentDir, sorted by FileListSorter. When
     * listFiles gives null or an empty array, the result is an empty list.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        FilenameFilter filterFoldersAndVideos = new UsbUtils.FilterFilesAndFolders(UsbUtils.getSupportedExtensions());
        File[] files = parentDir.listFiles(filterFoldersAndVideos);
        if (files != null && files.length > 0) {
            Collections.addAll(inFiles, files);
            Collections.sort(inFiles, new FileListSorter());
        }
        return inFiles;
    }

    @Override
    public void onBackPressed(BaseBrowserActivity mainActivity) {
        // Cancels any pending listing before going up, so an older folder cannot fill in after the
        // parent is shown.
        handler.removeCallbacks(browseRunnable);
        // Back moves to the parent folder. For example, from ".../udisk0/Movies" the parent is
        // HOME_PATH, which is listed next. From HOME_PATH itself the parent is
        // "/mnt/usb_storage/USB_DISK0", which matches the test below, so the activity finishes.
        String parent = new File(path).getParent();
        if (!parent.equals(HOME_PATH.substring(0, HOME_PATH.lastIndexOf("/")))) {
            path = parent;
            browseFolder(path);
        } else {
            mainActivity.finish();
        }
    }

    /**
     * Collects the absolute paths of the picture files in parentDir, in the order listFiles
     * returns them.
     */
    public ArrayList<String> getImageURIS(File parentDir) {
        ArrayList<String> uris = new ArrayList<>();
        FilenameFilter filterPictures = new UsbUtils.FilterFiles(UsbUtils.EXT_PICS);
        File[] files = parentDir.listFiles(filterPictures);
        // listFiles can return null here; that case gives an empty list.
        if (files == null) {
            return uris;
        }
        for (File file : files) {
            uris.add(file.getAbsolutePath());
        }
        return uris;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof GoBackCard) {
            // The up card acts like a back press and can finish the activity when the current
            // folder is the mount root.
            onBackPressed((BaseBrowserActivity) getActivity());
        }
        if (item instanceof ItemFile) {
            final ItemFile clickedFile = (ItemFile) item;
            switch (clickedFile.getType()) {
                case GENERIC:
                    break;
                case VIDEO:
                    // The last argument is false for video and true for music, and it is the only
                    // difference between the two cases.
                    VideoFilePlayerActivity.startActivity(getActivity(), clickedFile.getPath(), clickedFile.getName(), false);
                    break;
                case MUSIC:
                    VideoFilePlayerActivity.startActivity(getActivity(), clickedFile.getPath(), clickedFile.getName(), true);
                    break;
                case UP:
                    browseFolder(clickedFile.getPath());
                    break;
                case FOLDER:
                    browseFolder(clickedFile.getPath());
                    break;
                case PICTURE:
                    ArrayList<String> imageFiles = getImageURIS(new File(clickedFile.getPath()).getParentFile());
                    // Index of the clicked picture among its sibling pictures, passed to the
                    // slideshow as its starting position.
                    int indexOf = imageFiles.indexOf(clickedFile.getPath());
                    H.log(TAG, "itemViewHolder = [" + itemViewHolder + "], item = [" + item + "], rowViewHolder = [" + rowViewHolder + "], row = [" + row + "]");
                    if (imageFiles.size() > 0) {
                        SlideShowActivity.startActivity(getActivity(), indexOf, imageFiles);
                    }
                    break;
                default:
                    ToastHelper.debugToast("FORMAT NOT SUPPORTED YET");
            }
        }
    }
}
