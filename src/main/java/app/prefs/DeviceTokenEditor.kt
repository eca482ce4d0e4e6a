/*
 * Edit block for dataStore.edit that overwrites the device token key with the given token,
 * replacing any earlier value.
 */
package app.prefs

class DeviceTokenEditor(
    private val store: PreferencesRepository,
    private val token: String
) : suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[store.deviceTokenKey] = token
    }
}
