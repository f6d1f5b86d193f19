package com.lanmevia.waiter.i18n

import app.pos.PosStrings

// The bundles I18n serves: English defaults, with the floor and taking texts of each language that has them.
internal val EN: Strings = Strings()
internal val RU: Strings = Strings(floor = FloorStringsKt.getFLOOR_RU(), taking = TakingStringsKt.getTAKING_RU())
internal val KA: Strings = Strings(floor = FloorStringsKt.getFLOOR_KA(), taking = TakingStringsKt.getTAKING_KA())
internal val GENERATED_LOCALES: Map<String, Strings> =
    FloorStringsLocalesKt.getFLOOR_LOCALES().mapValues { Strings(floor = it.value) }

/** The shared POS screens' texts in the language of [s]. */
public fun posStrings(s: Strings): PosStrings = s.taking.pos
