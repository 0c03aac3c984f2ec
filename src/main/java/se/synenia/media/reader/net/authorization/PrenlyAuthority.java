/*
 * Username and password authority that logs in by showing LoginModalDialog over the current
 * activity. It reports the dialog's outcome back through loginSuccess or loginFailure. Logout
 * finishes at once through logoutSuccess, and the redirect-code and activity-result hooks do
 * nothing.
 */
package se.synenia.media.reader.net.authorization;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.dialog.LoginModalDialog;
import se.synenia.prenly.domain.model.UserPass;

class PrenlyAuthority extends BaseAuthority {

    public PrenlyAuthority(final UserPass initialUserPass) {
        super(initialUserPass);
    }

    @Override
    public void loginInternal() {
        String tag = LoginModalDialog.Companion.getTAG();
        Activity currentActivity = SyneniaReaderApplication.getCurrentActivity();
        // The current activity must be a FragmentActivity, or this cast throws ClassCastException;
        // a null current activity makes this line throw NullPointerException.
        FragmentManager supportFragmentManager = ((FragmentActivity) currentActivity).getSupportFragmentManager();
        Fragment dialogFragment = supportFragmentManager.findFragmentByTag(tag);
        // Only show the login dialog if it is not already showing
        if (dialogFragment == null) {
            // A second call while the dialog is open adds no callback, so it relies on the first
            // dialog's outcome reaching loginSuccess or loginFailure.
            LoginModalDialog.newInstance(new Callback() {
                @Override
                public void success() {
                    loginSuccess();
                }

                @Override
                public void failure(FailureReason reason) {
                    loginFailure(reason);
                }
            }).show(((FragmentActivity) currentActivity));
        }
    }

    @Override
    public void logoutInternal() {
        logoutSuccess();
    }

    @Override
    public void handleLoginCodeFromRedirect(String code, String redirect) {

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }
}
