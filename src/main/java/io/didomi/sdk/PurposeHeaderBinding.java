/*
 * Inflates or binds the purpose header layout and keeps typed references to its description text
 * and privacy policy button. inflate creates the view and delegates to bind. bind checks each
 * required child in turn and either returns a binding or throws, naming the first missing child.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class PurposeHeaderBinding implements ViewBinding {
  public final TextView descriptionText;
  public final AppCompatButton privacyPolicyLink;
  private final LinearLayout rootLayout;

  private PurposeHeaderBinding(LinearLayout rootLayout, TextView descriptionText, AppCompatButton privacyPolicyLink) {
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.privacyPolicyLink = privacyPolicyLink;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static PurposeHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater does not add the view; when
    // attachToParent is true it is added below, which needs a non-null viewGroup.
    View root = layoutInflater.inflate(R.layout.didomi_holder_purpose_header, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static PurposeHeaderBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.purpose_list_description;
    TextView descriptionText = (TextView) ViewBindings.b(id, view);
    if (descriptionText != null) {
      id = R.id.purpose_privacy_policy_link;
      AppCompatButton privacyPolicyLink = (AppCompatButton) ViewBindings.b(id, view);
      if (privacyPolicyLink != null) {
        // The root is cast to LinearLayout only after both children are found; a root of another
        // type throws ClassCastException.
        return new PurposeHeaderBinding((LinearLayout) view, descriptionText, privacyPolicyLink);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
