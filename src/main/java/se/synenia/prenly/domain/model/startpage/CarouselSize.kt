package se.synenia.prenly.domain.model.startpage

/**
 * Size of a carousel's items; the names are the values used in the configuration.
 */
enum class CarouselSize {
    xlarge,
    large,
    medium,
    small
}
