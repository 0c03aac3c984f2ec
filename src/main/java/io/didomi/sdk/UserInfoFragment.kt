/*
 * Shows a bottom sheet that lists user information entries from the view model and has a button
 * that copies the full text to the clipboard. After a copy, the button is swapped for a
 * confirmation message, and a Timer brings the button back 2 seconds later on the UI thread. View
 * setup, the copy handler and teardown share the binding and the timer, so onDestroyView releases
 * both and callbacks check the binding for null first.
 */
package io.didomi.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * A [ConsentBottomSheetFragment] that shows a user info fragment
 */
internal class UserInfoFragment : ConsentBottomSheetFragment() {

    @Inject
    lateinit var model: UserInformationViewModel2

    @Inject
    lateinit var themeProvider: ThemeProvider

    override val sheetConfig: ThemeProvider get() = themeProvider

    private var binding: UserInfoBinding? = null
    private var refreshTimer: Timer? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields exist before later lifecycle
        // callbacks; a null component skips injection.
        getComponentOrDismiss()?.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = UserInfoBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        model.logoProvider.stopObserving(viewLifecycleOwner)
        binding = null

        // Cancelling stops a pending hide task from touching views that no longer exist.
        refreshTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        // Set up header
        binding.header.bindLogo(
            model.logoProvider,
            viewLifecycleOwner,
            model.configurationText,
            preferencesTheme = themeProvider.viewFactory,
        )

        // Set up toolbar
        binding.closeButton.apply {
            applyAccessibility(model.toolbarState)
            applyTint(themeProvider.contrastColor)
            setOnClickListener {
                dismiss()
            }
        }

        // Set up title view
        binding.titleText.apply {
            applyTheme(themeProvider.viewFactory.titleTextStyle)
            text = model.title
        }

        binding.contentLayout.run {
            model.informationItems.forEach { itemState ->
                val itemView = ThemedItemView(this.context)
                itemView.bindItem(itemState, themeProvider.viewFactory.itemTextStyle)
                addView(itemView)
            }
        }

        binding.contentFrame.setRoundedBorder(themeProvider.translucentColor)

        binding.copiedImageButton.run {
            applyAccessibility(model.descriptionState)
            applyTint(themeProvider.contrastColor)
            setOnClickListener { copyUserInfo() }
        }

        // Set up copied state view
        binding.copiedText.run {
            applyTheme(themeProvider.viewFactory.messageTextStyle)
            text = model.copiedMessage
            // INVISIBLE rather than GONE keeps the message's space reserved, so the layout does
            // not shift when it appears.
            visibility = View.INVISIBLE
        }
    }

    private fun copyUserInfo() {
        binding?.apply {
            copiedImageButton.hideImpl(50L, View.INVISIBLE)
            copiedText.apply {
                showImpl(50L)
                post { requestFocus() }
            }
        }

        requireContext().getSystemService(ClipboardManager::class.java)?.setPrimaryClip(
            ClipData.newPlainText(model.title, model.fullText)
        )

        // A new copy cancels the earlier timer, so the 2000 ms countdown restarts from the last
        // tap.
        refreshTimer?.cancel()

        val timer = Timer().also {
            refreshTimer = it
        }

        timer.schedule(object : TimerTask() {
            override fun run() {
                hideCopiedText()
            }
        }, 2000L)
    }

    private fun hideCopiedText() {
        binding?.apply {
            // The TimerTask runs on the timer's background thread, so the view changes are posted
            // to the UI thread.
            requireActivity().runOnUiThread {
                copiedText.hideImpl(50L, View.INVISIBLE)
                copiedImageButton.apply {
                    showImpl(50L)
                    post { requestFocus() }
                }
            }
        }
    }

    companion object {
        /**
         * Shows a fragment using a given [FragmentManager]
         */
        fun show(fragmentManager: FragmentManager) {
            // The tag check stops a second call from stacking another copy of the sheet.
            if (fragmentManager.findFragmentByTag("UserInfoFragment") != null) {
                Log.w("Fragment with tag 'UserInfoFragment' is already present")
                return
            }

            UserInfoFragment().show(fragmentManager, "UserInfoFragment")
        }
    }
}
