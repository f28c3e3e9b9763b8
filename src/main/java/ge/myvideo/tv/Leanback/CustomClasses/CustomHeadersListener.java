package ge.myvideo.tv.Leanback.CustomClasses;

/**
 * Callback that asks for the data of one row by position.
 */
public interface CustomHeadersListener {
    /**
     * Called when data for the row at the given position is requested.
     *
     * @param position requested position.
     */
    void onLoadDataRequested(int position);
}
