package io.didomi.sdk

import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import java.util.regex.Pattern

/**
 * Builds the purposes, vendors and related sets from the configuration.
 */
internal object ConsentSetBuilder {

    /**
     * SDK integrations come first; valid custom purposes override entries with the same ID, and
     * special features are added last.
     */
    fun buildPurposes(
        configurationRepository: ConfigurationRepository,
        languagesHelper: TranslationManager
    ): Map<String, InternalPurpose> {
        val purposes = mutableMapOf<String, InternalPurpose>()

        configurationRepository.loadedSdkConfig.purposes.forEach { purpose ->
            purposes[purpose.id] = purpose
        }

        // Process custom purposes
        val customPurposePattern = Pattern.compile("^[A-Za-z\\d-_]+\$")
        // A custom purpose with an invalid ID is logged and dropped; building continues without
        // it.
        val customPurposes = configurationRepository.loadedAppConfig.app.customPurposes.mapNotNull { purpose ->
            if (!customPurposePattern.matcher(purpose.id).matches()) {
                Log.e("The custom purpose ID ${purpose.id} is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])")
                null
            } else {
                val name = languagesHelper.getCustomTranslation(purpose.name)
                val description = languagesHelper.getCustomTranslation(purpose.description)
                // An existing purpose with the same ID is copied with the custom purpose's data
                purposes[purpose.id]?.copy(
                    id = purpose.id,
                    name = name,
                    description = description,
                    type = purpose.type,
                    namespaces = purpose.namespaces
                ) ?: InternalPurpose(
                    purpose.id,
                    null,
                    name,
                    description,
                    type = purpose.type,
                    namespaces = purpose.namespaces
                )
            }
        }.associateBy { it.id }

        // Custom purposes replace the purposes with the same ID
        purposes.putAll(customPurposes)

        return purposes.withSpecialFeatures(configurationRepository.loadedSdkConfig.specialFeatures)
    }

    fun buildVendors(
        availablePurposes: Map<String, InternalPurpose>,
        isTcfEnabled: Boolean,
        iabVendors: Collection<InternalVendor>,
        didomiVendors: Collection<InternalVendor>,
        customVendors: Collection<InternalVendor>
    ): Map<String, InternalVendor> {
        val vendors = mutableMapOf<String, InternalVendor>()

        // Process IAB vendors
        iabVendors
            .filterNot { vendor ->
                vendor.deletedDate != null && isTcfEnabled
            }
            .forEach { vendor ->
                vendor.filterAvailablePurposes(availablePurposes)
                vendors[vendor.id] = vendor
            }

        // Try to find a matching Didomi vendor when a custom vendor with a didomi
        // namespace is included and merge its namespaces into that vendor,
        // otherwise keep the custom vendor as is.
        val customVendorsToBeMerged = mergeCustomVendorNamespaces(customVendors, didomiVendors)

        // Process non IAB Didomi vendors
        val mergedVendors = vendors.mergeVendors(availablePurposes, didomiVendors, true).toMutableMap()

        // Process custom vendors
        val customVendorPattern = Pattern.compile("^(?:c:)?[A-Za-z\\d_-]+\$")
        // Custom vendors whose ID fails the pattern are dropped without a log. Example:
        // "c:my-vendor" is kept, "c:my vendor" is not.
        return mergedVendors.mergeVendors(
            availablePurposes,
            customVendorsToBeMerged.filter { vendor ->
                customVendorPattern.matcher(vendor.id).matches()
            },
            false
        ).toMutableMap()
    }

    /**
     * Vendors missing from availableVendors are skipped in every list; a vendor listed twice
     * appears once.
     */
    fun filterVendors(
        availableVendors: Map<String, InternalVendor>,
        allIABVendorsByDefault: Boolean,
        iabVendors: AppConfiguration.App.Vendors.IABVendors,
        didomiVendorsID: Set<String>,
        customVendors: Set<InternalVendor>
    ): Set<InternalVendor> {
        val vendors = mutableSetOf<InternalVendor>()

        // If all IAB vendors should be enabled (either by API config or by default)
        // allow all the vendors except the ones in iabVendors.exclude
        val isAllIABVendorsEnabled = iabVendors.all ?: allIABVendorsByDefault
        // A null "all" setting falls back to allIABVendorsByDefault. In this branch exclude
        // matches either id or iabId.
        if (isAllIABVendorsEnabled) {
            // First, we add all the available IAB vendors
            availableVendors.values.filter { it.isIabVendor() }
                .filter { !iabVendors.exclude.contains(it.id) && !iabVendors.exclude.contains(it.iabId) }
        } else {
            // Otherwise, add the vendors from iabVendors.include that are not in iabVendors.exclude
            iabVendors.include.mapNotNull { id ->
                availableVendors.findVendorById(id)
            }.filter { !iabVendors.exclude.contains(it.id) }
        }.let { iabVendorsToBeAdded ->
            vendors.addAll(iabVendorsToBeAdded)
        }

        // Add the non IAB Didomi vendors
        vendors.addAll(didomiVendorsID.mapNotNull { id ->
            availableVendors[id]
        })

        // Add the custom vendors
        vendors.addAll(customVendors.mapNotNull { custom ->
            availableVendors[custom.id]
        })

        return vendors.toSet()
    }

