package vm

import androidx.lifecycle.ViewModelStore
import app.support.FaqViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The FAQ shows its error while the server is unreachable, and its retry then loads the list. */
@RunWith(RobolectricTestRunner::class)
class FaqViewModelTest {
    @Test
    fun faqLoadsAndRetriesAfterError() {
        // The stand-in is not started yet, so the first load fails.
        initSdk()
        val vm = ViewModelStore().build<FaqViewModel>(FaqViewModel.FACTORY)
        vm.refresh()
        waitUntil { vm.state.value.hasError }

        StandIn.start()
        vm.refresh()
        waitUntil { !vm.state.value.isLoading }
        assertFalse(vm.state.value.hasError)
        assertEquals(listOf("kb-1", "kb-2", "kb-3"), vm.state.value.knowledgeBaseItems.map { it.id })
    }
}
