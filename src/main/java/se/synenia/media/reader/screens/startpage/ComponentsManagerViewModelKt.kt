package se.synenia.media.reader.screens.startpage
