package app.prefs

class LoggedInEditor(private val store: PreferencesRepository) {
    /**
     * Always writes true, so this editor can never clear the logged-in flag.
     */
    suspend operator fun invoke(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[store.isLoggedInKey] = true
    }
}
