/*
 * Shows a login form as a DialogFragment and checks that both fields are filled. It then sends the
 * credentials to the repository's authenticate call and reports the result to a
 * BaseAuthority.Callback. newInstance stores the callback, and show(activity) displays the dialog.
 * Every exit path reads the callback through takeCallback, which hands it over and clears it. The
 * view binding exists only between onCreateView and onDestroyView, so the response handler checks
 * it for null.
 */
package se.synenia.media.reader.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.DialogLoginBinding
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import unnamed.LogHolder

/**
 * The in-app login dialog: the username and password are checked with the server through the
 * Repository, and the callback hears the outcome once, success or CANCELED when the user closes it.
 */
class LoginModalDialog : DialogFragment() {

    /**
     * Set only by newInstance and cleared by takeCallback. It is a plain field, so an instance
     * created any other way starts with no callback and reports nothing.
     */
    private var callback: BaseAuthority.Callback? = null
    private var binding: DialogLoginBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogLoginBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.topBar.closeButton.setOnClickListener { cancelLogin() }
        binding.loginCancelButton.setOnClickListener { cancelLogin() }
        binding.loginButton.setOnClickListener { attemptLogin(binding) }
        binding.showHideButton.setOnClickListener { togglePasswordVisibility(binding) }
        binding.passwordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(binding)
                true
            } else {
                false
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so that a login response arriving after the view is gone finds null in
        // onLoginResponse and skips the UI updates.
        binding = null
        super.onDestroyView()
    }

    /**
     * Covers back presses and outside touches, which close the dialog without going through
     * cancelLogin. takeCallback keeps a callback that was already used from being called again.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        takeCallback()?.failure(BaseAuthority.FailureReason.CANCELED)
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    private fun cancelLogin() {
        takeCallback()?.failure(BaseAuthority.FailureReason.CANCELED)
        dismissAllowingStateLoss()
    }

    private fun attemptLogin(binding: DialogLoginBinding) {
        // Only the username is trimmed: a username of two spaces counts as empty and shows its
        // error label, while a password of two spaces is sent as typed. Both labels are updated
        // before the early return, so every empty field shows its error in the same pass.
        val username = binding.usernameInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        binding.usernameErrorLabel.isVisible = username.isEmpty()
        binding.passwordErrorLabel.isVisible = password.isEmpty()
        binding.loginErrorLabel.isVisible = false
        if (username.isEmpty() || password.isEmpty()) return

        // Disables the login button and both inputs while the request is pending, so the button
        // cannot start a second request.
        setLoading(binding, true)
        Dispatch.async.bg {
            // Any Exception from obtaining the repository or authenticating is turned into a
            // failure response. onLoginResponse is therefore still reached, and either the dialog
            // closes or the form leaves its loading state.
            val response = try {
                RepositoryFactory.obtainRepo().authenticate(username, password, false)
            } catch (e: Exception) {
                ApiEmptyResponse.failure(e)
            }
            Dispatch.async.main { onLoginResponse(response) }
        }
    }

    private fun onLoginResponse(response: ApiEmptyResponse) {
        if (response.indicatesSuccess()) {
            takeCallback()?.success()
            dismissAllowingStateLoss()
            return
        }
        LogHolder.logger.warn(response.error, "Login with username and password failed")
        binding?.let { binding ->
            setLoading(binding, false)
            binding.loginErrorLabel.setText(R.string.login_failed_credentials)
            binding.loginErrorLabel.isVisible = true
        }
    }

    private fun setLoading(binding: DialogLoginBinding, loading: Boolean) {
        binding.loginLoader.isVisible = loading
        binding.loginButton.isEnabled = !loading
        binding.usernameInput.isEnabled = !loading
        binding.passwordInput.isEnabled = !loading
    }

    private fun togglePasswordVisibility(binding: DialogLoginBinding) {
        val input = binding.passwordInput
        val hidden = input.transformationMethod is PasswordTransformationMethod
        input.transformationMethod =
            if (hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        input.setSelection(input.text.length)
    }

    /**
     * Returns the stored callback and sets the field to null in the same step, so any later call
     * gets null.
     */
    private fun takeCallback(): BaseAuthority.Callback? = callback.also { callback = null }

    companion object {
        val TAG: String = LoginModalDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(callback: BaseAuthority.Callback): LoginModalDialog =
            LoginModalDialog().also { it.callback = callback }
    }
}
