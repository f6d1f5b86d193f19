package app.dispatch2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

// material3's Checkbox for callers that pass the composer themselves.
public final class CheckboxForm {
    public static void a(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            CheckboxColors colors, MutableInteractionSource interactionSource, Composer composer, int changed,
            int defaults) {
        CheckboxKt.Checkbox(checked, onCheckedChange, modifier, enabled, colors, interactionSource, composer, changed,
                defaults);
    }
}
