package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view binding: typed references to a layout's views, with its root.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
