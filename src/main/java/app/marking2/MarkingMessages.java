/*
 * Builds localized text bundles for a warehouse marking workflow, one `MarkingStrings` per
 * language. The texts cover UPD documents, scanned codes and boxes, turnover documents and
 * remarking. Each factory method returns a new instance filled from 37 fixed strings passed by
 * position to the `MarkingStrings` constructor. The public static map is filled once, when the
 * class is initialized, by calling all seven factories, so lookups share those instances. Callers
 * who invoke a factory directly get a separate object. Many strings contain brace tokens such as
 * {title}, {n}, {sscc} or {reason}, and the factories leave them exactly as written.
 */
package app.marking2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Albanian, Serbian and Swedish message sets for marking.
public abstract class MarkingMessages {

    /**
     * Maps two-letter language codes (sq, sr, sv, th, tr, uk, ur) to the bundle built for each,
     * using Kotlin's `mapOf` over `Pair` entries. The seven keys are distinct, so no entry
     * overrides another. Because this initializer calls the factory methods, each stored bundle is
     * created exactly once, at class initialization. `get` with a code not in this list, such as
     * "de", returns null under the standard `Map` contract, so lookups must handle a missing
     * language. Adding a language needs both a new factory and a new `Pair` here.
     */
    public static Map<String, MarkingStrings> bundlesByLocale = MapsKt.mapOf(new Pair("sq", albanian()), new Pair("sr", serbian()),
            new Pair("sv", swedish()), new Pair("th", thaiBundle()), new Pair("tr", turkishBundle()),
            new Pair("uk", ukrainianMessages()), new Pair("ur", urduMessages()));

    public static final MarkingStrings swedish() {
        // the instance built here is discarded
        new MarkingStrings();
        return new MarkingStrings(
                /*upd*/"Inkommande UPD",
                /*chooseUpd*/"Välj UPD",
                /*noUpd*/"Utan UPD",
                /*noDocsIsolatedBody*/"Inga inkommande UPD för detta lager — kontoret laddar upp dem under \u201dMärkning\u201d",
                /*noDocsOfflineBody*/"Ingen anslutning — UPD-listan laddas när nätet är tillbaka",
                /*updSubtitleTemplate*/"{title} \u00B7 {n} koder",
                /*updTitleTemplate*/"UPD: {title}",
                /*updStatsTemplate*/"Från UPD {matched} av {expected} \u00B7 saknas {missing} \u00B7 ej i UPD {extra}",
                /*missingCodesTemplate*/"Saknade koder ({n})",
                /*extraCodesTemplate*/"Ej i UPD ({n})",
                /*alreadyReceived*/"Koden är redan mottagen i detta lager",
                /*notInOperation*/"Koden är ur omlopp: såld, avskriven eller returnerad",
                /*notInUpd*/"Koden finns inte i denna UPD — tas emot som funnen och hamnar i avvikelser",
                /*noGsAccepted*/"Kod utan GS — ofullständig. Mottagen med anmärkning; kontrollera skannerns GS-inställning",
                /*notFoundInBalance*/"Koden finns inte i lagersaldot — inget att ta ur omlopp",
                /*foundInBalance*/"Koden finns redan i lagerregistret",
                /*boxUnknownTemplate*/"Låda {sscc} är okänd: ingen UPD eller aggregering anger den",
                /*boxLooseTemplate*/"Låda {sscc} är upplöst — skanna varorna en och en",
                /*boxAlreadyReceivedTemplate*/"Låda {sscc} är redan mottagen",
                /*boxSkippedDuplicatesTemplate*/"Låda {sscc}: {n} tidigare mottagna koder hoppades över",
                /*boxNoMarkedTemplate*/"Låda {sscc}: {n} koder finns inte i denna UPD",
                /*boxMixedNomenclatureTemplate*/"Låda {sscc} innehåller olika varor — skanna en och en",
                /*boxAggregationFailedTemplate*/"Lådan öppnades inte: {reason}",
                /*onlineOnly*/"Chestny ZNAK-åtgärder fungerar bara online",
                /*needBoxCodeFirst*/"Skanna först lådans SSCC-etikett",
                /*boxCurrentTemplate*/"Låda {sscc}: {n} koder",
                /*newBox*/"Nästa låda",
                /*scanSsccHint*/"Skanna SSCC-etiketten för lådan som ska upplösas",
                /*scanLooseHint*/"Skanna varukoder för att sätta restlagret i omlopp",
                /*turnoverOk*/"Märkningsdokument registrerade",
                /*turnoverPending*/"Dokumenten väntar på inlämning till Chestny ZNAK — signeringen görs av kontoret",
                /*rejectedTemplate*/"Ej accepterade av märkningen: {n}",
                /*remarkingTitle*/"Ommärkning",
                /*remarkingHint*/"Skanna koden eller lådan med skadad etikett — koden visas för utskrift",
                /*remarkingPrint*/"Skriv ut",
                /*remarkingNoPrinter*/"Utskrift från telefonen kommer med skrivarmodulen — skriv ut på kontoret eller visa denna kod",
                /*failedToLoad*/"Kunde inte läsa in UPD: {reason}"
        );
    }

