package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.R
import se.synenia.prenly.domain.model.startpage.CarouselSize
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams

// Placeholder drawable for the configured carousel size, or 0 when no size is known
internal fun CarouselStartPageComponentParams?.placeHolderResource(): Int = when (this?.sizeEnum) {
    CarouselSize.small -> R.drawable.small_carousel_component_placeholder
    CarouselSize.medium -> R.drawable.medium_carousel_component_placeholder
    // xlarge has no drawable of its own and reuses the large placeholder.
    CarouselSize.large, CarouselSize.xlarge -> R.drawable.large_carousel_component_placeholder
    // 0 is never a valid Android resource ID, so it marks "no placeholder".
    null -> 0
}
