package a0;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.MeasurePolicy;

// Minified name of FlowLayoutKt: c is the measure policy of a FlowRow (no limit of items a row).
public final class G_2 {
    public static MeasurePolicy c(Arrangement.Horizontal horizontal, Arrangement.Vertical vertical, Composer composer) {
        return FlowLayoutKt.rowMeasurementHelper(horizontal, vertical, Integer.MAX_VALUE, composer, 0);
    }
}
