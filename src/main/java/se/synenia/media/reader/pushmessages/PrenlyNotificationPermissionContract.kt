package se.synenia.media.reader.pushmessages

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** Asks for the permission to post notifications; the result is whether it was granted. */
class PrenlyNotificationPermissionContract : ActivityResultContract<Unit, Boolean>() {
    private val permission = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: Unit): Intent =
        permission.createIntent(context, "android.permission.POST_NOTIFICATIONS")

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = permission.parseResult(resultCode, intent)
}
