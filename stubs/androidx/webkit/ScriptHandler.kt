// Stand-in for androidx.webkit's ScriptHandler, which the registry does not serve: the handle of a document-start script.
package androidx.webkit

interface ScriptHandler {
    fun remove()
}
