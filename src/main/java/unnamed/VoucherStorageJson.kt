package unnamed

import kotlinx.serialization.json.Json

/** The Json that writes and reads the stored redeemed vouchers. */
fun voucherStorageJson(from: Json): Json = Json(from) {
    ignoreUnknownKeys = true
}
