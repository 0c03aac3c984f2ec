package unnamed

import android.content.Context
import java.io.File

/**
 * The app's stored configuration (the JSON of AppConfigurationStorage) and redeemed vouchers,
 * kept as files in the app's files directory.
 */
class AppStorage(context: Context) {
    private val appConfigFile = File(context.filesDir, "app_config.json")
    private val redeemedVouchersFile = File(context.filesDir, "redeemed_vouchers.json")

    fun storeAppConfig(json: String) = appConfigFile.writeText(json)

    fun readStoredAppConfig(): String? = appConfigFile.takeIf { it.exists() }?.readText()

    fun clearStoredAppConfig() {
        appConfigFile.delete()
    }

    fun setRedeemedVouchers(json: String) = redeemedVouchersFile.writeText(json)

    fun readRedeemedVouchers(): String? = redeemedVouchersFile.takeIf { it.exists() }?.readText()
}
