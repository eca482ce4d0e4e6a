/*
 * Applies the composite key hash and the deactivated-node check to a Compose UI node, then hands
 * back the modifier setter for the caller to apply.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class ComposeNodeSetters {

    public static Function2 setCompositeKeyAndModifier(ComposeUiNode.Companion companion, Composer composer, Integer compositeKeyHash, Composer reconcileComposer) {
        // init_impl runs its setter only when the node is being inserted, so the key hash is set
        // once per new node.
        Updater.init_impl(composer, compositeKeyHash, companion.getSetCompositeKeyHash());
        Updater.reconcile_impl(reconcileComposer, companion.getApplyOnDeactivatedNodeAssertion());
        return companion.getSetModifier();
    }

}
