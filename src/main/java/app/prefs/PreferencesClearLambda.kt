package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesClearLambda {

    /**
     * Clears all preferences data.
     *
     * @param preferences Mutable preferences to clear.
     */
    suspend fun invoke(preferences: MutablePreferences) {
        // This removes every key in the store, including keys written elsewhere.
        preferences.clear()
    }
}
