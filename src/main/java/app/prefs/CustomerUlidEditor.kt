package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the customer ULID the server sent, replacing the one kept so far.
 */
class CustomerUlidEditor(private val store: PreferencesRepository,
                         private val id: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[store.customerUlidKey] = id
    }
}
