/*
 * Creates a deferred producer that resolves SettingsViewModel through Koin against a caller-chosen
 * ViewModelStoreOwner, so repeated calls with one owner reuse the model kept in its store.
 */
package se.synenia.media.reader.screens.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
internal fun Fragment.settingsViewModelProducer(
    qualifier: Qualifier?,
    ownerProducer: () -> ViewModelStoreOwner,
    extrasProducer: (() -> CreationExtras)?,
    parameters: ParametersDefinition?
): () -> SettingsViewModel = {
    val viewModelStore = ownerProducer().viewModelStore
    // Falls back to the fragment's own extras when none are produced
    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
    val koinScope = getKoinScope()
    resolveViewModel(
        SettingsViewModel::class,
        viewModelStore,
        extras = extras,
        qualifier = qualifier,
        scope = koinScope,
        parameters = parameters
    )
}
