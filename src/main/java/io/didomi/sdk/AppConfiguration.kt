/*
 * Defines the app configuration as a tree of data classes that Gson fills from JSON.
 * @SerializedName ties each property to a JSON key, which is sometimes different from the property
 * name. Nested classes group the settings for the app and its vendors, languages, notices,
 * preferences, regulation, theme, user and feature flags. Several settings keep the raw JSON
 * string, and small enums with fromValue companions turn those strings into fixed choices without
 * regard to case, falling back to a set value on unknown input. A few derived values are lazy:
 * they are computed from parsed fields on first read and then cached.
 */
package io.didomi.sdk

import android.view.Gravity
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.DcsEncoder
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Root of the parsed configuration. Every constructor parameter here and in the nested classes has
 * a default, so Kotlin emits a no-argument constructor that Gson can call, and a JSON object that
 * omits a key leaves that property at its default. The "texts" key fills textsConfiguration, a
 * two-level string map that stays empty when absent. Data-class equality, hashCode and copy cover
 * only constructor properties.
 */
internal data class AppConfiguration(
    @SerializedName("app")
    val app: App = App(),
    @SerializedName("languages")
    val languages: Languages = Languages(),
    @SerializedName("notice")
    val notice: Notice = Notice(),
    @SerializedName("underageNotice")
    val underageNotice: UnderageNotice = UnderageNotice(),
    @SerializedName("preferences")
    val preferences: Preferences = Preferences(),
    @SerializedName("sync")
    val sync: SyncConfiguration = SyncConfiguration(),
    @SerializedName("texts")
    val textsConfiguration: Map<String, Map<String, String>> = emptyMap(),
    @SerializedName("theme")
    val theme: Theme = Theme(),
    @SerializedName("user")
    val user: User = User(),
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("regulation")
    val regulation: Regulation = Regulation(),
    @SerializedName("integrations")
    val integrations: IntegrationsConfiguration = IntegrationsConfiguration(),
    @SerializedName("featureFlags")
    val featureFlags: FeatureFlags = FeatureFlags(),
) {
    /**
     * consentDuration and deniedConsentDuration are typed Any, so a parsed value keeps its JSON
     * kind (number or string) while the defaults are Longs. country is a var and takes part in
     * equals and hashCode, so reassigning it after parsing changes equality. dcsConfig is read
     * from the "consentString" key and is null when that key is absent.
     */
    internal data class App(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("privacyPolicyURL")
        val privacyPolicyURL: String = "",
        @SerializedName("vendors")
        val vendors: Vendors = Vendors(),
        @SerializedName("customPurposes")
        val customPurposes: List<CustomPurpose> = emptyList(),
        @SerializedName("essentialPurposes")
        val essentialPurposes: List<String> = emptyList(),
        @SerializedName("consentDuration")
        val consentDuration: Any = (366 * 24 * 3600).toLong(), // 366 days in seconds
        @SerializedName("deniedConsentDuration")
        val deniedConsentDuration: Any = -1L,
        @SerializedName("logoUrl")
        val logoUrl: String = "",
        @SerializedName("shouldHideDidomiLogo")
        val shouldHideDidomiLogo: Boolean = false,
        @SerializedName("country")
        var country: String = "AA",
        @SerializedName("deploymentId")
        val deploymentId: String? = null,
        @SerializedName("consentString")
        val dcsConfig: DCSConfig? = null,
        @SerializedName("ouidAsPrimaryIfPresent")
        val ouidAsPrimaryIfPresent: Boolean = false,
        @SerializedName("enableMultipleStorage")
        val enableMultipleStorage: Boolean = false,
        @SerializedName("consentDisabled")
        val consentDisabled: Boolean = false,
    ) {
        /**
         * schemaVersion is read from the JSON key "version". isDefault is declared in the body, so
         * it is left out of equals, hashCode, copy and toString.
         */
        internal data class DCSConfig(
            @SerializedName("version")
            val schemaVersion: Int = 2,
            @SerializedName("signatureEnabled")
            val signatureEnabled: Boolean = false,
            @SerializedName("encoder")
            val encoder: DcsEncoder? = null,
        ) {
            /** Whether this configuration is the console's default one (not from a custom URL or local file). */
            @Transient
            var isDefault: Boolean = false
                private set

            /**
             * Lets code outside the class flag this instance after parsing, because the public
             * setter is hidden.
             */
            fun setDefault(default: Boolean) {
                isDefault = default
            }
        }

        /**
         * The didomi and custom vendor collections are Sets, so duplicate entries in the JSON
         * collapse into one. googleConfig stays null when its key is absent.
         */
        internal data class Vendors(
            @SerializedName("iab")
            val iab: IABVendors = IABVendors(),
            @SerializedName("didomi")
            val didomi: Set<String> = emptySet(),
            @SerializedName("google")
            val googleConfig: GoogleConfig? = null,
            @SerializedName("custom")
            val custom: Set<ConfigVendor> = emptySet(),
        ) {
            /**
             * all is a nullable Boolean, so true, false and absent are three distinct states.
             * majorVersion comes from the JSON key "version". The raw "cmpId" value is kept
             * private and exposed only through the range-checked cmpId.
             */
            internal data class IABVendors(
                @SerializedName("all")
                val all: Boolean? = null,
                @SerializedName("requireUpdatedGVL")
                val requireUpdatedGVL: Boolean = true,
                @SerializedName("updateGVLTimeout")
                val updateGVLTimeout: Int = 0,
                @SerializedName("include")
                val include: Set<String> = emptySet(),
                @SerializedName("exclude")
                val exclude: Set<String> = emptySet(),
                @SerializedName("enabled")
                val enabled: Boolean = true,
                @SerializedName("restrictions")
                val restrictions: List<PublisherRestriction> = emptyList(),
                @SerializedName("version")
                val majorVersion: Int = 2,
                @SerializedName("minorVersion")
                val minorVersion: Int? = null,
                @SerializedName("gvlSpecificationVersion")
                val gvlSpecificationVersion: Int = 3,
                @SerializedName("cmpId")
                private val internalCmpId: Int? = null,
            ) {
                internal companion object

                // Only CMP ids in the range 2..4095 are used
                val cmpId: Int? by lazy {
                    // The lazy block runs on the first read of cmpId, after Gson has written
                    // internalCmpId, and its result is cached. Copying the value into a local var
                    // lets an out-of-range id become null without touching the parsed field.
                    var cmpIdInner = internalCmpId
                    // For example, 1 or 5000 fails the range test and yields null, 10 passes
                    // unchanged, and a null id skips the test.
                    if (internalCmpId != null && (2..4095).contains(internalCmpId).not()) {
                        cmpIdInner = null
                    }
                    // also returns its receiver, so the lazy value is the id itself. The log line
                    // is written only for a non-null id that passed the range check, and only
                    // once, because lazy caches the result.
                    cmpIdInner?.also { Log.i("Using CMP Id $it") }
                }

                /**
                 * This is a body property, so equals, hashCode and copy ignore it, and copy()
                 * gives the new instance true whatever the original held.
                 */
                var cmpIdResolved: Boolean = true

                /**
                 * Every field is a nullable var. restrictionType stays a raw string, which
                 * RestrictionType2.fromValue can turn into an enum value.
                 */
                internal data class PublisherRestriction(
                    @SerializedName("id")
                    var id: String? = null,
                    @SerializedName("purposeId")
                    var purposeId: String? = null,
                    @SerializedName("vendors")
                    var vendors: RestrictionVendors? = null,
                    @SerializedName("restrictionType")
                    var restrictionType: String? = null,
                ) {
                    /**
                     * The JSON "type" string is stored privately, defaulting to "unknown", and is
                     * read only through vendorsType.
                     */
                    internal data class RestrictionVendors(
                        @SerializedName("type")
                        private val typeAsString: String = VendorsType.UNKNOWN.value,
                        @SerializedName("ids")
                        val ids: Set<String> = emptySet(),
                    ) {
                        /**
                         * Parsed once, on first read, and cached. The default "unknown" gives
                         * UNKNOWN, and "List" folds to "list" and gives LIST.
                         */
                        val vendorsType: VendorsType by lazy { VendorsType.fromValue(typeAsString) }

                        /**
                         * Each constant carries the lowercase JSON string that fromValue matches
                         * against.
                         */
                        internal enum class VendorsType(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            internal companion object {
                                fun fromValue(value: String): VendorsType {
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
                     * The values are matched exactly after lowercasing, hyphens included.
                     */
                    internal enum class RestrictionType2(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        internal companion object {
                            fun fromValue(value: String): RestrictionType2 {
                                // For example, "REQ-Consent" folds to "req-consent" and gives
                                // REQUIRE_CONSENT, while "req_li" matches nothing and gives
                                // UNKNOWN.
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

    /**
     * When the key is absent, testMultipleStorage defaults to false.
     */
    internal data class FeatureFlags(
        @SerializedName("testMultipleStorage")
        val testMultipleStorage: Boolean = false,
    )

    /**
     * enabled is a Set, so a language listed twice counts once. defaultLanguage is read from the
     * JSON key "default" and falls back to "en".
     */
    internal data class Languages(
        @SerializedName("enabled")
        val enabled: Set<String> = emptySet(),
        @SerializedName("default")
        val defaultLanguage: String = "en",
    )

    /**
     * enabled is read from the JSON key "enable". The position stays a raw string, defaulting to
     * "popup", and Position.fromValue interprets it. daysBeforeShowingAgain is a var and can be
     * reassigned after parsing. denyOptions is null when absent.
     */
    internal data class Notice(
        @SerializedName("daysBeforeShowingAgain")
        var daysBeforeShowingAgain: Int = 0,
        @SerializedName("enable")
        val enabled: Boolean = true,
        @SerializedName("content")
        val content: Content = Content(),
        @SerializedName("position")
        val positionAsString: String = Position.POPUP.value,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("denyAsPrimary")
        val denyAsPrimary: Boolean = false,
        @SerializedName("denyAsLink")
        val denyAsLink: Boolean = false,
        @SerializedName("denyOptions")
        val denyOptions: DenyOptions? = null,
        @SerializedName("denyAppliesToLI")
        val denyAppliesToLI: Boolean = false,
        @SerializedName("ctvFocusOnAgreeAndClose")
        val ctvFocusOnAgreeAndClose: Boolean = false,
        @SerializedName("enableBulkActionOnPurposes")
        val enableBulkActionOnPurposes: Boolean = true,
        @SerializedName("enableWebView")
        val enableWebView: Boolean = false,
    ) {
        internal companion object

        /**
         * Several JSON keys differ from the property names: "dismiss" fills agreeButtonLabel,
         * "deny" fills disagreeButtonLabel and "learnMore" fills learnMoreButtonLabel. Each map
         * defaults to empty, not null.
         */
        internal data class Content(
            @SerializedName("title")
            val title: Map<String, String> = emptyMap(),
            @SerializedName("notice")
            val noticeText: Map<String, String> = emptyMap(),
            @SerializedName("dismiss")
            val agreeButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("learnMore")
            val learnMoreButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("deny")
            val disagreeButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("viewOurPartners")
            val partnersButtonLabel: Map<String, String> = emptyMap(),
            @SerializedName("privacyPolicy")
            val privacyPolicyLabel: Map<String, String> = emptyMap(),
        )

        /**
         * button keeps the raw string, defaulting to "none", which Theme.ButtonType.fromValue maps
         * to NONE. cross and link default to false.
         */
        internal data class DenyOptions(
            @SerializedName("button")
            val buttonAsString: String = Theme.ButtonType.NONE.value,
            @SerializedName("cross")
            val cross: Boolean = false,
            @SerializedName("link")
            val link: Boolean = false,
        )

        internal enum class Position(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            internal companion object {
                // Any value other than "popup" falls back to BOTTOM
                fun fromValue(value: String): Position {
                    // For example, the default "popup" and "Popup" both give POPUP, while "top"
                    // gives BOTTOM.
                    return when (value.lowercase(Locale.ENGLISH)) {
                        POPUP.value -> POPUP
                        else -> BOTTOM
                    }
                }
            }
        }
    }

    /**
     * content, disableButtonsUntilScroll and denyAppliesToLI are vars and can be reassigned after
     * parsing. Here denyAppliesToLI defaults to true, while Notice's field of the same name
     * defaults to false.
     */
    internal data class Preferences(
        @SerializedName("canCloseWhenConsentIsMissing")
        val canCloseWhenConsentIsMissing: Boolean = true,
        @SerializedName("content")
        var content: Content = Content(),
        @SerializedName("disableButtonsUntilScroll")
        var disableButtonsUntilScroll: Boolean = false,
        @SerializedName("denyAppliesToLI")
        var denyAppliesToLI: Boolean = true,
        @SerializedName("showWhenConsentIsMissing")
        val showWhenConsentIsMissing: Boolean = false,
        @SerializedName("categories")
        val purposeCategories: List<PurposeCategory> = ArrayList(),
        @SerializedName("enableAllButtons")
        val enableAllButtons: Boolean = false,
        @SerializedName("vendorsLayer")
        val vendorsLayer: VendorLayer = VendorLayer(),
    ) {
        /**
         * Every label map is nullable with a null default. An absent key therefore gives null
         * here, whereas Notice.Content gives an empty map, so callers must handle null.
         */
        internal data class Content(
            @SerializedName("agreeToAll")
            val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll")
            val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save")
            val save: Map<String, String>? = null,
            @SerializedName("saveAndClose")
            val saveAndClose: Map<String, String>? = null,
            @SerializedName("text")
            val text: Map<String, String>? = null,
            @SerializedName("title")
            val title: Map<String, String>? = null,
            @SerializedName("textVendors")
            val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors")
            val subTextVendors: Map<String, String>? = null,
            @SerializedName("viewAllPurposes")
            val purposesTitleLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes")
            val bulkActionLabel: Map<String, String>? = null,
            @SerializedName("viewOurPartners")
            val ourPartnersLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnVendors")
            val bulkActionOnVendorsLabel: Map<String, String>? = null,
        )

        /**
         * The vendor layer counts as enabled unless the JSON sets enabled to false.
         */
        internal data class VendorLayer(
            @SerializedName("enabled")
            val enabled: Boolean = true,
        )
    }

    /**
     * Each field is nullable, so a configuration without a regulation block leaves name, ccpa and
     * group all null.
     */
    internal data class Regulation(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("ccpa")
        val ccpa: Ccpa? = null,
        @SerializedName("group")
        val group: Group? = null,
    ) {
        /**
         * lspa defaults to false. uspString falls back to a UspString whose version is 1.
         */
        internal data class Ccpa(
            @SerializedName("lspa")
            val lspa: Boolean = false,
            @SerializedName("uspString")
            val uspString: UspString = UspString(),
        ) {
            internal data class UspString(
                @SerializedName("version")
                val version: Int = 1,
            )
        }

        /**
         * The group name defaults to an empty string, not null.
         */
        internal data class Group(
            @SerializedName("name")
            val name: String = "",
        )
    }

    /**
     * Colors are kept as strings with hex defaults. The notice and preferences layers each get
     * their own ContentThemeConfig, both built from the same defaults.
     */
    internal data class Theme(
        @SerializedName("backgroundColor")
        val backgroundColor: String = "#FFFFFF",
        @SerializedName("color")
        val color: String = "#05687b",
        @SerializedName("linkColor")
        val linkColor: String = "#05687b",
        @SerializedName("buttons")
        val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig(),
        @SerializedName("notice")
        val notice: ContentThemeConfig = ContentThemeConfig(),
        @SerializedName("preferences")
        val preferences: ContentThemeConfig = ContentThemeConfig(),
        @SerializedName("fullscreen")
        val fullscreen: Boolean = false,
    ) {
        /**
         * This enum also reads Notice.DenyOptions.buttonAsString, whose default "none" resolves to
         * NONE.
         */
        internal enum class ButtonType(val value: String) {
            PRIMARY("primary"),
            SECONDARY("secondary"),
            NONE("none");

            internal companion object {
                fun fromValue(value: String): ButtonType {
                    // For example, "Primary" folds to "primary" and gives PRIMARY, while "" or
                    // "tertiary" gives NONE.
                    return when (value.lowercase(Locale.ENGLISH)) {
                        PRIMARY.value -> PRIMARY
                        SECONDARY.value -> SECONDARY
                        else -> NONE
                    }
                }
            }
        }

        /**
         * The JSON keys "regularButtons" and "highlightButtons" map to regular and highlight, and
         * each falls back to a ButtonTheme whose style fields are all null.
         */
        internal data class ButtonsThemeConfig(
            @SerializedName("regularButtons")
            val regular: ButtonTheme = ButtonTheme(),
            @SerializedName("highlightButtons")
            val highlight: ButtonTheme = ButtonTheme(),
        ) {
            /**
             * Border width and radius are kept as strings, not numbers. Every style field stays
             * null when its key is absent.
             */
            internal data class ButtonTheme(
                @SerializedName("backgroundColor")
                val backgroundColor: String? = null,
                @SerializedName("textColor")
                val textColor: String? = null,
                @SerializedName("borderColor")
                val borderColor: String? = null,
                @SerializedName("borderWidth")
                val borderWidth: String? = null,
                @SerializedName("borderRadius")
                val borderRadius: String? = null,
                @SerializedName("sizesInDp")
                val sizesInDp: Boolean = false,
            )
        }

        /**
         * alignment defaults to START's first alias, "start". The title and description alignment,
         * font, color and size fields default to null.
         */
        internal data class ContentThemeConfig(
            @SerializedName("alignment")
            val alignment: String = Alignment.START.values.first(),
            @SerializedName("titleAlignment")
            val titleAlignment: String? = null,
            @SerializedName("descriptionAlignment")
            val descriptionAlignment: String? = null,
            @SerializedName("fontFamily")
            val fontFamily: String? = null,
            @SerializedName("titleFontFamily")
            val titleFontFamily: String? = null,
            @SerializedName("descriptionFontFamily")
            val descriptionFontFamily: String? = null,
            @SerializedName("textColor")
            val textColor: String? = null,
            @SerializedName("titleTextColor")
            val titleTextColor: String? = null,
            @SerializedName("descriptionTextColor")
            val descriptionTextColor: String? = null,
            @SerializedName("textSize")
            val textSize: Int? = null,
            @SerializedName("titleTextSize")
            val titleTextSize: Int? = null,
            @SerializedName("descriptionTextSize")
            val descriptionTextSize: Int? = null,
            @SerializedName("stickyButtons")
            val stickyButtons: Boolean = false,
        ) {
            /**
             * values holds the accepted aliases for each constant. JUSTIFY carries Gravity.START,
             * the same gravity as START, so the gravity alone cannot tell the two apart.
             */
            internal enum class Alignment(val gravity: Int, vararg val values: String) {
                CENTER(Gravity.CENTER, "center", "middle"),
                START(Gravity.START, "start", "left"),
                END(Gravity.END, "end", "right"),
                JUSTIFY(Gravity.START, "justify", "justified");

                internal companion object {
                    // Unknown values fall back to START
                    fun fromValue(value: String): Alignment {
                        // The constants are tested in order against the ROOT-lowercased input. For
                        // example, "Middle" becomes "middle" and gives CENTER, "justified" gives
                        // JUSTIFY with Gravity.START, and "top" falls through.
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
     * Both content maps default to empty when the underageNotice block or its keys are absent.
     */
    internal data class UnderageNotice(
        @SerializedName("content")
        val content: Content = Content(),
    ) {
        internal data class Content(
            @SerializedName("description")
            val description: Map<String, String> = emptyMap(),
            @SerializedName("disagree")
            val disagree: Map<String, String> = emptyMap(),
        )
    }

    /**
     * ignoreConsentBefore stays a raw nullable string. country and region are nullable here,
     * unlike App.country, which has a non-null default.
     */
    internal data class User(
        @SerializedName("ignoreConsentBefore")
        val ignoreConsentBeforeAsString: String? = null,
        @SerializedName("country")
        val country: String? = null,
        @SerializedName("region")
        val region: String? = null,
    )
}
