/*
 * Singleton that forwards background calls to an Impl. The only Impl here, StubImpl, sets a plain
 * background color and clears the background by setting null.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.view.View;

public class MyRoundedRectHelper {
    private Impl mImpl = new StubImpl();

    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static final MyRoundedRectHelper sInstance = new MyRoundedRectHelper();

    /**
     * Returns the singleton instance of the helper.
     */
    public static MyRoundedRectHelper getInstance() {
        return sInstance;
    }

    public void setRoundedRectBackground(View view, int color) {
        mImpl.setRoundedRectBackground(view, color);
    }

    public void clearBackground(View view) {
        mImpl.clearBackground(view);
    }

    private MyRoundedRectHelper() {
    }

    interface Impl {
        void setRoundedRectBackground(View view, int color);

        void clearBackground(View view);
    }

    final static class StubImpl implements Impl {
        private StubImpl() {
        }

        @Override
        public final void setRoundedRectBackground(View view, int color) {
            view.setBackgroundColor(color);
        }

        @Override
        public final void clearBackground(View view) {
            view.setBackground(null);
        }
    }
}
