package U0;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import kotlin.jvm.functions.Function3;

// Minified name of LayoutKt: i is modifierMaterializerOf.
public final class b0_2 {
    public static Function3 i(Modifier modifier) {
        return LayoutKt.modifierMaterializerOf(modifier);
    }
}
