package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A null value deletes the stored id rather than writing one, so later reads find no entry.
 */
class PutSettingAction(private val store: PreferencesRepository,
                       private val value: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val lastIdKey = store.originalIdKey
        if (value == null) {
            preferences.remove(lastIdKey)
        } else {
            preferences[lastIdKey] = value
        }
    }
}
