package io.didomi.sdk

/**
 * Regex patterns used across the SDK.
 */
object RegexPatterns {
    val separatorPattern = Regex("[_-]")
    val ignoreCasePattern = Regex("", RegexOption.IGNORE_CASE)

    /**
     * The two-letter and four-letter patterns are anchored, so the whole string must be letters.
     */
    val twoLetterCodePattern = Regex("^[A-Za-z]{2}$")
    val fourLetterCodePattern = Regex("^[A-Za-z]{4}$")

    // HTML list tag patterns
    val liOpenTagPattern = Regex("(?i)<\\s*li[^>]*>")
    val liCloseTagPattern = Regex("(?i)<\\s*/\\s*li[^>]*>")
    val ulOpenTagPattern = Regex("(?i)<\\s*ul[^>]*>")
    val ulCloseTagPattern = Regex("(?i)<\\s*/\\s*ul[^>]*>")
    val olOpenTagPattern = Regex("(?i)<\\s*ol[^>]*>")
    val olCloseTagPattern = Regex("(?i)<\\s*/\\s*ol[^>]*>")

    val uuidPattern =
        Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
    /**
     * One or more characters, a dot, more characters, a tilde, then more. Example: "a.b~c"
     * matches.
     */
    val compoundIdPattern = Regex("^.+\\..+~.+$")
}

/** A language code, alone or followed by a region or script ("en", "pt-BR", "zh_Hant"). */
internal fun String?.matchesCustomPatternB(): Boolean =
    this != null && Regex("^[A-Za-z]{2,3}([_-][A-Za-z0-9]{2,4})*$").matches(this)

/** A two-letter region code. */
internal fun String.matchesCustomPatternA(): Boolean = RegexPatterns.twoLetterCodePattern.matches(this)

/** A four-letter script code. */
internal fun String.matchesCustomPatternC(): Boolean = RegexPatterns.fourLetterCodePattern.matches(this)
