package a0;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

// LayoutWeightElement is internal to foundation-layout; its constructor is public on the JVM.
final class LayoutWeight {
    private LayoutWeight() {
    }

    static Modifier element(float weight, boolean fill) {
        return new LayoutWeightElement(weight, fill);
    }
}
