package unnamed

import org.koin.core.annotation.Module

/**
 * The app's @KoinViewModel view models (defined in the generated ViewModelKoinModule file; the
 * generated AppKoinModule file names this module UiKoinModule).
 */
@Module
class ViewModelKoinModule
