package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesClearLambda : suspend (MutablePreferences) -> Unit {

    /**
     * Clears all preferences data.
     *
     * @param preferences Mutable preferences to clear.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        // This removes every key in the store, including keys written elsewhere.
        preferences.clear()
    }
}
