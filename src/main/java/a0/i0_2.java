package a0;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

// Minified name of RowScopeInstance: a(modifier, fill) is weight(1f, fill).
public final class i0_2 {
    public static final i0_2 a = new i0_2();

    private i0_2() {
    }

    public Modifier a(Modifier modifier, boolean fill) {
        return modifier.then(new LayoutWeightElement(1f, fill));
    }
}
