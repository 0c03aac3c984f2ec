/*
 * Exposes the settings fragment itself through a provider function that returns it when invoked.
 */
package se.synenia.media.reader.screens.settings

import androidx.fragment.app.Fragment

internal fun SettingsFragment.settingsFragmentProvider(): () -> Fragment = { this }
