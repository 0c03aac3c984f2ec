/*
 * Declares a single operation that takes a JavaScript source string to evaluate.
 */
package io.didomi.sdk

internal interface JavascriptEvaluator {
    fun evaluateJavascript(javascriptString: String)
}
