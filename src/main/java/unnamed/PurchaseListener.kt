package unnamed

/** Told when the server refuses an in-app purchase; code is the server's error code. */
fun interface PurchaseListener {
    fun purchaseValidationFailed(code: String)
}
