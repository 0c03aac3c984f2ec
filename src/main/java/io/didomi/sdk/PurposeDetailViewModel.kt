/*
 * Exposes the purpose detail view's text, illustrations and labels, read from selectedItem and the
 * translation and configuration repositories. selectedItem must be assigned before any item-based
 * getter runs. As a @Singleton, one instance and its selectedItem are shared by every injection
 * site.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.ViewModel

/**
 * Provides the content of the purpose detail view for the selected item.
 */
@Singleton
internal open class PurposeDetailViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    val logoProvider: LogoProvider,
    val languagesHelper: TranslationsRepository
) : ViewModel() {
    /**
     * Reading description, descriptionLegal, illustrations or name before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: DataProcessing

    /**
     * The config flag is read once, on first access; isEnabled keeps returning that first value.
     */
    private val isEnabledLazy: Boolean by lazy {
        configurationRepository.loadedAppConfig.app.shouldHideDidomiLogo
    }

    val description: String
        get() = selectedItem.description

    /**
     * Markup is removed, so only plain text is returned.
     */
    val descriptionLegal: String
        get() = selectedItem.descriptionLegal.toSpannedPlain().toString()

    /**
     * Null illustrations give an empty list; otherwise each entry is trimmed.
     */
    val illustrations: List<String>
        get() = selectedItem.illustrations
            ?.map { it.trim() }
            ?: emptyList()

    open val purposeIllustrationExplanation: String
        get() = languagesHelper.getTranslation("purpose_illustration_explanation")

    val name: String
        get() = selectedItem.name.trim()

    val isEnabled: Boolean
        get() = isEnabledLazy

    val localizedLabel: String
        get() = LocalizedTextResolver.resolveLanguage(
            configurationRepository,
            languagesHelper
        )

    fun buildNavigationButtons() = Accessibility(
        languagesHelper.getTranslation("close"),
        languagesHelper.getTranslation("go_back_to_purposes_list")
    )
}
