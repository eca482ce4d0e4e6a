/*
 * Pushes a measure policy and the resolved composition locals into a Compose UI node, each through
 * its own composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public abstract class MeasurePolicySetter {

    public static void setMeasureAndLocals(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer localsComposer, CompositionLocalMap resolvedCompositionLocals) {
        // set_impl calls the setter only when the node is being inserted or the value differs from
        // the one remembered, so unchanged values cause no node update.
        Updater.set_impl(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, resolvedCompositionLocals, companion.getSetResolvedCompositionLocals());
    }
}
