package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Callable as a suspend transform on MutablePreferences, and each instance writes the one value
 * given at construction.
 */
class OriginalIdEditor(private val store: PreferencesRepository,
                       private val value: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val originalIdKey = store.originalIdKey
        // Null removes the entry rather than storing anything, so the key then reads as absent.
        if (value == null) {
            preferences.remove(originalIdKey)
        } else {
            preferences[originalIdKey] = value
        }
    }
}
