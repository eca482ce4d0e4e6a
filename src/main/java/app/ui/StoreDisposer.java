/*
 * Compose effect cleanup that clears a holder's ViewModel store when the effect leaves
 * composition.
 */
package app.ui;

import androidx.compose.runtime.DisposableEffectResult;

public final class StoreDisposer implements DisposableEffectResult {
    public final ViewModelStoreHolder holder;

    public StoreDisposer(ViewModelStoreHolder holder) {
        this.holder = holder;
    }

    @Override
    public void dispose() {
        // Clearing the store calls onCleared on every ViewModel it holds and empties it.
        holder.store.clear();
    }
}
