/*
 * Composable that remembers a ViewBinding built from the sink, the content source, the state and
 * the host View read from the current composition. The binding is rebuilt only when workSpec,
 * indexMap or the View changes, and a restart lambda is registered that reruns the function with
 * the same arguments.
 */
package app.core;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import app.audio.flow.ComposableSwitchLambda;
import app.platform.ContentSource;
import app.runtime.Composer;
import app.runtime.ComposerCompanion;
import app.runtime.ComposerImpl;
import app.runtime.RecomposeScope;
import app.sink.ListeningSink;
import app.ui.orders.ViewBinding;
import app.ui.orders.ViewState;

public abstract class ViewHostEffect
{
    public static final void bindView(final ListeningSink indexMap, final ViewState state, final ContentSource workSpec, Composer composer, final int changedFlags)
    {
        final ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startRestartGroup(1113453182);
        View view = (View) composer2.consume(AndroidCompositionLocals_androidKt.f);
        composer2.startGroup(1618982084);
        // The non-short-circuit | makes all three changed() calls run on every composition; state
        // is passed to ViewBinding but is not one of the compared values.
        boolean invalid = composer2.changed(workSpec) | composer2.changed(indexMap) | composer2.changed(view);
        Object it = composer2.rememberedValue();
        if (invalid || it == ComposerCompanion.Empty) {
            it = new ViewBinding(indexMap, workSpec, state, view);
            composer2.updateRememberedValue(it);
        }
        composer2.endGroup(false);
        RecomposeScope recomposeScope;
        // When endRestartGroup returns null, no restart lambda is stored; otherwise
        // ComposableSwitchLambda captures all the arguments, including changedFlags.
        if ((recomposeScope = composer2.endRestartGroup()) != null) {
            recomposeScope.updateScope = new ComposableSwitchLambda(indexMap, state, workSpec, changedFlags, 4);
        }
    }
}
