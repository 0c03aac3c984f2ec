/*
 * Holds the views of the TV device storage disclosure detail screen: a title, a scroll view, a
 * text switcher and left and right arrow buttons. inflate creates the layout and passes its root
 * to bind, which checks five child ids in a fixed order and builds the binding only when each one
 * gives a view. Otherwise it throws with the name of the first id that gave null. The fields are
 * final and set once in the private constructor, so a binding only comes from these factories.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds the TV device storage disclosure detail screen.
 */
public final class CtvDeviceStorageDisclosureDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextSwitcher textSwitcher;

  @NonNull
  public final ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow;

  @NonNull
  public final ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow;

  private CtvDeviceStorageDisclosureDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull ScrollView scrollView, @NonNull TextSwitcher textSwitcher, @NonNull ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow, @NonNull ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.scrollView = scrollView;
    this.textSwitcher = textSwitcher;
    this.buttonCtvDeviceStorageDisclosureDetailLeftArrow = buttonCtvDeviceStorageDisclosureDetailLeftArrow;
    this.buttonCtvDeviceStorageDisclosureDetailRightArrow = buttonCtvDeviceStorageDisclosureDetailRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtvDeviceStorageDisclosureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed with attach false so the root gets parent's layout params but is not
    // attached yet; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_device_storage_disclosure_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtvDeviceStorageDisclosureDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a check breaks out of the labeled block it still
    // holds the id that failed, and the exception names that resource. For example, it names the
    // switcher id when the title and scroll view are found but the switcher is not.
    missingId: {
      id = R.id.text_ctv_device_storage_disclosure_detail_title;
      TextView titleView = (TextView) ViewBindings.b(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.scroll_ctv_device_storage_disclosure_detail;
      ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switcher_ctv_device_storage_disclosure_detail;
      TextSwitcher textSwitcher = (TextSwitcher) ViewBindings.b(id, rootView);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.button_ctv_device_storage_disclosure_detail_left_arrow;
      ImageButton buttonCtvDeviceStorageDisclosureDetailLeftArrow = (ImageButton) ViewBindings.b(id, rootView);
      if (buttonCtvDeviceStorageDisclosureDetailLeftArrow == null) {
        break missingId;
      }

      id = R.id.button_ctv_device_storage_disclosure_detail_right_arrow;
      ImageButton buttonCtvDeviceStorageDisclosureDetailRightArrow = (ImageButton) ViewBindings.b(id, rootView);
      if (buttonCtvDeviceStorageDisclosureDetailRightArrow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type raises ClassCastException here
      // rather than the NullPointerException below.
      return new CtvDeviceStorageDisclosureDetailBinding((LinearLayout) rootView, titleView, scrollView, textSwitcher, buttonCtvDeviceStorageDisclosureDetailLeftArrow, buttonCtvDeviceStorageDisclosureDetailRightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
