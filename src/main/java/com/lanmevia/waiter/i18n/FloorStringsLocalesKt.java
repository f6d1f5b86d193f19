/*
 * Builds one read-only lookup from lowercase two-letter language codes to translated floor-screen
 * text bundles, created once when the class initializes. Each private factory makes one bundle by
 * calling copy on a fresh FloorStrings with its strings in a fixed positional order. The map
 * initializer calls each of the 42 factories once and pairs it with its code. Callers reach the
 * map only through getFLOOR_LOCALES. Strings carry brace tokens such as {n}, {table}, {time} and
 * {name} as literal text, and nothing in this class replaces them.
 */
package com.lanmevia.waiter.i18n;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/** Non-English floor string bundles, keyed by language code. */
public final class FloorStringsLocalesKt {
    /**
     * Static initialization builds this map, so every factory below runs once before first access.
     * Kotlin's mapOf keeps the listed order, and on a repeated key it keeps the last pair's value,
     * so a pasted duplicate code silently shadows the earlier bundle. For a code not listed here,
     * such as "en" or "pt-BR", Map.get returns null, so callers need their own fallback. A new
     * language needs both a factory and a pair here, or its factory is never called.
     */
    private static final Map<String, FloorStrings> FLOOR_LOCALES = MapsKt.mapOf(new Pair[] { new Pair("ab", floorAb()), new Pair("ar", floorAr()), new Pair("az", floorAz()), new Pair("bg", floorBg()), new Pair("bn", floorBn()), new Pair("cs", floorCs()), new Pair("da", floorDa()), new Pair("de", floorDe()), new Pair("el", floorEl()), new Pair("es", floorEs()), new Pair("fa", floorFa()), new Pair("fi", floorFi()), new Pair("fr", floorFr()), new Pair("he", floorHe()), new Pair("hi", floorHi()), new Pair("hr", floorHr()), new Pair("hu", floorHu()), new Pair("hy", floorHy()), new Pair("id", floorId()), new Pair("it", floorIt()), new Pair("ja", floorJa()), new Pair("kk", floorKk()), new Pair("ko", floorKo()), new Pair("lt", floorLt()), new Pair("mk", floorMk()), new Pair("ms", floorMs()), new Pair("mt", floorMt()), new Pair("nl", floorNl()), new Pair("no", floorNo()), new Pair("pl", floorPl()), new Pair("pt", floorPt()), new Pair("ro", floorRo()), new Pair("sq", floorSq()), new Pair("sr", floorSr()), new Pair("sv", floorSv()), new Pair("th", floorTh()), new Pair("tr", floorTr()), new Pair("uk", floorUk()), new Pair("ur", floorUr()), new Pair("uz", floorUz()), new Pair("vi", floorVi()), new Pair("zh", floorZh()) });

    /**
     * Each bundle is built the same way: copy on a new FloorStrings receives the strings
     * positionally. Every argument is a plain String, so swapping two of them still compiles. Only
     * position gives a slot its meaning, so a new bundle must follow the same order, for example
     * the {n} order count second and the {name} waiter line nineteenth.
     */
    private static final FloorStrings floorAb() {
        return new FloorStrings().copy("мой", "заказов: {n}", "Готово {n}", "Не удалось загрузить столы", "{table} · заказы", "Новый заказ на стол", "Бронь {time} · гостей: {n}", "К выносу · {n}", "Иаарԥшуп", "Всё готовое подано · {n}", "Подано: {n}", "Аҧыхра", "Позиция отменена", "Вернуть на шаг", "Иҵегь", "Отменить позицию", "Позиция уже на кухне. Отменить?", "Взять заказ себе", "Официант: {name}", "Заказ за вами", "Позиции уже ушли на кухню — отменить заказ может менеджер. Позовите менеджера.", "Понятно");
    }

    /**
     * Arabic is right-to-left text stored in logical order. The {table} and {n} tokens sit where
     * they fall in reading order, even if an editor shows the line mirrored.
     */
    private static final FloorStrings floorAr() {
        return new FloorStrings().copy("لي", "طلبات: {n}", "جاهز {n}", "تعذّر تحميل الطاولات", "{table} · الطلبات", "طلب جديد لهذه الطاولة", "حجز {time} · ضيوف: {n}", "للتقديم · {n}", "مقدم", "تقديم كل الجاهز · {n}", "تم التقديم: {n}", "تراجع", "أُلغي الصنف", "خطوة للخلف", "المزيد", "إلغاء الصنف", "الصنف في المطبخ بالفعل. إلغاؤه؟", "تولَّ هذا الطلب", "النادل: {name}", "الطلب أصبح لك", "الأصناف في المطبخ بالفعل — اطلب من المدير إلغاء الطلب.", "حسنًا");
    }

