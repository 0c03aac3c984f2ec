// Stand-in for ui-tooling-preview's @Preview, which the registry does not serve: it marks a
// composable as a design-time preview and does nothing at run time.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview(val showBackground: Boolean = false)
