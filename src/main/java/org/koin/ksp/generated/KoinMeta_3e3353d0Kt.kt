/*
 * Two empty functions whose names point into the consentmanagement package; calling them does
 * nothing.
 */
@file:JvmName("KoinMeta_3e3353d0Kt")

package org.koin.ksp.generated

public fun _KSP_SeSyneniaMediaReaderConsentmanagementConsentManagementModule() {
}

public fun _KSP_SeSyneniaMediaReaderConsentmanagementFlavorCmpModuleProvider() {
}