    /**
     * Azerbaijani puts the guest count before the noun in slot seven ("{n} qonaq"). So the token's
     * position inside a string differs by language and must not be assumed.
     */
    private static final FloorStrings floorAz() {
        return new FloorStrings().copy("mənim", "Sifariş: {n}", "Hazır {n}", "Masaları yükləmək alınmadı", "{table} · sifarişlər", "Bu masaya yeni sifariş", "Rezerv {time} · {n} qonaq", "Veriləcək · {n}", "Xidmət edildi", "Hazır olanların hamısını ver · {n}", "Verildi: {n}", "Geri al", "Məhsul ləğv edildi", "Bir addım geri", "Daha çox", "Məhsulu ləğv et", "Məhsul artıq mətbəxdədir. Ləğv edək?", "Sifarişi götür", "Ofisiant: {name}", "Sifariş artıq sizindir", "Məhsullar artıq mətbəxdədir — sifarişi ləğv etmək üçün menecerə müraciət edin.", "Aydındır");
    }

    /**
     * Only one string is passed per slot, with no singular and plural variants. Bulgarian uses the
     * "label: {n}" form, which has to read correctly for any count.
     */
    private static final FloorStrings floorBg() {
        return new FloorStrings().copy("моя", "поръчки: {n}", "Готово {n}", "Масите не се заредиха", "{table} · поръчки", "Нова поръчка за масата", "Резервация {time} · гости: {n}", "За сервиране · {n}", "Сервирана", "Сервирай всичко готово · {n}", "Сервирано: {n}", "Отмени", "Артикулът е отменен", "Една стъпка назад", "Още", "Отмени артикула", "Артикулът вече е в кухнята. Да се отмени ли?", "Поеми поръчката", "Сервитьор: {name}", "Поръчката е ваша", "Артикулите вече са в кухнята — помолете мениджър да отмени поръчката.", "Разбрах");
    }

    /**
     * Bengali passes identical text in slots thirteen and sixteen. Slots are independent
     * arguments, so repeating a string across slots is allowed.
     */
    private static final FloorStrings floorBn() {
        return new FloorStrings().copy("আমার", "অর্ডার: {n}", "প্রস্তুত {n}", "টেবিল লোড হয়নি", "{table} · অর্ডার", "এই টেবিলে নতুন অর্ডার", "রিজার্ভেশন {time} · অতিথি: {n}", "পরিবেশন বাকি · {n}", "পরিবেশন", "সব প্রস্তুত পরিবেশন · {n}", "পরিবেশিত: {n}", "পূর্বাবস্থায়", "আইটেম বাতিল", "এক ধাপ পেছনে", "আরও", "আইটেম বাতিল", "আইটেম রান্নাঘরে চলে গেছে। বাতিল করবেন?", "এই অর্ডার নিন", "ওয়েটার: {name}", "অর্ডার এখন আপনার", "আইটেম রান্নাঘরে চলে গেছে — অর্ডার বাতিলে ম্যানেজারকে বলুন।", "বুঝেছি");
    }

    /**
     * Czech joins slot three's token with a bare space ("Hotovo {n}") but slot two's with a colon.
     * The separators belong to each translated string, not to shared code.
     */
    private static final FloorStrings floorCs() {
        return new FloorStrings().copy("můj", "objednávek: {n}", "Hotovo {n}", "Stoly se nepodařilo načíst", "{table} · objednávky", "Nová objednávka na stůl", "Rezervace {time} · hostů: {n}", "K výdeji · {n}", "Podáno", "Vydat vše hotové · {n}", "Vydáno: {n}", "Zpět", "Položka zrušena", "O krok zpět", "Více", "Zrušit položku", "Položka už je v kuchyni. Zrušit?", "Převzít objednávku", "Číšník: {name}", "Objednávka je vaše", "Položky už jsou v kuchyni — požádejte vedoucího o zrušení objednávky.", "Rozumím");
    }

    /**
     * Danish slots nine and eleven share the word Serveret; only slot eleven adds ": {n}". Keeping
     * them as separate arguments lets other languages use different forms.
     */
    private static final FloorStrings floorDa() {
        return new FloorStrings().copy("min", "Ordrer: {n}", "Klar {n}", "Kunne ikke indlæse borde", "{table} · ordrer", "Ny ordre til bordet", "Reservation {time} · gæster: {n}", "Til servering · {n}", "Serveret", "Server alt klart · {n}", "Serveret: {n}", "Fortryd", "Varen annulleret", "Et trin tilbage", "Mere", "Annuller vare", "Varen er allerede i køkkenet. Annuller den?", "Overtag ordren", "Tjener: {name}", "Ordren er din", "Varer er allerede i køkkenet — bed en leder annullere ordren.", "Forstået");
    }

    /**
     * Long texts such as slot twenty-one are passed whole rather than built from pieces. This
     * leaves word order entirely inside each translation.
     */
    private static final FloorStrings floorDe() {
        return new FloorStrings().copy("meiner", "Bestellungen: {n}", "Fertig {n}", "Tische konnten nicht geladen werden", "{table} · Bestellungen", "Neue Bestellung für diesen Tisch", "Reservierung {time} · Gäste: {n}", "Zu servieren · {n}", "Serviert", "Alles Fertige serviert · {n}", "Serviert: {n}", "Rückgängig", "Position storniert", "Schritt zurück", "Mehr", "Position stornieren", "Die Position ist schon in der Küche. Stornieren?", "Bestellung übernehmen", "Kellner: {name}", "Bestellung gehört jetzt Ihnen", "Positionen sind schon in der Küche — Stornierung nur durch den Manager.", "Verstanden");
    }

