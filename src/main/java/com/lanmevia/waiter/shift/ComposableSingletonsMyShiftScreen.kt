package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import icons.ShiftIcon

/** Stateless icon content used by the shift screen; it has no description. */
internal val shiftIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ShiftIcon.vector(),
        contentDescription = null,
        modifier = Modifier.size(ButtonDefaults.IconSize),
    )
}
