/*
 * FrameLayout that hands focus decisions to optional listeners. focusSearch first asks the search
 * listener and falls back to normal search only when it returns null. The child-focus listener,
 * when set, fully replaces focusing among descendants, and it is told about each child focus
 * request after the framework has handled it.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    private OnFocusSearchListener mListener;
    private OnChildFocusListener mOnChildFocusListener;

    public CustomFrameLayout(Context context) {
        this(context, null);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mListener = listener;
    }

    public void setOnChildFocusListener(OnChildFocusListener listener) {
        mOnChildFocusListener = listener;
    }

    /**
     * When a listener is set, its answer is final, and the framework's own descendant focusing is
     * skipped.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {

        if (mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(direction,
                    previouslyFocusedRect);

        }

        return super.onRequestFocusInDescendants(direction,
                previouslyFocusedRect);

    }

    /**
     * A null result from the listener means "no opinion", so normal focus search still runs.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (mListener != null) {
            View result = mListener.onFocusSearch(focused, direction);
            if (result != null) {
                return result;
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * super runs first, so the focus change has already been recorded when the listener is called.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (mOnChildFocusListener != null) {
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
    }

    public interface OnFocusSearchListener {
        View onFocusSearch(View focused, int direction);
    }

    /**
     * One listener serves two hooks. onRequestFocusInDescendants must return whether it placed
     * focus, because that value is passed straight back to the framework.
     */
    public interface OnChildFocusListener {

        boolean onRequestFocusInDescendants(int direction,
                                            Rect previouslyFocusedRect);

        void onRequestChildFocus(View child, View focused);
    }
}
