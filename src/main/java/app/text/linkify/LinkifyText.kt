/*
 * Renders a string as Compose text in which double-asterisk runs become bold and detected web
 * addresses become underlined, clickable links. parseSegments scans the string repeatedly. On each
 * pass it takes the earliest URL or bold match, emits any text before it as plain, and cuts off
 * the consumed part. LinkifyText then walks the resulting segments in order and appends each one
 * to an AnnotatedString. It styles bold segments and sends link segments through the local linkify
 * helper, whose click handler opens the url with the passed UriHandler.
 */
package app.text.linkify

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

@Composable
fun LinkifyText(
    text: String, modifier: Modifier = Modifier,
    uriHandler: UriHandler,
    textStyle: TextStyle = TextStyle.Default, linkColor: Color = MaterialTheme.colorScheme.primary, onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // Appends t as a clickable link to url, underlined in the given color.
    fun AnnotatedString.Builder.linkify(t: String, url: String) {
        // Captures the builder's length before appending, which is the index where the link text
        // begins.
        val start = length
        withLink(LinkAnnotation.Url(url = url, styles = TextLinkStyles(style = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)), linkInteractionListener = { uriHandler.openUri(url) })) {
            append(t)
        }
        // Records url under tag "URL" over exactly the appended range, so it can be read back with
        // getStringAnnotations. Example: builder length 5, t "a.com" gives range 5 to 10.
        addStringAnnotation(tag = "URL", annotation = url, start = start, end = t.length + start)
    }

    // onTextLayout is wrapped in a lambda so that a null callback is simply skipped.
    Text(
        text = buildAnnotatedString {
            // Segments arrive in source order, so appending them one by one rebuilds the visible
            // text without the bold asterisks.
            parseSegments(text).forEach { t ->
                when (t) {
                    is Plain              -> append(text = t.text)
                    is Bold               -> withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) { append(t.text) }
                    is Url                -> linkify(t = t.text, url = t.url)
                }
            }
        },
        modifier = modifier, style = textStyle, onTextLayout = { onTextLayout?.invoke(it) }
    )
}

/**
 * Splits the text into plain, bold (`**text**`) and link segments, taking whichever
 * match starts first on each step.
 */
fun parseSegments(s: String): ArrayList<TextSegment> {
    val list = ArrayList<TextSegment>()
    // Full URLs, "www." addresses and bare domains with a known top-level domain
    val urlRegex = Regex("(https?://[\\w\\-._~:/?#\\[\\]@!\$&'()*+,;=]+|www\\.[\\w\\-._~:/?#\\[\\]@!\$&'()*+,;=]+|(?:[\\w\\-]+\\.)+(?:"
            + "com|org|hu|net|edu|gov|io|co|uk|ca|de|fr|jp|au|us|ru|ch|it|nl|se|no|es|mil|info|biz|name|ly|tv|app|dev|me|cloud|ai"
            + ")(?:[/?#][\\w\\-._~:/?#\\[\\]@!\$&'()*+,;=]*)?)")
    val boldRegex = Regex("\\*\\*(.+?)\\*\\*")
    var rest = s
    while (rest.isNotEmpty()) {
        // Both patterns are searched again on the remaining text each pass, and the match that
        // starts earlier wins. Example: in "see **x** at a.com" the bold match starts at 4 and the
        // URL at 13, so bold is taken first.
        val urlMatch = urlRegex.find(rest)
        val boldMatch = boldRegex.find(rest)
        val next = listOfNotNull(
            urlMatch?.let { SpecialMatch(it, LinkType.URL) },
            boldMatch?.let { SpecialMatch(it, LinkType.BOLD) }
        ).minByOrNull { it.match.range.first }
        // With no match left, the whole remainder becomes the final plain segment.
        if (next == null) {
            list.add(Plain(rest))
            return list
        }
        // Text before the match becomes its own plain segment; this is skipped when the match
        // starts at index 0.
        if (next.match.range.first > 0) {
            list.add(Plain(rest.take(next.match.range.first)))
        }
        when (next.type) {
            LinkType.URL -> {
                val value = next.match.value
                val url = if (value.startsWith("http://") || value.startsWith("https://")) {
                    value
                } else if (value.startsWith("www.")) {
                    "https://" + value
                } else {
                    "https://" + value
                }
                list.add(Url(value, url))
            }
            LinkType.BOLD -> list.add(Bold(next.match.groupValues[1]))
        }
        // range.last is inclusive, so adding 1 drops the whole match. For the bold match above,
        // range 4..8 leaves " at a.com".
        rest = rest.substring(next.match.range.last + 1)
    }
    return list
}
