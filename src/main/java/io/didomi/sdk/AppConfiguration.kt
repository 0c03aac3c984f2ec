package io.didomi.sdk

import android.view.Gravity
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.DcsEncoder
import com.google.gson.annotations.SerializedName as kh6
import java.util.Locale

/**
 * Every property has a default, so a complete instance can be built from an empty constructor
 * call. Equality covers the whole nested tree because every nested type is a data class.
 */
internal data class AppConfiguration(
    @kh6("app")
    val app: App = App(),
    @kh6("languages")
    val languages: Languages = Languages(),
    @kh6("notice")
    val notice: Notice = Notice(),
    @kh6("underageNotice")
    val underageNotice: UnderageNotice = UnderageNotice(),
    @kh6("preferences")
    val preferences: Preferences = Preferences(),
    @kh6("sync")
    val sync: SyncConfiguration = SyncConfiguration(),
    @kh6("texts")
    val textsConfiguration: Map<String, Map<String, String>> = emptyMap(),
    @kh6("theme")
    val theme: Theme = Theme(),
    @kh6("user")
    val user: User = User(),
    @kh6("version")
    val version: String? = null,
    @kh6("regulation")
    val regulation: Regulation = Regulation(),
    @kh6("integrations")
    val integrations: IntegrationsConfiguration = IntegrationsConfiguration(),
    @kh6("featureFlags")
    val featureFlags: FeatureFlags = FeatureFlags(),
) {
    /**
     * The consentDuration default is 366 × 24 × 3600 = 31,622,400 seconds. It is computed as an
     * Int, which is well within range, and then widened to Long. Both durations are typed Any, so
     * only the defaults are guaranteed to be Long. country is a var, so it can change after
     * construction and still takes part in equals and hashCode.
     */
    internal data class App(
        @kh6("name")
        val name: String = "",
        @kh6("privacyPolicyURL")
        val privacyPolicyURL: String = "",
        @kh6("vendors")
        val vendors: Vendors = Vendors(),
        @kh6("customPurposes")
        val customPurposes: List<CustomPurpose> = emptyList(),
        @kh6("essentialPurposes")
        val essentialPurposes: List<String> = emptyList(),
        @kh6("consentDuration")
        val consentDuration: Any = (366 * 24 * 3600).toLong(), // 366 days in seconds
        @kh6("deniedConsentDuration")
        val deniedConsentDuration: Any = -1L,
        @kh6("logoUrl")
        val logoUrl: String = "",
        @kh6("shouldHideDidomiLogo")
        val shouldHideDidomiLogo: Boolean = false,
        @kh6("country")
        var country: String = "AA",
        @kh6("deploymentId")
        val deploymentId: String? = null,
        @kh6("consentString")
        val dcsConfig: DCSConfig? = null,
        @kh6("ouidAsPrimaryIfPresent")
        val ouidAsPrimaryIfPresent: Boolean = false,
        @kh6("enableMultipleStorage")
        val enableMultipleStorage: Boolean = false,
        @kh6("consentDisabled")
        val consentDisabled: Boolean = false,
    ) {
        internal data class DCSConfig(
            @kh6("version")
            val schemaVersion: Int = 2,
            @kh6("signatureEnabled")
            val signatureEnabled: Boolean = false,
            @kh6("encoder")
            val encoder: DcsEncoder? = null,
        ) {
            /** Whether this configuration is the console's default one (not from a custom URL or local file). */
            @Transient
            var isDefault: Boolean = false
                private set

            fun setDefault(default: Boolean) {
                isDefault = default
            }
        }

        internal data class Vendors(
            @kh6("iab")
            val iab: IABVendors = IABVendors(),
            @kh6("didomi")
            val didomi: Set<String> = emptySet(),
            @kh6("google")
            val googleConfig: GoogleConfig? = null,
            @kh6("custom")
            val custom: Set<ConfigVendor> = emptySet(),
        ) {
            /**
             * internalCmpId is private, so readers only ever see the range-checked cmpId below.
             */
            internal data class IABVendors(
                @kh6("all")
                val all: Boolean? = null,
                @kh6("requireUpdatedGVL")
                val requireUpdatedGVL: Boolean = true,
                @kh6("updateGVLTimeout")
                val updateGVLTimeout: Int = 0,
                @kh6("include")
                val include: Set<String> = emptySet(),
                @kh6("exclude")
                val exclude: Set<String> = emptySet(),
                @kh6("enabled")
                val enabled: Boolean = true,
                @kh6("restrictions")
                val restrictions: List<PublisherRestriction> = emptyList(),
                @kh6("version")
                val majorVersion: Int = 2,
                @kh6("minorVersion")
                val minorVersion: Int? = null,
                @kh6("gvlSpecificationVersion")
                val gvlSpecificationVersion: Int = 3,
                @kh6("cmpId")
                private val internalCmpId: Int? = null,
            ) {
                internal companion object

                // Only CMP ids in the range 2..4095 are used
                val cmpId: Int? by lazy {
                    // Being lazy, this is evaluated once, on first access, and the result is
                    // cached. Examples: 1 or 4096 become null and nothing is logged, while 300
                    // stays 300 and is logged.
                    var cmpIdInner = internalCmpId
                    if (internalCmpId != null && (2..4095).contains(internalCmpId).not()) {
                        cmpIdInner = null
                    }
                    // The log line is reached only for an accepted id, because the safe call skips
                    // null.
                    cmpIdInner?.also { Log.i("Using CMP Id $it") }
                }

                /**
                 * Neither this flag nor cmpId is a constructor property, so equals, hashCode,
                 * toString and copy ignore both. A copy starts again with true and recomputes
                 * cmpId.
                 */
                var cmpIdResolved: Boolean = true

                internal data class PublisherRestriction(
                    @kh6("id")
                    var id: String? = null,
                    @kh6("purposeId")
                    var purposeId: String? = null,
                    @kh6("vendors")
                    var vendors: RestrictionVendors? = null,
                    @kh6("restrictionType")
                    var restrictionType: String? = null,
                ) {
                    internal data class RestrictionVendors(
                        @kh6("type")
                        private val typeAsString: String = VendorsType.UNKNOWN.value,
                        @kh6("ids")
                        val ids: Set<String> = emptySet(),
                    ) {
                        /**
                         * An unrecognised or missing type string resolves to UNKNOWN and never
                         * throws. For example, "ALL" resolves to ALL and "some" resolves to
                         * UNKNOWN.
                         */
                        val vendorsType: VendorsType by lazy { VendorsType.fromValue(typeAsString) }

                        internal enum class VendorsType(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            internal companion object {
                                fun fromValue(value: String): VendorsType {
                                    // Lowercasing uses a fixed locale so that matching does not
                                    // depend on the device language. Under a Turkish default
                                    // locale, "LIST".lowercase() would not equal "list".
                                    return when (value.lowercase(Locale.ENGLISH)) {
                                        ALL.value -> ALL
                                        LIST.value -> LIST
                                        else -> UNKNOWN
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * restrictionType is kept as a raw String, and this enum is only reached
                     * through fromValue. Matching ignores case, so "REQ-LI" gives REQUIRE_LI. Any
                     * other text gives UNKNOWN.
                     */
                    internal enum class RestrictionType2(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        internal companion object {
                            fun fromValue(value: String): RestrictionType2 {
                                return when (value.lowercase(Locale.ENGLISH)) {
                                    ALLOW.value -> ALLOW
                                    DISALLOW.value -> DISALLOW
                                    REQUIRE_CONSENT.value -> REQUIRE_CONSENT
                                    REQUIRE_LI.value -> REQUIRE_LI
                                    else -> UNKNOWN
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object

    internal data class FeatureFlags(
        @kh6("testMultipleStorage")
        val testMultipleStorage: Boolean = false,
    )

    internal data class Languages(
        @kh6("enabled")
        val enabled: Set<String> = emptySet(),
        @kh6("default")
        val defaultLanguage: String = "en",
    )

    /**
     * positionAsString is stored raw and resolved through Position.fromValue.
     * daysBeforeShowingAgain is a var, so it can be changed after parsing.
     */
    internal data class Notice(
        @kh6("daysBeforeShowingAgain")
        var daysBeforeShowingAgain: Int = 0,
        @kh6("enable")
        val enabled: Boolean = true,
        @kh6("content")
        val content: Content = Content(),
        @kh6("position")
        val positionAsString: String = Position.POPUP.value,
        @kh6("type")
        val type: String? = null,
        @kh6("denyAsPrimary")
        val denyAsPrimary: Boolean = false,
        @kh6("denyAsLink")
        val denyAsLink: Boolean = false,
        @kh6("denyOptions")
        val denyOptions: DenyOptions? = null,
        @kh6("denyAppliesToLI")
        val denyAppliesToLI: Boolean = false,
        @kh6("ctvFocusOnAgreeAndClose")
        val ctvFocusOnAgreeAndClose: Boolean = false,
        @kh6("enableBulkActionOnPurposes")
        val enableBulkActionOnPurposes: Boolean = true,
        @kh6("enableWebView")
        val enableWebView: Boolean = false,
    ) {
        internal companion object

        internal data class Content(
            @kh6("title")
            val title: Map<String, String> = emptyMap(),
            @kh6("notice")
            val noticeText: Map<String, String> = emptyMap(),
            @kh6("dismiss")
            val agreeButtonLabel: Map<String, String> = emptyMap(),
            @kh6("learnMore")
            val learnMoreButtonLabel: Map<String, String> = emptyMap(),
            @kh6("deny")
            val disagreeButtonLabel: Map<String, String> = emptyMap(),
            @kh6("viewOurPartners")
            val partnersButtonLabel: Map<String, String> = emptyMap(),
            @kh6("privacyPolicy")
            val privacyPolicyLabel: Map<String, String> = emptyMap(),
        )

        /**
         * buttonAsString defaults to "none". When resolved through Theme.ButtonType.fromValue, any
         * unrecognised text also becomes NONE.
         */
        internal data class DenyOptions(
            @kh6("button")
            val buttonAsString: String = Theme.ButtonType.NONE.value,
            @kh6("cross")
            val cross: Boolean = false,
            @kh6("link")
            val link: Boolean = false,
        )

        /**
         * The default string is "popup", but fromValue maps every other value, including typos, to
         * BOTTOM, not to the default. Adding a constant therefore requires a matching branch in
         * fromValue.
         */
        internal enum class Position(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            internal companion object {
                // Any value other than "popup" falls back to BOTTOM
                fun fromValue(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        POPUP.value -> POPUP
                        else -> BOTTOM
                    }
                }
            }
        }
    }

    /**
     * denyAppliesToLI here defaults to true, while Notice.denyAppliesToLI defaults to false. The
     * two are independent settings. content, disableButtonsUntilScroll and denyAppliesToLI are
     * vars and can be reassigned after parsing.
     */
    internal data class Preferences(
        @kh6("canCloseWhenConsentIsMissing")
        val canCloseWhenConsentIsMissing: Boolean = true,
        @kh6("content")
        var content: Content = Content(),
        @kh6("disableButtonsUntilScroll")
        var disableButtonsUntilScroll: Boolean = false,
        @kh6("denyAppliesToLI")
        var denyAppliesToLI: Boolean = true,
        @kh6("showWhenConsentIsMissing")
        val showWhenConsentIsMissing: Boolean = false,
        @kh6("categories")
        val purposeCategories: List<PurposeCategory> = ArrayList(),
        @kh6("enableAllButtons")
        val enableAllButtons: Boolean = false,
        @kh6("vendorsLayer")
        val vendorsLayer: VendorLayer = VendorLayer(),
    ) {
        /**
         * Unlike Notice.Content, whose maps default to empty, every field here defaults to null.
         * Readers must therefore handle both a null map and an empty map.
         */
        internal data class Content(
            @kh6("agreeToAll")
            val agreeToAll: Map<String, String>? = null,
            @kh6("disagreeToAll")
            val disagreeToAll: Map<String, String>? = null,
            @kh6("save")
            val save: Map<String, String>? = null,
            @kh6("saveAndClose")
            val saveAndClose: Map<String, String>? = null,
            @kh6("text")
            val text: Map<String, String>? = null,
            @kh6("title")
            val title: Map<String, String>? = null,
            @kh6("textVendors")
            val textVendors: Map<String, String>? = null,
            @kh6("subTextVendors")
            val subTextVendors: Map<String, String>? = null,
            @kh6("viewAllPurposes")
            val purposesTitleLabel: Map<String, String>? = null,
            @kh6("bulkActionOnPurposes")
            val bulkActionLabel: Map<String, String>? = null,
            @kh6("viewOurPartners")
            val ourPartnersLabel: Map<String, String>? = null,
            @kh6("bulkActionOnVendors")
            val bulkActionOnVendorsLabel: Map<String, String>? = null,
        )

        internal data class VendorLayer(
            @kh6("enabled")
            val enabled: Boolean = true,
        )
    }

    internal data class Regulation(
        @kh6("name")
        val name: String? = null,
        @kh6("ccpa")
        val ccpa: Ccpa? = null,
        @kh6("group")
        val group: Group? = null,
    ) {
        internal data class Ccpa(
            @kh6("lspa")
            val lspa: Boolean = false,
            @kh6("uspString")
            val uspString: UspString = UspString(),
        ) {
            internal data class UspString(
                @kh6("version")
                val version: Int = 1,
            )
        }

        internal data class Group(
            @kh6("name")
            val name: String = "",
        )
    }

    /**
     * Colours are kept as strings and are not validated here. The defaults are hex strings.
     */
    internal data class Theme(
        @kh6("backgroundColor")
        val backgroundColor: String = "#FFFFFF",
        @kh6("color")
        val color: String = "#05687b",
        @kh6("linkColor")
        val linkColor: String = "#05687b",
        @kh6("buttons")
        val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig(),
        @kh6("notice")
        val notice: ContentThemeConfig = ContentThemeConfig(),
        @kh6("preferences")
        val preferences: ContentThemeConfig = ContentThemeConfig(),
        @kh6("fullscreen")
        val fullscreen: Boolean = false,
    ) {
        /**
         * Anything other than "primary" or "secondary", in any case, resolves to NONE.
         */
        internal enum class ButtonType(val value: String) {
            PRIMARY("primary"),
            SECONDARY("secondary"),
            NONE("none");

            internal companion object {
                fun fromValue(value: String): ButtonType {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        PRIMARY.value -> PRIMARY
                        SECONDARY.value -> SECONDARY
                        else -> NONE
                    }
                }
            }
        }

        internal data class ButtonsThemeConfig(
            @kh6("regularButtons")
            val regular: ButtonTheme = ButtonTheme(),
            @kh6("highlightButtons")
            val highlight: ButtonTheme = ButtonTheme(),
        ) {
            /**
             * borderWidth and borderRadius are strings. sizesInDp is a separate flag that defaults
             * to false.
             */
            internal data class ButtonTheme(
                @kh6("backgroundColor")
                val backgroundColor: String? = null,
                @kh6("textColor")
                val textColor: String? = null,
                @kh6("borderColor")
                val borderColor: String? = null,
                @kh6("borderWidth")
                val borderWidth: String? = null,
                @kh6("borderRadius")
                val borderRadius: String? = null,
                @kh6("sizesInDp")
                val sizesInDp: Boolean = false,
            )
        }

        /**
         * The alignment default is derived from Alignment.START.values.first(), which gives
         * "start". The title and description alignments are nullable and have no default string.
         */
        internal data class ContentThemeConfig(
            @kh6("alignment")
            val alignment: String = Alignment.START.values.first(),
            @kh6("titleAlignment")
            val titleAlignment: String? = null,
            @kh6("descriptionAlignment")
            val descriptionAlignment: String? = null,
            @kh6("fontFamily")
            val fontFamily: String? = null,
            @kh6("titleFontFamily")
            val titleFontFamily: String? = null,
            @kh6("descriptionFontFamily")
            val descriptionFontFamily: String? = null,
            @kh6("textColor")
            val textColor: String? = null,
            @kh6("titleTextColor")
            val titleTextColor: String? = null,
            @kh6("descriptionTextColor")
            val descriptionTextColor: String? = null,
            @kh6("textSize")
            val textSize: Int? = null,
            @kh6("titleTextSize")
            val titleTextSize: Int? = null,
            @kh6("descriptionTextSize")
            val descriptionTextSize: Int? = null,
            @kh6("stickyButtons")
            val stickyButtons: Boolean = false,
        ) {
            /**
             * values is a vararg of accepted spellings. The first spelling is the canonical one,
             * used as a default elsewhere. JUSTIFY shares Gravity.START with START, so the two
             * differ only in the enum constant.
             */
            internal enum class Alignment(val gravity: Int, vararg val values: String) {
                CENTER(Gravity.CENTER, "center", "middle"),
                /**
                 * "start" must remain the first value, because ContentThemeConfig.alignment takes
                 * its default from values.first().
                 */
                START(Gravity.START, "start", "left"),
                END(Gravity.END, "end", "right"),
                JUSTIFY(Gravity.START, "justify", "justified");

                internal companion object {
                    // Unknown values fall back to START
                    fun fromValue(value: String): Alignment {
                        // The branches are checked in declaration order, and each spelling belongs
                        // to exactly one constant. Matching ignores case under Locale.ROOT, so
                        // "Middle" gives CENTER and "Right" gives END.
                        return when {
                            CENTER.values.contains(value.lowercase(Locale.ROOT)) -> CENTER
                            START.values.contains(value.lowercase(Locale.ROOT)) -> START
                            END.values.contains(value.lowercase(Locale.ROOT)) -> END
                            JUSTIFY.values.contains(value.lowercase(Locale.ROOT)) -> JUSTIFY
                            else -> START
                        }
                    }
                }
            }
        }
    }

    /**
     * Both maps default to empty rather than null.
     */
    internal data class UnderageNotice(
        @kh6("content")
        val content: Content = Content(),
    ) {
        internal data class Content(
            @kh6("description")
            val description: Map<String, String> = emptyMap(),
            @kh6("disagree")
            val disagree: Map<String, String> = emptyMap(),
        )
    }

    /**
     * The raw string is kept as given and is not parsed here. All three fields are null when
     * absent.
     */
    internal data class User(
        @kh6("ignoreConsentBefore")
        val ignoreConsentBeforeAsString: String? = null,
        @kh6("country")
        val country: String? = null,
        @kh6("region")
        val region: String? = null,
    )
}
