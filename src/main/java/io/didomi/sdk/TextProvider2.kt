/*
 * A list item type that exposes a single text string.
 */
package io.didomi.sdk

import io.didomi.sdk.ListItem as ListItem7

internal interface TextProvider2 : ListItem7 {
    val text: String
}