    /**
     * Returns a fresh Serbian bundle written in Cyrillic script; the map stores the copy built at
     * class initialization under "sr". The slot order matches the Swedish factory, so the labelled
     * arguments line up one-for-one between the two.
     */
    public static final MarkingStrings serbian() {
        // the instance built here is discarded
        new MarkingStrings();
        // Word order differs between languages, but every slot keeps the same set of brace tokens.
        // For example, slot 20 (boxSkippedDuplicatesTemplate) holds both {sscc} and {n} here,
        // placed as "прескочено {n}". Any code that fills tokens can therefore treat a slot the
        // same way whatever the language.
        return new MarkingStrings(
                /*upd*/"Улазни УПД",
                /*chooseUpd*/"Изабери УПД",
                /*noUpd*/"Без УПД",
                /*noDocsIsolatedBody*/"Нема улазних УПД за ово складиште — канцеларија их отпрема у „Означавању“",
                /*noDocsOfflineBody*/"Нема везе — листа УПД ће се учитати кад се мрежа врати",
                /*updSubtitleTemplate*/"{title} · кодова: {n}",
                /*updTitleTemplate*/"УПД: {title}",
                /*updStatsTemplate*/"Из УПД {matched} од {expected} · недостаје {missing} · ван УПД {extra}",
                /*missingCodesTemplate*/"Кодови који недостају ({n})",
                /*extraCodesTemplate*/"Ван УПД ({n})",
                /*alreadyReceived*/"Код је већ примљен у овом складишту",
                /*notInOperation*/"Код је ван промета: продат, отписан или враћен",
                /*notInUpd*/"Кода нема у овом УПД — примиће се по стању и ићи у одступања",
                /*noGsAccepted*/"Код без GS — непотпун. Примљен са напоменом; проверите GS подешавање скенера",
                /*notFoundInBalance*/"Кода нема на стању складишта — нема шта да се повуче из промета",
                /*foundInBalance*/"Код је већ у регистру складишта",
                /*boxUnknownTemplate*/"Кутија {sscc} је непозната: не пријављује је ни УПД ни агрегација",
                /*boxLooseTemplate*/"Кутија {sscc} је расформирана — скенирајте робу појединачно",
                /*boxAlreadyReceivedTemplate*/"Кутија {sscc} је већ примљена",
                /*boxSkippedDuplicatesTemplate*/"Кутија {sscc}: прескочено {n} раније примљених кодова",
                /*boxNoMarkedTemplate*/"Кутија {sscc}: {n} кодова није у овом УПД",
                /*boxMixedNomenclatureTemplate*/"У кутији {sscc} су различити производи — скенирајте појединачно",
                /*boxAggregationFailedTemplate*/"Кутија није отворена: {reason}",
                /*onlineOnly*/"Операције Честни знак раде само уз везу",
                /*needBoxCodeFirst*/"Прво скенирајте SSCC етикету кутије",
                /*boxCurrentTemplate*/"Кутија {sscc}: кодова {n}",
                /*newBox*/"Следећа кутија",
                /*scanSsccHint*/"Скенирајте SSCC етикету кутије за расформирање",
                /*scanLooseHint*/"Скенирајте кодове робе да залиху уведете у промет",
                /*turnoverOk*/"Документи означавања записани",
                /*turnoverPending*/"Документи чекају подношење у Честни знак — потпис ради канцеларија",
                /*rejectedTemplate*/"Није прихваћено означавањем: {n}",
                /*remarkingTitle*/"Поновно означавање",
                /*remarkingHint*/"Скенирајте код или кутију са оштећеном етикетом — код ћемо приказати за штампу",
                /*remarkingPrint*/"Штампај",
                /*remarkingNoPrinter*/"Штампа са телефона стиже са модулом штампача — одштампајте у канцеларији или покажите овај код",
                /*failedToLoad*/"УПД није могуће учитати: {reason}"
        );
    }

