/*
 * Carousel sizes that carousel and selected-issues params resolve their size setting to.
 */
package se.synenia.prenlyapi.api.model.startpage;

public enum CarouselSize {
    xlarge, large, medium, small
}