    /**
     * Greek keeps the " · " middle-dot separator inside slots five, eight and ten, as the other
     * bundles do. So the separator is part of the stored text.
     */
    private static final FloorStrings floorEl() {
        return new FloorStrings().copy("δικό μου", "παραγγελίες: {n}", "Έτοιμα {n}", "Δεν φορτώθηκαν τα τραπέζια", "{table} · παραγγελίες", "Νέα παραγγελία για το τραπέζι", "Κράτηση {time} · άτομα: {n}", "Για σερβίρισμα · {n}", "Σερβιρίστηκε", "Σερβίρισμα όλων των έτοιμων · {n}", "Σερβιρίστηκαν: {n}", "Αναίρεση", "Το είδος ακυρώθηκε", "Ένα βήμα πίσω", "Περισσότερα", "Ακύρωση είδους", "Το είδος είναι ήδη στην κουζίνα. Ακύρωση;", "Ανάληψη παραγγελίας", "Σερβιτόρος: {name}", "Η παραγγελία είναι δική σας", "Τα είδη είναι ήδη στην κουζίνα — ζητήστε από υπεύθυνο να ακυρώσει την παραγγελία.", "Εντάξει");
    }

    /**
     * Spanish slot three ("Listos: {n}") adds a colon where several bundles use only a space.
     * Punctuation around a token is free per language.
     */
    private static final FloorStrings floorEs() {
        return new FloorStrings().copy("mía", "Pedidos: {n}", "Listos: {n}", "No se pudieron cargar las mesas", "{table} · pedidos", "Nuevo pedido en esta mesa", "Reserva {time} · comensales: {n}", "Para servir · {n}", "Servido", "Servir todo lo listo · {n}", "Servidos: {n}", "Deshacer", "Artículo anulado", "Volver atrás", "Más", "Anular artículo", "El artículo ya está en cocina. ¿Anularlo?", "Quedarme este pedido", "Camarero: {name}", "El pedido es suyo", "Hay artículos en cocina — pida a un encargado que anule el pedido.", "Entendido");
    }

    /**
     * Persian, like the Arabic, Hebrew and Urdu bundles, is right-to-left text in logical order.
     * Its tokens are embedded mid-string exactly as written.
     */
    private static final FloorStrings floorFa() {
        return new FloorStrings().copy("مال من", "سفارش‌ها: {n}", "آماده {n}", "بارگیری میزها ممکن نشد", "{table} · سفارش‌ها", "سفارش جدید برای این میز", "رزرو {time} · مهمان: {n}", "برای سرو · {n}", "سرو شده", "سرو همه آماده‌ها · {n}", "سرو شد: {n}", "واگرد", "آیتم لغو شد", "یک مرحله عقب", "بیشتر", "لغو آیتم", "آیتم در آشپزخانه است. لغو شود؟", "این سفارش را بگیر", "گارسون: {name}", "سفارش مال شماست", "آیتم‌ها در آشپزخانه‌اند — لغو سفارش را از مدیر بخواهید.", "متوجه شدم");
    }

    /**
     * Finnish places the guest count before an abbreviation in slot seven ("{n} hlö"), so the
     * count token is not always last.
     */
    private static final FloorStrings floorFi() {
        return new FloorStrings().copy("oma", "Tilauksia: {n}", "Valmiina {n}", "Pöytiä ei voitu ladata", "{table} · tilaukset", "Uusi tilaus tähän pöytään", "Varaus {time} · {n} hlö", "Tarjoiltavana · {n}", "Tarjoiltu", "Tarjoile kaikki valmiit · {n}", "Tarjoiltu: {n}", "Kumoa", "Tuote peruttu", "Askel taakse", "Lisää", "Peru tuote", "Tuote on jo keittiössä. Perutaanko?", "Ota tilaus itselle", "Tarjoilija: {name}", "Tilaus on nyt sinun", "Tuotteita on jo keittiössä — pyydä esihenkilöä perumaan tilaus.", "Selvä");
    }

    /**
     * French puts a space before each colon, as in "Commandes : {n}" and "Serveur : {name}". These
     * spacing rules live inside the strings themselves.
     */
    private static final FloorStrings floorFr() {
        return new FloorStrings().copy("à moi", "Commandes : {n}", "Prêt : {n}", "Impossible de charger les tables", "{table} · commandes", "Nouvelle commande à cette table", "Résa {time} · couverts : {n}", "À servir · {n}", "Servi", "Tout servir · {n}", "Servi : {n}", "Annuler", "Article annulé", "Revenir en arrière", "Plus", "Annuler l'article", "L'article est déjà en cuisine. L'annuler ?", "Prendre cette commande", "Serveur : {name}", "Commande à vous", "Des articles sont déjà en cuisine — demandez à un responsable d'annuler.", "Compris");
    }

    /**
     * Hebrew keeps the same argument order as the left-to-right bundles. Only the text direction
     * differs, never the slot positions.
     */
    private static final FloorStrings floorHe() {
        return new FloorStrings().copy("שלי", "הזמנות: {n}", "מוכן {n}", "לא ניתן לטעון שולחנות", "{table} · הזמנות", "הזמנה חדשה לשולחן הזה", "הזמנת מקום {time} · אורחים: {n}", "להגשה · {n}", "הוגש", "הגש את כל המוכן · {n}", "הוגש: {n}", "ביטול", "הפריט בוטל", "צעד אחורה", "עוד", "בטל פריט", "הפריט כבר במטבח. לבטל אותו?", "קח את ההזמנה", "מלצר: {name}", "ההזמנה שלך", "פריטים כבר במטבח — בקש ממנהל לבטל את ההזמנה.", "הבנתי");
    }

