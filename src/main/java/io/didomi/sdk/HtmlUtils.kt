package io.didomi.sdk

import android.text.Html
import android.text.Spanned
import android.util.Patterns
import java.util.Locale
import java.util.regex.Pattern

/**
 * Determines whether this string contains a link to the given [link].
 * Parsing is more intricate here, as the HTML can be rendered in different states.
 * e.g. <a href="..." dir="ltr">link text</a> or  <a dir="ltr" href="...">link text</a>
 */
internal fun String?.containsLink(link: String?) = link?.let {
    // The link becomes part of a regex, so "/" and "." are made literal. The outer groups allow
    // any text, newlines included, around the anchor. The href may come after other attributes.
    val regexString = String.format(
        "([\\s\\S]*)< *a [^>]*href *= *\\\"%s\\\".*>([\\s\\S]*)",
        link.replace("/", "\\/")
            .replace(".", "[.]")
    )
    // Matching ignores case. A null receiver is matched as "", and a null link gives false.
    val pattern = Pattern.compile(regexString, Pattern.CASE_INSENSITIVE)
    pattern.matcher(this.orEmpty()).matches()
} ?: false

/**
 * Converts this string to a [Spanned] that represents an HTML link to the [url].
 */
internal fun String.toHtmlLink(url: String) = String.format("<a href=\"%s\">%s</a>", url, this).htmlToSpanned()

/**
 * Finds all links in this string, except the one showing the vendors, and appends [§] to their text.
 */
internal fun String.markLinks(): String {
    // The negative lookahead skips anchors whose href calls the vendors preferences script, with
    // or without quotes around the argument. The lazy ".*?" stops at the first closing tag, so
    // each link is marked on its own. Anchor text that crosses a line break is not matched.
    val p =
        Pattern.compile("(< *a [^>]*href *= *\"(?!javascript:Didomi\\.preferences\\.show\\(['\"]?vendors['\"]?\\))[^\"]*\"[^>]*>.*?)(< */ *a *>)")
    val m = p.matcher(this)
    // $1 holds the opening tag and the link text, and $2 the closing tag, e.g. '<a
    // href="x">Info</a>' becomes '<a href="x">Info[§]</a>'.
    return m.replaceAll("$1[§]$2")
}

/**
 * Checks whether this string matches the regex for a two letter code.
 */
internal val String?.isTwoLetterCode
    get() = RegexPatterns.twoLetterCodePattern.matches(this.orEmpty())

/**
 * Returns true if the current string [isWebUrl] and ends with `.json`.
 */
internal val String?.isJsonUrl
    get() = isWebUrl &&
        this.orEmpty().endsWith(".json", ignoreCase = true)

/**
 * Returns true if the current string is a web URL.
 */
internal val String?.isWebUrl
    get() = Patterns.WEB_URL.matcher(this.orEmpty()).matches()

/**
 * Returns true if this string matches the ignore-case regex.
 */
internal val String?.isIgnoreCase
    get() = RegexPatterns.ignoreCasePattern.matches(this.orEmpty())

/**
 * Returns true if this string matches the regex for a UUID.
 */
internal val String?.isUuid
    get() = RegexPatterns.uuidPattern.matches(this.orEmpty())

/** Returns a slug version of this string: trimmed, lowercased and with whitespace runs replaced by `_`. */
internal fun String?.toSlug(): String? = this?.trim()?.lowercase()?.let {
    // For example, "  Foo  Bar\t" becomes "foo_bar".
    Pattern.compile("\\s+").matcher(it).replaceAll("_")
}

/**
 * Converts this string to its HTML formatted representation by replacing any list items or paragraphs it
 * may contain with `<br />`, `<ul-tag>` and `<li-tag>` tags.
 *
 * @see [startsWithBullet]
 */
private fun String?.markdownToHtml(): String {
    // A null receiver gives "". The newlines are dropped, and each line ends with a break or list
    // markup instead.
    val parts = this?.split("\n")
    return parts?.mapIndexed { index, part ->
        // Remember whether the next part is a bullet list item so we know how to
        // surround this part's bullets with the right UL tags.
        val nextIsBulletItem = index < parts.lastIndex && parts[index + 1].startsWithBullet()
        var replacement = part
        if (part.startsWithBullet()) {
            // Every asterisk in the line is removed, not only the leading marker.
            replacement = part.replace("*", "")
                .trim()
            replacement = "<li-tag>$replacement</li-tag>"
            // Check whether we should include the UL opening tag or not by looking at the previous part.
            replacement = if (index == 0 || !parts[index - 1].startsWithBullet()) {
                "<ul-tag>$replacement"
            } else {
                // Do not include it
                replacement
            }
            // The list is closed on the last bullet before a plain line or the end of the text.
            // For example, "a\n* b\n* c" becomes
            // "a<ul-tag><li-tag>b</li-tag><li-tag>c</li-tag></ul-tag>". A line just before a list
            // gets no break.
            replacement = if (nextIsBulletItem) {
                replacement
            } else {
                // The next part does not include a bullet, so add a closing tag.
                "$replacement</ul-tag>"
            }
        } else if (!nextIsBulletItem) {
            // This is a normal part, not a bullet item. Link it with a break so it is well formatted.
            replacement = "$replacement<br />"
        }
        replacement
    }?.joinToString("") ?: ""
}

