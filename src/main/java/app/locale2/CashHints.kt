/*
 * Holds fixed, translated text for entering a cash payment. Each CashHintBundle is built from five
 * strings in the same order: a label for the cash received, a hint that an empty field means the
 * exact sum with no change, a short word for paying exactly, a change template, and a shortfall
 * template. The last two contain a literal {amount} token that nothing here replaces, so whoever
 * displays them must substitute the formatted sum. Two bundles are standalone fields and the rest
 * are reached through a map keyed by two-letter language codes.
 */
package app.locale2

/**
 * As a Kotlin object, a single instance is created on first access, so every caller reads the same
 * bundles and none of them is rebuilt later. Nothing here chooses a bundle for the current locale;
 * that lookup, and any fallback when it finds nothing, is left to callers.
 */
object CashHints {
    @JvmField
    val russian = CashHintBundle("Получено наличными", "Пусто — ровно под расчёт, без сдачи", "Точно", "Сдача: {amount}", "Не хватает: {amount}")

    /**
     * This Georgian bundle has no entry in hintsByLocale, so a map lookup with a Georgian code
     * returns null, and code that only consults the map never sees these strings. Likewise no key
     * "ru" exists, so the russian field is reachable only directly. Java exposure works the same
     * way as for russian.
     */
    @JvmField
    val georgian = CashHintBundle("მიღებული ნაღდი", "ცარიელი — ზუსტი თანხა, ხურდის გარეშე", "ზუსტად", "ხურდა: {amount}", "აკლია: {amount}")

