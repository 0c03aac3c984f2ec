package se.synenia.prenly.domain.serialization

import unnamed.ef3
import unnamed.kd3
import unnamed.ld3

/**
 * Built once on first use; every getDefaultJson call returns this same instance.
 */
private val domainDefaultJson: ld3 by lazy {
    ef3.a(ld3.d)
}

fun kd3.getDefaultJson(): ld3 = domainDefaultJson
