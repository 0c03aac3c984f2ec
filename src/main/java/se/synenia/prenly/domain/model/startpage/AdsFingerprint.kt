/*
 * Data class whose equality rests on one nullable start page string.
 */
package se.synenia.prenly.domain.model.startpage

data class AdsFingerprint(val startPage: String?)