    /**
     * Returns a fresh Albanian bundle; the copy kept in the map under "sq" is the one built when
     * the class is initialized. Slot order and labels are identical to the Swedish and Serbian
     * factories.
     */
    public static final MarkingStrings albanian() {
        // the instance built here is discarded
        new MarkingStrings();
        // Slot 23 (boxAggregationFailedTemplate) and slot 37 (failedToLoad) carry only {reason}.
        // Slot 26 (boxCurrentTemplate) carries {sscc} and {n}, for example "Kutia {sscc}: {n}
        // kode" for a box with n codes. A slot left with a token missing or renamed would show the
        // raw braces or lose the value when the text is filled.
        return new MarkingStrings(
                /*upd*/"UPD hyrëse",
                /*chooseUpd*/"Zgjidh UPD",
                /*noUpd*/"Pa UPD",
                /*noDocsIsolatedBody*/"S’ka UPD hyrëse për këtë magazinë — zyra i ngarkon te „Markimi”",
                /*noDocsOfflineBody*/"S’ka lidhje — lista e UPD-ve ngarkohet kur të kthehet rrjeti",
                /*updSubtitleTemplate*/"{title} · {n} kode",
                /*updTitleTemplate*/"UPD: {title}",
                /*updStatsTemplate*/"Nga UPD {matched} nga {expected} · mungojnë {missing} · jashtë UPD {extra}",
                /*missingCodesTemplate*/"Kode që mungojnë ({n})",
                /*extraCodesTemplate*/"Jashtë UPD ({n})",
                /*alreadyReceived*/"Kodi është pranuar tashmë në këtë magazinë",
                /*notInOperation*/"Kodi është jashtë qarkullimit: shitur, çregjistruar ose kthyer",
                /*notInUpd*/"Kodi nuk është në këtë UPD — pranohet sipas faktit dhe shkon te mospërputhjet",
                /*noGsAccepted*/"Kod pa GS — i paplotë. Pranuar me shënim; kontrolloni cilësimin GS të skanerit",
                /*notFoundInBalance*/"Kodi nuk është në stokun e magazinës — s’ka çfarë të nxirret nga qarkullimi",
                /*foundInBalance*/"Kodi është tashmë në regjistrin e magazinës",
                /*boxUnknownTemplate*/"Kutia {sscc} është e panjohur: s’e deklaron as UPD as agregimi",
                /*boxLooseTemplate*/"Kutia {sscc} është shpërbërë — skanoni artikujt një nga një",
                /*boxAlreadyReceivedTemplate*/"Kutia {sscc} është pranuar tashmë",
                /*boxSkippedDuplicatesTemplate*/"Kutia {sscc}: u kapërcyen {n} kode të pranuara më parë",
                /*boxNoMarkedTemplate*/"Kutia {sscc}: {n} kode s’janë në këtë UPD",
                /*boxMixedNomenclatureTemplate*/"Kutia {sscc} ka produkte të ndryshme — skanoni një nga një",
                /*boxAggregationFailedTemplate*/"Kutia nuk u hap: {reason}",
                /*onlineOnly*/"Veprimet Chestny ZNAK punojnë vetëm me lidhje",
                /*needBoxCodeFirst*/"Skanoni fillimisht etiketën SSCC të kutisë",
                /*boxCurrentTemplate*/"Kutia {sscc}: {n} kode",
                /*newBox*/"Kutia tjetër",
                /*scanSsccHint*/"Skanoni etiketën SSCC të kutisë për shpërbërje",
                /*scanLooseHint*/"Skanoni kodet e artikujve për të futur stokun në qarkullim",
                /*turnoverOk*/"Dokumentet e markimit u regjistruan",
                /*turnoverPending*/"Dokumentet presin dorëzimin në Chestny ZNAK — nënshkrimin e bën zyra",
                /*rejectedTemplate*/"Të papranuara nga markimi: {n}",
                /*remarkingTitle*/"Rimarkim",
                /*remarkingHint*/"Skanoni kodin ose kutinë me etiketë të dëmtuar — kodin e shfaqim për printim",
                /*remarkingPrint*/"Printo",
                /*remarkingNoPrinter*/"Printimi nga telefoni vjen me modulin e printerit — printoni në zyrë ose tregoni këtë kod",
                /*failedToLoad*/"UPD-të nuk u ngarkuan: {reason}"
        );
    }

