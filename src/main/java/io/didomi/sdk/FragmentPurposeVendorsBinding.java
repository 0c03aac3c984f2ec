/*
 * Binds the didomi_fragment_purpose_vendors layout: a ConstraintLayout root with a breadcrumb
 * TextView, two count TextViews, a close button, a header and a RecyclerView. inflate builds the
 * root detached, attaches it only when asked, and calls bind. bind walks the six ids through
 * nested ifs instead of a labelled block; each level runs only if the previous view was found, and
 * falling out at any depth reaches the single throw. Unlike the other bindings alongside it, its
 * fields and parameters carry no nullability annotations.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the partners of a purpose: header, close button, breadcrumb, the two partner counts and the list.
 */
public final class FragmentPurposeVendorsBinding implements ViewBinding {
  public final TextView breadcrumbText;
  /**
   * Typed TextView despite the button prefix in the field name and its id.
   */
  public final TextView buttonPurposeVendorsIabCount;
  public final TextView buttonPurposeVendorsNonIabCount;
  public final AppCompatImageButton closeButton;
  public final HeaderView headerPurposeVendorsList;
  public final RecyclerView purposeVendorsList;
  private final ConstraintLayout rootLayout;

  private FragmentPurposeVendorsBinding(ConstraintLayout rootLayout, TextView breadcrumbText, TextView buttonPurposeVendorsIabCount,
      TextView buttonPurposeVendorsNonIabCount, AppCompatImageButton closeButton, HeaderView headerPurposeVendorsList,
      RecyclerView purposeVendorsList) {
    this.rootLayout = rootLayout;
    this.breadcrumbText = breadcrumbText;
    this.buttonPurposeVendorsIabCount = buttonPurposeVendorsIabCount;
    this.buttonPurposeVendorsNonIabCount = buttonPurposeVendorsNonIabCount;
    this.closeButton = closeButton;
    this.headerPurposeVendorsList = headerPurposeVendorsList;
    this.purposeVendorsList = purposeVendorsList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  public static FragmentPurposeVendorsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_fragment_purpose_vendors, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static FragmentPurposeVendorsBinding bind(View view) {
    // id is reassigned before each call, so when an inner if fails it still holds the id that came
    // back null; for example, a missing close button leaves id at button_purpose_vendors_close.
    int id = R.id.text_purpose_vendors_breadcrumb;
    TextView breadcrumbText = ViewBindings.b(id, view);
    if (breadcrumbText != null) {
      id = R.id.button_purpose_vendors_iab_count;
      TextView iabCount = ViewBindings.b(id, view);
      if (iabCount != null) {
        id = R.id.button_purpose_vendors_non_iab_count;
        TextView nonIabCount = ViewBindings.b(id, view);
        if (nonIabCount != null) {
          id = R.id.button_purpose_vendors_close;
          AppCompatImageButton closeButton = ViewBindings.b(id, view);
          if (closeButton != null) {
            id = R.id.header_purpose_vendors_list;
            HeaderView header = ViewBindings.b(id, view);
            if (header != null) {
              id = R.id.purpose_vendors_list;
              RecyclerView list = ViewBindings.b(id, view);
              if (list != null) {
                // The root cast throws ClassCastException unless the layout's root is a
                // ConstraintLayout.
                return new FragmentPurposeVendorsBinding((ConstraintLayout) view, breadcrumbText, iabCount, nonIabCount, closeButton, header, list);
              }
            }
          }
        }
      }
    }
    // Reached only when a check failed, since the only return sits at the innermost level.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
