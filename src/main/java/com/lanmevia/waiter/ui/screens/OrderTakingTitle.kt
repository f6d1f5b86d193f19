package com.lanmevia.waiter.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

/**
 * maxLines = 1 keeps a long table name from wrapping and making the top bar taller.
 */
@Composable
internal fun OrderTakingTitle(ui: TakingUi, strings: Strings) {
    // 테이블이 있으면 테이블명, 없으면 신규/추가 라벨 — 콤팩트 한 줄.
    Text(
        ui.table?.name
            ?: if (ui.targetOrder != null) strings.addItems else strings.newOrder,
        maxLines = 1,
    )
}
