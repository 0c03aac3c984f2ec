/*
 * Sends a text as an accessibility announcement event, which a running screen reader speaks. It
 * takes the Application from Koin and returns quietly when there is no accessibility manager or
 * accessibility is off.
 */
package se.synenia.media.reader.talkbackmanager

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import android.app.Application

/**
 * Speaks a text through the screen reader (TalkBack) when one is running.
 */
object TalkbackManager : KoinComponent {

    fun talkback(text: String) {
        val context = get<Application>()
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
        if (!manager.isEnabled) return
        @Suppress("DEPRECATION")
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.packageName = context.packageName
        event.className = TalkbackManager::class.java.name
        // The event's text list is what gets spoken.
        event.text.add(text)
        manager.sendAccessibilityEvent(event)
    }
}
