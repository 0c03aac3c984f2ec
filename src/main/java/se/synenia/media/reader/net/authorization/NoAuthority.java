/*
 * Authority used when no login is needed. It passes null as the initial credentials to
 * BaseAuthority, and every login, logout, redirect and activity-result hook does nothing.
 */
package se.synenia.media.reader.net.authorization;

import android.content.Intent;

public class NoAuthority extends BaseAuthority {
    public NoAuthority() {
        super(null);
    }

    @Override
    public void loginInternal() {
        // ignored
    }

    @Override
    public void logoutInternal() {
        // ignored
    }

    @Override
    public void handleLoginCodeFromRedirect(String code, String redirect) {
        // Ignored
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {}
}
