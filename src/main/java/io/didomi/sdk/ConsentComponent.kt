package io.didomi.sdk

/**
 * Marker interface that adds no members to BaseComponent.
 */
interface ConsentComponent : BaseComponent
