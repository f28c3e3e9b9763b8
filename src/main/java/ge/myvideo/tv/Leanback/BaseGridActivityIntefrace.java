/*
 * Declares paging callbacks: a load request for a numbered page, and a plain data fetch.
 */
package ge.myvideo.tv.Leanback;

public interface BaseGridActivityIntefrace {
    public void onLoadDataRequested(int page);
    public void getData();
}