    // Factories for the Thai and Turkish message bundles, which each build a MarkingStrings
    // instance from fixed text.
    // ---- Thai bundle --------------------------------------------------------

    public static final MarkingStrings thaiBundle() {
        new MarkingStrings();
        // The arguments here carry no labels, so position alone decides meaning. The 1st string is
        // the UPD heading, the 8th is the stats line with {matched}, {expected}, {missing} and
        // {extra}, and the 37th is the load failure text with {reason]. Counting from the labelled
        // Swedish list is the way to find which slot a given Thai line fills.
        return new MarkingStrings(
            "UPD ขาเข้า",
            "เลือก UPD",
            "ไม่มี UPD",
            "คลังนี้ไม่มี UPD ขาเข้า — สำนักงานอัปโหลดในเมนู «การทำเครื่องหมาย»",
            "ไม่มีการเชื่อมต่อ — รายการ UPD จะโหลดเมื่อเครือข่ายกลับมา",
            "{title} · {n} รหัส",
            "UPD: {title}",
            "จาก UPD {matched} จาก {expected} · ขาด {missing} · ไม่อยู่ใน UPD {extra}",
            "รหัสที่ขาด ({n})",
            "ไม่อยู่ใน UPD ({n})",
            "รหัสนี้รับเข้าคลังนี้แล้ว",
            "รหัสออกจากการหมุนเวียนแล้ว: ขาย ตัดจำหน่าย หรือคืน",
            "รหัสไม่อยู่ใน UPD นี้ — จะรับตามจริงและไปที่ส่วนต่าง",
            "รหัสไม่มี GS — ไม่ครบ รับพร้อมหมายเหตุ ตรวจการตั้งค่า GS ของเครื่องสแกน",
            "รหัสไม่อยู่ในสต็อกคลังนี้ — ไม่มีอะไรต้องนำออกจากการหมุนเวียน",
            "รหัสอยู่ในทะเบียนคลังแล้ว",
            "ไม่รู้จักกล่อง {sscc}: ไม่มี UPD หรือการรวมใดแจ้งไว้",
            "กล่อง {sscc} ถูกแยกแล้ว — สแกนสินค้าทีละชิ้น",
            "กล่อง {sscc} รับแล้ว",
            "กล่อง {sscc}: ข้าม {n} รหัสที่รับไว้ก่อน",
            "กล่อง {sscc}: {n} รหัสไม่อยู่ใน UPD นี้",
            "กล่อง {sscc} มีสินค้าต่างกัน — สแกนทีละชิ้น",
            "เปิดกล่องไม่ได้: {reason}",
            "การทำงาน Chestny ZNAK ใช้ได้เฉพาะเมื่อออนไลน์",
            "สแกนป้าย SSCC ของกล่องก่อน",
            "กล่อง {sscc}: {n} รหัส",
            "กล่องถัดไป",
            "สแกนป้าย SSCC ของกล่องที่จะแยก",
            "สแกนรหัสสินค้าเพื่อนำสต็อกคงเหลือเข้าสู่การหมุนเวียน",
            "บันทึกเอกสารการทำเครื่องหมายแล้ว",
            "เอกสารรอส่ง Chestny ZNAK — สำนักงานเป็นผู้ลงนาม",
            "การทำเครื่องหมายไม่รับ: {n}",
            "ติดป้ายใหม่",
            "สแกนรหัสหรือกล่องที่ป้ายเสียหาย — จะแสดงรหัสเพื่อพิมพ์",
            "พิมพ์",
            "การพิมพ์จากโทรศัพท์จะมากับโมดูลเครื่องพิมพ์ — พิมพ์ที่สำนักงานหรือแสดงรหัสนี้",
            "โหลด UPD ไม่สำเร็จ: {reason}"
        );
    }

    // ---- Turkish bundle -----------------------------------------------------

