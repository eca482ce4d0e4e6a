/*
 * Edit block that sets the logged-in key to true; it has no way to write false.
 */
package app.prefs

class LoggedInEditor(private val store: PreferencesRepository) : suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[store.isLoggedInKey] = true
    }
}