    /**
     * Hindi uses the same words in slots nine and eleven, with slot eleven adding ": {n}". copy
     * still receives them as two separate values.
     */
    private static final FloorStrings floorHi() {
        return new FloorStrings().copy("मेरी", "ऑर्डर: {n}", "तैयार {n}", "टेबलें लोड नहीं हुईं", "{table} · ऑर्डर", "इस टेबल के लिए नया ऑर्डर", "रिज़र्वेशन {time} · मेहमान: {n}", "परोसना है · {n}", "परोसा गया", "सारा तैयार परोसें · {n}", "परोसा गया: {n}", "पूर्ववत करें", "आइटम रद्द", "एक कदम पीछे", "अधिक", "आइटम रद्द करें", "आइटम रसोई में जा चुका है। रद्द करें?", "यह ऑर्डर लें", "वेटर: {name}", "ऑर्डर अब आपका है", "आइटम रसोई में हैं — ऑर्डर रद्द करने के लिए मैनेजर से कहें।", "समझ गया");
    }

    /**
     * Croatian uses different noun forms in slot two ("narudžbi") and slot five ("narudžbe"). That
     * is why each slot is a full string rather than a shared word.
     */
    private static final FloorStrings floorHr() {
        return new FloorStrings().copy("moj", "narudžbi: {n}", "Spremno {n}", "Stolovi se nisu učitali", "{table} · narudžbe", "Nova narudžba za ovaj stol", "Rezervacija {time} · gostiju: {n}", "Za posluživanje · {n}", "Posluženo", "Posluži sve spremno · {n}", "Posluženo: {n}", "Poništi", "Stavka otkazana", "Korak natrag", "Više", "Otkaži stavku", "Stavka je već u kuhinji. Otkazati je?", "Preuzmi narudžbu", "Konobar: {name}", "Narudžba je vaša", "Stavke su već u kuhinji — zamolite voditelja da otkaže narudžbu.", "Razumijem");
    }

    /**
     * Hungarian keeps the colon pattern in slot seven ("vendég: {n}"), placing the count after its
     * label.
     */
    private static final FloorStrings floorHu() {
        return new FloorStrings().copy("enyém", "rendelés: {n}", "Kész {n}", "Nem sikerült betölteni az asztalokat", "{table} · rendelések", "Új rendelés ehhez az asztalhoz", "Foglalás {time} · vendég: {n}", "Tálalandó · {n}", "Kiszolgálva", "Minden kész tálalva · {n}", "Tálalva: {n}", "Visszavonás", "Tétel törölve", "Egy lépés vissza", "Több", "Tétel törlése", "A tétel már a konyhán van. Törli?", "Rendelés átvétele", "Pincér: {name}", "A rendelés az öné", "A tételek már a konyhán vannak — kérje meg a vezetőt a rendelés törlésére.", "Értem");
    }

    /**
     * The tokens stay in ASCII braces even inside Armenian punctuation. This keeps {n} and {name}
     * spelled exactly as in the other bundles.
     */
    private static final FloorStrings floorHy() {
        return new FloorStrings().copy("իմը", "պատվեր՝ {n}", "Պատրաստ {n}", "Չհաջողվեց բեռնել սեղանները", "{table} · պատվերներ", "Նոր պատվեր այս սեղանին", "Ամրագրում {time} · հյուր՝ {n}", "Մատուցման · {n}", "Մատուցված է", "Մատուցել ամբողջ պատրաստը · {n}", "Մատուցված է՝ {n}", "Հետարկել", "Դիրքը չեղարկվեց", "Մեկ քայլ հետ", "Ավելին", "Չեղարկել դիրքը", "Դիրքն արդեն խոհանոցում է։ Չեղարկե՞լ։", "Վերցնել պատվերը", "Մատուցող՝ {name}", "Պատվերը ձերն է", "Դիրքերն արդեն խոհանոցում են — խնդրեք մենեջերին չեղարկել պատվերը։", "Հասկանալի է");
    }

    /**
     * Indonesian writes the count first in slot two ("{n} pesanan") and slot seven ("{n} tamu").
     */
    private static final FloorStrings floorId() {
        return new FloorStrings().copy("saya", "{n} pesanan", "Siap {n}", "Gagal memuat meja", "{table} · pesanan", "Pesanan baru untuk meja ini", "Reservasi {time} · {n} tamu", "Untuk disajikan · {n}", "Disajikan", "Sajikan semua yang siap · {n}", "Disajikan: {n}", "Urungkan", "Item dibatalkan", "Mundur satu langkah", "Lainnya", "Batalkan item", "Item sudah di dapur. Batalkan?", "Ambil pesanan ini", "Pelayan: {name}", "Pesanan jadi milik Anda", "Item sudah di dapur — minta manajer membatalkan pesanan.", "Mengerti");
    }