/**
 * Removes HTML markup for ampersand symbol.
 */
internal fun String.decodeAmpersand() = this.replace("&amp;", "&").trim()

/**
 * Replaces original list tags with custom markup
 */
internal fun String.stripListTags() = RegexPatterns.liOpenTagPattern.replace(this, "<li-tag>").let {
    // Standard list tags are renamed so that Html.fromHtml hands them to the ListTagHandler as
    // unknown tags.
    RegexPatterns.liCloseTagPattern.replace(it, "</li-tag>")
}.let {
    RegexPatterns.ulOpenTagPattern.replace(it, "<ul-tag>")
}.let {
    RegexPatterns.ulCloseTagPattern.replace(it, "</ul-tag>")
}.let {
    RegexPatterns.olOpenTagPattern.replace(it, "<ol-tag>")
}.let {
    RegexPatterns.olCloseTagPattern.replace(it, "</ol-tag>")
}.trim()

/**
 * Uppercases the first letter of this abbreviation and lowercases the next three letters.
 */
internal fun String.capitalizeAbbreviation(): String {
    // English locale is used for the abbreviation capitalization.
    return "${substring(0, 1).uppercase(Locale.ENGLISH)}${
    substring(1, 4).lowercase(Locale.ENGLISH)
    }"
}

/**
 * Converts the HTML markup in this string to a Spanned object.
 */
internal fun String.htmlToSpanned() = trim().let {
    // trim drops the leading and trailing whitespace left around the rendered text.
    Html.fromHtml(it, 0).trim() as Spanned
}

/**
 * Converts the HTML markup in this string to a Spanned object that has a list tag handler.
 */
internal fun String.htmlToSpannedWithList() = Html.fromHtml(stripListTags(), 0, null, ListTagHandler()).trim() as Spanned

/**
 * Smartly detects whether this string is formatted as Markdown or HTML and then converts it to Spanned
 */
internal fun String.toSpannedSmart(): Spanned {
    // Any "<...>" pair on one line selects the HTML path, even in text like "a < b > c".
    val matcher = Pattern.compile("<.*?>").matcher(this)
    return if (matcher.find()) {
        // Seems to be HTML formatted
        htmlToSpannedWithList()
    } else {
        // Consider Markdown by default (including just plain text)
        toSpannedPlain() as Spanned
    }
}

/**
 * Converts the plain text in this string to a Spanned object by first converting it to HTML.
 * When converting, this method will replace list items and line breaks that can be found in the
 * text so that the resulting Spanned object can be rendered as a well-formatted text.
 */
internal fun String?.toSpannedPlain() = Html
    .fromHtml(
        markdownToHtml(),
        0,
        null,
        ListTagHandler()
    )
    .trim()

/**
 * Hashes this string using the DJB2 algorithm.
 */
internal fun String.djb2Hash() =
    toByteArray().fold(5381L) { hash, byte -> (hash shl 5) + hash + byte }

/**
 * If this string, once trimmed, begins with an asterisk, it is considered to be a bullet.
 */
private fun String.startsWithBullet() = trim().startsWith("*")

/**
 * Transforms the case of this string according to the [transformation] by making the whole text in uppercase or lowercase letters.
 */
internal fun String?.transformCase(transformation: TextCase, locale: Locale): String {
    // Blank input, including whitespace only, returns "" rather than the original text. Any other
    // TextCase value keeps the text unchanged.
    return when {
        this.isNullOrBlank() -> ""
        transformation == TextCase.UPPER_CASE -> this.uppercase(locale)
        transformation == TextCase.LOWER_CASE -> this.lowercase(locale)
        else -> this
    }
}

/**
 * Tries to parse this string, cut at the first `.` and then at the first `,`, as a [Long]
 * and returns [defaultValue] if the parsing failed.
 */
internal fun String?.parseLongOrDefault(defaultValue: Long): Long {
    // The text is cut, not rounded: "12.7" gives 12 and "1,5" gives 1. Null, "", non-numbers and
    // values outside the Long range give defaultValue.
    return try {
        this?.substringBefore(".")?.substringBefore(",")?.toLong() ?: defaultValue
    } catch (ex: NumberFormatException) {
        defaultValue
    }
}

/**
 * Strips the `<a...>` tags from this string still preserving their content.
 */
internal fun String.stripAnchorTags(): String {
    // Only the tags are removed, e.g. '<a href="x">Hi</a>' becomes "Hi".
    val pattern = Pattern.compile("</?a[^>]*>")
    return pattern.matcher(this).replaceAll("")
}
