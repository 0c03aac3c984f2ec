package io.didomi.sdk.models

import io.didomi.sdk.DataProcessing

/** An IAB special purpose, which needs no consent. */
data class SpecialPurpose(
    override val id: String,
    override val iabId: String? = null,
    override var name: String = "",
    override var description: String = "",
    override var descriptionLegal: String? = null,
    override var illustrations: List<String>? = null
) : DataProcessing
