/*
 * Routes cancel and close through the dispatcher as indices 0 and 1, with itself and no arguments.
 */
package unnamed

class CancelableCloser(@JvmField val dispatcher: MethodDispatcher) : CancelableResource {

    override fun cancel() {
        dispatcher.dispatch(this, 0, emptyArray<Any?>()) as Unit
    }

    override fun close() {
        dispatcher.dispatch(this, 1, emptyArray<Any?>()) as Unit
    }
}
