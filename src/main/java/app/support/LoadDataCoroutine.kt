/*
 * Streams branding from the data store through the adapter, running upstream work on the IO
 * dispatcher, and publishes each value to mutableState.
 */
package app.support

import app.chat.BrandingFlowAdapter
import app.prefs.BrandingFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun MainViewModel.loadData() {
    BrandingFlowAdapter(BrandingFlow(dataSource.dataStore.dataStore.data, dataSource.dataStore), dataSource)
        .flowOn(Dispatchers.IO).collectLatest { mutableState.value = it }
}
