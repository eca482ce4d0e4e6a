/*
 * Edit block that writes the given flag under the license key, overwriting any earlier value.
 */
package app.prefs

class LicenseEditor(private val store: PreferencesRepository, private val flag: Boolean) : suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[store.licenseKey] = flag
    }
}
