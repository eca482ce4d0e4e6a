package vm

import androidx.lifecycle.ViewModelStore
import app.async.RelaunchJob
import app.support.MainViewModel
import app.ui.RestartBrandingLoad
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** Branding reaches `state` once the UI starts the load, and a restart replaces the running load. */
@RunWith(RobolectricTestRunner::class)
class BrandingViewModelTest {
    @Test
    fun brandingLoadsAndRefreshes() {
        StandIn.start()
        initSdk()
        val vm = ViewModelStore().build<MainViewModel>(MainViewModel.factory)
        RestartBrandingLoad(vm)()
        // The init refresh saves the server's branding, which the load then emits.
        waitUntil { vm.state.value?.title == "Hello from the stand-in" }
        assertTrue(vm.state.value!!.isFaqEnabled)

        val first = vm.refreshJob!!
        runBlocking { RelaunchJob(vm)(this) }
        waitUntil { first.isCancelled && vm.refreshJob!!.isActive }
        assertNotSame(first, vm.refreshJob)
        assertEquals("Hello from the stand-in", vm.state.value?.title)
    }
}
