package app.prefs

class LicenseEditor(private val store: PreferencesRepository, private val flag: Boolean) {
    /**
     * Stores the given flag as is, so one editor can both grant and revoke.
     */
    suspend operator fun invoke(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[store.licenseKey] = flag
    }
}
