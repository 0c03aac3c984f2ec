/*
 * Hosts the TV preferences screen: a left menu built from the injected purposes view model, and a
 * right pane holding the purposes list or the vendor list. As a StateListener and an
 * ActionListener, the activity receives callbacks from those lists to move the focus back to the
 * menu, or to finish once the preferences are hidden. Back presses first pop detail screens from
 * the fragment back stack, then ask the model to close. If the SDK was not ready at creation,
 * nothing is injected and the activity finishes at once.
 */
package io.didomi.sdk.preferences.ctv

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import io.didomi.sdk.ActionListener
import io.didomi.sdk.ConsentToggle
import io.didomi.sdk.Didomi
import io.didomi.sdk.FadeActivity
import io.didomi.sdk.PurposesViewModel
import io.didomi.sdk.R
import io.didomi.sdk.StateListener
import io.didomi.sdk.TvPreferencesBinding
import io.didomi.sdk.TvPreferencesFragment3
import io.didomi.sdk.TvVendorListFragment
import io.didomi.sdk.VendorFilter
import io.didomi.sdk.getTranslatableText
import javax.inject.Inject

/**
 * The TV preferences: a menu on the left (purposes and vendors tabs, agree, disagree and save) and
 * the purposes or vendors list with its detail screens on the right. It closes once the preferences are hidden.
 */
internal class TVPreferencesDialogActivity : FadeActivity(), StateListener, ActionListener {

    @Inject
    lateinit var model: PurposesViewModel

    @Inject
    lateinit var uiProvider: ConsentToggle

    private lateinit var binding: TvPreferencesBinding

    /**
     * Detail screens sit on the back stack, so back closes them one at a time; only with an empty
     * stack does the model close the whole view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                model.closeView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens only when the SDK is ready; otherwise model stays uninitialized and
        // the check below finishes the activity.
        Didomi.getInstance().takeIf { it.isReady }?.component?.inject(this)
        setContentView(R.layout.didomi_activity_tv_preferences)
        // background is assigned before the readiness check, so it is set even when the activity
        // finishes right away.
        background = findViewById(R.id.container_ctv_preferences_secondary)
        if (!::model.isInitialized) {
            finish()
            return
        }
        // The binding is bound to the menu layout only, not to the whole content view.
        binding = TvPreferencesBinding.bind(findViewById(R.id.layout_ctv_preferences_menu))
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        binding.tabPurposeButton.apply {
            text = model.getViewAllPurposesText()
            setOnClickListener { showPurposes() }
        }
        binding.tabVendorButton.apply {
            // The label comes from the configured partners label, passed to getTranslatableText
            // along with the key view_our_partners.
            text = model.getLanguagesHelper().getTranslatableText(model.getConfiguration().preferences.content.ourPartnersLabel, "view_our_partners")
            setOnClickListener { showVendors() }
        }
        binding.agreeButton.apply {
            text = model.getAgreeButtonText()
            // Agree saves every choice through the model, while the save button below saves only
            // the selected purpose choices.
            setOnClickListener { model.saveAllChoices() }
        }
        binding.disagreeButton.apply {
            text = model.getDisagreeButtonText()
            setOnClickListener { model.disagreeToAll() }
        }
        binding.saveButton.apply {
            text = model.getSaveButtonText()
            setOnClickListener { model.saveSelectedPurposeChoices() }
        }

        // Only on the first creation; after a recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            // The OPEN_SUBSCREEN extra equal to VendorFilter.Vendors opens the vendor list; any
            // other value, or no extra, opens the purposes list.
            if (intent.getSerializableExtra("OPEN_SUBSCREEN") == VendorFilter.Vendors) showVendors() else showPurposes()
        }
    }

    private fun showPurposes() {
        // If the purposes list is already in place, popping every back stack entry returns to it
        // instead of creating a second one.
        if (supportFragmentManager.findFragmentByTag(PURPOSES_FRAGMENT_TAG) != null) {
            supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        // replace is committed without addToBackStack, so switching tabs adds no back entry and
        // back never returns to the previous tab.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_ctv_preferences_primary, TvPreferencesFragment3(), PURPOSES_FRAGMENT_TAG)
            .commit()
    }

    private fun showVendors() {
        // The vendor list is replaced anew on each call, so any state of a previous vendor list is
        // lost.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_ctv_preferences_primary, TvVendorListFragment(), "TvVendorListFragment")
            .commit()
    }

    /** The purposes list reached its left edge: the focus goes to the menu. */
    override fun notifyChanged() {
        binding.tabPurposeButton.requestFocus()
    }

    /** The purposes list was dismissed as the preferences were hidden. */
    override fun notifyCleared() {
        finish()
    }

    /** The TV vendor list reached its left edge. */
    override fun onShown() {
        binding.tabVendorButton.requestFocus()
    }

    /** The TV vendor list was dismissed as the preferences were hidden. */
    override fun onDismissed() = notifyCleared()

    override fun onDestroy() {
        super.onDestroy()
        // Only when the activity is really finishing, not being recreated, and only if injection
        // happened, a shown sub screen is hidden so that its state does not outlive the activity.
        if (isFinishing && ::uiProvider.isInitialized && uiProvider.isSubScreenShown) {
            uiProvider.hideSubScreen()
        }
    }

    companion object {
        private const val PURPOSES_FRAGMENT_TAG = "io.didomi.dialog.TV_PURPOSES"
    }
}
