/*
 * Kotlin function returning a UserWithLoginStatus's boxed login flag; any other argument type
 * throws ClassCastException.
 */
package se.synenia.media.reader.web;

import se.synenia.prenly.domain.model.UserWithLoginStatus;

import kotlin.jvm.functions.Function1;

public final class UserLoginStatusMapper implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object user) {
        return ((UserWithLoginStatus) user).isLoggedIn();
    }
}
