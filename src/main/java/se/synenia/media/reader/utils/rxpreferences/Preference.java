/*
 * Wraps one SharedPreferences key and a DataFetcher that converts the stored entry to T, offering
 * direct reads and writes plus an Observable of the value. Subscribing runs subscribe, which emits
 * the current value at once, registers a PreferenceListener that emits again whenever that key
 * changes, and unregisters it when the subscription is disposed.
 */
package se.synenia.media.reader.utils.rxpreferences;

import android.content.SharedPreferences;

import se.synenia.media.reader.utils.rxpreferences.datafetcher.DataFetcher;

import io.reactivex.rxjava3.functions.Cancellable;
import io.reactivex.rxjava3.internal.disposables.CancellableDisposable;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class Preference<T> {

    private DataFetcher<T> dataFetcher;
    private T defaultValue;
	private String key;
    private SharedPreferences preferences;

    public Preference(SharedPreferences preferences, DataFetcher<T> dataFetcher, String key, T defaultValue) {
        this.preferences = preferences;
        this.dataFetcher = dataFetcher;
		this.key = key;
        this.defaultValue = defaultValue;
	}

    /**
     * Emits for one subscription; the emitter must be an ObservableEmitter, as it is cast to one
     * on every change.
     */
    public static class PreferenceListener<T> implements SharedPreferences.OnSharedPreferenceChangeListener {
        private Emitter emitter;
        private DataFetcher<T> dataFetcher;
        private T defaultValue;
        private String key;

        public PreferenceListener(DataFetcher<T> dataFetcher, Emitter emitter, String key, T defaultValue) {
            this.dataFetcher = dataFetcher;
            this.emitter = emitter;
            this.defaultValue = defaultValue;
            this.key = key;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Other keys and disposed subscribers are skipped; the value is read afresh, so a
            // removed key emits the default.
            if (this.key.equals(key) && !((ObservableEmitter)this.emitter).isDisposed()) {
                ((ObservableEmitter)this.emitter).onNext(this.dataFetcher.getValue(prefs, this.key, this.defaultValue));
            }
        }
    }

    private void subscribe(DataFetcher dataFetcher, String key, Emitter emitter) throws Throwable {
        PreferenceListener listener = new PreferenceListener(dataFetcher, emitter, key, defaultValue);
		ObservableEmitter observableEmitter = (ObservableEmitter)emitter;
		if (!observableEmitter.isDisposed()) {
			observableEmitter.onNext(dataFetcher.getValue(preferences, key, this.defaultValue));
		}

        preferences.registerOnSharedPreferenceChangeListener(listener);
        // Unregister the listener once the subscription is disposed
        Cancellable cancellable = () -> {
            try {
                this.unregisterListener(listener);
            } catch (Throwable ex) {
                throw rethrow(ex);
            }
        };
        // The disposable keeps the listener reachable while the subscription lives, since
        // SharedPreferences does not hold registered listeners strongly.
        observableEmitter.setDisposable(new CancellableDisposable(cancellable));
    }

    private void unregisterListener(PreferenceListener listener) throws Throwable {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Any Throwable from subscribe passes up unwrapped.
     */
    public static void observeInto(Preference preference, DataFetcher fetcher, String key, ObservableEmitter emitter) {
        try {
            preference.subscribe(fetcher, key, emitter);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    private Observable<T> observeValue(String key, DataFetcher<T> dataFetcher) {
        // Cold Observable: every subscriber gets its own first emission and its own listener.
        return new ObservableCreate<>(emitter -> observeInto(this, dataFetcher, key, emitter));
    }

    public Observable<T> asObservable() {
        return this.observeValue(this.key, this.dataFetcher);
	}

    public T getValue() {
        return this.dataFetcher.getValue(this.preferences, this.key, this.defaultValue);
    }

    public void setValue(T value) {
        this.dataFetcher.setValue(this.preferences, this.key, value);
    }

    /**
     * Throws x unchanged; the unchecked cast lets a checked Throwable leave methods that declare
     * none. It never returns, the return type only allows writing throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T)x;
    }
}