    /**
     * Italian's last slot is just "Ok". Slot lengths vary widely across languages, and nothing
     * here limits them.
     */
    private static final FloorStrings floorIt() {
        return new FloorStrings().copy("mio", "Ordini: {n}", "Pronti {n}", "Impossibile caricare i tavoli", "{table} · ordini", "Nuovo ordine per questo tavolo", "Prenotazione {time} · persone: {n}", "Da servire · {n}", "Servito", "Servi tutti i pronti · {n}", "Serviti: {n}", "Annulla", "Piatto annullato", "Passo indietro", "Altro", "Annulla piatto", "Il piatto è già in cucina. Annullarlo?", "Prendi questo ordine", "Cameriere: {name}", "L'ordine ora è tuo", "Piatti già in cucina — chiedi a un responsabile di annullare l'ordine.", "Ok");
    }

    /**
     * Japanese places the count between a noun and a counter ("注文 {n}件") and writes "{n}名" in slot
     * seven. There is no space between the token and the counter.
     */
    private static final FloorStrings floorJa() {
        return new FloorStrings().copy("担当", "注文 {n}件", "完了 {n}", "テーブルを読み込めません", "{table} · 注文", "このテーブルで新規注文", "予約 {time} · {n}名", "提供待ち · {n}", "提供済み", "完成品をすべて提供 · {n}", "提供済み: {n}", "元に戻す", "品目を取り消しました", "一つ戻す", "もっと見る", "品目を取り消す", "すでにキッチンに入っています。取り消しますか？", "この注文を担当", "担当: {name}", "この注文の担当になりました", "すでにキッチンに入っています。注文の取消はマネージャーに依頼してください。", "了解");
    }

    /**
     * Kazakh follows the colon form in slots two and seven, so its counts follow their labels.
     */
    private static final FloorStrings floorKk() {
        return new FloorStrings().copy("менікі", "Тапсырыс: {n}", "Дайын {n}", "Үстелдерді жүктеу мүмкін болмады", "{table} · тапсырыстар", "Осы үстелге жаңа тапсырыс", "Бронь {time} · қонақ: {n}", "Беру керек · {n}", "Қызмет көрсетілді", "Барлық дайынды беру · {n}", "Берілді: {n}", "Болдырмау", "Позиция болдырылмады", "Бір қадам артқа", "Көбірек", "Позицияны болдырмау", "Позиция асханада дайындалып жатыр. Болдырмаймыз ба?", "Тапсырысты алу", "Даяшы: {name}", "Тапсырыс енді сізде", "Позициялар асханада — тапсырысты болдырмау үшін менеджерге жүгініңіз.", "Түсінікті");
    }

    /**
     * Korean writes a counter after the token ("주문 {n}건", "{n}명"). Slot nineteen uses an ASCII
     * colon before {name}.
     */
    private static final FloorStrings floorKo() {
        return new FloorStrings().copy("내 담당", "주문 {n}건", "완료 {n}", "테이블을 불러오지 못했습니다", "{table} · 주문", "이 테이블 새 주문", "예약 {time} · {n}명", "서빙 대기 · {n}", "서빙 완료", "완료된 것 모두 서빙 · {n}", "서빙 완료: {n}", "실행 취소", "메뉴 취소됨", "한 단계 되돌리기", "더보기", "메뉴 취소", "이미 주방에 들어간 메뉴입니다. 취소할까요?", "이 주문 맡기", "담당: {name}", "이 주문의 담당이 되었습니다", "이미 주방에 들어갔습니다. 주문 취소는 매니저에게 요청하세요.", "확인");
    }

    /**
     * Lithuanian slots eight ("Patiekti · {n}") and nine ("Patiekta") differ only in the word
     * ending. This shows why the two are kept as separate arguments.
     */
    private static final FloorStrings floorLt() {
        return new FloorStrings().copy("mano", "užsakymų: {n}", "Paruošta {n}", "Nepavyko įkelti staliukų", "{table} · užsakymai", "Naujas užsakymas šiam staliukui", "Rezervacija {time} · svečių: {n}", "Patiekti · {n}", "Patiekta", "Patiekti visa paruošta · {n}", "Patiekta: {n}", "Anuliuoti", "Patiekalas atšauktas", "Žingsnis atgal", "Daugiau", "Atšaukti patiekalą", "Patiekalas jau virtuvėje. Atšaukti?", "Perimti užsakymą", "Padavėjas: {name}", "Užsakymas jūsų", "Patiekalai jau virtuvėje — paprašykite vadovo atšaukti užsakymą.", "Supratau");
    }

    /**
     * Macedonian follows the same "label: {n}" count form as the other Cyrillic bundles here.
     */
    private static final FloorStrings floorMk() {
        return new FloorStrings().copy("моја", "нарачки: {n}", "Готово {n}", "Масите не се вчитаа", "{table} · нарачки", "Нова нарачка за оваа маса", "Резервација {time} · гости: {n}", "За послужување · {n}", "Послужена", "Послужи сѐ готово · {n}", "Послужено: {n}", "Врати", "Ставката е откажана", "Чекор назад", "Повеќе", "Откажи ставка", "Ставката е веќе во кујната. Да се откаже?", "Преземи ја нарачката", "Келнер: {name}", "Нарачката е ваша", "Ставките се веќе во кујната — побарајте од менаџер да ја откаже нарачката.", "Разбрав");
    }

