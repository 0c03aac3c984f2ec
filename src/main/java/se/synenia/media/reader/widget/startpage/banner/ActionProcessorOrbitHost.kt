/*
 * Adapts the presenter into an Orbit ContainerHost, so the action processor (which receives this
 * host as a Koin parameter) can run intents against the presenter's container.
 */
package se.synenia.media.reader.widget.startpage.banner

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost

import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentSideEffect
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentUiState

/**
 * Exposes the presenter's Orbit container as a ContainerHost for the action processor.
 */
internal class ActionProcessorOrbitHost(private val presenter: BannerComponentPresenter)
    : ContainerHost<BannerComponentUiState, BannerComponentSideEffect> {

    /**
     * Read from the presenter on each access rather than stored here.
     */
    override val container: Container<BannerComponentUiState, BannerComponentSideEffect>
        get() = presenter.orbitContainer
}
