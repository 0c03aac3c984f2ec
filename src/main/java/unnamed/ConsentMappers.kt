package unnamed

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose

/** Stored consent maps, keyed by feature and purpose ids, to the domain's; unknown ids are left out. */
object ConsentMappers {
    @JvmStatic
    fun toFeatureByPurpose(featureByPurpose: Map<String, List<String>>): FeatureByPurpose =
        toIdsByFeature(featureByPurpose).mapValues { (_, purposeIds) ->
            purposeIds.mapNotNull { id -> Cmp.Purpose.entries.find { it.id == id } }
        }

    @JvmStatic
    fun toIdsByFeature(idsByFeature: Map<String, List<String>>): Map<Cmp.Feature, List<String>> =
        idsByFeature.mapNotNull { (featureId, ids) ->
            Cmp.Feature.entries.find { it.id == featureId }?.let { it to ids }
        }.toMap()
}