    public static final MarkingStrings turkishBundle() {
        new MarkingStrings();
        // Turkish puts {sscc} at the start of the box messages ("{sscc} kolisi …"), while the
        // other languages mostly put the box noun first. The slot still holds the same tokens. The
        // 8th string writes the ratio as "{matched} / {expected}" in place of a word, keeping all
        // four stats tokens.
        return new MarkingStrings(
            "Gelen UPD",
            "UPD seç",
            "UPD olmadan",
            "Bu depo için gelen UPD yok — ofis bunları «Markalama» bölümüne yükler",
            "Bağlantı yok — UPD listesi ağ gelince yüklenecek",
            "{title} · {n} kod",
            "UPD: {title}",
            "UPD'den {matched} / {expected} · eksik {missing} · UPD dışı {extra}",
            "Eksik kodlar ({n})",
            "UPD dışı ({n})",
            "Kod bu depoya zaten kabul edildi",
            "Kod dolaşımdan çıkmış: satılmış, silinmiş veya iade edilmiş",
            "Kod bu UPD'de yok — fiilen kabul edilir ve tutarsızlıklara düşer",
            "GS'siz kod — eksik. İşaretle kabul edildi; tarayıcının GS ayarını kontrol edin",
            "Kod bu deponun stoğunda yok — dolaşımdan çıkarılacak bir şey yok",
            "Kod zaten depo kaydında",
            "{sscc} kolisi bilinmiyor: ne UPD ne de agregasyon bildirmiş",
            "{sscc} kolisi dağıtılmış — ürünleri tek tek okutun",
            "{sscc} kolisi zaten kabul edildi",
            "{sscc} kolisi: daha önce kabul edilen {n} kod atlandı",
            "{sscc} kolisi: bu UPD'de olmayan {n} kod",
            "{sscc} kolisinde farklı ürünler var — tek tek okutun",
            "Koli açılamadı: {reason}",
            "Chestny ZNAK işlemleri yalnızca bağlantıyla çalışır",
            "Önce kolinin SSCC etiketini okutun",
            "{sscc} kolisi: {n} kod",
            "Sonraki koli",
            "Dağıtılacak kolinin SSCC etiketini okutun",
            "Kalan stoğu dolaşıma sokmak için ürün kodlarını okutun",
            "Markalama belgeleri kaydedildi",
            "Belgeler Chestny ZNAK'a gönderilmeyi bekliyor — imzayı ofis atar",
            "Markalama kabul etmedi: {n}",
            "Yeniden etiketleme",
            "Etiketi hasarlı kodu veya koliyi okutun — kodu yazdırmak için gösteririz",
            "Yazdır",
            "Telefondan yazdırma yazıcı modülüyle gelecek — ofiste yazdırın veya bu kodu gösterin",
            "UPD'ler yüklenemedi: {reason}"
        );
    }

    // Static factories building localized marking message sets.
    /**
     * Builds a new MarkingStrings on each call from 37 strings passed by position. Their order must
     * match the constructor's parameter order, so adding, dropping or swapping one shifts every
     * message after it.
     */
    public static final MarkingStrings ukrainianMessages()
    {
        new MarkingStrings();
        // Ukrainian places {n} after a colon in several slots. Examples are "кодів: {n}" in the
        // subtitle, slot 6, and "пропущено кодів, прийнятих раніше: {n}" in slot 20. The
        // slot-by-slot token sets still match the labelled bundles. As with every factory here,
        // the 37 strings must stay in constructor order.
        return new MarkingStrings(
                "Вхідний УПД",
                "Вибрати УПД",
                "Без УПД",
                "Вхідних УПД для цього складу немає — офіс завантажує їх у «Маркуванні»",
                "Немає зв'язку — список УПД завантажиться, коли з'явиться мережа",
                "{title} · кодів: {n}",
                "УПД: {title}",
                "З УПД {matched} з {expected} · бракує {missing} · не з УПД {extra}",
                "Відсутні коди ({n})",
                "Не з УПД ({n})",
                "Код уже прийнято на цей склад",
                "Код вибув з обігу: продано, списано або повернуто",
                "Коду немає в цьому УПД — буде прийнято за фактом і піде в розбіжності",
                "Код без GS — неповний. Прийнято з позначкою; перевірте налаштування GS сканера",
                "Коду немає на залишку складу — вивозити з обігу нічого",
                "Код уже є в реєстрі складу",
                "Короб {sscc} невідомий: його не заявив ні УПД, ні агрегація",
                "Короб {sscc} розформовано — скануйте товар поштучно",
                "Короб {sscc} уже прийнято",
                "Короб {sscc}: пропущено кодів, прийнятих раніше: {n}",
                "Короб {sscc}: кодів не з цього УПД: {n}",
                "У коробі {sscc} різні товари — скануйте поштучно",
                "Короб не розкрито: {reason}",
                "Операції Чесного знака працюють лише за наявності зв'язку",
                "Спершу відскануйте етикетку короба (SSCC)",
                "Короб {sscc}: кодів {n}",
                "Наступний короб",
                "Відскануйте етикетку SSCC короба, який розформувати",
                "Скануйте коди товару, щоб ввести залишки в обіг",
                "Документи маркування записано",
                "Документи чекають подання в Чесний знак — підпис робить офіс",
                "Не прийято маркуванням: {n}",
                "Перемаркування",
                "Відскануйте код або короб із пошкодженою етикеткою — код покажемо для друку",
                "Друк",
                "Друк з телефона з'явиться з модулем принтера — надрукуйте в офісі або покажіть цей код",
                "Не вдалося завантажити УПД: {reason}"
        );
    }

