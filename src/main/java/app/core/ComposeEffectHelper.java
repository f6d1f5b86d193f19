/*
 * Composable that keeps one ScopeState per key and navController across recompositions and links
 * it to the ScopeState that an enclosing composition provides through LocalState. When the
 * provided entry changes, the change is stored in the last field. If the references collection is
 * non-empty, the entry in active is swapped as well. The function then attaches a disposable
 * effect for the ScopeState and provides it to content through LocalState.
 */
package app.core;

import app.dispatch.Snapshot;
import app.dispatch.Snapshots;
import app.functions.Function1;
import app.lambdas.ComposableLambda;
import app.platform.LocalState;
import app.runtime.Composables;
import app.runtime.Composer;
import app.runtime.ComposerCompanion;
import app.runtime.ComposerImpl;
import app.runtime.KeyHolder;
import app.runtime.MutableStateHolder;
import app.runtime.ProvidableLocal;
import app.runtime.RecomposeScope;
import app.telemetry.MultiActionLambda;
import app.ui.orders.AmountRowUpdate;
import app.ui.orders.ScopeState;
import app.ui.orders.StateScope;

public abstract class ComposeEffectHelper
{
    public static final void bindDisposableState(final Object key, final int invocationCount, final StateScope navController, final ComposableLambda content, Composer composer, final int changedFlags)
    {
        final ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startRestartGroup(-2079116560);
        composer2.startGroup(511388516);
        // The non-short-circuit | makes both changed() calls run on every composition, so the
        // composer records both slots even when the first already reports a change.
        boolean invalid = composer2.changed(key) | composer2.changed(navController);
        Object it = composer2.rememberedValue();
        if (invalid || it == ComposerCompanion.Empty) {
            it = new ScopeState(key, navController);
            composer2.updateRememberedValue(it);
        }
        composer2.endGroup(false);
        ScopeState scopeState = (ScopeState) it;
        final KeyHolder keyState = scopeState.keyHolder;
        final MutableStateHolder lastStateEntryRef = scopeState.active;
        MutableStateHolder currentStateEntryRef = scopeState.last;
        // The count is written on every composition, even when the remembered ScopeState is
        // reused.
        keyState.setKey(invocationCount);
        ProvidableLocal local = LocalState.INSTANCE;
        ScopeState stateEntry = (ScopeState) composer2.consume(local);
        // State changes below are applied inside a nested snapshot.
        Snapshot snapshot = Snapshots.takeNested((Snapshot) Snapshots.global.current(), null, false);
        try {
            Snapshot previousSnapshot = snapshot.enter();
            try {
                // Compared by identity, so an equal but distinct instance still counts as a
                // change, while the same instance provided again leaves last and active untouched.
                if (stateEntry != (ScopeState) currentStateEntryRef.getValue()) {
                    currentStateEntryRef.setValue(stateEntry);
                    if (scopeState.references.getSize() > 0) {
                        // The old entry is disposed before the new one is activated; a null old or
                        // new entry skips its step, and a null new entry is still stored into
                        // active.
                        ScopeState activeStateEntry = (ScopeState) lastStateEntryRef.getValue();
                        if (activeStateEntry != null) {
                            activeStateEntry.dispose();
                        }
                        if (stateEntry != null) {
                            stateEntry.activate();
                        } else {
                            stateEntry = null;
                        }
                        lastStateEntryRef.setValue(stateEntry);
                    }
                }
            } finally {
                // Restoring in finally re-enters the previous snapshot even if dispose or activate
                // throws; the outer finally then disposes the nested snapshot.
                Snapshot.restore(previousSnapshot);
            }
        } finally {
            snapshot.dispose();
        }
        composer2.startGroup(-913235405);
        boolean changed = composer2.changed(scopeState);
        Object rememberedValue = composer2.rememberedValue();
        if (changed || rememberedValue == ComposerCompanion.Empty) {
            rememberedValue = new MultiActionLambda(8, scopeState);
            composer2.updateRememberedValue(rememberedValue);
        }
        Function1 function1 = (Function1) rememberedValue;
        composer2.endGroup(false);
        Composables.disposableEffect(scopeState, function1, composer2);
        // Passes bits 10 to 12 of changedFlags as bits 4 to 6, e.g. 0x1C00 >> 6 = 0x70, and 0x70 &
        // 112 = 112.
        Composables.provideContent(local.provides(scopeState), content, composer2, changedFlags >> 6 & 112);
        // When this returns null, no restart lambda is stored; otherwise AmountRowUpdate captures
        // every argument for a rerun.
        RecomposeScope recomposeScope = composer2.endRestartGroup();
        if (recomposeScope == null) {
            return;
        }
        recomposeScope.updateScope = new AmountRowUpdate(key, invocationCount, navController, content, changedFlags);
    }
}
