/*
 * Composable helper that builds a list-item layout modifier and chains it onto the caller's
 * modifier. It reads a coroutine scope holder from the remembered slot, creating one through
 * StringUtils.createRetained when the slot is empty. It then rebuilds the OrderListContent-based
 * modifier only when scale, offX, orientation or enabled changes. Groups are opened and closed in
 * strict nesting, three deep at most.
 */
package app.core;

import app.collections.OnClickAction;
import app.contour.ContourLambda;
import app.coroutines.CoroutineScope;
import app.fold.Modifier;
import app.fold.ModifierCompanion;
import app.foundation.ListState;
import app.foundation.StringUtils;
import app.layout.Orientation;
import app.runtime.Composables;
import app.runtime.Composer;
import app.runtime.ComposerCompanion;
import app.runtime.ComposerImpl;
import app.runtime.RetainedHolder;
import app.scale.Scale;
import app.scope.ContextScope;
import app.semantics.DragConfig;
import app.semantics.ModifierFactory;
import app.ui.orders.ItemOffset;
import app.ui.orders.ItemState;
import app.ui.orders.OrderListContent;

public abstract class LayoutModifierFactory
{
    public static final Modifier layoutModifier(Modifier modifier, final Scale scale, ItemState offX, Orientation orientation, final boolean enabled, boolean dragOption, Composer composer)
    {
        final ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startGroup(1070136913);
        composer2.startGroup(773894976);
        composer2.startGroup(-492369756);
        Object rememberedValue = composer2.rememberedValue();
        // Empty marks a slot with nothing remembered yet; the holder's scope is what the ListState
        // and ContourLambda built below run on.
        if (rememberedValue == ComposerCompanion.Empty) {
            rememberedValue = StringUtils.createRetained(Composables.currentScope(composer2), composer2);
        }
        composer2.endGroup(false);
        final CoroutineScope coroutineScope = ((RetainedHolder) rememberedValue).scope;
        composer2.endGroup(false);
        composer2.startGroup(-568225417);
        boolean invalid = false;
        // Every argument goes through changed(), so every slot is compared each time; enabled is
        // boxed to Boolean for the call.
        for (final Object param2 : new Object[]{scale, offX, orientation, enabled}) {
            invalid |= composer2.changed(param2);
        }
        Object it = composer2.rememberedValue();
        if (invalid || it == ComposerCompanion.Empty) {
            boolean isVertical = orientation == Orientation.Vertical;
            final OnClickAction itemPositionProvider = new OnClickAction(scale, 3);
            ItemOffset markerPositionProvider = new ItemOffset(offX, 0);
            ItemOffset dragHandlePositionProvider = new ItemOffset(offX, 1);
            // isVertical is true only for Orientation.Vertical. When enabled is false, both the
            // ListState and ContourLambda arguments are null.
            it = ModifierFactory.create(ModifierCompanion.Default, false, new OrderListContent(itemPositionProvider, isVertical, new DragConfig(markerPositionProvider, dragHandlePositionProvider, dragOption), enabled ? new ListState(isVertical, (ContextScope) coroutineScope, offX, 2) : null, enabled ? new ContourLambda(scale, (ContextScope) coroutineScope, offX, 20) : null, offX.bounds()));
            composer2.updateRememberedValue(it);
        }
        composer2.endGroup(false);
        // The chaining runs on every call, including when the cached modifier was reused.
        Modifier modifier2 = modifier.then((Modifier) it);
        composer2.endGroup(false);
        return modifier2;
    }
}