    /**
     * Malay has count-first forms in slots two and seven, like Indonesian. The two are still
     * separate bundles under separate keys.
     */
    private static final FloorStrings floorMs() {
        return new FloorStrings().copy("saya", "{n} pesanan", "Sedia {n}", "Gagal memuatkan meja", "{table} · pesanan", "Pesanan baru untuk meja ini", "Tempahan {time} · {n} tetamu", "Untuk dihidang · {n}", "Dihidang", "Hidang semua yang sedia · {n}", "Dihidang: {n}", "Buat asal", "Item dibatalkan", "Undur satu langkah", "Lagi", "Batal item", "Item sudah di dapur. Batalkan?", "Ambil pesanan ini", "Pelayan: {name}", "Pesanan kini milik anda", "Item sudah di dapur — minta pengurus batalkan pesanan.", "Faham");
    }

    /**
     * Maltese puts {n} before the word for persons in slot seven. Its slot twenty-two holds a
     * comma, so a slot may contain internal punctuation.
     */
    private static final FloorStrings floorMt() {
        return new FloorStrings().copy("tiegħi", "Ordnijiet: {n}", "Lesti {n}", "Il-mwejjed ma tgħabbewx", "{table} · ordnijiet", "Ordni ġdida għal din il-mejda", "Riżervazzjoni {time} · {n} persuni", "Biex jiġu servuti · {n}", "Servut", "Servi dawk lesti kollha · {n}", "Servuti: {n}", "Ħassar l-azzjoni", "Oġġett ikkanċellat", "Pass lura", "Aktar", "Ikkanċella oġġett", "L-oġġett diġà fil-kċina. Tikkanċellah?", "Ħu din l-ordni", "Wejter: {name}", "L-ordni issa tiegħek", "Hemm oġġetti diġà fil-kċina — staqsi lill-maniġer jikkanċella l-ordni.", "Ok, fhimt");
    }

    /**
     * Dutch uses the colon form for order and guest counts but a bare space for the ready count in
     * slot three.
     */
    private static final FloorStrings floorNl() {
        return new FloorStrings().copy("mijn", "Bestellingen: {n}", "Klaar {n}", "Tafels laden mislukt", "{table} · bestellingen", "Nieuwe bestelling voor deze tafel", "Reservering {time} · gasten: {n}", "Uit te serveren · {n}", "Geserveerd", "Alles klaar geserveerd · {n}", "Geserveerd: {n}", "Ongedaan maken", "Item geannuleerd", "Stap terug", "Meer", "Item annuleren", "Het item is al in de keuken. Annuleren?", "Bestelling overnemen", "Ober: {name}", "Bestelling is nu van jou", "Items zijn al in de keuken — vraag een manager om te annuleren.", "Begrepen");
    }

    /**
     * Norwegian is stored only under "no", so a lookup with any other Norwegian code finds no
     * entry.
     */
    private static final FloorStrings floorNo() {
        return new FloorStrings().copy("mitt", "Bestillinger: {n}", "Klart {n}", "Kunne ikke laste bordene", "{table} · bestillinger", "Ny bestilling til bordet", "Reservasjon {time} · gjester: {n}", "Til servering · {n}", "Servert", "Server alt klart · {n}", "Servert: {n}", "Angre", "Varen kansellert", "Ett steg tilbake", "Mer", "Kanseller vare", "Varen er allerede på kjøkkenet. Kansellere den?", "Ta over bestillingen", "Servitør: {name}", "Bestillingen er din", "Varer er allerede på kjøkkenet — be en leder kansellere bestillingen.", "Skjønner");
    }

    /**
     * Polish keeps the {n} token last in every string that holds it. Slot five still starts with
     * {table}.
     */
    private static final FloorStrings floorPl() {
        return new FloorStrings().copy("mój", "zamówień: {n}", "Gotowe {n}", "Nie udało się wczytać stolików", "{table} · zamówienia", "Nowe zamówienie na stolik", "Rezerwacja {time} · gości: {n}", "Do wydania · {n}", "Podane", "Wydaj wszystko gotowe · {n}", "Wydano: {n}", "Cofnij", "Pozycja anulowana", "Cofnij o krok", "Więcej", "Anuluj pozycję", "Pozycja jest już w kuchni. Anulować?", "Przejmij zamówienie", "Kelner: {name}", "Zamówienie jest twoje", "Pozycje są już w kuchni — poproś kierownika o anulowanie zamówienia.", "Rozumiem");
    }

    /**
     * Portuguese uses a colon before the guest count in slot seven and the middle dot before the
     * count in slot eight. In both, the token comes last.
     */
    private static final FloorStrings floorPt() {
        return new FloorStrings().copy("minha", "Pedidos: {n}", "Prontos {n}", "Não foi possível carregar as mesas", "{table} · pedidos", "Novo pedido para esta mesa", "Reserva {time} · pessoas: {n}", "Para servir · {n}", "Servido", "Servir todos os prontos · {n}", "Servidos: {n}", "Desfazer", "Item cancelado", "Voltar etapa", "Mais", "Cancelar item", "O item já está na cozinha. Cancelar?", "Assumir este pedido", "Garçom: {name}", "O pedido agora é seu", "Itens já na cozinha — peça ao gerente para cancelar o pedido.", "Entendi");
    }

