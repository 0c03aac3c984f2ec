package se.synenia.media.reader.activity

import androidx.work.impl.WorkManagerImpl
import io.didomi.sdk.Didomi
import org.koin.core.context.stopKoin
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import unnamed.ConfigService
import unnamed.PrenlyRepositoryImpl

/**
 * Each Robolectric test starts the Application anew in the same class loader; the process-wide
 * singletons its start sets up (Koin, WorkManager, the repository, the managers) are cleared after each test.
 */
fun clearAppSingletons() {
    stopKoin()
    WorkManagerImpl.setDelegate(null)
    PrenlyRepositoryImpl.instance = null
    ConfigService.instance = null
    for (name in listOf("scope", "module")) {
        ConsentManagementModuleHolder.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(ConsentManagementModuleHolder, null)
    }
    Didomi.clearInstance()
    for (holder in listOf(TitleManagerImpl::class.java, PrenlyIssueManager::class.java)) {
        holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