    /**
     * Keys are bare two-letter lowercase codes, so a region-qualified tag such as "pt-BR" or an
     * uppercase "DE" matches nothing and get returns null. The nullable value type already allows
     * that result. mapOf keeps insertion order, so iteration follows the alphabetical order
     * written below. A repeated key would silently replace the earlier pair without any error.
     * Pair(...) and the infix to build the same Pair, so the two styles mixed in the list behave
     * identically. The punctuation around {amount} differs by language: French puts a space before
     * the colon and Chinese uses a full-width colon. Callers should therefore replace the token in
     * place rather than rebuild the text around it.
     */
    @JvmField
    val hintsByLocale: Map<String?, CashHintBundle?> = mapOf(
        Pair(
            "ab", CashHintBundle(
                "Получено наличными",
                "Пусто — ровно под расчёт, без сдачи",
                "Точно",
                "Сдача: {amount}",
                "Не хватает: {amount}"
            )
        ),
        Pair(
            "ar", CashHintBundle(
                "المبلغ النقدي المستلم",
                "فارغ — المبلغ بالضبط، بلا باقٍ",
                "بالضبط",
                "الباقي: {amount}",
                "ينقص: {amount}"
            )
        ),
        Pair("az", CashHintBundle("Alınan nağd", "Boş — dəqiq məbləğ, qalıqsız", "Dəqiq", "Qalıq: {amount}", "Çatmır: {amount}")),
        Pair(
            "bg", CashHintBundle(
                "Получени в брой",
                "Празно — точна сума, без ресто",
                "Точно",
                "Ресто: {amount}",
                "Не достигат: {amount}"
            )
        ),
        Pair(
            "bn", CashHintBundle(
                "প্রাপ্ত নগদ",
                "খালি — ঠিক পরিমাণ, ফেরত নেই",
                "ঠিক",
                "ফেরত: {amount}",
                "কম আছে: {amount}"
            )
        ),
        Pair("cs", CashHintBundle("Přijatá hotovost", "Prázdné — přesná částka, bez vrácení", "Přesně", "Vrátit: {amount}", "Chybí: {amount}")),
        Pair("da", CashHintBundle("Modtaget kontant", "Tom — præcist beløb, ingen byttepenge", "Præcist", "Byttepenge: {amount}", "Mangler: {amount}")),
        Pair("de", CashHintBundle("Bar erhalten", "Leer — passender Betrag, kein Wechselgeld", "Genau", "Rückgeld: {amount}", "Es fehlen: {amount}")),
        Pair(
            "el", CashHintBundle(
                "Μετρητά που δόθηκαν",
                "Κενό — ακριβές ποσό, χωρίς ρέστα",
                "Ακριβώς",
                "Ρέστα: {amount}",
                "Λείπουν: {amount}"
            )
        ),
        Pair("es", CashHintBundle("Efectivo recibido", "Vacío — importe exacto, sin cambio", "Exacto", "Cambio: {amount}", "Faltan: {amount}")),
        Pair(
            "fa", CashHintBundle(
                "نقد دریافتی",
                "خالی — مبلغ دقیق، بدون باقی\u200cمانده",
                "دقیق",
                "باقی\u200cمانده: {amount}",
                "کم است: {amount}"
            )
        ),
        Pair("fi", CashHintBundle("Käteistä saatu", "Tyhjä — tasaraha, ei vaihtorahaa", "Tasan", "Vaihtoraha: {amount}", "Puuttuu: {amount}")),
        Pair("fr", CashHintBundle("Espèces reçues", "Vide — montant exact, sans monnaie", "Exact", "Monnaie : {amount}", "Manque : {amount}")),
        Pair("he", CashHintBundle("מזומן שהתקבל", "ריק — סכום מדויק, ללא עודף", "מדויק", "עודף: {amount}", "חסר: {amount}")),
        Pair("hi", CashHintBundle("प्राप्त नकद", "खाली — सटीक राशि, बिना छुट्टे", "सटीक", "वापसी: {amount}", "कम है: {amount}")),
        Pair("hr", CashHintBundle("Primljena gotovina", "Prazno — točan iznos, bez ostatka", "Točno", "Ostatak: {amount}", "Nedostaje: {amount}")),
        Pair("hu", CashHintBundle("Kapott készpénz", "Üres — pontos összeg, visszajáró nélkül", "Pontosan", "Visszajáró: {amount}", "Hiányzik: {amount}")),
        Pair(
            "hy", CashHintBundle(
                "Ստացված կանխիկ",
                "Դատարկ — ճշգրիտ գումար, առանց մանրի",
                "Ճշգրիտ",
                "Մանր: {amount}",
                "Պակասում է՝ {amount}"
            )
        ),
        Pair("id", CashHintBundle("Tunai diterima", "Kosong — uang pas, tanpa kembalian", "Uang pas", "Kembalian: {amount}", "Kurang: {amount}")),
        Pair("it", CashHintBundle("Contanti ricevuti", "Vuoto — importo esatto, senza resto", "Esatto", "Resto: {amount}", "Mancano: {amount}")),
        Pair("ja", CashHintBundle("預かり現金", "空欄 — ちょうど、お釣りなし", "ちょうど", "お釣り: {amount}", "不足: {amount}")),
        Pair(
            "kk", CashHintBundle(
                "Алынған қолма-қол",
                "Бос — дәл сома, қайтарымсыз",
                "Дәл",
                "Қайтарым: {amount}",
                "Жетпейді: {amount}"
            )
        ),
        Pair("ko", CashHintBundle("받은 현금", "비움 — 정확한 금액, 거스름돈 없음", "정확히", "거스름돈: {amount}", "부족: {amount}")),
        Pair("lt", CashHintBundle("Gauta grynaisiais", "Tuščia — tiksli suma, be grąžos", "Tiksliai", "Grąža: {amount}", "Trūksta: {amount}")),
        Pair(
            "mk", CashHintBundle(
                "Примени во готово",
                "Празно — точен износ, без кусур",
                "Точно",
                "Кусур: {amount}",
                "Недостасуваат: {amount}"
            )
        ),
        Pair("ms", CashHintBundle("Tunai diterima", "Kosong — jumlah tepat, tiada baki", "Tepat", "Baki: {amount}", "Kurang: {amount}")),
        Pair("mt", CashHintBundle("Flus kontanti riċevuti", "Vojt — ammont eżatt, bla bqija", "Eżatt", "Bqija: {amount}", "Jonqsu: {amount}")),
        Pair("nl", CashHintBundle("Contant ontvangen", "Leeg — gepast, geen wisselgeld", "Gepast", "Wisselgeld: {amount}", "Tekort: {amount}")),
        Pair("no", CashHintBundle("Mottatt kontant", "Tomt — nøyaktig beløp, ingen vekslepenger", "Nøyaktig", "Vekslepenger: {amount}", "Mangler: {amount}")),
        Pair("pl", CashHintBundle("Otrzymana gotówka", "Puste — odliczona kwota, bez reszty", "Odliczone", "Reszta: {amount}", "Brakuje: {amount}")),
        "pt" to
            CashHintBundle("Dinheiro recebido", "Vazio — valor exato, sem troco", "Exato", "Troco: {amount}", "Faltam: {amount}"),
        "ro" to
            CashHintBundle("Numerar primit", "Gol — sumă exactă, fără rest", "Exact", "Rest: {amount}", "Lipsesc: {amount}"),
        "sq" to
            CashHintBundle("Para në dorë të marra", "Bosh — shuma e saktë, pa kusur", "Saktë", "Kusuri: {amount}", "Mungojnë: {amount}"),
        "sr" to
            CashHintBundle("Примљено у готовини", "Празно — тачан износ, без кусура", "Тачно", "Кусур: {amount}", "Недостаје: {amount}"),
        "sv" to
            CashHintBundle("Mottaget kontant", "Tomt — jämna pengar, ingen växel", "Jämnt", "Växel: {amount}", "Saknas: {amount}"),
        "th" to
            CashHintBundle("รับเงินสด", "เว้นว่าง — จ่ายพอดี ไม่มีเงินทอน", "พอดี", "เงินทอน: {amount}", "ขาดอีก: {amount}"),
        "tr" to
            CashHintBundle("Alınan nakit", "Boş — tam tutar, para üstü yok", "Tam", "Para üstü: {amount}", "Eksik: {amount}"),
        "uk" to
            CashHintBundle(
                "Отримано готівкою",
                "Порожньо — точно під розрахунок, без решти",
                "Точно",
                "Решта: {amount}",
                "Бракує: {amount}"
            ),
        "ur" to
            CashHintBundle("وصول شدہ نقد", "خالی — عین رقم، بقایا نہیں", "عین", "بقایا: {amount}", "کم ہے: {amount}"),
        "uz" to
            CashHintBundle("Olingan naqd", "Boʻsh — aniq summa, qaytimsiz", "Aniq", "Qaytim: {amount}", "Yetmaydi: {amount}"),
        "vi" to
            CashHintBundle("Tiền mặt nhận", "Để trống — đúng số tiền, không thối", "Vừa đủ", "Tiền thối: {amount}", "Thiếu: {amount}"),
        "zh" to CashHintBundle("实收现金", "留空 — 金额正好，无需找零", "正好", "找零：{amount}", "还差：{amount}")
    )
}
