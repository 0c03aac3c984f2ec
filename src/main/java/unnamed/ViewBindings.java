package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Lookups the view bindings make in their inflated layouts.
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The view with the given id among the root's children and their descendants, not the root
     * itself; null when there is none.
     */
    @Nullable
    public static <T extends View> T b(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
