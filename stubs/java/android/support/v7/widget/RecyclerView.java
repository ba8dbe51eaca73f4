// Stand-in for the old Android support library, which no package registry serves: the members the
// sliding up panel library calls, handing on to the platform classes that do the work now.
// The panel only checks whether its scrollable view is one of these; the app's lists are AndroidX
// RecyclerViews, so no instance of this class is ever made.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract here, while the support library's RecyclerView is a concrete class that can be created
 * directly.
 */
public abstract class RecyclerView extends ViewGroup {

    protected RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract int getChildLayoutPosition(View child);

    public abstract LayoutManager getLayoutManager();

    public abstract static class Adapter {

        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {

        public abstract int getDecoratedBottom(View child);

        public abstract int getDecoratedMeasuredHeight(View child);

        public abstract int getDecoratedTop(View child);
    }
}
