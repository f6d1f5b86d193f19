package app.camera;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// The steps an inlined Row / Column / FlowRow goes through when the caller passes the composer (ComposeUiNode
// is internal to compose-ui, so these are written in Java).
public final class LayoutSupport {
    private LayoutSupport() {
    }

    /** Sets the node's composite key hash when it is new or the hash changed. */
    @SuppressWarnings("unchecked")
    public static void setCompositeKeyHash(int hash, Composer composer, int key, Function2 setter) {
        composer.updateRememberedValue(hash);
        composer.apply(key, setter);
    }

    /** Materializes the node's modifier ([content] of modifierMaterializerOf) and opens the content group [key]. */
    @SuppressWarnings("unchecked")
    public static void materialize(int changed, Function3 content, Object updater, Composer composer, int key) {
        content.invoke(updater, composer, changed);
        composer.startReplaceableGroup(key);
    }

    /** Closes four groups in order; true closes a node. */
    public static void endGroups(Composer composer, boolean first, boolean second, boolean third, boolean fourth) {
        for (boolean node : new boolean[] {first, second, third, fourth}) {
            if (node) {
                composer.endNode();
            } else {
                composer.endReplaceableGroup();
            }
        }
    }

    /** The three texts one after the other. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
