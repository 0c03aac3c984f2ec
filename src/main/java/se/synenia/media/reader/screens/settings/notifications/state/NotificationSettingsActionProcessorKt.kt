package se.synenia.media.reader.screens.settings.notifications.state
