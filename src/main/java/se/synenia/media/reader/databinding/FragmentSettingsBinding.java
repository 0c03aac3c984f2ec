/*
 * Collects the settings screen's views from the fragment_settings layout into one object. These
 * are text views, two LinearLayout containers, a ScrollView, a ComposeView, and nine rows that are
 * each wrapped in their own ItemSettingsBinding. inflate builds the layout and passes its root to
 * bind, which resolves every id in a fixed order and binds each row as it goes before calling the
 * private constructor. If any id fails to resolve, bind throws naming that id, so no instance
 * exists with a missing view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The fragment_settings layout: the settings tab's top bar and its scrolling rows.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field of type ItemSettingsBinding is a nested binding over one row, giving access to that
   * row's status and text views. It is built inside bind from the row's root view, not from a
   * separate inflation.
   */
  @NonNull
  public final ItemSettingsBinding automaticDeleteButton;

  @NonNull
  public final ItemSettingsBinding automaticDownloadButton;

  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final ItemSettingsBinding cmpSettingsButton;

  @NonNull
  public final TextView deleteAccountButton;

  /**
   * This row is a LinearLayout container rather than a text view or an ItemSettingsBinding row, as
   * is holderTts below. Whatever sits inside it is reached through the container.
   */
  @NonNull
  public final LinearLayout deleteDownloadsButton;

  @NonNull
  public final TextView downloadsText;

  @NonNull
  public final LinearLayout holderTts;

  @NonNull
  public final ItemSettingsBinding licencesButton;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView manageSubscriptions;

  @NonNull
  public final ItemSettingsBinding notificationSettings;

  @NonNull
  public final ItemSettingsBinding policyButton;

  @NonNull
  public final ItemSettingsBinding rateAppButton;

  @NonNull
  public final TextView redeemedVoucherActiveCodes;

  @NonNull
  public final TextView sendDiagnosticButton;

  /**
   * Typed as ScrollView, so its scrolling methods are available to callers without a cast.
   */
  @NonNull
  public final ScrollView settingItemsScrollHost;

  @NonNull
  public final TextView settingsTopBar;

  @NonNull
  public final ItemSettingsBinding showInstructionsButton;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ItemSettingsBinding voiceButton;

  @NonNull
  public final TextView voucherRedeemButton;

  /**
   * A ComposeView inside this View-based layout. bind only resolves it and sets no content, so the
   * sheet's content has to be set on it by the caller.
   */
  @NonNull
  public final ComposeView voucherRedeemSheetHost;

  /**
   * Private, so the only way to get an instance is through bind, after all twenty-four child
   * references have been resolved as non-null.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ItemSettingsBinding automaticDeleteButton, @NonNull ItemSettingsBinding automaticDownloadButton, @NonNull TextView cacheSizeText, @NonNull ItemSettingsBinding cmpSettingsButton, @NonNull TextView deleteAccountButton, @NonNull LinearLayout deleteDownloadsButton, @NonNull TextView downloadsText, @NonNull LinearLayout holderTts, @NonNull ItemSettingsBinding licencesButton, @NonNull TextView loginButton, @NonNull TextView manageSubscriptions, @NonNull ItemSettingsBinding notificationSettings, @NonNull ItemSettingsBinding policyButton, @NonNull ItemSettingsBinding rateAppButton, @NonNull TextView redeemedVoucherActiveCodes, @NonNull TextView sendDiagnosticButton, @NonNull ScrollView settingItemsScrollHost, @NonNull TextView settingsTopBar, @NonNull ItemSettingsBinding showInstructionsButton, @NonNull TextView supportText, @NonNull TextView versionText, @NonNull ItemSettingsBinding voiceButton, @NonNull TextView voucherRedeemButton, @NonNull ComposeView voucherRedeemSheetHost) {
    this.rootView = rootView;
    this.automaticDeleteButton = automaticDeleteButton;
    this.automaticDownloadButton = automaticDownloadButton;
    this.cacheSizeText = cacheSizeText;
    this.cmpSettingsButton = cmpSettingsButton;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteDownloadsButton = deleteDownloadsButton;
    this.downloadsText = downloadsText;
    this.holderTts = holderTts;
    this.licencesButton = licencesButton;
    this.loginButton = loginButton;
    this.manageSubscriptions = manageSubscriptions;
    this.notificationSettings = notificationSettings;
    this.policyButton = policyButton;
    this.rateAppButton = rateAppButton;
    this.redeemedVoucherActiveCodes = redeemedVoucherActiveCodes;
    this.sendDiagnosticButton = sendDiagnosticButton;
    this.settingItemsScrollHost = settingItemsScrollHost;
    this.settingsTopBar = settingsTopBar;
    this.showInstructionsButton = showInstructionsButton;
    this.supportText = supportText;
    this.versionText = versionText;
    this.voiceButton = voiceButton;
    this.voucherRedeemButton = voucherRedeemButton;
    this.voucherRedeemSheetHost = voucherRedeemSheetHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload without a parent: the layout is inflated detached, and the caller adds getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and attaching happens afterwards through addView. With
    // true, the inflater would return the parent instead of the layout root, and bind would be
    // given the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in alphabetical order of their names, and id is reassigned before each
    // attempt, so a break leaves the first unresolved id in place. For example, if only
    // voice_button is absent, every earlier check passes, the break fires at that step, and the
    // exception names the voice_button resource.
    missingId: {
      id = R.id.automatic_delete_button;
      View automaticDeleteButtonView = ViewBindings.b(id, rootView);
      if (automaticDeleteButtonView == null) {
        break missingId;
      }
      // The row's root is only checked for presence here. Its inner status and text views are
      // checked by ItemSettingsBinding.bind, which throws its own exception naming the inner id. A
      // broken row therefore fails before the remaining ids of this layout are tried.
      ItemSettingsBinding automaticDeleteButton = ItemSettingsBinding.bind(automaticDeleteButtonView);

      id = R.id.automatic_download_button;
      View automaticDownloadButtonView = ViewBindings.b(id, rootView);
      if (automaticDownloadButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding automaticDownloadButton = ItemSettingsBinding.bind(automaticDownloadButtonView);

      id = R.id.cache_size_text;
      TextView cacheSizeText = ViewBindings.b(id, rootView);
      if (cacheSizeText == null) {
        break missingId;
      }

      id = R.id.cmp_settings_button;
      View cmpSettingsButtonView = ViewBindings.b(id, rootView);
      if (cmpSettingsButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding cmpSettingsButton = ItemSettingsBinding.bind(cmpSettingsButtonView);

      id = R.id.delete_account_button;
      TextView deleteAccountButton = ViewBindings.b(id, rootView);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.delete_downloads_button;
      LinearLayout deleteDownloadsButton = ViewBindings.b(id, rootView);
      if (deleteDownloadsButton == null) {
        break missingId;
      }

      id = R.id.downloads_text;
      TextView downloadsText = ViewBindings.b(id, rootView);
      if (downloadsText == null) {
        break missingId;
      }

      id = R.id.holder_tts;
      LinearLayout holderTts = ViewBindings.b(id, rootView);
      if (holderTts == null) {
        break missingId;
      }

      id = R.id.licences_button;
      View licencesButtonView = ViewBindings.b(id, rootView);
      if (licencesButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding licencesButton = ItemSettingsBinding.bind(licencesButtonView);

      id = R.id.login_button;
      TextView loginButton = ViewBindings.b(id, rootView);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.manage_subscriptions;
      TextView manageSubscriptions = ViewBindings.b(id, rootView);
      if (manageSubscriptions == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      View notificationSettingsView = ViewBindings.b(id, rootView);
      if (notificationSettingsView == null) {
        break missingId;
      }
      ItemSettingsBinding notificationSettings = ItemSettingsBinding.bind(notificationSettingsView);

      id = R.id.policy_button;
      View policyButtonView = ViewBindings.b(id, rootView);
      if (policyButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding policyButton = ItemSettingsBinding.bind(policyButtonView);

      id = R.id.rate_app_button;
      View rateAppButtonView = ViewBindings.b(id, rootView);
      if (rateAppButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding rateAppButton = ItemSettingsBinding.bind(rateAppButtonView);

      id = R.id.redeemed_voucher_active_codes;
      TextView redeemedVoucherActiveCodes = ViewBindings.b(id, rootView);
      if (redeemedVoucherActiveCodes == null) {
        break missingId;
      }

      id = R.id.send_diagnostic_button;
      TextView sendDiagnosticButton = ViewBindings.b(id, rootView);
      if (sendDiagnosticButton == null) {
        break missingId;
      }

      id = R.id.setting_items_scroll_host;
      ScrollView settingItemsScrollHost = ViewBindings.b(id, rootView);
      if (settingItemsScrollHost == null) {
        break missingId;
      }

      id = R.id.settings_top_bar;
      TextView settingsTopBar = ViewBindings.b(id, rootView);
      if (settingsTopBar == null) {
        break missingId;
      }

      id = R.id.show_instructions_button;
      View showInstructionsButtonView = ViewBindings.b(id, rootView);
      if (showInstructionsButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding showInstructionsButton = ItemSettingsBinding.bind(showInstructionsButtonView);

      id = R.id.support_text;
      TextView supportText = ViewBindings.b(id, rootView);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.b(id, rootView);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.voice_button;
      View voiceButtonView = ViewBindings.b(id, rootView);
      if (voiceButtonView == null) {
        break missingId;
      }
      ItemSettingsBinding voiceButton = ItemSettingsBinding.bind(voiceButtonView);

      id = R.id.voucher_redeem_button;
      TextView voucherRedeemButton = ViewBindings.b(id, rootView);
      if (voucherRedeemButton == null) {
        break missingId;
      }

      // This is the last required id; reaching the return below means all twenty-four children
      // were resolved.
      id = R.id.voucher_redeem_sheet_host;
      ComposeView voucherRedeemSheetHost = ViewBindings.b(id, rootView);
      if (voucherRedeemSheetHost == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails here with
      // ClassCastException even when every child was found.
      return new FragmentSettingsBinding((LinearLayout) rootView, automaticDeleteButton, automaticDownloadButton, cacheSizeText, cmpSettingsButton, deleteAccountButton, deleteDownloadsButton, downloadsText, holderTts, licencesButton, loginButton, manageSubscriptions, notificationSettings, policyButton, rateAppButton, redeemedVoucherActiveCodes, sendDiagnosticButton, settingItemsScrollHost, settingsTopBar, showInstructionsButton, supportText, versionText, voiceButton, voucherRedeemButton, voucherRedeemSheetHost);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName turns
    // that id into a readable name, and it throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
