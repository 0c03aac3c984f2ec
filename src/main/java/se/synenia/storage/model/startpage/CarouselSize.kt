/*
 * Four carousel size options, declared from xlarge down to small.
 */
package se.synenia.storage.model.startpage

enum class CarouselSize
{
    xlarge,
    large,
    medium,
    small
}
