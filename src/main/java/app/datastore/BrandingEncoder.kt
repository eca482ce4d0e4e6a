/*
 * Serializes the branding model to a JSON string using the preferences repository's json instance.
 */
package app.datastore

import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import app.prefs.PreferencesRepository

class BrandingEncoder(
    private val store: PreferencesRepository,
    private val model: BrandingDataStoreModel
)
{
    fun encode () =
        store.json.encodeToString(
            BrandingDataStoreModel.serializer(),
            model
        )
}
