/*
 * Adds shorthand checks on ConfigurationRepository for the current regulation, vendor setup and
 * notice display, each read from appConfig or regulation at access time. Several are aliases.
 * isNotMixed and isSingleRegulation equal !isMixed, isMixedRegulation and hasMixedRegulation equal
 * isMixed, and appliesGdpr equals isGdpr.
 */
package io.didomi.sdk

import io.didomi.sdk.ConsentConfiguration.ConsentInfo

internal val ConfigurationRepository.hasVendors: Boolean
    get() = (appConfig.app.dcsConfig?.version ?: 0) > 0

internal val ConfigurationRepository.hasCustomVendors: Boolean
    get() = appConfig.integrations.vendors.custom.isEnabled

internal val ConfigurationRepository.hasValidTCF: Boolean
    get() = appConfig.integrations.tcf != null

/**
 * Always the opposite of isRegulationNone.
 */
internal val ConfigurationRepository.isRegulationKnown: Boolean
    get() = regulation != Regulation.NONE

internal val ConfigurationRepository.isNotMixed: Boolean
    get() = !isMixed

internal val ConfigurationRepository.appliesGdpr: Boolean
    get() = isGdpr

internal val ConfigurationRepository.isPurposeEnabledByDefault: Boolean
    get() = appConfig.notice.isEnableBulkActionOnPurposes

internal val ConfigurationRepository.isSingleRegulation: Boolean
    get() = !isMixed

internal val ConfigurationRepository.isMixedRegulation: Boolean
    get() = isMixed

internal val ConfigurationRepository.isCcpa: Boolean
    get() = regulation == Regulation.CCPA

internal val ConfigurationRepository.shouldShowNotice: Boolean
    get() {
        // Any one of these is enough to show the notice: a fullscreen theme, deny options in the
        // notice theme, CCPA, or a bottom display type.
        return appConfig.theme.isFullscreen ||
                appConfig.theme.notice.hasDenyOptions ||
                isCcpa ||
                appConfig.notice.displayType == ConsentInfo.NoticeDisplayType.BOTTOM
    }

val ConfigurationRepository.isGdpr: Boolean
    get() = regulation == Regulation.GDPR

val ConfigurationRepository.isMixed: Boolean
    get() = regulation.mixed

internal val ConfigurationRepository.isRegulationNone: Boolean
    get() = regulation == Regulation.NONE

internal val ConfigurationRepository.hasMixedRegulation: Boolean
    get() = isMixed
