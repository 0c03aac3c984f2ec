package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import unnamed.ViewModelKoinModule

@Suppress("UNUSED_PARAMETER")
private fun ViewModelKoinModule.defineModule(module: Module) {
  module.viewModel() { _ -> se.synenia.media.reader.screens.startpage.StartPageViewModel(configurationRepository=get()) }
  }

/**
 * Each read builds a new Module.
 */
public val unnamed_ViewModelKoinModule: Module
  get() = module { ViewModelKoinModule().defineModule(this) }

public val ViewModelKoinModule.module: Module
  get() = unnamed_ViewModelKoinModule
