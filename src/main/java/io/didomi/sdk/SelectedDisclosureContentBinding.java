/*
 * Binds the selected storage disclosure layout, a ScrollView holding a container, a title, five
 * title and value text pairs (name, type, domain, expiration, opt out), and a purposes title with
 * a LinearLayout for purposes. inflate builds the layout and always passes its root to bind. bind
 * checks fourteen children in alphabetical id order, with one nested null check per child. Only
 * when all are present does it build the binding around the root cast to ScrollView; otherwise it
 * throws, naming the first missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class SelectedDisclosureContentBinding implements ViewBinding {
  /**
   * Checked first in bind, so if it is absent the error names disclosure_container regardless of
   * any other missing view.
   */
  public final ConstraintLayout disclosureContainer;
  public final TextView domainText;
  public final TextView domainTitleText;
  public final TextView expirationText;
  public final TextView expirationTitleText;
  public final TextView nameText;
  public final TextView nameTitleText;
  public final TextView optOutText;
  public final TextView optOutTitleText;
  /**
   * The only child held as a LinearLayout rather than a TextView or the container; a non-null view
   * of another type under this id throws ClassCastException in bind.
   */
  public final LinearLayout purposesList;
  public final TextView purposesTitleText;
  /**
   * Root of the layout; bind gets it by casting the view passed in, not through a child check.
   */
  private final ScrollView rootView;
  public final TextView titleText;
  public final TextView typeText;
  public final TextView typeTitleText;

  /**
   * Parameters follow alphabetical field order with the root first, matching the bind call
   * exactly; swapping two TextView arguments would still compile.
   */
  private SelectedDisclosureContentBinding(ScrollView rootView, ConstraintLayout disclosureContainer, TextView domainText, TextView domainTitleText, TextView expirationText, TextView expirationTitleText, TextView nameText, TextView nameTitleText, TextView optOutText, TextView optOutTitleText, LinearLayout purposesList, TextView purposesTitleText, TextView titleText, TextView typeText, TextView typeTitleText) {
    this.rootView = rootView;
    this.disclosureContainer = disclosureContainer;
    this.domainText = domainText;
    this.domainTitleText = domainTitleText;
    this.expirationText = expirationText;
    this.expirationTitleText = expirationTitleText;
    this.nameText = nameText;
    this.nameTitleText = nameTitleText;
    this.optOutText = optOutText;
    this.optOutTitleText = optOutTitleText;
    this.purposesList = purposesList;
    this.purposesTitleText = purposesTitleText;
    this.titleText = titleText;
    this.typeText = typeText;
    this.typeTitleText = typeTitleText;
  }

  @Override
  public ScrollView getRoot() {
    return this.rootView;
  }

  public static SelectedDisclosureContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // attachToRoot is false, so the inflater does not attach the view; a true attachToParent then
    // adds the view itself and needs viewGroup to be non-null.
    View root = layoutInflater.inflate(R.layout.didomi_fragment_selected_disclosure_content, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the layout's root; a view of another type fails the ScrollView cast
   * only after all fourteen checks pass.
   */
  public static SelectedDisclosureContentBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.disclosure_container;
    ConstraintLayout disclosureContainer = (ConstraintLayout) ViewBindings.b(id, view);
    // Each further check runs only if the previous one succeeded, so id always holds the last id
    // tried when the chain stops.
    if (disclosureContainer != null) {
      id = R.id.disclosure_domain;
      TextView domainText = (TextView) ViewBindings.b(id, view);
      if (domainText != null) {
        id = R.id.disclosure_domain_title;
        TextView domainTitleText = (TextView) ViewBindings.b(id, view);
        if (domainTitleText != null) {
          id = R.id.disclosure_expiration;
          TextView expirationText = (TextView) ViewBindings.b(id, view);
          if (expirationText != null) {
            id = R.id.disclosure_expiration_title;
            TextView expirationTitleText = (TextView) ViewBindings.b(id, view);
            if (expirationTitleText != null) {
              id = R.id.disclosure_name;
              TextView nameText = (TextView) ViewBindings.b(id, view);
              if (nameText != null) {
                id = R.id.disclosure_name_title;
                TextView nameTitleText = (TextView) ViewBindings.b(id, view);
                if (nameTitleText != null) {
                  id = R.id.disclosure_opt_out;
                  TextView optOutText = (TextView) ViewBindings.b(id, view);
                  if (optOutText != null) {
                    id = R.id.disclosure_opt_out_title;
                    TextView optOutTitleText = (TextView) ViewBindings.b(id, view);
                    if (optOutTitleText != null) {
                      id = R.id.disclosure_purposes;
                      LinearLayout purposesList = (LinearLayout) ViewBindings.b(id, view);
                      if (purposesList != null) {
                        id = R.id.disclosure_purposes_title;
                        TextView purposesTitleText = (TextView) ViewBindings.b(id, view);
                        if (purposesTitleText != null) {
                          id = R.id.disclosure_title;
                          TextView titleText = (TextView) ViewBindings.b(id, view);
                          if (titleText != null) {
                            id = R.id.disclosure_type;
                            TextView typeText = (TextView) ViewBindings.b(id, view);
                            if (typeText != null) {
                              id = R.id.disclosure_type_title;
                              TextView typeTitleText = (TextView) ViewBindings.b(id, view);
                              if (typeTitleText != null) {
                                return new SelectedDisclosureContentBinding((ScrollView) view, disclosureContainer, domainText, domainTitleText, expirationText, expirationTitleText, nameText, nameTitleText, optOutText, optOutTitleText, purposesList, purposesTitleText, titleText, typeText, typeTitleText);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if every view up to disclosure_opt_out_title is found but disclosure_purposes
    // yields null, id was last set to R.id.disclosure_purposes and its resource name ends the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
