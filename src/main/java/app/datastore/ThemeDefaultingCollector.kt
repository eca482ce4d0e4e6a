/*
 * For each preferences snapshot, takes the stored theme or else the bundled raw default, passes it
 * through saveTheme on the IO dispatcher, and emits saveTheme's result.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import com.zalrerio.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class ThemeDefaultingCollector(
    private val downstream: FlowCollector<String>,
    private val settings: SettingsStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Fall back to the bundled default theme when none is stored
        val theme =
            value[settings.themeKey] ?: withContext(Dispatchers.IO) {
                // Reading the raw resource blocks, hence the IO dispatcher; use closes the reader
                // even if readText throws.
                settings.context
                    .resources
                    .openRawResource(R.raw.default_theme)
                    .bufferedReader()
                    .use { it.readText() }
            }

        // This runs for stored themes too, and downstream receives saveTheme's return value rather
        // than the theme text itself.
        val saved =
            withContext(Dispatchers.IO) {
                saveTheme(settings, theme)
            }

        downstream.emit(saved)
    }
}
