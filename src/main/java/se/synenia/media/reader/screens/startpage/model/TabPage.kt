package se.synenia.media.reader.screens.startpage.model

typealias TabPage = se.synenia.prenly.domain.model.startpage.TabPage
