/*
 * Pairs a picked attachment's Uri with an optional display name.
 */
package app.support

import android.net.Uri

data class SelectedAttachment(
    val uri: Uri,
    val displayName: String?
)
