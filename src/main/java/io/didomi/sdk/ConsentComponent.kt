/*
 * Declares an interface that adds no members to BaseComponent.
 */
package io.didomi.sdk

internal interface ConsentComponent : BaseComponent
