/*
 * Builds and drives the settings tab. Once the view exists, the layout is bound and the rows are
 * wired to click actions and to live state from SettingsViewModel, coroutine flows, RxJava streams
 * and static managers. Flows are collected through the view lifecycle, so they pause below STARTED
 * and end with the view. RxJava streams are bound through AutoDispose to lifecycleScopeProvider.
 * The binding field is shared by callbacks that can arrive after the view is gone, so most late
 * callbacks reach it through a null check. onResume refreshes storage size, auto-delete status,
 * the voice name and consent-module visibility. Dialogs are built from shared alert layouts styled
 * by setAlertText.
 */
package se.synenia.media.reader.screens.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import autodispose2.AutoDispose.autoDisposable
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.viewmodel.koinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.billing.BillingManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.databinding.DialogAlertBinding
import se.synenia.media.reader.databinding.DialogErrorBinding
import se.synenia.media.reader.databinding.FragmentSettingsBinding
import se.synenia.media.reader.databinding.ItemSettingsBinding
import se.synenia.media.reader.event.UserInfoUpdatedEvent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.fragment.TopBarFragment
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.pushmessages.NotificationUtils
import se.synenia.media.reader.pushmessages.PrenlyNotificationPermissionContract
import se.synenia.media.reader.screens.settings.automaticdelete.AutomaticDeleteActivity
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsActivity
import se.synenia.media.reader.screens.settings.licenses.LicensesActivity
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsActivity
import se.synenia.media.reader.screens.settings.voucher.VoucherRedeemViewModel
import se.synenia.media.reader.screens.startpage.ReselectableTab
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.voiceselect.VoiceSelectActivity
import se.synenia.media.reader.talkbackmanager.applyButtonRole
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.IssueInfoUtil
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.web.defaultConfigurator
import se.synenia.media.reader.web.plus
import se.synenia.media.reader.web.showCustomTabs
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.voucher.model.Voucher
import se.synenia.tts.Voice
import timber.log.Timber
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig
import se.synenia.media.tts.ttsmanager.TtsManager
import unnamed.TypefaceWeight
import unnamed.VersionClickHandler
import unnamed.VoucherRedeemContent
import unnamed.loadLatoTypeface

/**
 * Implements ReselectableTab, so choosing the tab again scrolls the list back to the top. The
 * layout resource id is passed to the TopBarFragment constructor, and onViewCreated binds to the
 * view that results from it.
 */
@OptIn(KoinInternalApi::class)
class SettingsFragment : TopBarFragment(se.synenia.media.reader.R.layout.fragment_settings), ReselectableTab {
    companion object {
        /**
         * Creates the fragment and hands it the top-bar parameters before returning it, so they
         * are in place before the fragment is attached.
         */
        fun newInstance(
            topBarParams: TopBarFragment.TopBarParameters,
        ): SettingsFragment = SettingsFragment().apply {
            setTopBarParams(topBarParams)
        }
    }
    /**
     * Resolved lazily by Koin on first access and scoped to the fragment rather than its view, so
     * its state outlives view re-creation.
     */
    internal val viewModel: SettingsViewModel by viewModel()
    private val appVariantConfig: AppVariantConfig by inject()

    /**
     * Set by the host, which receives the scroll offset of the settings list. While it is null,
     * scroll events are dropped.
     */
    private var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null
    /**
     * Non-null only between onViewCreated and onDestroyView. Asynchronous callbacks that can
     * outlive the view must read it as binding?.
     */
    internal var binding: FragmentSettingsBinding? = null

    private val enterAnim get() = R.anim.slide_in_right

    private val exitAnim get() = R.anim.slide_out_left

