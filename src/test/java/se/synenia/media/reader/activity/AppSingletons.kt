package se.synenia.media.reader.activity

import androidx.work.impl.WorkManagerImpl
import org.koin.core.context.stopKoin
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
    for (holder in listOf(TitleManagerImpl::class.java, PrenlyIssueManager::class.java)) {
        holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
