/*
 * Holds every user-facing text of the marking screens in one data class. Callers get a set through
 * forLocale and fill its `{key}` templates with format. The English texts are the constructor
 * defaults, while Ru and Ka are complete sets passed by position. The screen labels declared in
 * the class body are not constructor parameters, so every set, including Ru and Ka, shares the
 * English values for them.
 */
package app.marking2

/** All marking UI strings; the defaults are English, Russian and Georgian are built in. */
data class MarkingStrings(
    // UPD part
    val updTitle: String = "Incoming UPD",
    val updPick: String = "Choose UPD",
    val updNone: String = "Without UPD",
    val updEmpty: String = "No incoming UPDs for this warehouse — the office uploads them in Marking",
    val updOffline: String = "No connection — the UPD list will load when the network is back",
    val updItem: String = "{title} · {n} codes",          // {title} {n}
    val updChosen: String = "UPD: {title}",        // {title}
    val reconcileLine: String = "From UPD {matched} of {expected} · missing {missing} · not in UPD {extra}",    // {matched} {expected} {missing} {extra}
    val missingTitle: String = "Missing codes ({n})",     // {n}
    val extraTitle: String = "Not in UPD ({n})",       // {n}
    // code verdicts
    val vTaken: String = "Code already accepted at this warehouse",
    val vRetired: String = "Code is out of circulation: sold, written off or returned",
    val vNotInUpd: String = "Code is not in this UPD — accepted as found, goes to discrepancies",
    val vIncomplete: String = "Code without GS — incomplete. Accepted with a mark; check the scanner GS setting",
    val vNotInStock: String = "Code is not in stock at this warehouse — nothing to withdraw",      // «кода нет в остатке — вывести из оборота нечего»
    val vRegistered: String = "Code is already registered at this warehouse",      // «код уже в реестре склада»
    // box envelope
    val boxUnknown: String = "Box {sscc} is unknown: no UPD or aggregation declares it",
    val boxDisaggregated: String = "Box {sscc} was disaggregated — scan the items one by one",
    val boxAccepted: String = "Box {sscc} has already been accepted",
    val boxSkipped: String = "Box {sscc}: {n} codes accepted earlier were skipped",       // {sscc} {n}
    val boxNotInUpd: String = "Box {sscc}: {n} codes are not in this UPD",      // {sscc} {n}
    val boxMixed: String = "Box {sscc} holds different products — scan the items one by one",         // {sscc}
    val boxFailed: String = "Box not opened: {reason}",        // {reason}
    val needNetwork: String = "Chestny ZNAK operations work only online",
    val scanBoxFirst: String = "Scan the box SSCC label first",
    val currentBox: String = "Box {sscc}: {n} codes",       // {sscc} {n}
    val nextBox: String = "Next box",
    // modes & finish
    val disHint: String = "Scan the SSCC label of the box to disaggregate",
    val introHint: String = "Scan item codes to put remaining stock into circulation",
    val postedRecorded: String = "Marking documents recorded",
    val postedAwaiting: String = "Documents await submission to Chestny ZNAK — signing is done in the office",
    val rejectedCodes: String = "Not accepted by marking: {n}",    // {n}
    // режим «Перемаркировка»: скан → код видно для печати
    val relabel: String = "Re-label",
    val relabelHint: String = "Scan the code or box with a damaged label — the code is shown for printing",
    val relabelPrint: String = "Print",
    val relabelNoPrinter: String = "Phone printing comes with the printer module — print in the office or show this code",
    val updFailed: String = "Couldn't load UPDs: {reason}"
) {
    // the marking screen's buttons (ButtonContent, ActionButtons; English only)
    val title: String = "Marking"
    // Body properties like this one stay outside the data-class machinery, so equals, hashCode,
    // toString and copy ignore them, and no locale set can override them through the constructor.
    val iconDescription: String = "In progress"
    val confirmLabel: String = "Confirm"
    val actionLabel: String = "Action"
    val dismissLabel: String = "Dismiss"
    // the marking preview's states (PreviewLambda; English only)
    val updMarking: String = "Marking the UPD"
    // These preview labels are fixed English values in every instance, so a translation has to be
    // added as a constructor parameter before any locale set can change it.
    val updIdle: String = "No UPD chosen"
    val updNetwork: String = "Loading UPDs"
    val searching: String = "Searching"
    val ready: String = "Ready"
    val updProgress: String = "UPD in progress"

    // Ru and Ka are created when the companion is first used, and forLocale returns these shared
    // instances rather than copies.
    companion object {

        /** The marking texts for [locale]; languages without a bundle get the English defaults. */
        fun forLocale(locale: String): MarkingStrings {
            // Strips the region and script by cutting at the first '-' and then at the first '_',
            // after lowercasing: "pt-BR" becomes "pt", and "nb_NO" becomes "nb".
            val lang = locale.lowercase().substringBefore('-').substringBefore('_')
            // Maps legacy or variant language codes onto one key, so "nb" and "nn" both look up
            // the "no" bundle, "iw" looks up "he" and "in" looks up "id".
            val normalized = when (lang) {
                "nb", "nn" -> "no"
                "iw" -> "he"
                "in" -> "id"
                else -> lang
            }
            // Russian, Georgian and English are answered by the built-in sets before the bundle
            // map is consulted, so an "ru" or "ka" entry in that map is never reached. Any key
            // missing from the map falls back to a fresh English instance.
            return when (normalized) {
                "ru" -> Ru
                "ka" -> Ka
                "en" -> MarkingStrings()
                else -> MarkingMessages.bundlesByLocale[normalized] ?: MarkingStrings()
            }
        }

        /** Format a template: replace `{key}` placeholders. */
        fun format(template: String, vararg ks: Pair<String, Any>): String {
            // Each pair replaces every occurrence of its placeholder in turn, and placeholders
            // with no matching pair are left as written. For example, format(updItem, "title" to
            // "Box 7", "n" to 12) gives "Box 7 · 12 codes".
            var s = template
            // Replacement runs on the text produced by the earlier pairs. A value that itself
            // contains a later key such as "{n}" is therefore substituted again, so the order of
            // the pairs matters.
            for ((k, v) in ks) s = s.replace("{$k}", v.toString())
            return s
        }

        /**
         * The arguments are positional and must follow the constructor's parameter order exactly,
         * from updTitle through updFailed. Inserting, removing or reordering a parameter shifts
         * every later text into the wrong field without any compiler error, because all the
         * parameters are Strings.
         */
        val Ru = MarkingStrings(
            "Входящий УПД",
            "Выбрать УПД",
            "Без УПД",
            "Входящих УПД по этому складу нет — офис загружает их в «Маркировке»",
            "Нет связи — список УПД загрузится, когда появится сеть",
            "{title} · кодов: {n}",
            "УПД: {title}",
            "Из УПД {matched} из {expected} · не хватает {missing} · не из УПД {extra}",
            "Недостающие коды ({n})",
            "Не из УПД ({n})",
            "Код уже принят на этот склад",
            "Код выбыл из оборота: продан, списан или возвращён",
            "Кода нет в этом УПД — примется по факту и уйдёт в расхождения",
            "Код без GS — неполный. Принят с пометкой; проверьте настройку GS у сканера",
            "Кода нет на остатке склада — выводить из оборота нечего",
            "Код уже есть в реестре склада",
            "Короб {sscc} неизвестен: его не заявил ни УПД, ни агрегация",
            "Короб {sscc} расформирован — сканируйте товар поштучно",
            "Короб {sscc} уже принят",
            "Короб {sscc}: пропущено кодов, принятых раньше: {n}",
            "Короб {sscc}: кодов не из этого УПД: {n}",
            "В коробе {sscc} разные товары — сканируйте поштучно",
            "Короб не раскрыт: {reason}",
            "Операции Честного знака работают только при связи",
            "Сначала отсканируйте этикетку короба (SSCC)",
            "Короб {sscc}: кодов {n}",
            "Следующий короб",
            "Отсканируйте этикетку SSCC короба, который расформировать",
            "Сканируйте коды товара, чтобы ввести остатки в оборот",
            "Документы маркировки записаны",
            "Документы ждут подачи в Честный знак — подпись делает офис",
            "Не принято маркировкой: {n}",
            "Перемаркировка",
            "Отсканируйте код или короб с повреждённой этикеткой — код покажем для печати",
            "Печать",
            "Печать с телефона появится с модулем принтера — распечатайте в офисе или покажите этот код",
            "Не удалось загрузить УПД: {reason}"
        )

        /**
         * The Georgian set uses the same positional order as Ru, so the same constraint applies.
         * Each translated template must keep the placeholder names of its English default, such as
         * {sscc}, {n} and {reason}. Otherwise format leaves the braces visible or drops the value.
         */
        val Ka = MarkingStrings(
            "შემომავალი UPD",
            "UPD-ის არჩევა",
            "UPD-ის გარეშე",
            "ამ საწყობზე შემომავალი UPD არ არის — ოფისი ტვირთავს მათ „მარკირებაში“",
            "კავშირი არ არის — UPD-ების სია ჩაიტვირთება, როცა ქსელი დაბრუნდება",
            "{title} · {n} კოდი",
            "UPD: {title}",
            "UPD-დან {matched} / {expected} · აკლია {missing} · UPD-ში არ არის {extra}",
            "დაკლებული კოდები ({n})",
            "UPD-ში არ არის ({n})",
            "კოდი ამ საწყობში უკვე მიღებულია",
            "კოდი გასულია მიმოქცევიდან: გაყიდული, ჩამოწერილი ან დაბრუნებული",
            "კოდი ამ UPD-ში არ არის — მიიღება ფაქტით და გადავა შეუსაბამობებში",
            "კოდი GS-ის გარეშე — არასრულია. მიღებულია ნიშნით; შეამოწმეთ სკანერის GS-ის პარამეტრი",
            "კოდი ამ საწყობის ნაშთში არ არის — მიმოქცევიდან გასაყვანი არაფერია",
            "კოდი უკვე არის საწყობის რეესტრში",
            "ყუთი {sscc} უცნობია: არც UPD-ს და არც აგრეგაციას არ გამოუცხადებია",
            "ყუთი {sscc} დაშლილია — დაასკანერეთ ცალ-ცალკე",
            "ყუთი {sscc} უკვე მიღებულია",
            "ყუთი {sscc}: გამოტოვებულია ადრე მიღებული {n} კოდი",
            "ყუთი {sscc}: {n} კოდი ამ UPD-ში არ არის",
            "ყუთში {sscc} სხვადასხვა საქონელია — დაასკანერეთ ცალ-ცალკე",
            "ყუთი ვერ გაიხსნა: {reason}",
            "„ჩესტნი ზნაკის“ ოპერაციები მხოლოდ კავშირით მუშაობს",
            "ჯერ დაასკანერეთ ყუთის SSCC ეტიკეტი",
            "ყუთი {sscc}: {n} კოდი",
            "შემდეგი ყუთი",
            "დაასკანერეთ დასაშლელი ყუთის SSCC ეტიკეტი",
            "დაასკანერეთ საქონლის კოდები ნაშთის მიმოქცევაში შესაყვანად",
            "მარკირების დოკუმენტები ჩაწერილია",
            "დოკუმენტები ელოდება „ჩესტნი ზნაკში“ წარდგენას — ხელმოწერას ოფისი აკეთებს",
            "მარკირებამ არ მიიღო: {n}",
            "ხელახალი მარკირება",
            "დაასკანერეთ კოდი ან ყუთი დაზიანებული ეტიკეტით — კოდს საბეჭდად ვაჩვენებთ",
            "ბეჭდვა",
            "ტელეფონიდან ბეჭდვა პრინტერის მოდულთან ერთად გამოჩნდება — დაბეჭდეთ ოფისში ან აჩვენეთ ეს კოდი",
            "UPD-ების ჩატვირთვა ვერ მოხერხდა: {reason}"
        )
    }
}