    /**
     * Created on first use and reused for every sub-screen launch. It calls requireContext, so the
     * first read must happen while attached. NONE skips locking because it is only read from click
     * handlers on the main thread.
     */
    private val baseActivityOptions: ActivityOptionsCompat by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOptionsCompat.makeCustomAnimation(requireContext(), enterAnim, exitAnim)
    }

    /**
     * Loaded once per fragment instance on first use, then applied to row labels, section headers
     * and dialog text.
     */
    private val latoRegular: Typeface by lazy { requireContext().loadLatoTypeface() }
    private val latoBold: Typeface by lazy { requireContext().loadLatoTypeface(TypefaceWeight.BOLD) }

    /**
     * Subscription to TTS voice changes. It is made in onResume and released in onPause or
     * onDestroy, so only a resumed screen reacts to voice changes.
     */
    private var ttsDisposable: Disposable? = null

    /**
     * Holds the account-deletion collector so that refreshLoginState can cancel it and start a new
     * one, instead of stacking a second collector on the same button.
     */
    private var accountDeletionJob: Job? = null

    fun getOnContentScrolledListener(): StartPageAdapter.OnStarPageFragmentContentScrolled? = onContentScrolledListener
    fun setOnContentScrolledListener(listener: StartPageAdapter.OnStarPageFragmentContentScrolled?) {
        onContentScrolledListener = listener
    }

    override fun onPause() {
        super.onPause()
        // takeUnless lets the subscription through only when it exists and is not yet disposed. A
        // null or already disposed value stops the chain, so the field is cleared only after a
        // real dispose.
        ttsDisposable
            .takeUnless { it?.isDisposed ?: true }
            ?.dispose()
            ?.also { ttsDisposable = null }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the guarded disposal from onPause. After a normal pause the field is already
        // null, and nothing happens here.
        ttsDisposable
            .takeUnless { it?.isDisposed ?: true }
            ?.dispose()
            ?.also { ttsDisposable = null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener was added to this scroll host's ViewTreeObserver in onViewCreated, so it
        // must be removed while the binding still exists. Nulling the binding afterwards makes
        // late async callbacks see null and skip their view updates.
        binding?.settingItemsScrollHost?.viewTreeObserver?.removeOnScrollChangedListener(onScrollListener)
        binding = null
    }

    override fun onReselected() {
        // Runs when the tab is chosen again while shown. It does nothing if the view has been
        // destroyed.
        binding?.settingItemsScrollHost?.smoothScrollTo(0, 0)
    }

    /**
     * Forwards the scroll host's vertical offset and view id to the host, but only while the
     * fragment is resumed and a listener is set. It is held as a property so the same instance can
     * be both added and removed.
     */
    private val onScrollListener = ViewTreeObserver.OnScrollChangedListener {
        binding
            ?.takeUnless { onContentScrolledListener == null || !isResumed }
            ?.let {
                onContentScrolledListener?.onScrolled(it.settingItemsScrollHost.scrollY, it.settingItemsScrollHost.id)
            }
    }

    /**
     * The lint check is suppressed because this voice subscription is disposed by hand through
     * ttsDisposable, not through AutoDispose.
     */
    @SuppressLint("AutoDispose")
    override fun onResume() {
        super.onResume()
        // Storage size and auto-delete status are read again on every resume, because the
        // sub-screens opened from here can change them.
        setupDownloadState()
        toggleAutomaticDeleteStatus()

        // Voice events are moved to the main thread before they touch views. A new subscription is
        // made on each resume, and onPause disposes it again.
        ttsDisposable = TtsManager.getInstance().voiceChanges.observeOn(AndroidSchedulers.mainThread()).subscribe { voiceEvent ->
            binding?.let { updateTtsVoice(it, voiceEvent.voice) }
        }
        // A new consent-status subscription is made on every resume. AutoDispose ends each one at
        // the lifecycle event that lifecycleScopeProvider pairs with the moment of subscribing.
        subscribeForCmpStatusChanges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is stored in the field before any setup step runs, because some steps and
        // their async callbacks read the field rather than this local.
        val binding = FragmentSettingsBinding.bind(view).also { this.binding = it }
        // Paired with the removal in onDestroyView. Both must use the same onScrollListener
        // instance.
        binding.settingItemsScrollHost.viewTreeObserver.addOnScrollChangedListener(onScrollListener)
        with(binding) {
            settingsTopBar.setBackgroundColor(getTopBarBackgroundColor().getColor(requireContext()))
            settingsTopBar.setTextColor(getTopBarTextColor().getColor(requireContext()))
            settingsTopBar.text = getFragmentLabel(R.string.tab_title_settings)

            // Setup steps run in order after the view exists, because several start collectors
            // tied to viewLifecycleOwner, which is only available once the view has been created.
            setupLoginButton(binding)
            setupLoginState(binding)
            setupHeaderTexts(binding)
            setupVoucherRedeemButton(binding)
            setupVoucherRedeemSheet(binding)
            setupManageSubscriptions(binding)
            setupAccountDeletion(binding)

            // Notifications
            setupNotificationSettings(notificationSettings)
            setupTts(binding)

            // Downloads
            setupAutoDownloadButton(automaticDownloadButton)
            setupAutoDeleteButton(binding)
            setupClearCacheButton(binding)
            // Starts the background storage-size calculation. The cache size label keeps its
            // layout text until the result is posted back.
            setupDownloadState()

            // Misc and meta
            setupInstructionsButton(binding)
            setupRateAppButton(binding)
            setupPolicyButton(binding)
            setupCmpButton(binding)
            setupLicensesButton(binding)
            setupErrorCodeButton(binding)
            setupVersionLabel(binding)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        // Has no callers in this class, hence the suppression. A token update reposts to the main
        // thread and refreshes both the login text and the account-deletion collector.
        Dispatch.async.main { refreshLoginState() }
    }

    @Suppress("unused")
    fun onEventMainThread(event: UserInfoUpdatedEvent?) {
        // Unlike the token handler, a user-info update refreshes only the login button text and
        // leaves the account-deletion row alone.
        Dispatch.async.main { onEventMainThreadLoginState() }
    }

    internal fun deleteAccountClicked(deleteAccountUrl: String) {
        // Opens the URL in a custom tab on the hosting activity. Once the fragment is detached,
        // activity is null and the click does nothing.
        activity?.let { it.showCustomTabs(Uri.parse(deleteAccountUrl)) }
    }

    private fun setupAccountDeletion(binding: FragmentSettingsBinding) {
        // Any error in the settings flow is swallowed, leaving the button as last set. Collection
        // runs only while the view lifecycle is at least STARTED. Any earlier collector is
        // cancelled first.
        accountDeletionJob?.cancel()
        // The button shows only for a logged-in user whose config has a non-blank delete URL. The
        // click listener captures the URL of the current emission, so a later emission replaces
        // both the visibility and the target.
        accountDeletionJob = viewModel.configSettings
            .onEach { settings ->
                val deleteAccountUrl = settings.accountDeleteUrl
                // Login state is read at emission time, not observed. A login change reaches this
                // row only when refreshLoginState restarts the collector.
                binding.deleteAccountButton.isVisible = UserManager.isLoggedIn && !deleteAccountUrl.isNullOrBlank()
                binding.deleteAccountButton.setOnClickListener { deleteAccountUrl?.let { deleteAccountClicked(it) } }
            }
            .catch { }
            .flowOn(Dispatchers.Main)
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The memory cache is cleared on the calling main thread. The rest runs on a background
     * thread, and the shown size is recomputed after the disk cache is cleared.
     */
    private fun clearCache() {
        // Captured into a local so the background block keeps the context taken at click time,
        // even if the fragment detaches while the work runs.
        val context = context
        context?.apply {
            Glide.get(this).clearMemory()
        }
        Dispatch.async.bg {
            // updateIssueInfosDeleted queues its own background task, so the issue records may
            // still be changing while the files are deleted and the size is recomputed.
            updateIssueInfosDeleted()
            StorageUtils.deleteAllTitlesOnDisk()
            // Glide requires the disk cache to be cleared off the main thread
            context?.apply { Glide.get(this).clearDiskCache() }
            // Returns to the main thread only to start setupDownloadState, which itself computes
            // the size on a background thread.
            Dispatch.async.main { setupDownloadState() }
        }
    }

    /**
     * Used when the permission cannot be requested from this screen. The positive button leads to
     * the system notification settings, and the negative button only closes the dialog.
     */
    private fun displayNotificationPermissionExplanationDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setMessage(getString(se.synenia.media.reader.base.R.string.notifications_permission_settings_dialog_message))
            setPositiveButton(
                getString(se.synenia.media.reader.base.R.string.notifications_permission_settings_dialog_go_to_setting_button_label),
            ) { _, _ ->
                NotificationUtils.openNotificationsSystemSettings(requireContext())
            }
            setNegativeButton(se.synenia.media.reader.base.R.string.action_login_cancel) { dialog, _ -> dialog.dismiss() }
        }.show()
    }
    /**
     * Registered in a property initializer so the launcher exists before the fragment reaches
     * CREATED, as registerForActivityResult requires. The contract comes from the fragment's Koin
     * scope, and the result callback is empty.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        getKoinScope().get<PrenlyNotificationPermissionContract>(),
    ) { }

// Setup Functions ------------------------------------------------------------------------------------------------------------------

    private fun setupAutoDeleteButton(binding: FragmentSettingsBinding) {
        with(binding.automaticDeleteButton) {
            text.setText(R.string.settings_automatic_delete)
            // Variants that clear issues hide the whole row and skip fonts, accessibility role and
            // click setup.
            if (appVariantConfig.shouldClearIssues) {
                root.visibility = View.GONE
            } else {
                status.typeface = latoRegular
                text.typeface = latoRegular
                applyButtonRole(root)
                root.setOnClickListener {
                    startActivity(
                        Intent(requireContext(), AutomaticDeleteActivity::class.java),
                        baseActivityOptions.toBundle(),
                    )
                }
            }
        }
    }

    private fun setupDownloadState() {
        // The size is formatted off the main thread. The label is written on main through
        // binding?, which becomes a no-op if the view is gone by then.
        Dispatch.async.bg {
            val issuesStorageSizeInFormat = StorageUtils.getIssuesStorageSizeInFormat()
            Dispatch.async.main { binding?.cacheSizeText?.text = issuesStorageSizeInFormat }
        }
    }

    private fun setupAutoDownloadButton(binding: ItemSettingsBinding) {
        binding.text.setText(R.string.settings_automatic_downloads)
        if (appVariantConfig.shouldClearIssues) {
            binding.root.visibility = View.GONE
        } else {
            binding.status.typeface = latoRegular
            binding.text.typeface = latoRegular
            applyButtonRole(binding.root)
            binding.root.setOnClickListener {
                startActivity(
                    AutomaticDownloadsActivity.buildIntent(requireContext()),
                    baseActivityOptions.toBundle(),
                )
            }
        }

        // The on/off status follows automaticDownloadsEnabled even when the row is hidden.
        // Collection pauses below STARTED and ends with the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.automaticDownloadsEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { enabled ->
                    binding.status.text = getString(if (enabled) R.string.status_on else R.string.status_off)
                }
        }
    }

    private fun setupClearCacheButton(binding: FragmentSettingsBinding) {
        with(binding) {
            applyButtonRole(deleteDownloadsButton)
            // The click only asks for confirmation. The cache is cleared from the dialog's OK
            // button.
            deleteDownloadsButton.setOnClickListener { showClearCacheAlert(it.context) }
        }
    }

    private fun setupCmpButton(binding: FragmentSettingsBinding) {
        with(binding.cmpSettingsButton) {
            text.setText(R.string.integrity_settings)
            text.typeface = latoRegular
            status.visibility = View.GONE
            applyButtonRole(root)
            root.setOnClickListener { showCmpSettings() }
            // Initial visibility comes from the current consent-module state. Later changes are
            // applied by subscribeForCmpStatusChanges on each resume.
            root.visibility = if (ConsentManagementModuleHolder.isCmpEnabled()) View.VISIBLE else View.GONE
        }
    }

    private fun setupErrorCodeButton(binding: FragmentSettingsBinding) {
        with(binding) {
            applyButtonRole(sendDiagnosticButton)
            // The button opens a confirmation dialog, and confirming it requests a support code
            // from the repository.
            sendDiagnosticButton.setOnClickListener { showSendDeviceInfoAlert() }
        }
    }

    private fun setupHeaderTexts(binding: FragmentSettingsBinding) {
        binding.downloadsText.typeface = latoBold
        binding.supportText.typeface = latoBold
    }

    private fun setupInstructionsButton(binding: FragmentSettingsBinding) {
        if (appVariantConfig.showInstructions) {
            with(binding.showInstructionsButton) {
                root.visibility = View.VISIBLE
                text.setText(R.string.instructions)
                status.visibility = View.GONE
                applyButtonRole(root)
                // The click works only when the host is StartPageActivity. With any other host the
                // safe cast yields null and nothing happens.
                root.setOnClickListener { (activity as? StartPageActivity)?.showInstructionsFragment() }
            }
        } else {
            binding.showInstructionsButton.root.visibility = View.GONE
        }
    }

    private fun setupLicensesButton(binding: FragmentSettingsBinding) {
        with(binding.licencesButton) {
            text.setText(R.string.settings_licences)
            text.typeface = latoRegular
            status.visibility = View.GONE
            applyButtonRole(root)
            root.setOnClickListener {
                startActivity(LicensesActivity.buildIntent(requireContext()), baseActivityOptions.toBundle())
            }
        }
    }

    private fun setupLoginButton(binding: FragmentSettingsBinding) {
        // Authorities without login hide the button. Otherwise a click either starts login or, for
        // a logged-in user, asks to confirm logout.
        if (AuthorityFactory.getAuthority().hasLogin()) {
            with(binding.loginButton) {
                applyButtonRole(this)
                setOnClickListener { loginClicked() }
            }
        } else {
            binding.loginButton.visibility = View.GONE
        }
    }

    private fun setupManageSubscriptions(binding: FragmentSettingsBinding) {
        with(binding) {
            applyButtonRole(manageSubscriptions)
            manageSubscriptions.setOnClickListener { manageSubscriptionsClicked() }
        }
        // Visibility follows whether the app has any subscriptions. Errors are ignored, leaving
        // the button as the layout set it.
        BillingManager.getInstance().appHasSubscriptions()
            .observeOn(AndroidSchedulers.mainThread())
            .to(autoDisposable(lifecycleScopeProvider))
            .subscribe(
                { hasSubscriptions -> binding.manageSubscriptions.isVisible = hasSubscriptions },
                { },
            )
    }

    private fun setupNotificationSettings(binding: ItemSettingsBinding) {
        with(binding) {
            text.setText(R.string.settings_notifications)
            applyButtonRole(root)
            // Chooses one action in order. If the view model enables in-app notification settings,
            // that screen opens. Otherwise, if push notifications are on, system settings open.
            // Otherwise, on API 33 or higher when the system says a rationale should be shown, the
            // permission is requested. Otherwise the explanation dialog is shown. Example: API 32
            // with push off falls through to the dialog.
            root.setOnClickListener {
                if (viewModel.notificationSettingsEnabled) {
                    startActivity(
                        NotificationSettingsActivity.buildIntent(requireContext()),
                        baseActivityOptions.toBundle(),
                    )
                } else if (viewModel.pushNotificationsEnabled.value) {
                    NotificationUtils.openNotificationsSystemSettings(requireContext())
                } else if (Build.VERSION.SDK_INT >= 33 &&
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        "android.permission.POST_NOTIFICATIONS",
                    )
                ) {
                    notificationPermissionLauncher.launch(Unit)
                } else {
                    displayNotificationPermissionExplanationDialog()
                }
            }
        }
        // The status text follows pushNotificationsEnabled. It is collected separately from the
        // click logic, which reads the current value at tap time.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pushNotificationsEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { enabled ->
                    binding.status.setText(if (enabled) R.string.status_on else R.string.status_off)
                }
        }
    }

    private fun setupPolicyButton(binding: FragmentSettingsBinding) {
        with(binding.policyButton) {
            text.setText(R.string.about_privacy_policy)
            text.typeface = latoRegular
            status.visibility = View.GONE
            applyButtonRole(root)
            root.setOnClickListener { showPrivacyPolicy() }
        }
    }

    private fun setupRateAppButton(binding: FragmentSettingsBinding) {
        with(binding.rateAppButton) {
            text.typeface = latoRegular
            text.setText(R.string.settings_rate_app)
            status.visibility = View.GONE
            applyButtonRole(root)
            root.setOnClickListener {
                // If the fragment is detached, an empty package name is used. That still builds a
                // store link, just without an id.
                val packageName = activity?.packageName ?: ""
                // Tries the store app's market scheme first. If no activity can handle it, the
                // code falls back to the store's web page for the same package.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$packageName"),
                        ),
                    )
                }
            }
        }
    }

    private fun setupTts(binding: FragmentSettingsBinding) {
        with(binding) {
            voiceButton.text.setText(R.string.voice)
            applyButtonRole(voiceButton.root)
            voiceButton.root.setOnClickListener { startActivity(Intent(context, VoiceSelectActivity::class.java)) }
            // The whole holder is hidden unless the variant enables the voice page. The row's
            // status text is filled by updateTtsVoice from the voice-change stream started in
            // onResume.
            holderTts.visibility = if (appVariantConfig.showVoiceSelectPage) View.VISIBLE else View.GONE
        }
    }

    private fun setupVersionLabel(binding: FragmentSettingsBinding) {
        with(binding) {
            versionText.typeface = latoRegular
            // The version resource is a format pattern, filled with the variant's version name and
            // then its version code.
            versionText.text = getString(R.string.version).format(appVariantConfig.versionName, appVariantConfig.versionCode)
            applyButtonRole(versionText)
            versionText.setOnClickListener {
                // VersionClickHandler is resolved from the activity's Koin scope on each tap, and
                // nothing is done with the result here.
                activity?.let { it.getKoinScope().get<VersionClickHandler>() }
            }
        }
    }

    private fun setupVoucherRedeemButton(binding: FragmentSettingsBinding) {
        with(binding.voucherRedeemButton) {
            applyButtonRole(this)
            setOnClickListener { redeemVoucherClicked() }
        }
        // Button visibility and the redeemed-codes footnote follow vouchersEnabled.
        // updateRedeemedVouchersText suspends inside onEach, and any flow error is ignored.
        viewModel.vouchersEnabled
            .onEach { enabled ->
                binding.voucherRedeemButton.isVisible = enabled
                updateRedeemedVouchersText(binding, enabled)
            }
            .catch { }
            .flowOn(Dispatchers.Main)
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun setupVoucherRedeemSheet(binding: FragmentSettingsBinding) {
        with(binding.voucherRedeemSheetHost) {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to the fragment's view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val voucherViewModel = koinViewModel<VoucherRedeemViewModel>()
                val uiState by voucherViewModel.uiState.collectAsState()
                // Runs again on every uiState change. A redeemed state closes the sheet, resets
                // the voucher state and refreshes the footnote so the new code appears.
                LaunchedEffect(uiState) {
                    if (uiState.isRedeemed) {
                        viewModel.closeVoucherRedeemSheet()
                        voucherViewModel.resetStateIfNotBlocked()
                        updateRedeemedVouchersText(binding, viewModel.vouchersEnabled.value)
                    }
                }
                // The sheet exists only while the settings view model's flag is true. Dismissing
                // it or a successful redeem clears the flag, which removes it from composition.
                val showVoucherRedeemSheet by viewModel.showVoucherRedeemSheet.collectAsState()
                if (showVoucherRedeemSheet) {
                    ModalBottomSheet(
                        onDismissRequest = {
                            viewModel.closeVoucherRedeemSheet()
                            voucherViewModel.resetStateIfNotBlocked()
                        },
                        containerColor = colorResource(R.color.alertBackground),
                        contentColor = colorResource(R.color.alertHeadlineText),
                    ) {
                        // Receives the current state, a reference to redeemVoucher, and a trailing
                        // lambda that resets the voucher state.
                        VoucherRedeemContent(
                            uiState,
                            voucherViewModel::redeemVoucher,
                        ) { voucherViewModel.resetStateIfNotBlocked() }
                    }
                }
            }
        }
    }

    // Update Functions -------------------------------------------------------------------------------------------------------------------

    private fun toggleAutomaticDeleteStatus() {

        // Skipped when the view is gone or the variant hides the row. An auto-delete setting of -1
        // days shows off, and any other value, 0 included, shows on. Example: 7 gives on.
        binding?.takeUnless { appVariantConfig.shouldClearIssues }?.let { b ->
            when (Preferences.getAutoDeleteDays() == -1) {
                true -> b.automaticDeleteButton.status.text = getString(R.string.status_off)
                else -> b.automaticDeleteButton.status.text = getString(R.string.status_on)
            }
        }
    }

    private fun updateTtsVoice(b: FragmentSettingsBinding, voice: Voice?) {
        // Shows the selected voice's name. When the stream emits no voice, the default label is
        // shown instead.
        voice?.apply { b.voiceButton.status.text = name } ?: b.voiceButton.status.setText(R.string.tts_voice_button)
    }

    private fun subscribeForCmpStatusChanges() {
        ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .to(autoDisposable(lifecycleScopeProvider))
            .subscribe { cmpStatus ->
                binding?.let {
                    // Each emission reads isCmpEnabled again instead of using the emitted status.
                    // Visibility is written only when it actually differs.
                    val visibility = if (ConsentManagementModuleHolder.isCmpEnabled()) View.VISIBLE else View.GONE
                    if (it.cmpSettingsButton.root.visibility != visibility) {
                        it.cmpSettingsButton.root.visibility = visibility
                    }
                }
            }
    }

    private fun showClearCacheAlert(context: Context) {
        val view = DialogErrorBinding.inflate(layoutInflater).apply {
            setAlertText(titleLabel, messageLabel, R.string.settings_delete_downloads, R.string.delete_cache_instructions)
        }
        // The dialog is shown before the buttons get listeners. Taps can only be handled after
        // this method returns on the main thread, so none are missed.
        val alert = AlertDialog.Builder(context).setView(view.root)
            .show()
        view.cancelButton.setOnClickListener { alert.dismiss() }
        // OK clears the caches and then closes. Its content description is set explicitly so
        // accessibility services announce the delete action.
        val okButton = view.okButton.apply {
            setOnClickListener {
                clearCache()
                alert.dismiss()
            }
            contentDescription = getString(R.string.ok_delete_downloads)
        }
    }

    private fun showCmpSettings() {
        try {
            // Any exception from the consent module's dialog is logged and otherwise ignored.
            activity?.apply { ConsentManagementModuleHolder.displayCmpSettingsDialog(this) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun showErrorCodeAlert(code: String) {
        // Shows the code as the dialog title in 10sp text with an empty message. The code is
        // copied to the clipboard right away, and the snackbar confirming the copy appears on OK
        // only when the copy succeeded.
        context?.let { ctx ->
            val view = DialogAlertBinding.inflate(layoutInflater).apply {
                setAlertText(titleLabel, messageLabel, code, "")
                titleLabel.textSize = 10f
            }
            val cocoAlert = AlertDialog.Builder(ctx).setView(view.root)
                .show()

            val copiedCodePayload = saveStringToClipboard(code)
            view.okButton.setOnClickListener {
                cocoAlert.dismiss()
                if (copiedCodePayload) {
                    SnackBarHelper.showSnackBar(getString(R.string.error_code_saved))
                }
            }
        }
    }

    private fun showLogoutAlert() {
        context?.let { ctx ->
            val view = DialogErrorBinding.inflate(layoutInflater).apply {
                // Both buttons have their labels replaced with yes and no. Only yes calls logout
                // on the current authority before closing.
                setAlertText(titleLabel, messageLabel, R.string.action_logout, R.string.dialog_logout)
            }

            val alert = AlertDialog.Builder(ctx).setView(view.root)
                .show()

            view.cancelButton.apply {
                text = getText(R.string.button_no)
                setOnClickListener { alert.dismiss() }
            }
            view.okButton.apply {
                text = getText(R.string.button_yes)
                setOnClickListener {
                    AuthorityFactory.getAuthority().logout()
                    alert.dismiss()
                }
            }
        }
    }

    private fun showPrivacyPolicy() {
        // For the custom tab, the exit animations are the enter animations in reverse, so the tab
        // leaves the way it came in. Failures are logged at debug level only.
        try {
            context?.let { ctx ->
                ctx.showCustomTabs(
                    Uri.parse(appVariantConfig.privacyPolicyUrl),
                    defaultConfigurator().plus {
                        setStartAnimations(ctx, enterAnim, exitAnim)
                        setExitAnimations(ctx, exitAnim, enterAnim)
                    },
                )
            }
        } catch (e: Exception) {
            Timber.d("Error ${e.message}")
        }
    }

    private fun showSendDeviceInfoAlert() {
        context?.let { ctx ->
            val view = DialogErrorBinding.inflate(layoutInflater).also {
                setAlertText(it.titleLabel, it.messageLabel, R.string.settings_copy_error, R.string.error_code_instructions)
            }
            val alert = AlertDialog.Builder(ctx).setView(view.root)
                .show()

            view.cancelButton.setOnClickListener { alert.dismiss() }
            view.okButton.setOnClickListener {
                // The dialog is dismissed and the request is made on a background thread. The map
                // carries device, OS and app version details, plus the device UUID as user_id. A
                // successful result is shown on the main thread, while a failed result or any
                // exception shows a generic error snackbar.
                Dispatch.async.bg {
                    try {
                        alert.dismiss()
                        val map = HashMap<String, Any>()
                        map["device_os"] = "Android"
                        map["device_model"] = Build.MODEL
                        map["device_manufacturer"] = Build.MANUFACTURER
                        map["app_name"] = appVariantConfig.appName
                        map["app_variant"] = appVariantConfig.appVariant
                        map["system_version"] = Build.VERSION.RELEASE
                        map["app_version"] = appVariantConfig.versionName
                        map["version_code"] = appVariantConfig.versionCode
                        map["user_id"] = SyneniaReaderApplication.deviceUuidString
                        val result = RepositoryFactory.obtainRepo().requestSupportCode(map)
                        if (result.indicatesSuccess()) {
                            Dispatch.async.main { showSupportCodeResult(result) }
                        } else {
                            Timber.d("Support code request failed")
                            SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
                        }
                    } catch (e: Exception) {
                        Timber.d("Error ${e.message}")
                        SnackBarHelper.showSnackBar(getString(R.string.an_error_occurred))
                    }
                }
            }
        }
    }

    private fun saveStringToClipboard(copy: String): Boolean {
        // Returns false when there is no context or clipboard service, which lets the caller skip
        // the saved snackbar. The clip's label is the error_code string.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        val clip: ClipData = ClipData.newPlainText(getString(R.string.error_code), copy)
        clipboard.setPrimaryClip(clip)
        return true
    }

    private fun setAlertText(titleLabel: TextView, messageLabel: TextView, titleString: Int, messageString: Int) {
        // Resolves both resource ids to strings and delegates to the String overload, so all
        // dialogs share one styling path.
        setAlertText(titleLabel, messageLabel, getString(titleString), getString(messageString))
    }

    /**
     * In every dialog built here, titles use latoBold and messages use latoRegular.
     */
    private fun setAlertText(titleLabel: TextView, messageLabel: TextView, titleString: String, messageString: String) {
        with(titleLabel) {
            typeface = latoBold
            text = titleString
        }
        with(messageLabel) {
            typeface = latoRegular
            text = messageString
        }
    }

    /** Current user has changed refresh UI  */
    private fun refreshLoginState() {
        // Also restarts the account-deletion collector, because that row reads login state only at
        // emission time.
        binding?.let {
            setupLoginState(it)
            setupAccountDeletion(it)
        }
    }

    private fun setupLoginState(binding: FragmentSettingsBinding) {
        // When logged in, the text is the logout label followed by a space and the stored user's
        // first name.
        binding.loginButton.text = if (UserManager.isLoggedIn) {
            getString(
                R.string.action_logout,
            ) + " " + Preferences.getUser().firstname
        } else {
            getString(R.string.action_login)
        }
    }

    private fun onEventMainThreadLoginState() {
        binding?.let {
            setupLoginState(it)
        }
    }

    // Handler ---------------------------------------------------------------------------------------------------------------------------
    private fun clearOfflineIssueInfos() {
        // Walks every cached title's issues, using a copy of each list. Only issues marked
        // available offline have their download flags and date reset, and then the issue manager
        // syncs downloaded issues.
        for (title in TitleCache.getTitles().keys) {
            val issues = IssueInfoCache.getIssueListCopy(title)
            for (issue in issues) {
                if (issue.isAvailableOffline) {
                    IssueInfoUtil.getWriter(issue)
                        .setAvailableOffline(false)
                        .setMediaDownloaded(false)
                        .setTextDownloaded(false)
                        .setDownloadedDate(null)
                        .commit()
                }
            }
        }
        PrenlyIssueManager.getInstance().syncDownloadedIssues()
    }

    private fun manageSubscriptionsClicked() {
        // Opens the store's subscription management page with a view intent from the hosting
        // activity. Nothing happens once the fragment is detached.
        activity?.apply {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions"),
                ),
            )
        }
    }

    private fun loginClicked() {
        // A logged-in user gets the logout confirmation dialog. Otherwise login starts directly
        // through the current authority.
        if (UserManager.isLoggedIn) {
            showLogoutAlert()
        } else {
            AuthorityFactory.getAuthority().login()
        }
    }

    /** Launch the redeem voucher bottom sheet. */
    private fun redeemVoucherClicked() {
        // Only sets the view model flag. The sheet composed in setupVoucherRedeemSheet appears
        // when it observes the change.
        viewModel.openVoucherRedeemSheet()
    }

    private fun updateIssueInfosDeleted() {
        // Runs on its own background task, so callers such as clearCache do not wait for the issue
        // records to be reset.
        Dispatch.async.bg {
            clearOfflineIssueInfos()
        }
    }

    internal suspend fun updateRedeemedVouchersText(b: FragmentSettingsBinding, voucherEnabled: Boolean) {
        // Suspends on getRedeemedVouchers, then builds the footnote from the codes joined with the
        // default comma-and-space separator, or uses an empty string when there are none. Example:
        // codes A and B give the footnote with "A, B". The label is visible only when vouchers are
        // enabled and the text is not blank.
        val collection = viewModel.getRedeemedVouchers()
        val voucherCodes =
            when (collection.isNotEmpty()) {
                true -> {
                    getString(
                        R.string.settings_section_redeem_voucher_footnote,
                        collection.joinToString(transform = ::voucherCode),
                    )
                }
                false -> ""
            }
        b.redeemedVoucherActiveCodes.text = voucherCodes
        b.redeemedVoucherActiveCodes.isVisible = voucherEnabled && voucherCodes.isNotBlank()
    }

    private fun voucherCode(voucher: Voucher) = voucher.code

    private fun showSupportCodeResult(result: DataResult<SupportCodeResponse>) {
        // Missing data or a missing code becomes an empty string, which is still shown as the
        // title and copied to the clipboard.
        val code = result.data?.code ?: ""
        showErrorCodeAlert(code)
    }
}
