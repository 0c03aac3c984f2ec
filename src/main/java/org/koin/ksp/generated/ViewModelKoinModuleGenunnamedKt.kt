/*
 * Defines the start-page ViewModels and two singletons, InterstitialRepository and HomePageManager
 * (implemented by HomePageManagerImpl), for Koin. Every argument is resolved by the parameter's
 * declared type, so each dependency must be defined in some loaded module. HomePageViewModel gets
 * HomePageManager from the singleton declared here. ReplicaViewModel in the legacy module reaches
 * InterstitialRepository from here.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import unnamed.ViewModelKoinModule

@Suppress("UNUSED_PARAMETER")
private fun ViewModelKoinModule.defineModule(module: Module) {
  // The _ ignores any parameters passed on creation; all arguments come from the container.
  module.viewModel() { _ -> se.synenia.media.reader.screens.startpage.StartPageViewModel(configurationRepository=get()) }
  module.viewModel() { _ -> se.synenia.media.reader.screens.startpage.HomePageViewModel(application=get(),titleManager=get(),configurationRepository=get(),adsRepository=get(),homePageManager=get()) }
  module.viewModel() { _ -> se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerViewModel(titleManager=get(),configurationRepository=get()) }
  module.viewModel() { _ -> se.synenia.media.reader.screens.startpage.ComponentsManagerViewModel(publicationRepository=get(),selectedIssuesProvider=get(),webContentRepository=get(),adConsentProvider=get(),adsRepository=get(),webViewUserAgentSuffixProvider=get()) }
  // The third argument needs a definition registered under the exact name APP_COROUTINE_SCOPE; the
  // other two are resolved by type.
  module.single { unnamed.InterstitialRepository(get(), get(), get(org.koin.core.qualifier.named("APP_COROUTINE_SCOPE"))) }
  // Requests for HomePageManager get this one HomePageManagerImpl, which HomePageViewModel
  // receives as homePageManager.
  module.single<se.synenia.media.reader.screens.startpage.HomePageManager> { se.synenia.media.reader.screens.startpage.HomePageManagerImpl(get()) }
  }

/**
 * Each read builds a new Module.
 */
public val unnamed_ViewModelKoinModule: Module
  get() = module { ViewModelKoinModule().defineModule(this) }

public val ViewModelKoinModule.module: Module
  get() = unnamed_ViewModelKoinModule