    /**
     * Romanian slot twenty ends in "a dvs.", so any trailing punctuation belongs to the
     * translation itself.
     */
    private static final FloorStrings floorRo() {
        return new FloorStrings().copy("a mea", "comenzi: {n}", "Gata {n}", "Mesele nu s-au încărcat", "{table} · comenzi", "Comandă nouă la această masă", "Rezervare {time} · oaspeți: {n}", "De servit · {n}", "Servit", "Servește tot ce e gata · {n}", "Servit: {n}", "Anulează", "Produs anulat", "Un pas înapoi", "Mai mult", "Anulează produsul", "Produsul e deja în bucătărie. Îl anulați?", "Preia comanda", "Ospătar: {name}", "Comanda e a dvs.", "Produsele sunt deja în bucătărie — cereți unui manager să anuleze comanda.", "Am înțeles");
    }

    /**
     * Albanian slot nine ("E shërbyer") and slot eleven ("U servirën: {n}") use different verb
     * forms, one more reason these slots stay separate.
     */
    private static final FloorStrings floorSq() {
        return new FloorStrings().copy("imja", "porosi: {n}", "Gati {n}", "Tavolinat nuk u ngarkuan", "{table} · porositë", "Porosi e re për këtë tavolinë", "Rezervim {time} · të ftuar: {n}", "Për servirje · {n}", "E shërbyer", "Servir gjithë të gatshmet · {n}", "U servirën: {n}", "Zhbëj", "Artikulli u anulua", "Një hap prapa", "Më shumë", "Anulo artikullin", "Artikulli është tashmë në kuzhinë. Ta anulojmë?", "Merr porosinë", "Kamarieri: {name}", "Porosia është e juaja", "Artikujt janë tashmë në kuzhinë — kërkojini menaxherit të anulojë porosinë.", "E kuptova");
    }

    /**
     * Serbian is written here in Cyrillic script, while the Croatian bundle uses Latin. Each
     * bundle fixes one script.
     */
    private static final FloorStrings floorSr() {
        return new FloorStrings().copy("мој", "поруџбина: {n}", "Спремно {n}", "Столови нису учитани", "{table} · поруџбине", "Нова поруџбина за овај сто", "Резервација {time} · гостију: {n}", "За сервирање · {n}", "Послужено", "Сервирај све спремно · {n}", "Сервирано: {n}", "Опозови", "Ставка отказана", "Корак назад", "Више", "Откажи ставку", "Ставка је већ у кухињи. Отказати је?", "Преузми поруџбину", "Конобар: {name}", "Поруџбина је ваша", "Ставке су већ у кухињи — замолите менаџера да откаже поруџбину.", "Разумем");
    }

    /**
     * Swedish follows the same colon and middle-dot patterns, using a short word for reservation
     * in slot seven.
     */
    private static final FloorStrings floorSv() {
        return new FloorStrings().copy("mitt", "Beställningar: {n}", "Klart {n}", "Kunde inte ladda borden", "{table} · beställningar", "Ny beställning till bordet", "Bokning {time} · gäster: {n}", "Att servera · {n}", "Serverad", "Servera allt klart · {n}", "Serverat: {n}", "Ångra", "Artikeln avbokad", "Steg tillbaka", "Mer", "Avboka artikel", "Artikeln är redan i köket. Avboka den?", "Ta över beställningen", "Servitör: {name}", "Beställningen är din", "Artiklar är redan i köket — be en chef avbryta beställningen.", "Uppfattat");
    }

    /**
     * Thai has no spaces between words, so the spaces beside tokens, as in "{n} ออเดอร์", are the
     * only separators. Those spaces are part of the stored text.
     */
    private static final FloorStrings floorTh() {
        return new FloorStrings().copy("ของฉัน", "{n} ออเดอร์", "พร้อม {n}", "โหลดโต๊ะไม่ได้", "{table} · ออเดอร์", "ออเดอร์ใหม่สำหรับโต๊ะนี้", "จอง {time} · {n} ท่าน", "รอเสิร์ฟ · {n}", "เสิร์ฟแล้ว", "เสิร์ฟที่พร้อมทั้งหมด · {n}", "เสิร์ฟแล้ว: {n}", "เลิกทำ", "ยกเลิกรายการแล้ว", "ถอยหนึ่งขั้น", "เพิ่มเติม", "ยกเลิกรายการ", "รายการนี้เข้าครัวแล้ว ยกเลิกไหม?", "รับออเดอร์นี้", "พนักงาน: {name}", "ออเดอร์เป็นของคุณแล้ว", "รายการเข้าครัวแล้ว — ให้ผู้จัดการยกเลิกออเดอร์", "เข้าใจแล้ว");
    }

