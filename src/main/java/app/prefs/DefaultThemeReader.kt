/*
 * Reads the bundled default theme raw resource as text, closing the stream afterward.
 */
package app.prefs

import com.zalrerio.sdk.R

class DefaultThemeReader(
    private val store: PreferencesRepository
) {
    suspend operator fun invoke() =
        store.context.resources.openRawResource(R.raw.default_theme)
            .bufferedReader().use { it.readText() }
}
