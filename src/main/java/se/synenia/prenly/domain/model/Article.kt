package se.synenia.prenly.domain.model

data class Article(val id: Int)