    /**
     * Turkish puts the count before the noun in slot seven ("{n} kişi"), while slot two keeps the
     * colon form.
     */
    private static final FloorStrings floorTr() {
        return new FloorStrings().copy("benim", "Sipariş: {n}", "Hazır {n}", "Masalar yüklenemedi", "{table} · siparişler", "Bu masaya yeni sipariş", "Rezervasyon {time} · {n} kişi", "Servis edilecek · {n}", "Servis edildi", "Hazırların hepsini servis et · {n}", "Servis edildi: {n}", "Geri al", "Ürün iptal edildi", "Bir adım geri", "Daha fazla", "Ürünü iptal et", "Ürün zaten mutfakta. İptal edilsin mi?", "Siparişi üstlen", "Garson: {name}", "Sipariş artık sizde", "Ürünler zaten mutfakta — siparişi iptal etmesi için yöneticiye başvurun.", "Anladım");
    }

    /**
     * Ukrainian slot twelve ("Скасувати") is also the start of slot sixteen. Shared words do not
     * mean two slots can be merged.
     */
    private static final FloorStrings floorUk() {
        return new FloorStrings().copy("мій", "замовлень: {n}", "Готово {n}", "Не вдалося завантажити столи", "{table} · замовлення", "Нове замовлення на стіл", "Бронь {time} · гостей: {n}", "До подачі · {n}", "Подано", "Подати все готове · {n}", "Подано: {n}", "Скасувати", "Позицію скасовано", "Повернути на крок", "Більше", "Скасувати позицію", "Позиція вже на кухні. Скасувати?", "Взяти замовлення", "Офіціант: {name}", "Замовлення ваше", "Позиції вже на кухні — попросіть менеджера скасувати замовлення.", "Зрозуміло");
    }

    /**
     * Urdu is written right to left and uses its own full stop and question mark inside slots
     * seventeen and twenty-one.
     */
    private static final FloorStrings floorUr() {
        return new FloorStrings().copy("میری", "آرڈرز: {n}", "تیار {n}", "میزیں لوڈ نہیں ہو سکیں", "{table} · آرڈرز", "اس میز کے لیے نیا آرڈر", "ریزرویشن {time} · مہمان: {n}", "پیش کرنا ہے · {n}", "پیش کیا گیا", "سب تیار پیش کریں · {n}", "پیش کیا گیا: {n}", "کالعدم کریں", "آئٹم منسوخ", "ایک قدم پیچھے", "مزید", "آئٹم منسوخ کریں", "آئٹم کچن میں جا چکا ہے۔ منسوخ کریں؟", "یہ آرڈر لیں", "ویٹر: {name}", "آرڈر آپ کا ہے", "آئٹمز کچن میں ہیں — آرڈر منسوخ کرنے کے لیے مینیجر سے کہیں۔", "ٹھیک ہے");
    }

    /**
     * Uzbek is in Latin script and uses the colon form for both the order count and the guest
     * count.
     */
    private static final FloorStrings floorUz() {
        return new FloorStrings().copy("meniki", "Buyurtmalar: {n}", "Tayyor {n}", "Stollarni yuklab bo‘lmadi", "{table} · buyurtmalar", "Bu stolga yangi buyurtma", "Bron {time} · mehmonlar: {n}", "Tortish kerak · {n}", "Xizmat ko‘rsatildi", "Tayyorlarini tortish · {n}", "Tortildi: {n}", "Bekor qilish", "Taom bekor qilindi", "Bir qadam orqaga", "Ko'proq", "Taomni bekor qilish", "Taom oshxonaga ketgan. Bekor qilasizmi?", "Buyurtmani olish", "Ofitsiant: {name}", "Buyurtma endi sizniki", "Taomlar oshxonaga ketgan — buyurtmani bekor qilishni menejerdan so‘rang.", "Tushunarli");
    }

    /**
     * Vietnamese writes the count first in slots two ("{n} đơn") and seven ("{n} khách").
     */
    private static final FloorStrings floorVi() {
        return new FloorStrings().copy("của tôi", "{n} đơn", "Xong {n}", "Không tải được bàn", "{table} · đơn", "Đơn mới cho bàn này", "Đặt bàn {time} · {n} khách", "Cần mang ra · {n}", "Đã phục vụ", "Mang ra hết món xong · {n}", "Đã mang ra: {n}", "Hoàn tác", "Đã hủy món", "Lùi một bước", "Thêm", "Hủy món", "Món đã vào bếp. Hủy món?", "Nhận đơn này", "Phục vụ: {name}", "Đơn đã là của bạn", "Món đã vào bếp — nhờ quản lý hủy đơn.", "Đã hiểu");
    }

    /**
     * Chinese uses full-width colons before tokens in slots eleven and nineteen, as in
     * "服务员：{name}". The tokens themselves remain ASCII braces.
     */
    private static final FloorStrings floorZh() {
        return new FloorStrings().copy("我的", "{n} 单", "已好 {n}", "桌台加载失败", "{table} · 订单", "为此桌开新单", "预订 {time} · {n} 位", "待上菜 · {n}", "已上菜", "上齐已备好的菜 · {n}", "已上菜：{n}", "撤销", "菜品已取消", "退回一步", "更多", "取消菜品", "该菜已进厨房。要取消吗？", "接手此单", "服务员：{name}", "此单已归您负责", "菜品已进厨房——请让经理取消订单。", "知道了");
    }

    /**
     * Each call returns the one map built at class initialization, not a new map, so repeated
     * lookups rebuild nothing.
     */
    public static final Map<String, FloorStrings> getFLOOR_LOCALES() {
        return FLOOR_LOCALES;
    }
}