    /**
     * Returns a fresh Urdu bundle; the map holds the instance built at class initialization under
     * "ur". The texts mix right-to-left Urdu with left-to-right Latin terms such as UPD, GS, SSCC
     * and Chestny ZNAK. Tokens like {sscc} stay in their Latin form inside the Urdu sentences.
     */
    public static final MarkingStrings urduMessages()
    {
        new MarkingStrings();
        // One source line below holds two arguments, slot 26 (boxCurrentTemplate, with {sscc} and
        // {n}) followed by slot 27 (newBox), so the line count is one less than the slot count.
        // The total is still 37. Splitting or joining source lines does not change slot positions,
        // but dropping a comma between two strings would concatenate them and shift every later
        // slot.
        return new MarkingStrings(
                "آنے والا UPD",
                "UPD منتخب کریں",
                "UPD کے بغیر",
                "اس گودام کے لیے کوئی آنے والا UPD نہیں — دفتر انہیں «مارکنگ» میں اپ لوڈ کرتا ہے",
                "کنکشن نہیں — نیٹ ورک واپس آنے پر UPD فہرست لوڈ ہوگی",
                "{title} · {n} کوڈ",
                "UPD: {title}",
                "UPD سے {matched} میں سے {expected} · کم {missing} · UPD سے باہر {extra}",
                "کم کوڈ ({n})",
                "UPD سے باہر ({n})",
                "کوڈ اس گودام میں پہلے ہی وصول ہو چکا ہے",
                "کوڈ گردش سے باہر ہے: فروخت، منسوخ یا واپس",
                "کوڈ اس UPD میں نہیں — حقیقت کے مطابق وصول ہوگا اور فرق میں جائے گا",
                "GS کے بغیر کوڈ — نامکمل۔ نشان کے ساتھ قبول؛ اسکینر کی GS ترتیب چیک کریں",
                "کوڈ اس گودام کے اسٹاک میں نہیں — گردش سے نکالنے کو کچھ نہیں",
                "کوڈ پہلے ہی گودام کے رجسٹر میں ہے",
                "ڈبہ {sscc} نامعلوم ہے: نہ UPD نے بتایا نہ ایگریگیشن نے",
                "ڈبہ {sscc} کھولا جا چکا — اشیا ایک ایک کر کے اسکین کریں",
                "ڈبہ {sscc} پہلے ہی وصول ہو چکا",
                "ڈبہ {sscc}: پہلے وصول شدہ {n} کوڈ چھوڑ دیے گئے",
                "ڈبہ {sscc}: {n} کوڈ اس UPD میں نہیں",
                "ڈبہ {sscc} میں مختلف اشیا ہیں — ایک ایک کر کے اسکین کریں",
                "ڈبہ نہیں کھلا: {reason}",
                "Chestny ZNAK کے عمل صرف کنکشن کے ساتھ چلتے ہیں",
                "پہلے ڈبے کا SSCC لیبل اسکین کریں",
                "ڈبہ {sscc}: {n} کوڈ", "اگلا ڈبہ",
                "کھولے جانے والے ڈبے کا SSCC لیبل اسکین کریں",
                "باقی اسٹاک کو گردش میں لانے کے لیے اشیا کے کوڈ اسکین کریں",
                "مارکنگ دستاویزات درج ہو گئیں",
                "دستاویزات Chestny ZNAK کو جمع ہونے کی منتظر ہیں — دستخط دفتر کرتا ہے",
                "مارکنگ نے قبول نہیں کیا: {n}",
                "دوبارہ لیبلنگ",
                "خراب لیبل والا کوڈ یا ڈبہ اسکین کریں — کوڈ پرنٹ کے لیے دکھایا جائے گا",
                "پرنٹ",
                "فون سے پرنٹنگ پرنٹر ماڈیول کے ساتھ آئے گی — دفتر میں پرنٹ کریں یا یہ کوڈ دکھائیں",
                "UPD لوڈ نہیں ہو سکے: {reason}"
        );
    }
}
