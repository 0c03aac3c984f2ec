package io.didomi.sdk

/**
 * Marker interface.
 */
interface SdkMarker
