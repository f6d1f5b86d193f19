/*
 * Renders one of thirteen branches chosen by the fixed index. Indices 0 through 11 each have their
 * own branch, and every other value takes the last one. Each branch opens a replaceable group and
 * reads the remembered click object from the composer's slot. On first composition it instead
 * builds that object from state with a branch-specific number and stores it. It then closes the
 * group and calls S1_2.o with that object and content built by y0.f_2.b from actions. state feeds
 * every click object and actions feeds every content object.
 */
package app.tsd.ui

import androidx.compose.runtime.Composer
import app.audio.flow.StateToggleLambda
import app.counting.StateChangeAction
import app.warehouse.ModuleStrings
import app.scan2.StateSetterAction
import app.stocktake.ButtonLambda
import app.sync3.ActionBuilder
import app.sync3.StateUpdateAction
import kotlin.jvm.internal.Lambda

/**
 * Button content whose remembered click action and inner content are picked by [index].
 */
class SectionContentLambda(
    @JvmField val state: q0.W_2<*>,
    @JvmField val actions: ModuleStrings,
    @JvmField val index: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * changed carries the caller's change bits; only when its masked value equals 2 and the
     * composer reports skipping is the previous output kept, otherwise the selected branch runs in
     * full.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and recomposition may be skipped
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Skipping to the group end leaves the already-composed content in place, and the
            // return stops the branch below from emitting a second copy into a group the composer
            // has already passed.
            composer.skipToGroupEnd()
            return
        }
        // index is fixed at construction, so one instance always takes the same branch; for
        // example an instance made with index 12 or -1 takes the else branch with 25 and
        // ButtonLambda 7.
        when (index) {
            0 -> {
                // Index 0 pairs StateToggleLambda over state with 21 and content from ReadOpsBlock
                // with 1; each branch uses its own group key, so the remembered slot here is
                // separate from every other branch's slot.
                composer.startReplaceableGroup(-1275797977)
                // rememberedValue yields Composer.Empty only when nothing has been stored in this
                // slot yet, so the click object is built once and the same instance is reused on
                // each later recomposition.
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateToggleLambda(
                        this.state,
                        21
                    )
                    // Storing the new object is what lets later compositions find it; without this
                    // call a fresh click object would be built every time the branch runs.
                    composer.updateRememberedValue(onClick)
                }
                // The group is closed before the outer call so that it holds only the remembered
                // slot and not the emitted content; start and end must stay balanced in every
                // branch.
                composer.endReplaceableGroup()
                // rememberedValue returns Any?, so the stored object is cast back to a no-argument
                // function before being passed as the first argument; the trailing numeric
                // arguments are the same in every branch.
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -1128356541, ReadOpsBlock(
                        this.actions,
                        1)),
                    composer,
                    805306374,
                    510)
            }

            1 -> {
                // Index 1 uses the same toggle type as index 0 but with 29, and builds its content
                // from ReadOpsBlock with 5.
                composer.startReplaceableGroup(-1275810810)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateToggleLambda(
                        this.state,
                        29
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -304006836, ReadOpsBlock(
                        this.actions,
                        5)),
                    composer,
                    805306374,
                    510)
            }

            2 -> {
                // Index 2 switches to StateClickLambda with 2 and ReadOpsBlock with 7; the rest of
                // the pattern is unchanged.
                composer.startReplaceableGroup(13684784)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateClickLambda(
                        this.state,
                        2
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -1162052368, ReadOpsBlock(
                        this.actions,
                        7)),
                    composer,
                    805306374,
                    510)
            }

            3 -> {
                // Index 3 remembers StateClickLambda with 22 and passes ReadOpsBlock with 16.
                composer.startReplaceableGroup(1520760513)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateClickLambda(
                        this.state,
                        22
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1168065322, ReadOpsBlock(
                        this.actions,
                        16)),
                    composer,
                    805306374,
                    510)
            }

            4 -> {
                // Indices 4 to 6 all build StateSetterAction; index 4 uses 15 for the click object
                // and 22 for ReadOpsBlock.
                composer.startReplaceableGroup(16221798)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateSetterAction(
                        this.state,
                        15
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1317135111, ReadOpsBlock(
                        this.actions,
                        22)),
                    composer,
                    805306374,
                    510)
            }

            5 -> {
                // Index 5 uses 27 for both StateSetterAction and ReadOpsBlock.
                composer.startReplaceableGroup(441201458)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateSetterAction(
                        this.state,
                        27
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -625896776, ReadOpsBlock(
                        this.actions,
                        27)),
                    composer,
                    805306374,
                    510)
            }

            6 -> {
                // Index 6 uses 29 for both; its key 441225842 differs from index 5's 441201458, so
                // each keeps its own remembered object even though the types match.
                composer.startReplaceableGroup(441225842)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateSetterAction(
                        this.state,
                        29
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1228448761, ReadOpsBlock(
                        this.actions,
                        29)),
                    composer,
                    805306374,
                    510)
            }

            7 -> {
                // Index 7 is the only branch with StateUpdateAction (27), and its content comes
                // from ActionBuilder with 6 instead of ReadOpsBlock.
                composer.startReplaceableGroup(-723764592)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateUpdateAction(
                        this.state,
                        27
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -890321970, ActionBuilder(
                        this.actions,
                        6)),
                    composer,
                    805306374,
                    510)
            }

            8 -> {
                // Indices 8 through 11 and the else branch all remember StateChangeAction; index 8
                // passes 10 and takes content from ActionBuilder with 16.
                composer.startReplaceableGroup(-1993254445)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateChangeAction(
                        this.state,
                        10
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, -1205740639, ActionBuilder(
                        this.actions,
                        16)),
                    composer,
                    805306374,
                    510)
            }

            9 -> {
                // From index 9 onward the content comes from ButtonLambda: here StateChangeAction
                // gets 16 and ButtonLambda gets 2.
                composer.startReplaceableGroup(-1495092555)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateChangeAction(
                        this.state,
                        16
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 317068039, ButtonLambda(
                        this.actions,
                        2)),
                    composer,
                    805306374,
                    510)
            }

            10 -> {
                // Index 10 uses StateChangeAction with 18 and ButtonLambda with 3.
                composer.startReplaceableGroup(-1495062478)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateChangeAction(
                        this.state,
                        18
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 184744294, ButtonLambda(
                        this.actions,
                        3)),
                    composer,
                    805306374,
                    510)
            }

            11 -> {
                // Index 11 uses StateChangeAction with 23 and ButtonLambda with 5; it is the last
                // explicit index before the catch-all.
                composer.startReplaceableGroup(-1495024614)
                var onClick: Any? = composer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = StateChangeAction(
                        this.state,
                        23
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1651569607, ButtonLambda(
                        this.actions,
                        5)),
                    composer,
                    805306374,
                    510)
            }

            else -> {
                // Every index outside 0..11 lands here with StateChangeAction 25 and ButtonLambda
                // 7, so an out-of-range index still renders rather than failing.
                composer.startReplaceableGroup(-1495001640)
                var onClick: Any? = composer.rememberedValue()
                // The emptiness check does not depend on state or actions, so a later change to
                // either field is not reflected in a click object already remembered in this slot.
                if (onClick === Composer.Empty) {
                    onClick = StateChangeAction(
                        this.state,
                        25
                    )
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                app.dispatch2.S1_2.o(onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1519245862, ButtonLambda(
                        this.actions,
                        7)),
                    composer,
                    805306374,
                    510)
            }
        }
    }
}
