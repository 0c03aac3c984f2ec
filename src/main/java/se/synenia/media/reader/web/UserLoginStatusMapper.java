package se.synenia.media.reader.web;

import se.synenia.prenly.domain.model.UserWithLoginStatus;

import unnamed.AnalyticSettings;

public final class UserLoginStatusMapper implements AnalyticSettings {
    @Override
    public final Object invoke(Object user) {
        // The argument must be a UserWithLoginStatus; any other type throws ClassCastException.
        return JavascriptBridge$1.isUserLoggedIn((UserWithLoginStatus) user);
    }
}
