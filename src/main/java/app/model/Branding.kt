/*
 * Bundles light and dark themes, titles, a FAQ toggle and the update time.
 */
package app.model

import java.util.Date

data class Branding(
    val lightTheme: ZalrerioThemeModel,
    val darkTheme: ZalrerioThemeModel,
    val updatedAt: Date,
    val title: String,
    val subTitle: String,
    val isFaqEnabled: Boolean
)
