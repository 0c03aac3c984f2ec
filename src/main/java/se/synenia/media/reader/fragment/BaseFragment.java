/*
 * Ties the fragment's EventBus registration to its life. onCreate registers it unless it is
 * already registered, and onDestroy unregisters it before calling the superclass, so events reach
 * it only between those two calls.
 */
package se.synenia.media.reader.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import se.synenia.media.reader.thread.EventBus;

/** A reader fragment that receives the app's events (its onEvent methods) while it exists. */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