    fun buildDataProcessingInfo(
        configurationRepository: ConfigurationRepository,
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>
    ): List<PublisherRestriction> {
        val restrictions = VendorRestrictions(
            configRestrictions = configurationRepository.loadedAppConfig.app.vendors.iab.restrictions,
            iabConfiguration = configurationRepository.loadedIabConfig,
            availablePurposes = availablePurposes,
            requiredVendors = requiredVendors
        )

        // Restrictions are applied before getRestrictions is read.
        restrictions.applyRestrictionsToVendors()

        return restrictions.restrictions
    }

    /**
     * The flags are set on the shared purpose objects from availablePurposes, so the map sees them
     * too. Flags are only ever set to true, never cleared.
     */
    fun buildVendorPurposes(
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>
    ): Set<InternalPurpose> {
        var vendorPurposes = mutableSetOf<InternalPurpose>()
        requiredVendors.forEach { vendor ->
            // Put the IAB flag on the vendor's purposes
            val isIabVendor = vendor.isIabVendor()
            val isFirstParty = vendor.isFirstParty

            // Merge the vendor's purposes to get the flags (IAB, consent, LI, essential..)
            vendor.purposeIds.forEach { purposeId ->
                availablePurposes[purposeId]?.let { purpose ->
                    purpose.isConsent = true
                    if (isIabVendor) {
                        purpose.iabConsentRequired = true
                    }
                    if (isFirstParty) {
                        purpose.isFirstPartyConsent = true
                    }
                    vendorPurposes.add(purpose)
                }
            }
            vendor.legIntPurposeIds.forEach { purposeId ->
                availablePurposes[purposeId]?.let { purpose ->
                    purpose.isLegitimateInterest = true
                    if (isIabVendor) {
                        purpose.iabLiRequired = true
                    }
                    if (isFirstParty) {
                        purpose.isFirstPartyLi = true
                    }
                    vendorPurposes.add(purpose)
                }
            }
            vendor.essentialPurposeIds.forEach { purposeId ->
                availablePurposes[purposeId]?.let { purpose ->
                    purpose.isEssential = true
                    vendorPurposes.add(purpose)
                }
            }

            // The set is replaced by the returned one after each vendor; the next vendor adds to
            // that result.
            vendorPurposes = vendorPurposes.addSpecialFeaturePurposes(availablePurposes, vendor).toMutableSet()
        }

        return vendorPurposes
    }

    fun buildSpecialPurposes(configurationRepository: ConfigurationRepository): Set<SpecialPurpose> {
        return configurationRepository.loadedIabConfig.specialPurposes.values.map { it.toSpecialPurpose() }.toSet()
    }

    fun filterSpecialPurposes(specialPurposes: Set<SpecialPurpose>, requiredVendors: Set<InternalVendor>): Set<SpecialPurpose> {
        val vendorSpecialPurposeIds = mutableSetOf<String>()
        requiredVendors.forEach { vendor ->
            vendorSpecialPurposeIds.addAll(vendor.specialPurposeIds)
        }

        // Special purpose IDs with no matching entry are dropped; each ID is found by a linear
        // search.
        return vendorSpecialPurposeIds.mapNotNull { specialPurposeId ->
            specialPurposes.firstOrNull { it.id == specialPurposeId }
        }.toSet()
    }

    fun buildFeatures(configurationRepository: ConfigurationRepository, requiredVendors: Set<InternalVendor>): Set<Feature> {
        val vendorFeatureIds = mutableSetOf<String>()
        requiredVendors.forEach { vendor ->
            vendorFeatureIds.addAll(vendor.featureIds)
        }
        // Feature IDs unknown to the loaded IAB configuration are dropped.
        return vendorFeatureIds.mapNotNull { id ->
            configurationRepository.loadedIabConfig.features[id]?.toFeature()
        }.toSet()
    }

    /**
     * Given a collection of custom vendors and Didomi vendors, merge the namespaces of any custom
     * vendor into the Didomi vendor with the matching didomi ID.
     *
     * Return the list of custom vendors that have not been merged into a Didomi vendor.
     */
    private fun mergeCustomVendorNamespaces(
        customVendors: Collection<InternalVendor>,
        didomiVendors: Collection<InternalVendor>
    ): List<InternalVendor> {
        val vendorsList = mutableListOf<InternalVendor>()
        customVendors.forEach { custom ->
            val didomiId = custom.namespaces?.didomi
            // A custom vendor without a didomi namespace never matches and is kept as is.
            val matchingVendor = when {
                didomiId != null -> didomiVendors.firstOrNull { vendor ->
                    vendor.didomiId?.let { it == didomiId }
                        ?: false
                }
                else -> null
            }
            // Only unmatched custom vendors are returned, so merged ones do not appear again as
            // separate vendors.
            if (matchingVendor == null) {
                vendorsList.add(custom)
            } else {
                // As the custom vendor can contain details for IAB2 and NumCode, add them to the
                // matching vendor from the Didomi vendors.
                matchingVendor.namespaces = matchingVendor.namespaces?.apply {
                    iab2 = iab2 ?: custom.namespaces?.iab2
                    setNum(num ?: custom.namespaces?.num)
                } ?: custom.namespaces
            }
        }
        return vendorsList
    }
}
