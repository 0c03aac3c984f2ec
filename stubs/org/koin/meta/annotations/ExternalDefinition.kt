// Replacement for koin-annotations' ExternalDefinition (not served at the version the generated modules name): a marker on generated definitions.
package org.koin.meta.annotations

/** Marks a definition function generated for the classes of [value]. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ExternalDefinition(val value: String = "")
