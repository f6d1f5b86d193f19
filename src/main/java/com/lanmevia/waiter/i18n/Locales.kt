package com.lanmevia.waiter.i18n

// The bundles I18n serves: English defaults, with the floor texts of each language that has them.
internal val EN: Strings = Strings()
internal val RU: Strings = Strings(floor = FloorStringsKt.getFLOOR_RU())
internal val KA: Strings = Strings(floor = FloorStringsKt.getFLOOR_KA())
internal val GENERATED_LOCALES: Map<String, Strings> =
    FloorStringsLocalesKt.getFLOOR_LOCALES().mapValues { Strings(floor = it.value) }
