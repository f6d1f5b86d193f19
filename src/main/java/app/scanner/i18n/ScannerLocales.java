package app.scanner.i18n;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.Pair;

/** Scanner UI strings, keyed by language code. */
public abstract class ScannerLocales {

    public static final Map<String, ScannerStrings> localizations =
            MapsKt.mapOf(
                    new Pair<>(
                            "ab",
                            new ScannerStrings(
                                    /* aimTitle= */ "Наведите рамку на код",
                                    /* lightOn= */ "Включить свет",
                                    /* lightOff= */ "Выключить свет",
                                    /* zoom= */ "Зум",
                                    /* countOneByOne= */ "По одному",
                                    /* countContinuous= */ "Подряд",
                                    /* countAll= */ "Все в кадре",
                                    /* codesInFrame= */ "Кодов в кадре: {n}",
                                    /* countAllButton= */ "Посчитать все ({n})",
                                    /* reset= */ "Сбросить",
                                    /* manualEntry= */ "Ввести код",
                                    /* sessionHeader= */ "Проверка сканера",
                                    /* sessionSubtitle= */ "Отсканируйте тестовый код маркировки"
                                            + " (DataMatrix) с листа проверки тем сканером,"
                                            + " которым будете работать.",
                                    /* waiting= */ "Жду скан…",
                                    /* sourceLine= */ "Источник: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "встроенный сканер",
                                    /* sourceBluetooth= */ "сканер-клавиатура (Bluetooth/USB)",
                                    /* sourceManual= */ "введено вручную",
                                    /* gsHeader= */ "Разделитель GS передаётся",
                                    /* gsRestored= */
                                    "GS потерян, но восстановлен по шаблону кода — настройте"
                                            + " передачу GS в сканере",
                                    /* gsMissing= */
                                    "Сканер теряет GS — коды маркировки будут неполными",
                                    /* notCodeBody= */
                                    "Это не код маркировки — отсканируйте DataMatrix с листа",
                                    /* speedLine= */ "Скорость: {ms} мс на код",
                                    /* slowInputWarning= */
                                    "Медленный ввод: до {ms} мс между символами — похоже на набор"
                                            + " руками, а не на сканер",
                                    /* keyboardLayoutHint= */
                                    "Сканер печатает в русской раскладке — исправлено автоматически",
                                    /* readyHeader= */ "Сканер готов к работе",
                                    /* notConnectedHeader= */ "Сканер нужно настроить",
                                    /* sourceUntrusted= */
                                    "Вывод сканера: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "В настройках сканера включите передачу GS (FNC1) или задайте"
                                        + " замену GS, например <GS>",
                                    /* scanAgain= */ "Сканировать ещё раз",
                                    /* done= */ "Готово")),
                    new Pair<>(
                            "ar",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "وجّه الإطار نحو الرمز",
                                    /* lightOn= */ "تشغيل الضوء",
                                    /* lightOff= */ "إطفاء الضوء",
                                    /* zoom= */ "التكبير",
                                    /* countOneByOne= */ "واحدًا تلو الآخر",
                                    /* countContinuous= */ "متواصل",
                                    /* countAll= */ "كل ما في الإطار",
                                    /* codesInFrame= */ "الرموز في الإطار: {n}",
                                    /* countAllButton= */ "عدّ الكل ({n})",
                                    /* reset= */ "مسح",
                                    /* manualEntry= */ "إدخال الرمز",
                                    /* sessionHeader= */ "فحص الماسح",
                                    /* sessionSubtitle= */
                                    "امسح رمز الوسم التجريبي (DataMatrix) من ورقة الفحص"
                                            + " بالماسح الذي ستعمل به.",
                                    /* waiting= */ "بانتظار المسح…",
                                    /* sourceLine= */ "المصدر: {name}",
                                    /* sourceWebcam= */ "الكاميرا",
                                    /* sourceEmbedded= */ "ماسح مدمج",
                                    /* sourceBluetooth= */
                                    "ماسح-لوحة مفاتيح (Bluetooth/USB)",
                                    /* sourceManual= */ "أُدخل يدويًا",
                                    /* gsHeader= */ "يتم نقل الفاصل GS",
                                    /* gsRestored= */
                                    "فُقد GS لكنه استُعيد وفق قالب الرمز — اضبط نقل GS في"
                                            + " الماسح",
                                    /* gsMissing= */
                                    "الماسح يفقد GS — ستكون رموز الوسم غير مكتملة",
                                    /* notCodeBody= */
                                    "هذا ليس رمز وسم — امسح DataMatrix من الورقة",
                                    /* speedLine= */ "السرعة: {ms} مللي ثانية لكل رمز",
                                    /* slowInputWarning= */
                                    "إدخال بطيء: حتى {ms} مللي ثانية بين الأحرف — يشبه الكتابة"
                                            + " اليدوية لا الماسح",
                                    /* keyboardLayoutHint= */
                                    "الماسح يكتب بتخطيط لوحة المفاتيح الروسي — تم التصحيح"
                                            + " تلقائيًا",
                                    /* readyHeader= */ "الماسح جاهز للعمل",
                                    /* notConnectedHeader= */ "يجب ضبط الماسح",
                                    /* sourceUntrusted= */
                                    "مخرج الماسح: Broadcast، action {action}، extra {extra}",
                                    /* recommendation= */
                                    "في إعدادات الماسح فعّل نقل GS (FNC1) أو عيّن بديلًا لـ GS،"
                                        + " مثل <GS>",
                                    /* scanAgain= */ "امسح مرة أخرى",
                                    /* done= */ "تم")),
                    new Pair<>(
                            "az",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Çərçivəni koda yönəldin",
                                    /* lightOn= */ "İşığı yandır",
                                    /* lightOff= */ "İşığı söndür",
                                    /* zoom= */ "Böyütmə",
                                    /* countOneByOne= */ "Bir-bir",
                                    /* countContinuous= */ "Ardıcıl",
                                    /* countAll= */ "Kadrdakı hamısı",
                                    /* codesInFrame= */ "Kadrdakı kodlar: {n}",
                                    /* countAllButton= */ "Hamısını say ({n})",
                                    /* reset= */ "Təmizlə",
                                    /* manualEntry= */ "Kodu daxil et",
                                    /* sessionHeader= */ "Skanerin yoxlanılması",
                                    /* sessionSubtitle= */
                                    "Yoxlama vərəqindəki test markalanma kodunu (DataMatrix)"
                                            + " işləyəcəyiniz skanerlə oxudun.",
                                    /* waiting= */ "Skan gözlənilir…",
                                    /* sourceLine= */ "Mənbə: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "daxili skaner",
                                    /* sourceBluetooth= */
                                    "klaviatura-skaner (Bluetooth/USB)",
                                    /* sourceManual= */ "əllə daxil edilib",
                                    /* gsHeader= */ "GS ayırıcısı ötürülür",
                                    /* gsRestored= */
                                    "GS itdi, amma kod şablonu üzrə bərpa olundu — skanerdə"
                                            + " GS ötürülməsini ayarlayın",
                                    /* gsMissing= */
                                    "Skaner GS-i itirir — markalanma kodları natamam olacaq",
                                    /* notCodeBody= */
                                    "Bu markalanma kodu deyil — vərəqdəki DataMatrix-i oxudun",
                                    /* speedLine= */ "Sürət: kod başına {ms} ms",
                                    /* slowInputWarning= */
                                    "Yavaş daxiletmə: simvollar arasında {ms} ms-ə qədər —"
                                            + " skaner yox, əllə yazmağa bənzəyir",
                                    /* keyboardLayoutHint= */
                                    "Skaner rus klaviatura düzülüşü ilə yazır — avtomatik"
                                            + " düzəldildi",
                                    /* readyHeader= */ "Skaner işə hazırdır",
                                    /* notConnectedHeader= */ "Skaneri ayarlamaq lazımdır",
                                    /* sourceUntrusted= */
                                    "Skanerin çıxışı: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Skaner ayarlarında GS (FNC1) ötürülməsini aktiv edin və"
                                        + " ya GS üçün əvəzləyici təyin edin, məs. <GS>",
                                    /* scanAgain= */ "Yenidən skan et",
                                    /* done= */ "Hazırdır")),
                    new Pair<>(
                            "bg",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Насочете рамката към кода",
                                    /* lightOn= */ "Включи светлината",
                                    /* lightOff= */ "Изключи светлината",
                                    /* zoom= */ "Мащаб",
                                    /* countOneByOne= */ "Един по един",
                                    /* countContinuous= */ "Последователно",
                                    /* countAll= */ "Всички в кадъра",
                                    /* codesInFrame= */ "Кодове в кадъра: {n}",
                                    /* countAllButton= */ "Преброй всички ({n})",
                                    /* reset= */ "Изчисти",
                                    /* manualEntry= */ "Въведи код",
                                    /* sessionHeader= */ "Проверка на скенера",
                                    /* sessionSubtitle= */
                                    "Сканирайте тестовия код за маркировка (DataMatrix) от листа"
                                            + " за проверка със скенера, с който ще работите.",
                                    /* waiting= */ "Изчаквам сканиране…",
                                    /* sourceLine= */ "Източник: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "вграден скенер",
                                    /* sourceBluetooth= */ "скенер-клавиатура (Bluetooth/USB)",
                                    /* sourceManual= */ "въведено ръчно",
                                    /* gsHeader= */ "Разделителят GS се предава",
                                    /* gsRestored= */
                                    "GS е изгубен, но е възстановен по шаблона на кода —"
                                            + " настройте предаването на GS в скенера",
                                    /* gsMissing= */
                                    "Скенерът губи GS — кодовете за маркировка ще са непълни",
                                    /* notCodeBody= */
                                    "Това не е код за маркировка — сканирайте DataMatrix от"
                                            + " листа",
                                    /* speedLine= */ "Скорост: {ms} ms на код",
                                    /* slowInputWarning= */
                                    "Бавно въвеждане: до {ms} ms между символите — прилича на"
                                            + " ръчно писане, а не на скенер",
                                    /* keyboardLayoutHint= */
                                    "Скенерът пише на руска подредба на клавиатурата —"
                                            + " поправено автоматично",
                                    /* readyHeader= */ "Скенерът е готов за работа",
                                    /* notConnectedHeader= */ "Скенерът трябва да се настрои",
                                    /* sourceUntrusted= */
                                    "Изход на скенера: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "В настройките на скенера включете предаването на GS"
                                            + " (FNC1) или задайте заместител на GS, например"
                                            + " <GS>",
                                    /* scanAgain= */ "Сканирай отново",
                                    /* done= */ "Готово")),
                    new Pair<>(
                            "bn",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "ফ্রেমটি কোডের দিকে ধরুন",
                                    /* lightOn= */ "আলো চালু করুন",
                                    /* lightOff= */ "আলো বন্ধ করুন",
                                    /* zoom= */ "জুম",
                                    /* countOneByOne= */ "একটি একটি করে",
                                    /* countContinuous= */ "একটানা",
                                    /* countAll= */ "ফ্রেমের সব",
                                    /* codesInFrame= */ "ফ্রেমে কোড: {n}",
                                    /* countAllButton= */ "সব গুনুন ({n})",
                                    /* reset= */ "মুছুন",
                                    /* manualEntry= */ "কোড লিখুন",
                                    /* sessionHeader= */ "স্ক্যানার যাচাই",
                                    /* sessionSubtitle= */
                                    "যাচাই শিট থেকে টেস্ট মার্কিং কোড (DataMatrix)"
                                            + " সেই স্ক্যানার দিয়ে স্ক্যান করুন যেটি দিয়ে কাজ"
                                            + " করবেন।",
                                    /* waiting= */ "স্ক্যানের অপেক্ষায়…",
                                    /* sourceLine= */ "উৎস: {name}",
                                    /* sourceWebcam= */ "ক্যামেরা",
                                    /* sourceEmbedded= */ "অন্তর্নির্মিত স্ক্যানার",
                                    /* sourceBluetooth= */ "কিবোর্ড স্ক্যানার (Bluetooth/USB)",
                                    /* sourceManual= */ "হাতে লেখা",
                                    /* gsHeader= */ "GS বিভাজক পাঠানো হচ্ছে",
                                    /* gsRestored= */
                                    "GS হারিয়েছিল, তবে কোডের টেমপ্লেট থেকে পুনরুদ্ধার হয়েছে"
                                            + " — স্ক্যানারে GS পাঠানো চালু করুন",
                                    /* gsMissing= */
                                    "স্ক্যানার GS হারায় — মার্কিং কোড অসম্পূর্ণ থাকবে",
                                    /* notCodeBody= */
                                    "এটি মার্কিং কোড নয় — শিট থেকে DataMatrix স্ক্যান করুন",
                                    /* speedLine= */ "গতি: প্রতি কোডে {ms} ms",
                                    /* slowInputWarning= */
                                    "ধীর ইনপুট: অক্ষরের মাঝে {ms} ms পর্যন্ত — স্ক্যানার নয়,"
                                            + " হাতে টাইপ করার মতো",
                                    /* keyboardLayoutHint= */
                                    "স্ক্যানার রুশ কিবোর্ড লেআউটে টাইপ করে — স্বয়ংক্রিয়ভাবে"
                                            + " ঠিক করা হয়েছে",
                                    /* readyHeader= */ "স্ক্যানার কাজের জন্য প্রস্তুত",
                                    /* notConnectedHeader= */ "স্ক্যানার সেট করতে হবে",
                                    /* sourceUntrusted= */
                                    "স্ক্যানার আউটপুট: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "স্ক্যানারের সেটিংসে GS (FNC1) পাঠানো চালু করুন বা GS-এর"
                                            + " বিকল্প দিন, যেমন <GS>",
                                    /* scanAgain= */ "আবার স্ক্যান করুন",
                                    /* done= */ "সম্পন্ন")),
                    new Pair<>(
                            "cs",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Namiřte rámeček na kód",
                                    /* lightOn= */ "Zapnout světlo",
                                    /* lightOff= */ "Vypnout světlo",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Po jednom",
                                    /* countContinuous= */ "Nepřetržitě",
                                    /* countAll= */ "Vše v záběru",
                                    /* codesInFrame= */ "Kódů v záběru: {n}",
                                    /* countAllButton= */ "Započítat vše ({n})",
                                    /* reset= */ "Vymazat",
                                    /* manualEntry= */ "Zadat kód",
                                    /* sessionHeader= */ "Kontrola skeneru",
                                    /* sessionSubtitle= */
                                    "Naskenujte testovací kód značení (DataMatrix) z kontrolního"
                                            + " listu skenerem, se kterým budete pracovat.",
                                    /* waiting= */ "Čekám na sken…",
                                    /* sourceLine= */ "Zdroj: {name}",
                                    /* sourceWebcam= */ "fotoaparát",
                                    /* sourceEmbedded= */ "vestavěný skener",
                                    /* sourceBluetooth= */ "skener-klávesnice (Bluetooth/USB)",
                                    /* sourceManual= */ "zadáno ručně",
                                    /* gsHeader= */ "Oddělovač GS se přenáší",
                                    /* gsRestored= */
                                    "GS se ztratil, ale byl obnoven podle šablony kódu — nastavte"
                                            + " přenos GS ve skeneru",
                                    /* gsMissing= */
                                    "Skener ztrácí GS — kódy značení budou neúplné",
                                    /* notCodeBody= */
                                    "Toto není kód značení — naskenujte DataMatrix z listu",
                                    /* speedLine= */ "Rychlost: {ms} ms na kód",
                                    /* slowInputWarning= */
                                    "Pomalé zadávání: až {ms} ms mezi znaky — vypadá to na"
                                            + " ruční psaní, ne na skener",
                                    /* keyboardLayoutHint= */
                                    "Skener píše v ruském rozložení klávesnice — opraveno"
                                            + " automaticky",
                                    /* readyHeader= */ "Skener je připraven",
                                    /* notConnectedHeader= */ "Skener je třeba nastavit",
                                    /* sourceUntrusted= */
                                    "Výstup skeneru: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "V nastavení skeneru zapněte přenos GS (FNC1) nebo nastavte"
                                            + " náhradu GS, např. <GS>",
                                    /* scanAgain= */ "Skenovat znovu",
                                    /* done= */ "Hotovo")),
                    new Pair<>(
                            "da",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Ret rammen mod koden",
                                    /* lightOn= */ "Tænd lyset",
                                    /* lightOff= */ "Sluk lyset",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Én ad gangen",
                                    /* countContinuous= */ "Løbende",
                                    /* countAll= */ "Alle i billedet",
                                    /* codesInFrame= */ "Koder i billedet: {n}",
                                    /* countAllButton= */ "Tæl alle ({n})",
                                    /* reset= */ "Ryd",
                                    /* manualEntry= */ "Indtast kode",
                                    /* sessionHeader= */ "Scannertjek",
                                    /* sessionSubtitle= */
                                    "Scan testmærkningskoden (DataMatrix) fra tjekarket med"
                                            + " den scanner, du skal arbejde med.",
                                    /* waiting= */ "Venter på scanning…",
                                    /* sourceLine= */ "Kilde: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "indbygget scanner",
                                    /* sourceBluetooth= */
                                    "tastaturscanner (Bluetooth/USB)",
                                    /* sourceManual= */ "indtastet manuelt",
                                    /* gsHeader= */ "Separatoren GS overføres",
                                    /* gsRestored= */
                                    "GS gik tabt, men blev genskabt ud fra kodeskabelonen"
                                            + " — indstil GS-overførsel i scanneren",
                                    /* gsMissing= */
                                    "Scanneren mister GS — mærkningskoderne bliver ufuldstændige",
                                    /* notCodeBody= */
                                    "Dette er ikke en mærkningskode — scan DataMatrix fra arket",
                                    /* speedLine= */ "Hastighed: {ms} ms pr. kode",
                                    /* slowInputWarning= */
                                    "Langsom indtastning: op til {ms} ms mellem tegn — ligner"
                                            + " manuel indtastning, ikke en scanner",
                                    /* keyboardLayoutHint= */
                                    "Scanneren skriver med russisk tastaturlayout"
                                            + " — rettet automatisk",
                                    /* readyHeader= */ "Scanneren er klar",
                                    /* notConnectedHeader= */ "Scanneren skal indstilles",
                                    /* sourceUntrusted= */
                                    "Scannerens output: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Slå GS-overførsel (FNC1) til i scannerens indstillinger,"
                                        + " eller angiv en erstatning for GS, f.eks. <GS>",
                                    /* scanAgain= */ "Scan igen",
                                    /* done= */ "Færdig")),
                    new Pair<>(
                            "de",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Rahmen auf den Code richten",
                                    /* lightOn= */ "Licht an",
                                    /* lightOff= */ "Licht aus",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Einzeln",
                                    /* countContinuous= */ "Fortlaufend",
                                    /* countAll= */ "Alle im Bild",
                                    /* codesInFrame= */ "Codes im Bild: {n}",
                                    /* countAllButton= */ "Alle zählen ({n})",
                                    /* reset= */ "Zurücksetzen",
                                    /* manualEntry= */ "Code eingeben",
                                    /* sessionHeader= */ "Scanner-Prüfung",
                                    /* sessionSubtitle= */
                                    "Scannen Sie den Test-Markierungscode (DataMatrix) vom"
                                            + " Prüfblatt mit dem Scanner, mit dem Sie"
                                            + " arbeiten werden.",
                                    /* waiting= */ "Warte auf Scan…",
                                    /* sourceLine= */ "Quelle: {name}",
                                    /* sourceWebcam= */ "Kamera",
                                    /* sourceEmbedded= */ "eingebauter Scanner",
                                    /* sourceBluetooth= */
                                    "Tastatur-Scanner (Bluetooth/USB)",
                                    /* sourceManual= */ "manuell eingegeben",
                                    /* gsHeader= */ "Trennzeichen GS wird übertragen",
                                    /* gsRestored= */
                                    "GS ging verloren, wurde aber anhand der Codevorlage"
                                            + " wiederhergestellt — GS-Übertragung im Scanner"
                                            + " einstellen",
                                    /* gsMissing= */
                                    "Der Scanner verliert GS — Markierungscodes werden"
                                            + " unvollständig",
                                    /* notCodeBody= */
                                    "Das ist kein Markierungscode — scannen Sie den"
                                            + " DataMatrix vom Blatt",
                                    /* speedLine= */ "Geschwindigkeit: {ms} ms pro Code",
                                    /* slowInputWarning= */
                                    "Langsame Eingabe: bis zu {ms} ms zwischen Zeichen —"
                                            + " wirkt wie Tippen, nicht wie ein Scanner",
                                    /* keyboardLayoutHint= */
                                    "Der Scanner tippt im russischen Tastaturlayout"
                                            + " — automatisch korrigiert",
                                    /* readyHeader= */ "Scanner ist einsatzbereit",
                                    /* notConnectedHeader= */
                                    "Scanner muss eingerichtet werden",
                                    /* sourceUntrusted= */
                                    "Scanner-Ausgabe: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Aktivieren Sie in den Scanner-Einstellungen die"
                                            + " GS-Übertragung (FNC1) oder legen Sie einen"
                                            + " GS-Ersatz fest, z. B. <GS>",
                                    /* scanAgain= */ "Erneut scannen",
                                    /* done= */ "Fertig")),
                    new Pair<>(
                            "el",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Στρέψτε το πλαίσιο στον κωδικό",
                                    /* lightOn= */ "Άναμμα φωτός",
                                    /* lightOff= */ "Σβήσιμο φωτός",
                                    /* zoom= */ "Ζουμ",
                                    /* countOneByOne= */ "Ένα-ένα",
                                    /* countContinuous= */ "Συνεχώς",
                                    /* countAll= */ "Όλα στο κάδρο",
                                    /* codesInFrame= */ "Κωδικοί στο κάδρο: {n}",
                                    /* countAllButton= */ "Καταμέτρηση όλων ({n})",
                                    /* reset= */ "Εκκαθάριση",
                                    /* manualEntry= */ "Εισαγωγή κωδικού",
                                    /* sessionHeader= */ "Έλεγχος σαρωτή",
                                    /* sessionSubtitle= */
                                    "Σαρώστε τον δοκιμαστικό κωδικό σήμανσης (DataMatrix)"
                                            + " από το φύλλο ελέγχου με τον σαρωτή που θα"
                                            + " χρησιμοποιείτε.",
                                    /* waiting= */ "Αναμονή σάρωσης…",
                                    /* sourceLine= */ "Πηγή: {name}",
                                    /* sourceWebcam= */ "κάμερα",
                                    /* sourceEmbedded= */ "ενσωματωμένος σαρωτής",
                                    /* sourceBluetooth= */
                                    "σαρωτής-πληκτρολόγιο (Bluetooth/USB)",
                                    /* sourceManual= */ "πληκτρολογήθηκε χειροκίνητα",
                                    /* gsHeader= */ "Το διαχωριστικό GS μεταδίδεται",
                                    /* gsRestored= */
                                    "Το GS χάθηκε, αλλά αποκαταστάθηκε από το πρότυπο του"
                                            + " κωδικού — ρυθμίστε τη μετάδοση GS στον σαρωτή",
                                    /* gsMissing= */
                                    "Ο σαρωτής χάνει το GS — οι κωδικοί σήμανσης θα είναι"
                                            + " ελλιπείς",
                                    /* notCodeBody= */
                                    "Αυτός δεν είναι κωδικός σήμανσης —"
                                            + " σαρώστε το DataMatrix από το φύλλο",
                                    /* speedLine= */ "Ταχύτητα: {ms} ms ανά κωδικό",
                                    /* slowInputWarning= */
                                    "Αργή εισαγωγή: έως {ms} ms μεταξύ χαρακτήρων — μοιάζει με"
                                            + " πληκτρολόγηση, όχι με σαρωτή",
                                    /* keyboardLayoutHint= */
                                    "Ο σαρωτής γράφει με ρωσική διάταξη πληκτρολογίου"
                                            + " — διορθώθηκε αυτόματα",
                                    /* readyHeader= */ "Ο σαρωτής είναι έτοιμος",
                                    /* notConnectedHeader= */
                                    "Ο σαρωτής χρειάζεται ρύθμιση",
                                    /* sourceUntrusted= */
                                    "Έξοδος σαρωτή: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Στις ρυθμίσεις του σαρωτή ενεργοποιήστε τη μετάδοση GS"
                                            + " (FNC1) ή ορίστε αντικατάσταση του GS, π.χ. <GS>",
                                    /* scanAgain= */ "Νέα σάρωση",
                                    /* done= */ "Τέλος")),
                    new Pair<>(
                            "es",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Apunte el marco al código",
                                    /* lightOn= */ "Encender luz",
                                    /* lightOff= */ "Apagar luz",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Uno a uno",
                                    /* countContinuous= */ "Continuo",
                                    /* countAll= */ "Todos en el encuadre",
                                    /* codesInFrame= */ "Códigos en el encuadre: {n}",
                                    /* countAllButton= */ "Contar todos ({n})",
                                    /* reset= */ "Borrar",
                                    /* manualEntry= */ "Introducir código",
                                    /* sessionHeader= */ "Comprobación del escáner",
                                    /* sessionSubtitle= */
                                    "Escanee el código de marcado de prueba (DataMatrix) de la"
                                            + " hoja de comprobación con el escáner con el que va"
                                            + " a trabajar.",
                                    /* waiting= */ "Esperando un escaneo…",
                                    /* sourceLine= */ "Origen: {name}",
                                    /* sourceWebcam= */ "cámara",
                                    /* sourceEmbedded= */ "escáner integrado",
                                    /* sourceBluetooth= */
                                    "escáner-teclado (Bluetooth/USB)",
                                    /* sourceManual= */ "introducido a mano",
                                    /* gsHeader= */ "El separador GS se transmite",
                                    /* gsRestored= */
                                    "El GS se perdió, pero se restauró según la plantilla del"
                                            + " código: configure la transmisión de GS en el"
                                            + " escáner",
                                    /* gsMissing= */
                                    "El escáner pierde el GS: los códigos de marcado quedarán"
                                            + " incompletos",
                                    /* notCodeBody= */
                                    "Esto no es un código de marcado: escanee el DataMatrix"
                                            + " de la hoja",
                                    /* speedLine= */ "Velocidad: {ms} ms por código",
                                    /* slowInputWarning= */
                                    "Entrada lenta: hasta {ms} ms entre caracteres; parece"
                                            + " tecleo manual, no un escáner",
                                    /* keyboardLayoutHint= */
                                    "El escáner escribe con distribución de teclado rusa:"
                                            + " corregido automáticamente",
                                    /* readyHeader= */ "El escáner está listo",
                                    /* notConnectedHeader= */
                                    "Hay que configurar el escáner",
                                    /* sourceUntrusted= */
                                    "Salida del escáner: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "En los ajustes del escáner, active la transmisión de GS"
                                            + " (FNC1) o defina un sustituto de GS, p. ej. <GS>",
                                    /* scanAgain= */ "Escanear de nuevo",
                                    /* done= */ "Listo")),
                    new Pair<>(
                            "fa",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "کادر را روی کد بگیرید",
                                    /* lightOn= */ "روشن کردن نور",
                                    /* lightOff= */ "خاموش کردن نور",
                                    /* zoom= */ "بزرگ‌نمایی",
                                    /* countOneByOne= */ "یکی‌یکی",
                                    /* countContinuous= */ "پیوسته",
                                    /* countAll= */ "همه در کادر",
                                    /* codesInFrame= */ "کدها در کادر: {n}",
                                    /* countAllButton= */ "شمارش همه ({n})",
                                    /* reset= */ "پاک کردن",
                                    /* manualEntry= */ "وارد کردن کد",
                                    /* sessionHeader= */ "بررسی اسکنر",
                                    /* sessionSubtitle= */
                                    "کد نشانه‌گذاری آزمایشی (DataMatrix) را از برگه بررسی با"
                                            + " اسکنری که با آن کار خواهید کرد اسکن کنید.",
                                    /* waiting= */ "در انتظار اسکن…",
                                    /* sourceLine= */ "منبع: {name}",
                                    /* sourceWebcam= */ "دوربین",
                                    /* sourceEmbedded= */ "اسکنر داخلی",
                                    /* sourceBluetooth= */ "اسکنر-صفحه‌کلید (Bluetooth/USB)",
                                    /* sourceManual= */ "دستی وارد شده",
                                    /* gsHeader= */ "جداکننده GS منتقل می‌شود",
                                    /* gsRestored= */
                                    "GS گم شد اما طبق الگوی کد بازیابی شد — انتقال GS را در"
                                            + " اسکنر تنظیم کنید",
                                    /* gsMissing= */
                                    "اسکنر GS را از دست می‌دهد — کدهای نشانه‌گذاری ناقص"
                                            + " خواهند بود",
                                    /* notCodeBody= */
                                    "این کد نشانه‌گذاری نیست — DataMatrix برگه را اسکن کنید",
                                    /* speedLine= */ "سرعت: {ms} میلی‌ثانیه برای هر کد",
                                    /* slowInputWarning= */
                                    "ورود کند: تا {ms} میلی‌ثانیه بین نویسه‌ها — شبیه تایپ"
                                            + " دستی است، نه اسکنر",
                                    /* keyboardLayoutHint= */
                                    "اسکنر با چیدمان صفحه‌کلید روسی تایپ می‌کند"
                                            + " — خودکار اصلاح شد",
                                    /* readyHeader= */ "اسکنر آماده کار است",
                                    /* notConnectedHeader= */ "اسکنر باید تنظیم شود",
                                    /* sourceUntrusted= */
                                    "خروجی اسکنر: Broadcast، action {action}، extra {extra}",
                                    /* recommendation= */
                                    "در تنظیمات اسکنر انتقال GS (FNC1) را فعال کنید یا"
                                            + " جایگزینی برای GS تعیین کنید، مثلاً <GS>",
                                    /* scanAgain= */ "اسکن دوباره",
                                    /* done= */ "انجام شد")),
                    new Pair<>(
                            "fi",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Kohdista kehys koodiin",
                                    /* lightOn= */ "Valo päälle",
                                    /* lightOff= */ "Valo pois",
                                    /* zoom= */ "Zoomaus",
                                    /* countOneByOne= */ "Yksi kerrallaan",
                                    /* countContinuous= */ "Jatkuva",
                                    /* countAll= */ "Kaikki kuvassa",
                                    /* codesInFrame= */ "Koodeja kuvassa: {n}",
                                    /* countAllButton= */ "Laske kaikki ({n})",
                                    /* reset= */ "Tyhjennä",
                                    /* manualEntry= */ "Syötä koodi",
                                    /* sessionHeader= */ "Skannerin tarkistus",
                                    /* sessionSubtitle= */
                                    "Skannaa tarkistusarkin testimerkintäkoodi (DataMatrix)"
                                            + " sillä skannerilla, jolla aiot työskennellä.",
                                    /* waiting= */ "Odotetaan skannausta…",
                                    /* sourceLine= */ "Lähde: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "sisäänrakennettu skanneri",
                                    /* sourceBluetooth= */
                                    "näppäimistöskanneri (Bluetooth/USB)",
                                    /* sourceManual= */ "syötetty käsin",
                                    /* gsHeader= */ "GS-erotin välittyy",
                                    /* gsRestored= */
                                    "GS katosi, mutta palautettiin koodimallin perusteella"
                                            + " — ota GS:n välitys käyttöön skannerissa",
                                    /* gsMissing= */
                                    "Skanneri hukkaa GS:n — merkintäkoodit jäävät vajaiksi",
                                    /* notCodeBody= */
                                    "Tämä ei ole merkintäkoodi — skannaa arkin DataMatrix",
                                    /* speedLine= */ "Nopeus: {ms} ms koodia kohden",
                                    /* slowInputWarning= */
                                    "Hidas syöttö: jopa {ms} ms merkkien välillä —"
                                            + " näyttää käsin kirjoittamiselta, ei skannerilta",
                                    /* keyboardLayoutHint= */
                                    "Skanneri kirjoittaa venäläisellä näppäimistöasettelulla"
                                            + " — korjattu automaattisesti",
                                    /* readyHeader= */ "Skanneri on valmis",
                                    /* notConnectedHeader= */ "Skanneri on määritettävä",
                                    /* sourceUntrusted= */
                                    "Skannerin tuloste: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Ota skannerin asetuksissa käyttöön GS:n (FNC1) välitys"
                                            + " tai määritä GS:n korvike, esim. <GS>",
                                    /* scanAgain= */ "Skannaa uudelleen",
                                    /* done= */ "Valmis")),
                    new Pair<>(
                            "fr",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Visez le code avec le cadre",
                                    /* lightOn= */ "Allumer la lampe",
                                    /* lightOff= */ "Éteindre la lampe",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Un par un",
                                    /* countContinuous= */ "En continu",
                                    /* countAll= */ "Tous dans l’image",
                                    /* codesInFrame= */ "Codes dans l’image : {n}",
                                    /* countAllButton= */ "Tout compter ({n})",
                                    /* reset= */ "Effacer",
                                    /* manualEntry= */ "Saisir le code",
                                    /* sessionHeader= */ "Vérification du scanner",
                                    /* sessionSubtitle= */
                                    "Scannez le code de marquage de test (DataMatrix) de la"
                                            + " feuille de vérification avec le scanner que vous"
                                            + " allez utiliser.",
                                    /* waiting= */ "En attente d’un scan…",
                                    /* sourceLine= */ "Source : {name}",
                                    /* sourceWebcam= */ "caméra",
                                    /* sourceEmbedded= */ "scanner intégré",
                                    /* sourceBluetooth= */ "scanner-clavier (Bluetooth/USB)",
                                    /* sourceManual= */ "saisi à la main",
                                    /* gsHeader= */ "Le séparateur GS est transmis",
                                    /* gsRestored= */
                                    "GS perdu mais rétabli d’après le modèle du code"
                                            + " — activez la transmission du GS dans le scanner",
                                    /* gsMissing= */
                                    "Le scanner perd le GS — les codes de marquage seront"
                                            + " incomplets",
                                    /* notCodeBody= */
                                    "Ce n’est pas un code de marquage"
                                            + " — scannez le DataMatrix de la feuille",
                                    /* speedLine= */ "Vitesse : {ms} ms par code",
                                    /* slowInputWarning= */
                                    "Saisie lente : jusqu’à {ms} ms entre les caractères"
                                            + " — cela ressemble à une frappe manuelle, pas à"
                                            + " un scanner",
                                    /* keyboardLayoutHint= */
                                    "Le scanner tape en disposition de clavier russe"
                                            + " — corrigé automatiquement",
                                    /* readyHeader= */ "Le scanner est prêt",
                                    /* notConnectedHeader= */
                                    "Le scanner doit être configuré",
                                    /* sourceUntrusted= */
                                    "Sortie du scanner : Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Dans les réglages du scanner, activez la transmission"
                                            + " du GS (FNC1) ou définissez un substitut du GS,"
                                            + " par ex. <GS>",
                                    /* scanAgain= */ "Scanner à nouveau",
                                    /* done= */ "Terminé")),
                    new Pair<>(
                            "he",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "כוונו את המסגרת אל הקוד",
                                    /* lightOn= */ "הדלקת אור",
                                    /* lightOff= */ "כיבוי אור",
                                    /* zoom= */ "זום",
                                    /* countOneByOne= */ "אחד-אחד",
                                    /* countContinuous= */ "ברצף",
                                    /* countAll= */ "כולם בפריים",
                                    /* codesInFrame= */ "קודים בפריים: {n}",
                                    /* countAllButton= */ "לספור הכול ({n})",
                                    /* reset= */ "ניקוי",
                                    /* manualEntry= */ "הזנת קוד",
                                    /* sessionHeader= */ "בדיקת סורק",
                                    /* sessionSubtitle= */
                                    "סרקו את קוד הסימון לבדיקה (DataMatrix) מדף הבדיקה בסורק"
                                            + " שבו תעבדו.",
                                    /* waiting= */ "ממתין לסריקה…",
                                    /* sourceLine= */ "מקור: {name}",
                                    /* sourceWebcam= */ "מצלמה",
                                    /* sourceEmbedded= */ "סורק מובנה",
                                    /* sourceBluetooth= */ "סורק-מקלדת (Bluetooth/USB)",
                                    /* sourceManual= */ "הוזן ידנית",
                                    /* gsHeader= */ "המפריד GS מועבר",
                                    /* gsRestored= */
                                    "GS אבד אך שוחזר לפי תבנית הקוד — הגדירו העברת GS בסורק",
                                    /* gsMissing= */
                                    "הסורק מאבד את GS — קודי הסימון יהיו חלקיים",
                                    /* notCodeBody= */
                                    "זה לא קוד סימון — סרקו את ה-DataMatrix מהדף",
                                    /* speedLine= */ "מהירות: {ms} מ״ש לקוד",
                                    /* slowInputWarning= */
                                    "הזנה איטית: עד {ms} מ״ש בין תווים — נראה כמו הקלדה ידנית"
                                            + " ולא כמו סורק",
                                    /* keyboardLayoutHint= */
                                    "הסורק מקליד בפריסת מקלדת רוסית — תוקן אוטומטית",
                                    /* readyHeader= */ "הסורק מוכן לעבודה",
                                    /* notConnectedHeader= */ "יש להגדיר את הסורק",
                                    /* sourceUntrusted= */
                                    "פלט הסורק: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "בהגדרות הסורק הפעילו העברת GS (FNC1) או הגדירו תחליף ל-GS,"
                                            + " למשל <GS>",
                                    /* scanAgain= */ "סריקה חוזרת",
                                    /* done= */ "סיום")),
                    new Pair<>(
                            "hi",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "फ़्रेम को कोड पर रखें",
                                    /* lightOn= */ "लाइट चालू करें",
                                    /* lightOff= */ "लाइट बंद करें",
                                    /* zoom= */ "ज़ूम",
                                    /* countOneByOne= */ "एक-एक करके",
                                    /* countContinuous= */ "लगातार",
                                    /* countAll= */ "फ़्रेम में सभी",
                                    /* codesInFrame= */ "फ़्रेम में कोड: {n}",
                                    /* countAllButton= */ "सभी गिनें ({n})",
                                    /* reset= */ "साफ़ करें",
                                    /* manualEntry= */ "कोड दर्ज करें",
                                    /* sessionHeader= */ "स्कैनर जाँच",
                                    /* sessionSubtitle= */
                                    "जाँच शीट से टेस्ट मार्किंग कोड (DataMatrix) उसी स्कैनर से"
                                            + " स्कैन करें जिससे आप काम करेंगे।",
                                    /* waiting= */ "स्कैन की प्रतीक्षा…",
                                    /* sourceLine= */ "स्रोत: {name}",
                                    /* sourceWebcam= */ "कैमरा",
                                    /* sourceEmbedded= */ "बिल्ट-इन स्कैनर",
                                    /* sourceBluetooth= */ "कीबोर्ड स्कैनर (Bluetooth/USB)",
                                    /* sourceManual= */ "हाथ से दर्ज",
                                    /* gsHeader= */ "GS विभाजक प्रेषित हो रहा है",
                                    /* gsRestored= */
                                    "GS खो गया, पर कोड टेम्पलेट से बहाल हुआ"
                                            + " — स्कैनर में GS प्रेषण सेट करें",
                                    /* gsMissing= */
                                    "स्कैनर GS खो देता है — मार्किंग कोड अधूरे रहेंगे",
                                    /* notCodeBody= */
                                    "यह मार्किंग कोड नहीं है — शीट से DataMatrix स्कैन करें",
                                    /* speedLine= */ "गति: प्रति कोड {ms} ms",
                                    /* slowInputWarning= */
                                    "धीमा इनपुट: वर्णों के बीच {ms} ms तक"
                                            + " — यह स्कैनर नहीं, हाथ से टाइपिंग जैसा लगता है",
                                    /* keyboardLayoutHint= */
                                    "स्कैनर रूसी कीबोर्ड लेआउट में टाइप करता है"
                                            + " — स्वतः ठीक किया गया",
                                    /* readyHeader= */ "स्कैनर काम के लिए तैयार है",
                                    /* notConnectedHeader= */ "स्कैनर को सेट करना होगा",
                                    /* sourceUntrusted= */
                                    "स्कैनर आउटपुट: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "स्कैनर सेटिंग्स में GS (FNC1) प्रेषण चालू करें या GS का"
                                            + " विकल्प सेट करें, जैसे <GS>",
                                    /* scanAgain= */ "फिर से स्कैन करें",
                                    /* done= */ "हो गया")),
                    new Pair<>(
                            "hr",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Usmjerite okvir na kod",
                                    /* lightOn= */ "Uključi svjetlo",
                                    /* lightOff= */ "Isključi svjetlo",
                                    /* zoom= */ "Zum",
                                    /* countOneByOne= */ "Jedan po jedan",
                                    /* countContinuous= */ "Uzastopno",
                                    /* countAll= */ "Svi u kadru",
                                    /* codesInFrame= */ "Kodova u kadru: {n}",
                                    /* countAllButton= */ "Prebroji sve ({n})",
                                    /* reset= */ "Poništi",
                                    /* manualEntry= */ "Unesi kod",
                                    /* sessionHeader= */ "Provjera skenera",
                                    /* sessionSubtitle= */
                                    "Skenirajte testni kod za označavanje (DataMatrix) s lista"
                                            + " za provjeru skenerom kojim ćete raditi.",
                                    /* waiting= */ "Čekam skeniranje…",
                                    /* sourceLine= */ "Izvor: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "ugrađeni skener",
                                    /* sourceBluetooth= */ "skener-tipkovnica (Bluetooth/USB)",
                                    /* sourceManual= */ "uneseno ručno",
                                    /* gsHeader= */ "Razdjelnik GS se prenosi",
                                    /* gsRestored= */
                                    "GS je izgubljen, ali je vraćen prema predlošku koda — "
                                            + "podesite prijenos GS-a u skeneru",
                                    /* gsMissing= */
                                    "Skener gubi GS — kodovi za označavanje bit će nepotpuni",
                                    /* notCodeBody= */
                                    "Ovo nije kod za označavanje — skenirajte DataMatrix s"
                                            + " lista",
                                    /* speedLine= */ "Brzina: {ms} ms po kodu",
                                    /* slowInputWarning= */
                                    "Sporo unošenje: do {ms} ms između znakova — sliči ručnom"
                                            + " tipkanju, a ne skeneru",
                                    /* keyboardLayoutHint= */
                                    "Skener tipka na ruskom rasporedu tipkovnice"
                                            + " — automatski ispravljeno",
                                    /* readyHeader= */ "Skener je spreman za rad",
                                    /* notConnectedHeader= */ "Skener treba podesiti",
                                    /* sourceUntrusted= */
                                    "Izlaz skenera: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "U postavkama skenera uključite prijenos GS-a (FNC1) ili"
                                            + " zadajte zamjenu za GS, npr. <GS>",
                                    /* scanAgain= */ "Skeniraj ponovno",
                                    /* done= */ "Gotovo")),
                    new Pair<>(
                            "hu",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Irányítsa a keretet a kódra",
                                    /* lightOn= */ "Lámpa be",
                                    /* lightOff= */ "Lámpa ki",
                                    /* zoom= */ "Nagyítás",
                                    /* countOneByOne= */ "Egyenként",
                                    /* countContinuous= */ "Folyamatosan",
                                    /* countAll= */ "Mind a képen",
                                    /* codesInFrame= */ "Kódok a képen: {n}",
                                    /* countAllButton= */ "Összes megszámlálása ({n})",
                                    /* reset= */ "Törlés",
                                    /* manualEntry= */ "Kód beírása",
                                    /* sessionHeader= */ "Szkenner ellenőrzése",
                                    /* sessionSubtitle= */
                                    "Olvassa be az ellenőrző lapon lévő teszt jelölőkódot"
                                            + " (DataMatrix) azzal a szkennerrel, amellyel"
                                            + " dolgozni fog.",
                                    /* waiting= */ "Beolvasásra várok…",
                                    /* sourceLine= */ "Forrás: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "beépített szkenner",
                                    /* sourceBluetooth= */ "billentyűzet-szkenner (Bluetooth/USB)",
                                    /* sourceManual= */ "kézzel beírva",
                                    /* gsHeader= */ "A GS elválasztó továbbítódik",
                                    /* gsRestored= */
                                    "A GS elveszett, de a kódsablon alapján helyreállt"
                                            + " — állítsa be a GS továbbítását a szkennerben",
                                    /* gsMissing= */
                                    "A szkenner elveszíti a GS-t — a jelölőkódok hiányosak lesznek",
                                    /* notCodeBody= */
                                    "Ez nem jelölőkód — olvassa be a lapon lévő DataMatrixot",
                                    /* speedLine= */ "Sebesség: {ms} ms kódonként",
                                    /* slowInputWarning= */
                                    "Lassú bevitel: legfeljebb {ms} ms a karakterek között —"
                                            + " kézi gépelésnek tűnik, nem szkennernek",
                                    /* keyboardLayoutHint= */
                                    "A szkenner orosz billentyűzetkiosztással gépel"
                                            + " — automatikusan javítva",
                                    /* readyHeader= */ "A szkenner használatra kész",
                                    /* notConnectedHeader= */
                                    "A szkennert be kell állítani",
                                    /* sourceUntrusted= */
                                    "Szkenner kimenete: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "A szkenner beállításaiban kapcsolja be a GS (FNC1)"
                                            + " továbbítását, vagy adjon meg GS-helyettesítőt,"
                                            + " pl. <GS>",
                                    /* scanAgain= */ "Újra beolvasás",
                                    /* done= */ "Kész")),
                    new Pair<>(
                            "hy",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Ուղղեք շրջանակը կոդին",
                                    /* lightOn= */ "Միացնել լույսը",
                                    /* lightOff= */ "Անջատել լույսը",
                                    /* zoom= */ "Մեծացում",
                                    /* countOneByOne= */ "Մեկ առ մեկ",
                                    /* countContinuous= */ "Անընդհատ",
                                    /* countAll= */ "Բոլորը կադրում",
                                    /* codesInFrame= */ "Կոդեր կադրում՝ {n}",
                                    /* countAllButton= */ "Հաշվել բոլորը ({n})",
                                    /* reset= */ "Մաքրել",
                                    /* manualEntry= */ "Մուտքագրել կոդը",
                                    /* sessionHeader= */ "Սկաների ստուգում",
                                    /* sessionSubtitle= */
                                    "Սկանավորեք ստուգման թերթի փորձնական մակնշման կոդը"
                                            + " (DataMatrix) այն սկաներով, որով աշխատելու եք։",
                                    /* waiting= */ "Սպասում եմ սկանավորման…",
                                    /* sourceLine= */ "Աղբյուր՝ {name}",
                                    /* sourceWebcam= */ "տեսախցիկ",
                                    /* sourceEmbedded= */ "ներկառուցված սկաներ",
                                    /* sourceBluetooth= */ "սկաներ-ստեղնաշար (Bluetooth/USB)",
                                    /* sourceManual= */ "մուտքագրված ձեռքով",
                                    /* gsHeader= */ "GS բաժանիչը փոխանցվում է",
                                    /* gsRestored= */
                                    "GS-ը կորել է, բայց վերականգնվել է կոդի ձևանմուշով"
                                            + " — սկաներում կարգավորեք GS-ի փոխանցումը",
                                    /* gsMissing= */
                                    "Սկաները կորցնում է GS-ը — մակնշման կոդերը թերի կլինեն",
                                    /* notCodeBody= */
                                    "Սա մակնշման կոդ չէ — սկանավորեք թերթի DataMatrix-ը",
                                    /* speedLine= */ "Արագություն՝ {ms} մվ մեկ կոդի համար",
                                    /* slowInputWarning= */
                                    "Դանդաղ մուտքագրում՝ նշանների միջև մինչև {ms} մվ"
                                            + " — նման է ձեռքով հավաքելուն, ոչ թե սկաների",
                                    /* keyboardLayoutHint= */
                                    "Սկաները գրում է ռուսական դասավորությամբ — ուղղվել է ավտոմատ",
                                    /* readyHeader= */ "Սկաները պատրաստ է աշխատանքի",
                                    /* notConnectedHeader= */
                                    "Սկաները պետք է կարգավորել",
                                    /* sourceUntrusted= */
                                    "Սկաների ելք՝ Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Սկաների կարգավորումներում միացրեք GS (FNC1)-ի փոխանցումը"
                                            + " կամ սահմանեք GS-ի փոխարինում, օրինակ՝ <GS>",
                                    /* scanAgain= */ "Կրկին սկանավորել",
                                    /* done= */ "Պատրաստ է")),
                    new Pair<>(
                            "id",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Arahkan bingkai ke kode",
                                    /* lightOn= */ "Nyalakan lampu",
                                    /* lightOff= */ "Matikan lampu",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Satu per satu",
                                    /* countContinuous= */ "Terus-menerus",
                                    /* countAll= */ "Semua dalam bingkai",
                                    /* codesInFrame= */ "Kode dalam bingkai: {n}",
                                    /* countAllButton= */ "Hitung semua ({n})",
                                    /* reset= */ "Hapus",
                                    /* manualEntry= */ "Masukkan kode",
                                    /* sessionHeader= */ "Pemeriksaan pemindai",
                                    /* sessionSubtitle= */
                                    "Pindai kode penandaan uji (DataMatrix) dari lembar"
                                            + " pemeriksaan dengan pemindai yang akan Anda"
                                            + " gunakan.",
                                    /* waiting= */ "Menunggu pindaian…",
                                    /* sourceLine= */ "Sumber: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "pemindai bawaan",
                                    /* sourceBluetooth= */
                                    "pemindai-keyboard (Bluetooth/USB)",
                                    /* sourceManual= */ "diketik manual",
                                    /* gsHeader= */ "Pemisah GS dikirim",
                                    /* gsRestored= */
                                    "GS hilang tetapi dipulihkan dari templat kode"
                                            + " — atur pengiriman GS di pemindai",
                                    /* gsMissing= */
                                    "Pemindai kehilangan GS — kode penandaan akan tidak lengkap",
                                    /* notCodeBody= */
                                    "Ini bukan kode penandaan — pindai DataMatrix dari lembar",
                                    /* speedLine= */ "Kecepatan: {ms} ms per kode",
                                    /* slowInputWarning= */
                                    "Input lambat: hingga {ms} ms antar karakter —"
                                            + " seperti mengetik manual, bukan pemindai",
                                    /* keyboardLayoutHint= */
                                    "Pemindai mengetik dengan tata letak keyboard Rusia"
                                            + " — diperbaiki otomatis",
                                    /* readyHeader= */ "Pemindai siap digunakan",
                                    /* notConnectedHeader= */ "Pemindai perlu diatur",
                                    /* sourceUntrusted= */
                                    "Keluaran pemindai: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Di pengaturan pemindai, aktifkan pengiriman GS (FNC1)"
                                            + " atau tetapkan pengganti GS, mis. <GS>",
                                    /* scanAgain= */ "Pindai lagi",
                                    /* done= */ "Selesai")),
                    new Pair<>(
                            "it",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Inquadra il codice nella cornice",
                                    /* lightOn= */ "Accendi la luce",
                                    /* lightOff= */ "Spegni la luce",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Uno alla volta",
                                    /* countContinuous= */ "Continuo",
                                    /* countAll= */ "Tutti nell’inquadratura",
                                    /* codesInFrame= */ "Codici nell’inquadratura: {n}",
                                    /* countAllButton= */ "Conta tutti ({n})",
                                    /* reset= */ "Azzera",
                                    /* manualEntry= */ "Inserisci codice",
                                    /* sessionHeader= */ "Verifica dello scanner",
                                    /* sessionSubtitle= */
                                    "Scansiona il codice di marcatura di prova (DataMatrix)"
                                            + " dal foglio di verifica con lo scanner che userai.",
                                    /* waiting= */ "In attesa di una scansione…",
                                    /* sourceLine= */ "Origine: {name}",
                                    /* sourceWebcam= */ "fotocamera",
                                    /* sourceEmbedded= */ "scanner integrato",
                                    /* sourceBluetooth= */ "scanner-tastiera (Bluetooth/USB)",
                                    /* sourceManual= */ "inserito a mano",
                                    /* gsHeader= */ "Il separatore GS viene trasmesso",
                                    /* gsRestored= */
                                    "GS perso ma ripristinato dal modello del codice:"
                                            + " imposta la trasmissione del GS nello scanner",
                                    /* gsMissing= */
                                    "Lo scanner perde il GS: i codici di marcatura saranno incompleti",
                                    /* notCodeBody= */
                                    "Questo non è un codice di marcatura: scansiona il DataMatrix dal foglio",
                                    /* speedLine= */ "Velocità: {ms} ms per codice",
                                    /* slowInputWarning= */
                                    "Inserimento lento: fino a {ms} ms tra i caratteri,"
                                            + " sembra digitazione manuale, non uno scanner",
                                    /* keyboardLayoutHint= */
                                    "Lo scanner digita con layout di tastiera russo:"
                                            + " corretto automaticamente",
                                    /* readyHeader= */ "Lo scanner è pronto",
                                    /* notConnectedHeader= */ "Lo scanner va configurato",
                                    /* sourceUntrusted= */
                                    "Uscita dello scanner: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Nelle impostazioni dello scanner attiva la trasmissione"
                                            + " del GS (FNC1) o imposta un sostituto del GS,"
                                            + " ad es. <GS>",
                                    /* scanAgain= */ "Scansiona di nuovo",
                                    /* done= */ "Fatto")),
                    new Pair<>(
                            "ja",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "枠をコードに合わせてください",
                                    /* lightOn= */ "ライトをオン",
                                    /* lightOff= */ "ライトをオフ",
                                    /* zoom= */ "ズーム",
                                    /* countOneByOne= */ "1つずつ",
                                    /* countContinuous= */ "連続",
                                    /* countAll= */ "画面内すべて",
                                    /* codesInFrame= */ "画面内のコード: {n}",
                                    /* countAllButton= */ "すべてカウント ({n})",
                                    /* reset= */ "クリア",
                                    /* manualEntry= */ "コードを入力",
                                    /* sessionHeader= */ "スキャナーの確認",
                                    /* sessionSubtitle= */
                                    "確認シートのテスト用マーキングコード（DataMatrix）を、作業で"
                                            + "使うスキャナーで読み取ってください。",
                                    /* waiting= */ "スキャン待ち…",
                                    /* sourceLine= */ "入力元: {name}",
                                    /* sourceWebcam= */ "カメラ",
                                    /* sourceEmbedded= */ "内蔵スキャナー",
                                    /* sourceBluetooth= */
                                    "キーボード型スキャナー（Bluetooth/USB）",
                                    /* sourceManual= */ "手入力",
                                    /* gsHeader= */ "区切り文字 GS は送信されています",
                                    /* gsRestored= */
                                    "GS が失われましたが、コードのテンプレートから復元しました"
                                            + " — スキャナーで GS の送信を設定してください",
                                    /* gsMissing= */
                                    "スキャナーが GS を落としています — マーキングコードが不完全になります",
                                    /* notCodeBody= */
                                    "マーキングコードではありません — シートの DataMatrix を読み取ってください",
                                    /* speedLine= */ "速度: 1コードあたり {ms} ms",
                                    /* slowInputWarning= */
                                    "入力が遅い: 文字間が最大 {ms} ms"
                                            + " — スキャナーではなく手入力のようです",
                                    /* keyboardLayoutHint= */
                                    "スキャナーがロシア語キーボード配列で入力しています"
                                            + " — 自動で修正しました",
                                    /* readyHeader= */ "スキャナーの準備ができました",
                                    /* notConnectedHeader= */ "スキャナーの設定が必要です",
                                    /* sourceUntrusted= */
                                    "スキャナーの出力: Broadcast、action {action}、extra {extra}",
                                    /* recommendation= */
                                    "スキャナー設定で GS（FNC1）の送信をオンにするか、GS"
                                            + " の置換文字（例: <GS>）を設定してください",
                                    /* scanAgain= */ "もう一度スキャン",
                                    /* done= */ "完了")),
                    new Pair<>(
                            "kk",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Жақтауды кодқа бағыттаңыз",
                                    /* lightOn= */ "Жарықты қосу",
                                    /* lightOff= */ "Жарықты өшіру",
                                    /* zoom= */ "Масштаб",
                                    /* countOneByOne= */ "Бір-бірден",
                                    /* countContinuous= */ "Қатарынан",
                                    /* countAll= */ "Кадрдағы барлығы",
                                    /* codesInFrame= */ "Кадрдағы кодтар: {n}",
                                    /* countAllButton= */ "Барлығын санау ({n})",
                                    /* reset= */ "Тазалау",
                                    /* manualEntry= */ "Кодты енгізу",
                                    /* sessionHeader= */ "Сканерді тексеру",
                                    /* sessionSubtitle= */
                                    "Тексеру парағындағы сынақ таңбалау кодын (DataMatrix)"
                                            + " жұмыс істейтін сканермен сканерлеңіз.",
                                    /* waiting= */ "Сканерлеуді күтудемін…",
                                    /* sourceLine= */ "Дереккөз: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "кіріктірілген сканер",
                                    /* sourceBluetooth= */ "пернетақта-сканер (Bluetooth/USB)",
                                    /* sourceManual= */ "қолмен енгізілді",
                                    /* gsHeader= */ "GS бөлгіші беріледі",
                                    /* gsRestored= */
                                    "GS жоғалды, бірақ код үлгісі бойынша қалпына келтірілді"
                                            + " — сканерде GS беруді баптаңыз",
                                    /* gsMissing= */
                                    "Сканер GS-ті жоғалтады — таңбалау кодтары толық болмайды",
                                    /* notCodeBody= */
                                    "Бұл таңбалау коды емес — парақтағы DataMatrix-ті сканерлеңіз",
                                    /* speedLine= */ "Жылдамдық: бір кодқа {ms} мс",
                                    /* slowInputWarning= */
                                    "Баяу енгізу: таңбалар арасында {ms} мс-қа дейін"
                                            + " — сканер емес, қолмен теруге ұқсайды",
                                    /* keyboardLayoutHint= */
                                    "Сканер орыс пернетақта тәртібімен басады — автоматты түрде түзетілді",
                                    /* readyHeader= */ "Сканер жұмысқа дайын",
                                    /* notConnectedHeader= */ "Сканерді баптау керек",
                                    /* sourceUntrusted= */
                                    "Сканер шығысы: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Сканер баптауларында GS (FNC1) беруді қосыңыз немесе GS"
                                            + " алмастырғышын беріңіз, мысалы <GS>",
                                    /* scanAgain= */ "Қайта сканерлеу",
                                    /* done= */ "Дайын")),
                    new Pair<>(
                            "ko",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "프레임을 코드에 맞추세요",
                                    /* lightOn= */ "조명 켜기",
                                    /* lightOff= */ "조명 끄기",
                                    /* zoom= */ "확대/축소",
                                    /* countOneByOne= */ "하나씩",
                                    /* countContinuous= */ "연속",
                                    /* countAll= */ "화면 안 전체",
                                    /* codesInFrame= */ "화면 안 코드: {n}",
                                    /* countAllButton= */ "모두 세기 ({n})",
                                    /* reset= */ "지우기",
                                    /* manualEntry= */ "코드 입력",
                                    /* sessionHeader= */ "스캐너 점검",
                                    /* sessionSubtitle= */
                                    "점검 시트의 테스트 표시 코드(DataMatrix)를 작업에 사용할"
                                            + " 스캐너로 스캔하세요.",
                                    /* waiting= */ "스캔 대기 중…",
                                    /* sourceLine= */ "입력원: {name}",
                                    /* sourceWebcam= */ "카메라",
                                    /* sourceEmbedded= */ "내장 스캐너",
                                    /* sourceBluetooth= */ "키보드형 스캐너(Bluetooth/USB)",
                                    /* sourceManual= */ "직접 입력",
                                    /* gsHeader= */ "구분자 GS가 전송됩니다",
                                    /* gsRestored= */
                                    "GS가 사라졌지만 코드 템플릿으로 복원했습니다"
                                            + " — 스캐너에서 GS 전송을 설정하세요",
                                    /* gsMissing= */
                                    "스캐너가 GS를 빠뜨립니다 — 표시 코드가 불완전해집니다",
                                    /* notCodeBody= */
                                    "표시 코드가 아닙니다 — 시트의 DataMatrix를 스캔하세요",
                                    /* speedLine= */ "속도: 코드당 {ms} ms",
                                    /* slowInputWarning= */
                                    "느린 입력: 문자 사이 최대 {ms} ms"
                                            + " — 스캐너가 아니라 손으로 입력한 것 같습니다",
                                    /* keyboardLayoutHint= */
                                    "스캐너가 러시아어 자판 배열로 입력합니다"
                                            + " — 자동으로 수정했습니다",
                                    /* readyHeader= */ "스캐너가 준비되었습니다",
                                    /* notConnectedHeader= */ "스캐너 설정이 필요합니다",
                                    /* sourceUntrusted= */
                                    "스캐너 출력: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "스캐너 설정에서 GS(FNC1) 전송을 켜거나 GS 대체 문자(예: <GS>)를 지정하세요",
                                    /* scanAgain= */ "다시 스캔",
                                    /* done= */ "완료")),
                    new Pair<>(
                            "lt",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Nukreipkite rėmelį į kodą",
                                    /* lightOn= */ "Įjungti šviesą",
                                    /* lightOff= */ "Išjungti šviesą",
                                    /* zoom= */ "Mastelis",
                                    /* countOneByOne= */ "Po vieną",
                                    /* countContinuous= */ "Iš eilės",
                                    /* countAll= */ "Visi kadre",
                                    /* codesInFrame= */ "Kodų kadre: {n}",
                                    /* countAllButton= */ "Suskaičiuoti visus ({n})",
                                    /* reset= */ "Išvalyti",
                                    /* manualEntry= */ "Įvesti kodą",
                                    /* sessionHeader= */ "Skenerio patikra",
                                    /* sessionSubtitle= */
                                    "Nuskenuokite bandomąjį žymėjimo kodą (DataMatrix) iš"
                                            + " patikros lapo tuo skeneriu, kuriuo dirbsite.",
                                    /* waiting= */ "Laukiu skenavimo…",
                                    /* sourceLine= */ "Šaltinis: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "integruotas skeneris",
                                    /* sourceBluetooth= */ "skeneris-klaviatūra (Bluetooth/USB)",
                                    /* sourceManual= */ "įvesta ranka",
                                    /* gsHeader= */ "Skirtukas GS perduodamas",
                                    /* gsRestored= */
                                    "GS prarastas, bet atkurtas pagal kodo šabloną"
                                            + " — skeneryje nustatykite GS perdavimą",
                                    /* gsMissing= */
                                    "Skeneris praranda GS — žymėjimo kodai bus nepilni",
                                    /* notCodeBody= */
                                    "Tai ne žymėjimo kodas — nuskenuokite DataMatrix iš lapo",
                                    /* speedLine= */ "Greitis: {ms} ms vienam kodui",
                                    /* slowInputWarning= */
                                    "Lėtas įvedimas: iki {ms} ms tarp simbolių"
                                            + " — panašu į rankinį rinkimą, ne skenerį",
                                    /* keyboardLayoutHint= */
                                    "Skeneris rašo rusišku klaviatūros išdėstymu"
                                            + " — pataisyta automatiškai",
                                    /* readyHeader= */ "Skeneris paruoštas darbui",
                                    /* notConnectedHeader= */ "Skenerį reikia nustatyti",
                                    /* sourceUntrusted= */
                                    "Skenerio išvestis: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Skenerio nustatymuose įjunkite GS (FNC1) perdavimą arba"
                                            + " nustatykite GS pakaitalą, pvz., <GS>",
                                    /* scanAgain= */ "Skenuoti dar kartą",
                                    /* done= */ "Atlikta")),
                    new Pair<>(
                            "mk",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Насочете ја рамката кон кодот",
                                    /* lightOn= */ "Вклучи светло",
                                    /* lightOff= */ "Исклучи светло",
                                    /* zoom= */ "Зум",
                                    /* countOneByOne= */ "Еден по еден",
                                    /* countContinuous= */ "По ред",
                                    /* countAll= */ "Сите во кадарот",
                                    /* codesInFrame= */ "Кодови во кадарот: {n}",
                                    /* countAllButton= */ "Изброј ги сите ({n})",
                                    /* reset= */ "Ресетирај",
                                    /* manualEntry= */ "Внеси код",
                                    /* sessionHeader= */ "Проверка на скенерот",
                                    /* sessionSubtitle= */
                                    "Скенирајте го тестниот код за обележување (DataMatrix)"
                                            + " од листот за проверка со скенерот со кој ќе"
                                            + " работите.",
                                    /* waiting= */ "Чекам скенирање…",
                                    /* sourceLine= */ "Извор: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "вграден скенер",
                                    /* sourceBluetooth= */
                                    "скенер-тастатура (Bluetooth/USB)",
                                    /* sourceManual= */ "внесено рачно",
                                    /* gsHeader= */ "Разделникот GS се пренесува",
                                    /* gsRestored= */
                                    "GS е изгубен, но е обновен според шаблонот на кодот —"
                                            + " поставете пренос на GS во скенерот",
                                    /* gsMissing= */
                                    "Скенерот губи GS — кодовите за обележување ќе бидат"
                                            + " нецелосни",
                                    /* notCodeBody= */
                                    "Ова не е код за обележување — скенирајте DataMatrix"
                                            + " од листот",
                                    /* speedLine= */ "Брзина: {ms} ms по код",
                                    /* slowInputWarning= */
                                    "Бавно внесување: до {ms} ms меѓу знаците"
                                            + " — личи на рачно пишување, а не на скенер",
                                    /* keyboardLayoutHint= */
                                    "Скенерот пишува на руски распоред на тастатура"
                                            + " — автоматски поправено",
                                    /* readyHeader= */ "Скенерот е подготвен за работа",
                                    /* notConnectedHeader= */ "Скенерот треба да се постави",
                                    /* sourceUntrusted= */
                                    "Излез на скенерот: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Во поставките на скенерот вклучете пренос на GS (FNC1)"
                                            + " или зададете замена за GS, на пр. <GS>",
                                    /* scanAgain= */ "Скенирај повторно",
                                    /* done= */ "Готово")),
                    new Pair<>(
                            "ms",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Halakan bingkai ke kod",
                                    /* lightOn= */ "Hidupkan lampu",
                                    /* lightOff= */ "Matikan lampu",
                                    /* zoom= */ "Zum",
                                    /* countOneByOne= */ "Satu demi satu",
                                    /* countContinuous= */ "Berterusan",
                                    /* countAll= */ "Semua dalam bingkai",
                                    /* codesInFrame= */ "Kod dalam bingkai: {n}",
                                    /* countAllButton= */ "Kira semua ({n})",
                                    /* reset= */ "Kosongkan",
                                    /* manualEntry= */ "Masukkan kod",
                                    /* sessionHeader= */ "Semakan pengimbas",
                                    /* sessionSubtitle= */
                                    "Imbas kod penandaan ujian (DataMatrix) daripada helaian"
                                            + " semakan dengan pengimbas yang akan anda"
                                            + " gunakan.",
                                    /* waiting= */ "Menunggu imbasan…",
                                    /* sourceLine= */ "Sumber: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "pengimbas terbina dalam",
                                    /* sourceBluetooth= */
                                    "pengimbas-papan kekunci (Bluetooth/USB)",
                                    /* sourceManual= */ "ditaip secara manual",
                                    /* gsHeader= */ "Pemisah GS dihantar",
                                    /* gsRestored= */
                                    "GS hilang tetapi dipulihkan mengikut templat kod"
                                            + " — tetapkan penghantaran GS dalam pengimbas",
                                    /* gsMissing= */
                                    "Pengimbas kehilangan GS — kod penandaan akan tidak"
                                            + " lengkap",
                                    /* notCodeBody= */
                                    "Ini bukan kod penandaan — imbas DataMatrix daripada helaian",
                                    /* speedLine= */ "Kelajuan: {ms} ms setiap kod",
                                    /* slowInputWarning= */
                                    "Input perlahan: sehingga {ms} ms antara aksara"
                                            + " — seperti menaip manual, bukan pengimbas",
                                    /* keyboardLayoutHint= */
                                    "Pengimbas menaip dalam susun atur papan kekunci"
                                            + " Rusia — dibetulkan secara automatik",
                                    /* readyHeader= */ "Pengimbas sedia digunakan",
                                    /* notConnectedHeader= */ "Pengimbas perlu ditetapkan",
                                    /* sourceUntrusted= */
                                    "Output pengimbas: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Dalam tetapan pengimbas, hidupkan penghantaran GS"
                                            + " (FNC1) atau tetapkan pengganti GS, cth. <GS>",
                                    /* scanAgain= */ "Imbas semula",
                                    /* done= */ "Selesai")),
                    new Pair<>(
                            "mt",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Ipponta l-qafas lejn il-kodiċi",
                                    /* lightOn= */ "Ixgħel id-dawl",
                                    /* lightOff= */ "Itfi d-dawl",
                                    /* zoom= */ "Żum",
                                    /* countOneByOne= */ "Wieħed wieħed",
                                    /* countContinuous= */ "Kontinwu",
                                    /* countAll= */ "Kollha fil-qafas",
                                    /* codesInFrame= */ "Kodiċijiet fil-qafas: {n}",
                                    /* countAllButton= */ "Għodd kollha ({n})",
                                    /* reset= */ "Ħassar",
                                    /* manualEntry= */ "Daħħal kodiċi",
                                    /* sessionHeader= */ "Verifika tal-iskaner",
                                    /* sessionSubtitle= */
                                    "Skennja l-kodiċi tal-immarkar tat-test (DataMatrix) mill-folja"
                                            + " tal-verifika bl-iskaner li se taħdem bih.",
                                    /* waiting= */ "Qed nistenna skan…",
                                    /* sourceLine= */ "Sors: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "skaner integrat",
                                    /* sourceBluetooth= */
                                    "skaner-tastiera (Bluetooth/USB)",
                                    /* sourceManual= */ "imdaħħal bl-idejn",
                                    /* gsHeader= */ "Is-separatur GS qed jintbagħat",
                                    /* gsRestored= */
                                    "Il-GS intilef iżda ġie rkuprat skont il-mudell tal-kodiċi"
                                            + " — issettja t-trażmissjoni tal-GS fl-iskaner",
                                    /* gsMissing= */
                                    "L-iskaner jitlef il-GS — il-kodiċijiet tal-immarkar ikunu"
                                            + " mhux kompluti",
                                    /* notCodeBody= */
                                    "Dan mhuwiex kodiċi tal-immarkar — skennja d-DataMatrix"
                                            + " mill-folja",
                                    /* speedLine= */ "Veloċità: {ms} ms għal kull kodiċi",
                                    /* slowInputWarning= */
                                    "Input bil-mod: sa {ms} ms bejn il-karattri"
                                            + " — jidher qisu ttajpjar bl-idejn, mhux skaner",
                                    /* keyboardLayoutHint= */
                                    "L-iskaner jittajpja bit-tqassim Russu tat-tastiera"
                                            + " — ikkoreġut awtomatikament",
                                    /* readyHeader= */ "L-iskaner lest",
                                    /* notConnectedHeader= */
                                    "L-iskaner jeħtieġ jiġi ssettjat",
                                    /* sourceUntrusted= */
                                    "Output tal-iskaner: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Fis-settings tal-iskaner ixgħel it-trażmissjoni tal-GS"
                                            + " (FNC1) jew issettja sostitut għall-GS, eż. <GS>",
                                    /* scanAgain= */ "Skennja mill-ġdid",
                                    /* done= */ "Lest")),
                    new Pair<>(
                            "nl",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Richt het kader op de code",
                                    /* lightOn= */ "Licht aan",
                                    /* lightOff= */ "Licht uit",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Een voor een",
                                    /* countContinuous= */ "Doorlopend",
                                    /* countAll= */ "Alles in beeld",
                                    /* codesInFrame= */ "Codes in beeld: {n}",
                                    /* countAllButton= */ "Alles tellen ({n})",
                                    /* reset= */ "Wissen",
                                    /* manualEntry= */ "Code invoeren",
                                    /* sessionHeader= */ "Scannercontrole",
                                    /* sessionSubtitle= */
                                    "Scan de test-markeringscode (DataMatrix) van het"
                                            + " controleblad met de scanner waarmee u gaat werken.",
                                    /* waiting= */ "Wachten op scan…",
                                    /* sourceLine= */ "Bron: {name}",
                                    /* sourceWebcam= */ "camera",
                                    /* sourceEmbedded= */ "ingebouwde scanner",
                                    /* sourceBluetooth= */
                                    "toetsenbordscanner (Bluetooth/USB)",
                                    /* sourceManual= */ "handmatig ingevoerd",
                                    /* gsHeader= */ "Scheidingsteken GS wordt doorgegeven",
                                    /* gsRestored= */
                                    "GS ging verloren maar is hersteld volgens het"
                                            + " codesjabloon — stel GS-overdracht in op de scanner",
                                    /* gsMissing= */
                                    "De scanner verliest GS — markeringscodes worden"
                                            + " onvolledig",
                                    /* notCodeBody= */
                                    "Dit is geen markeringscode — scan de DataMatrix van het"
                                            + " blad",
                                    /* speedLine= */ "Snelheid: {ms} ms per code",
                                    /* slowInputWarning= */
                                    "Trage invoer: tot {ms} ms tussen tekens"
                                            + " — lijkt op typen, niet op een scanner",
                                    /* keyboardLayoutHint= */
                                    "De scanner typt in de Russische toetsenbordindeling"
                                            + " — automatisch gecorrigeerd",
                                    /* readyHeader= */ "De scanner is klaar",
                                    /* notConnectedHeader= */
                                    "De scanner moet worden ingesteld",
                                    /* sourceUntrusted= */
                                    "Scanneruitvoer: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Schakel in de scannerinstellingen GS-overdracht (FNC1)"
                                            + " in of stel een GS-vervanging in, bijv. <GS>",
                                    /* scanAgain= */ "Opnieuw scannen",
                                    /* done= */ "Klaar")),
                    new Pair<>(
                            "no",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Rett rammen mot koden",
                                    /* lightOn= */ "Slå på lyset",
                                    /* lightOff= */ "Slå av lyset",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Én om gangen",
                                    /* countContinuous= */ "Fortløpende",
                                    /* countAll= */ "Alle i bildet",
                                    /* codesInFrame= */ "Koder i bildet: {n}",
                                    /* countAllButton= */ "Tell alle ({n})",
                                    /* reset= */ "Tøm",
                                    /* manualEntry= */ "Skriv inn kode",
                                    /* sessionHeader= */ "Skannersjekk",
                                    /* sessionSubtitle= */
                                    "Skann testmerkekoden (DataMatrix) fra sjekkarket med"
                                            + " skanneren du skal jobbe med.",
                                    /* waiting= */ "Venter på skanning…",
                                    /* sourceLine= */ "Kilde: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "innebygd skanner",
                                    /* sourceBluetooth= */ "tastaturskanner (Bluetooth/USB)",
                                    /* sourceManual= */ "skrevet inn manuelt",
                                    /* gsHeader= */ "Skilletegnet GS overføres",
                                    /* gsRestored= */
                                    "GS gikk tapt, men ble gjenopprettet etter kodemalen"
                                            + " — still inn GS-overføring i skanneren",
                                    /* gsMissing= */
                                    "Skanneren mister GS — merkekodene blir ufullstendige",
                                    /* notCodeBody= */
                                    "Dette er ikke en merkekode — skann DataMatrix fra arket",
                                    /* speedLine= */ "Hastighet: {ms} ms per kode",
                                    /* slowInputWarning= */
                                    "Treg inntasting: opptil {ms} ms mellom tegn"
                                            + " — ligner manuell skriving, ikke en skanner",
                                    /* keyboardLayoutHint= */
                                    "Skanneren skriver med russisk tastaturoppsett"
                                            + " — rettet automatisk",
                                    /* readyHeader= */ "Skanneren er klar",
                                    /* notConnectedHeader= */ "Skanneren må stilles inn",
                                    /* sourceUntrusted= */
                                    "Skannerens utdata: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Slå på GS-overføring (FNC1) i skannerinnstillingene,"
                                        + " eller angi en erstatning for GS, f.eks. <GS>",
                                    /* scanAgain= */ "Skann igjen",
                                    /* done= */ "Ferdig")),
                    new Pair<>(
                            "pl",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Skieruj ramkę na kod",
                                    /* lightOn= */ "Włącz światło",
                                    /* lightOff= */ "Wyłącz światło",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Pojedynczo",
                                    /* countContinuous= */ "Ciągle",
                                    /* countAll= */ "Wszystkie w kadrze",
                                    /* codesInFrame= */ "Kodów w kadrze: {n}",
                                    /* countAllButton= */ "Policz wszystkie ({n})",
                                    /* reset= */ "Wyczyść",
                                    /* manualEntry= */ "Wpisz kod",
                                    /* sessionHeader= */ "Sprawdzenie skanera",
                                    /* sessionSubtitle= */
                                    "Zeskanuj testowy kod znakowania (DataMatrix) z arkusza"
                                            + " kontrolnego skanerem, którym będziesz pracować.",
                                    /* waiting= */ "Czekam na skan…",
                                    /* sourceLine= */ "Źródło: {name}",
                                    /* sourceWebcam= */ "aparat",
                                    /* sourceEmbedded= */ "wbudowany skaner",
                                    /* sourceBluetooth= */
                                    "skaner-klawiatura (Bluetooth/USB)",
                                    /* sourceManual= */ "wpisane ręcznie",
                                    /* gsHeader= */ "Separator GS jest przesyłany",
                                    /* gsRestored= */
                                    "GS zgubiony, ale odtworzony według wzorca kodu"
                                            + " — włącz przesyłanie GS w skanerze",
                                    /* gsMissing= */
                                    "Skaner gubi GS — kody znakowania będą niepełne",
                                    /* notCodeBody= */
                                    "To nie jest kod znakowania — zeskanuj DataMatrix z arkusza",
                                    /* speedLine= */ "Szybkość: {ms} ms na kod",
                                    /* slowInputWarning= */
                                    "Wolne wprowadzanie: do {ms} ms między znakami"
                                            + " — wygląda na ręczne pisanie, a nie skaner",
                                    /* keyboardLayoutHint= */
                                    "Skaner pisze w rosyjskim układzie klawiatury —"
                                            + " poprawiono automatycznie",
                                    /* readyHeader= */ "Skaner gotowy do pracy",
                                    /* notConnectedHeader= */
                                    "Skaner wymaga konfiguracji",
                                    /* sourceUntrusted= */
                                    "Wyjście skanera: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "W ustawieniach skanera włącz przesyłanie GS (FNC1)"
                                            + " lub ustaw zamiennik GS, np. <GS>",
                                    /* scanAgain= */ "Skanuj ponownie",
                                    /* done= */ "Gotowe")),
                    new Pair<>(
                            "pt",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Aponte a moldura para o código",
                                    /* lightOn= */ "Ligar luz",
                                    /* lightOff= */ "Desligar luz",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Um a um",
                                    /* countContinuous= */ "Contínuo",
                                    /* countAll= */ "Todos no quadro",
                                    /* codesInFrame= */ "Códigos no quadro: {n}",
                                    /* countAllButton= */ "Contar todos ({n})",
                                    /* reset= */ "Limpar",
                                    /* manualEntry= */ "Digitar código",
                                    /* sessionHeader= */ "Verificação do leitor",
                                    /* sessionSubtitle= */
                                    "Leia o código de marcação de teste (DataMatrix) da folha"
                                            + " de verificação com o leitor que você vai usar.",
                                    /* waiting= */ "Aguardando leitura…",
                                    /* sourceLine= */ "Origem: {name}",
                                    /* sourceWebcam= */ "câmera",
                                    /* sourceEmbedded= */ "leitor integrado",
                                    /* sourceBluetooth= */
                                    "leitor-teclado (Bluetooth/USB)",
                                    /* sourceManual= */ "digitado à mão",
                                    /* gsHeader= */ "O separador GS é transmitido",
                                    /* gsRestored= */
                                    "O GS se perdeu, mas foi restaurado pelo modelo do"
                                            + " código — configure a transmissão de GS no leitor",
                                    /* gsMissing= */
                                    "O leitor perde o GS — os códigos de marcação ficarão incompletos",
                                    /* notCodeBody= */
                                    "Isto não é um código de marcação — leia o DataMatrix da"
                                            + " folha",
                                    /* speedLine= */ "Velocidade: {ms} ms por código",
                                    /* slowInputWarning= */
                                    "Entrada lenta: até {ms} ms entre caracteres"
                                            + " — parece digitação manual, não um leitor",
                                    /* keyboardLayoutHint= */
                                    "O leitor digita no layout de teclado russo"
                                            + " — corrigido automaticamente",
                                    /* readyHeader= */ "O leitor está pronto",
                                    /* notConnectedHeader= */
                                    "O leitor precisa ser configurado",
                                    /* sourceUntrusted= */
                                    "Saída do leitor: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Nas configurações do leitor, ative a transmissão de GS"
                                            + " (FNC1) ou defina um substituto para o GS, por ex. <GS>",
                                    /* scanAgain= */ "Ler novamente",
                                    /* done= */ "Concluído")),
                    new Pair<>(
                            "ro",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Îndreptați cadrul spre cod",
                                    /* lightOn= */ "Aprinde lumina",
                                    /* lightOff= */ "Stinge lumina",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "Câte unul",
                                    /* countContinuous= */ "Continuu",
                                    /* countAll= */ "Toate din cadru",
                                    /* codesInFrame= */ "Coduri în cadru: {n}",
                                    /* countAllButton= */ "Numără toate ({n})",
                                    /* reset= */ "Șterge",
                                    /* manualEntry= */ "Introdu codul",
                                    /* sessionHeader= */ "Verificarea scanerului",
                                    /* sessionSubtitle= */
                                    "Scanați codul de marcare de test (DataMatrix) de pe foaia"
                                            + " de verificare cu scanerul cu care veți lucra.",
                                    /* waiting= */ "Aștept scanarea…",
                                    /* sourceLine= */ "Sursă: {name}",
                                    /* sourceWebcam= */ "cameră",
                                    /* sourceEmbedded= */ "scaner integrat",
                                    /* sourceBluetooth= */
                                    "scaner-tastatură (Bluetooth/USB)",
                                    /* sourceManual= */ "introdus manual",
                                    /* gsHeader= */ "Separatorul GS este transmis",
                                    /* gsRestored= */
                                    "GS s-a pierdut, dar a fost refăcut după șablonul codului"
                                            + " — setați transmiterea GS în scaner",
                                    /* gsMissing= */
                                    "Scanerul pierde GS — codurile de marcare vor fi incomplete",
                                    /* notCodeBody= */
                                    "Acesta nu este un cod de marcare"
                                            + " — scanați DataMatrix de pe foaie",
                                    /* speedLine= */ "Viteză: {ms} ms pe cod",
                                    /* slowInputWarning= */
                                    "Introducere lentă: până la {ms} ms între caractere"
                                            + " — pare tastare manuală, nu un scaner",
                                    /* keyboardLayoutHint= */
                                    "Scanerul tastează în aranjamentul rusesc"
                                            + " — corectat automat",
                                    /* readyHeader= */ "Scanerul este pregătit",
                                    /* notConnectedHeader= */
                                    "Scanerul trebuie configurat",
                                    /* sourceUntrusted= */
                                    "Ieșirea scanerului: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "În setările scanerului activați transmiterea GS (FNC1)"
                                            + " sau setați un înlocuitor pentru GS, de ex. <GS>",
                                    /* scanAgain= */ "Scanează din nou",
                                    /* done= */ "Gata")),
                    new Pair<>(
                            "sq",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Drejtojeni kornizën te kodi",
                                    /* lightOn= */ "Ndiz dritën",
                                    /* lightOff= */ "Fik dritën",
                                    /* zoom= */ "Zmadhim",
                                    /* countOneByOne= */ "Një nga një",
                                    /* countContinuous= */ "Pandërprerë",
                                    /* countAll= */ "Të gjitha në kuadër",
                                    /* codesInFrame= */ "Kode në kuadër: {n}",
                                    /* countAllButton= */ "Numëro të gjitha ({n})",
                                    /* reset= */ "Pastro",
                                    /* manualEntry= */ "Fut kodin",
                                    /* sessionHeader= */ "Kontrolli i skanerit",
                                    /* sessionSubtitle= */
                                    "Skanoni kodin testues të shënjimit (DataMatrix) nga fleta"
                                            + " e kontrollit me skanerin me të cilin do të"
                                            + " punoni.",
                                    /* waiting= */ "Po pres skanimin…",
                                    /* sourceLine= */ "Burimi: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "skaner i integruar",
                                    /* sourceBluetooth= */
                                    "skaner-tastierë (Bluetooth/USB)",
                                    /* sourceManual= */ "futur me dorë",
                                    /* gsHeader= */ "Ndarësi GS transmetohet",
                                    /* gsRestored= */
                                    "GS humbi, por u rikthye sipas shabllonit të kodit"
                                            + " — aktivizoni transmetimin e GS në skaner",
                                    /* gsMissing= */
                                    "Skaneri humb GS — kodet e shënjimit do të jenë të paplota",
                                    /* notCodeBody= */
                                    "Ky nuk është kod shënjimi — skanoni DataMatrix nga fleta",
                                    /* speedLine= */ "Shpejtësia: {ms} ms për kod",
                                    /* slowInputWarning= */
                                    "Futje e ngadaltë: deri në {ms} ms mes karaktereve —"
                                            + " duket si shtypje me dorë, jo skaner",
                                    /* keyboardLayoutHint= */
                                    "Skaneri shkruan me tastierën ruse —"
                                            + " u korrigjua automatikisht",
                                    /* readyHeader= */ "Skaneri është gati",
                                    /* notConnectedHeader= */ "Skaneri duhet konfiguruar",
                                    /* sourceUntrusted= */
                                    "Dalja e skanerit: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Në cilësimet e skanerit aktivizoni transmetimin e GS"
                                            + " (FNC1) ose caktoni një zëvendësim për GS, p.sh. <GS>",
                                    /* scanAgain= */ "Skano përsëri",
                                    /* done= */ "U krye")),
                    new Pair<>(
                            "sr",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Усмерите оквир на код",
                                    /* lightOn= */ "Укључи светло",
                                    /* lightOff= */ "Искључи светло",
                                    /* zoom= */ "Зум",
                                    /* countOneByOne= */ "Један по један",
                                    /* countContinuous= */ "Узастопно",
                                    /* countAll= */ "Сви у кадру",
                                    /* codesInFrame= */ "Кодова у кадру: {n}",
                                    /* countAllButton= */ "Преброј све ({n})",
                                    /* reset= */ "Поништи",
                                    /* manualEntry= */ "Унеси код",
                                    /* sessionHeader= */ "Провера скенера",
                                    /* sessionSubtitle= */
                                    "Скенирајте тестни код за означавање (DataMatrix) са листа"
                                            + " за проверу скенером којим ћете радити.",
                                    /* waiting= */ "Чекам скенирање…",
                                    /* sourceLine= */ "Извор: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "уграђени скенер",
                                    /* sourceBluetooth= */ "скенер-тастатура (Bluetooth/USB)",
                                    /* sourceManual= */ "унето ручно",
                                    /* gsHeader= */ "Раздвајач GS се преноси",
                                    /* gsRestored= */
                                    "GS је изгубљен, али је враћен по шаблону кода —"
                                            + " подесите пренос GS у скенеру",
                                    /* gsMissing= */
                                    "Скенер губи GS — кодови за означавање ће бити непотпуни",
                                    /* notCodeBody= */
                                    "Ово није код за означавање — скенирајте DataMatrix са листа",
                                    /* speedLine= */ "Брзина: {ms} мс по коду",
                                    /* slowInputWarning= */
                                    "Споро уношење: до {ms} мс између знакова"
                                            + " — личи на ручно куцање, а не на скенер",
                                    /* keyboardLayoutHint= */
                                    "Скенер куца на руском распореду тастатуре"
                                            + " — аутоматски исправљено",
                                    /* readyHeader= */ "Скенер је спреман за рад",
                                    /* notConnectedHeader= */ "Скенер треба подесити",
                                    /* sourceUntrusted= */
                                    "Излаз скенера: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "У подешавањима скенера укључите пренос GS (FNC1) или"
                                            + " задајте замену за GS, на пример <GS>",
                                    /* scanAgain= */ "Скенирај поново",
                                    /* done= */ "Готово")),
                    new Pair<>(
                            "sv",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Rikta ramen mot koden",
                                    /* lightOn= */ "Tänd ljuset",
                                    /* lightOff= */ "Släck ljuset",
                                    /* zoom= */ "Zoom",
                                    /* countOneByOne= */ "En i taget",
                                    /* countContinuous= */ "Löpande",
                                    /* countAll= */ "Alla i bilden",
                                    /* codesInFrame= */ "Koder i bilden: {n}",
                                    /* countAllButton= */ "Räkna alla ({n})",
                                    /* reset= */ "Rensa",
                                    /* manualEntry= */ "Ange kod",
                                    /* sessionHeader= */ "Skannerkontroll",
                                    /* sessionSubtitle= */
                                    "Skanna testmärkningskoden (DataMatrix) från kontrollbladet"
                                            + " med den skanner du ska arbeta med.",
                                    /* waiting= */ "Väntar på skanning…",
                                    /* sourceLine= */ "Källa: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "inbyggd skanner",
                                    /* sourceBluetooth= */
                                    "tangentbordsskanner (Bluetooth/USB)",
                                    /* sourceManual= */ "inmatad för hand",
                                    /* gsHeader= */ "Avgränsaren GS överförs",
                                    /* gsRestored= */
                                    "GS försvann men återställdes enligt kodmallen"
                                            + " — ställ in GS-överföring i skannern",
                                    /* gsMissing= */
                                    "Skannern tappar GS — märkningskoderna blir ofullständiga",
                                    /* notCodeBody= */
                                    "Detta är ingen märkningskod — skanna DataMatrix från bladet",
                                    /* speedLine= */ "Hastighet: {ms} ms per kod",
                                    /* slowInputWarning= */
                                    "Långsam inmatning: upp till {ms} ms mellan tecken"
                                            + " — liknar handskrivning, inte en skanner",
                                    /* keyboardLayoutHint= */
                                    "Skannern skriver med rysk tangentbordslayout"
                                            + " — korrigerat automatiskt",
                                    /* readyHeader= */ "Skannern är redo",
                                    /* notConnectedHeader= */
                                    "Skannern behöver ställas in",
                                    /* sourceUntrusted= */
                                    "Skannerns utdata: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "Aktivera GS-överföring (FNC1) i skannerinställningarna"
                                            + " eller ange en ersättning för GS, t.ex. <GS>",
                                    /* scanAgain= */ "Skanna igen",
                                    /* done= */ "Klar")),
                    new Pair<>(
                            "th",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "เล็งกรอบไปที่รหัส",
                                    /* lightOn= */ "เปิดไฟ",
                                    /* lightOff= */ "ปิดไฟ",
                                    /* zoom= */ "ซูม",
                                    /* countOneByOne= */ "ทีละรายการ",
                                    /* countContinuous= */ "ต่อเนื่อง",
                                    /* countAll= */ "ทั้งหมดในเฟรม",
                                    /* codesInFrame= */ "รหัสในเฟรม: {n}",
                                    /* countAllButton= */ "นับทั้งหมด ({n})",
                                    /* reset= */ "ล้าง",
                                    /* manualEntry= */ "ป้อนรหัส",
                                    /* sessionHeader= */ "ตรวจสอบเครื่องสแกน",
                                    /* sessionSubtitle= */
                                    "สแกนรหัสการทำเครื่องหมายทดสอบ (DataMatrix) จากแผ่นตรวจสอบด้วยเครื่องสแกนที่คุณจะใช้งาน",
                                    /* waiting= */ "กำลังรอการสแกน…",
                                    /* sourceLine= */ "แหล่งที่มา: {name}",
                                    /* sourceWebcam= */ "กล้อง",
                                    /* sourceEmbedded= */ "เครื่องสแกนในตัว",
                                    /* sourceBluetooth= */
                                    "เครื่องสแกนแบบคีย์บอร์ด (Bluetooth/USB)",
                                    /* sourceManual= */ "ป้อนด้วยมือ",
                                    /* gsHeader= */ "มีการส่งตัวคั่น GS",
                                    /* gsRestored= */
                                    "GS หายไปแต่กู้คืนจากแม่แบบรหัสแล้ว"
                                            + " — ตั้งค่าการส่ง GS ในเครื่องสแกน",
                                    /* gsMissing= */
                                    "เครื่องสแกนทำ GS หาย — รหัสการทำเครื่องหมายจะไม่ครบ",
                                    /* notCodeBody= */
                                    "นี่ไม่ใช่รหัสการทำเครื่องหมาย — สแกน DataMatrix จากแผ่น",
                                    /* speedLine= */ "ความเร็ว: {ms} มิลลิวินาทีต่อรหัส",
                                    /* slowInputWarning= */
                                    "ป้อนช้า: สูงสุด {ms} มิลลิวินาทีระหว่างอักขระ"
                                            + " — เหมือนพิมพ์ด้วยมือ ไม่ใช่เครื่องสแกน",
                                    /* keyboardLayoutHint= */
                                    "เครื่องสแกนพิมพ์ด้วยแป้นภาษารัสเซีย"
                                            + " — แก้ไขอัตโนมัติแล้ว",
                                    /* readyHeader= */ "เครื่องสแกนพร้อมใช้งาน",
                                    /* notConnectedHeader= */
                                    "ต้องตั้งค่าเครื่องสแกน",
                                    /* sourceUntrusted= */
                                    "เอาต์พุตเครื่องสแกน: Broadcast, action {action}, extra"
                                            + " {extra}",
                                    /* recommendation= */
                                    "ในการตั้งค่าเครื่องสแกน"
                                        + " ให้เปิดการส่ง GS (FNC1) หรือกำหนดตัวแทน GS"
                                        + " เช่น <GS>",
                                    /* scanAgain= */ "สแกนอีกครั้ง",
                                    /* done= */ "เสร็จสิ้น")),
                    new Pair<>(
                            "tr",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Çerçeveyi koda doğrultun",
                                    /* lightOn= */ "Işığı aç",
                                    /* lightOff= */ "Işığı kapat",
                                    /* zoom= */ "Yakınlaştırma",
                                    /* countOneByOne= */ "Tek tek",
                                    /* countContinuous= */ "Sürekli",
                                    /* countAll= */ "Karedeki tümü",
                                    /* codesInFrame= */ "Karedeki kodlar: {n}",
                                    /* countAllButton= */ "Tümünü say ({n})",
                                    /* reset= */ "Temizle",
                                    /* manualEntry= */ "Kod gir",
                                    /* sessionHeader= */ "Tarayıcı kontrolü",
                                    /* sessionSubtitle= */
                                    "Kontrol sayfasındaki test işaretleme kodunu (DataMatrix)"
                                            + " çalışacağınız tarayıcıyla okutun.",
                                    /* waiting= */ "Okutma bekleniyor…",
                                    /* sourceLine= */ "Kaynak: {name}",
                                    /* sourceWebcam= */ "kamera",
                                    /* sourceEmbedded= */ "dahili tarayıcı",
                                    /* sourceBluetooth= */ "klavye tarayıcı (Bluetooth/USB)",
                                    /* sourceManual= */ "elle girildi",
                                    /* gsHeader= */ "GS ayırıcı iletiliyor",
                                    /* gsRestored= */
                                    "GS kayboldu ama kod şablonuna göre geri getirildi"
                                            + " — tarayıcıda GS iletimini ayarlayın",
                                    /* gsMissing= */
                                    "Tarayıcı GS'yi kaybediyor — işaretleme kodları eksik olacak",
                                    /* notCodeBody= */
                                    "Bu bir işaretleme kodu değil — sayfadaki DataMatrix'i okutun",
                                    /* speedLine= */ "Hız: kod başına {ms} ms",
                                    /* slowInputWarning= */
                                    "Yavaş giriş: karakterler arasında {ms} ms'ye kadar"
                                            + " — tarayıcı değil, elle yazma gibi görünüyor",
                                    /* keyboardLayoutHint= */
                                    "Tarayıcı Rusça klavye düzeniyle yazıyor — otomatik düzeltildi",
                                    /* readyHeader= */ "Tarayıcı hazır",
                                    /* notConnectedHeader= */
                                    "Tarayıcının ayarlanması gerekiyor",
                                    /* sourceUntrusted= */
                                    "Tarayıcı çıkışı: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "Tarayıcı ayarlarında GS (FNC1) iletimini açın veya GS"
                                            + " için bir yer tutucu belirleyin, örn. <GS>",
                                    /* scanAgain= */ "Yeniden okut",
                                    /* done= */ "Tamam")),
                    new Pair<>(
                            "uk",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "Наведіть рамку на код",
                                    /* lightOn= */ "Увімкнути світло",
                                    /* lightOff= */ "Вимкнути світло",
                                    /* zoom= */ "Зум",
                                    /* countOneByOne= */ "По одному",
                                    /* countContinuous= */ "Поспіль",
                                    /* countAll= */ "Усі в кадрі",
                                    /* codesInFrame= */ "Кодів у кадрі: {n}",
                                    /* countAllButton= */ "Порахувати всі ({n})",
                                    /* reset= */ "Скинути",
                                    /* manualEntry= */ "Ввести код",
                                    /* sessionHeader= */ "Перевірка сканера",
                                    /* sessionSubtitle= */
                                    "Відскануйте тестовий код маркування (DataMatrix) з аркуша"
                                            + " перевірки тим сканером, яким працюватимете.",
                                    /* waiting= */ "Чекаю на скан…",
                                    /* sourceLine= */ "Джерело: {name}",
                                    /* sourceWebcam= */ "камера",
                                    /* sourceEmbedded= */ "вбудований сканер",
                                    /* sourceBluetooth= */ "сканер-клавіатура (Bluetooth/USB)",
                                    /* sourceManual= */ "введено вручну",
                                    /* gsHeader= */ "Роздільник GS передається",
                                    /* gsRestored= */
                                    "GS втрачено, але відновлено за шаблоном коду"
                                            + " — налаштуйте передавання GS у сканері",
                                    /* gsMissing= */
                                    "Сканер втрачає GS — коди маркування будуть неповними",
                                    /* notCodeBody= */
                                    "Це не код маркування — відскануйте DataMatrix з аркуша",
                                    /* speedLine= */ "Швидкість: {ms} мс на код",
                                    /* slowInputWarning= */
                                    "Повільне введення: до {ms} мс між символами"
                                            + " — схоже на набір вручну, а не на сканер",
                                    /* keyboardLayoutHint= */
                                    "Сканер друкує в російській розкладці — виправлено автоматично",
                                    /* readyHeader= */ "Сканер готовий до роботи",
                                    /* notConnectedHeader= */ "Сканер треба налаштувати",
                                    /* sourceUntrusted= */
                                    "Вивід сканера: Broadcast, action {action}, extra {extra}",
                                    /* recommendation= */
                                    "У налаштуваннях сканера увімкніть передавання GS (FNC1)"
                                            + " або задайте заміну GS, наприклад <GS>",
                                    /* scanAgain= */ "Сканувати ще раз",
                                    /* done= */ "Готово")),
                    new Pair<>(
                            "ur",
                            new ScannerStrings(
                                    /* aimTitle= */
                                    "فریم کو کوڈ کی طرف کریں",
                                    /* lightOn= */ "روشنی آن کریں",
                                    /* lightOff= */ "روشنی بند کریں",
                                    /* zoom= */ "زوم",
                                    /* countOneByOne= */ "ایک ایک کر کے",
                                    /* countContinuous= */ "مسلسل",
                                    /* countAll= */ "فریم میں سب",
                                    /* codesInFrame= */ "فریم میں کوڈ: {n}",
                                    /* countAllButton= */ "سب گنیں ({n})",
                                    /* reset= */ "صاف کریں",
                                    /* manualEntry= */ "کوڈ درج کریں",
                                    /* sessionHeader= */ "اسکینر کی جانچ",
                                    /* sessionSubtitle= */
                                    "جانچ کی شیٹ سے ٹیسٹ مارکنگ کوڈ (DataMatrix) اسی اسکینر"
                                            + " سے اسکین کریں جس سے آپ کام کریں گے۔",
                                    /* waiting= */ "اسکین کا انتظار…",
                                    /* sourceLine= */ "ماخذ: {name}",
                                    /* sourceWebcam= */ "کیمرا",
                                    /* sourceEmbedded= */ "بلٹ اِن اسکینر",
                                    /* sourceBluetooth= */
                                    "کی بورڈ اسکینر (Bluetooth/USB)",
                                    /* sourceManual= */ "ہاتھ سے درج کیا گیا",
                                    /* gsHeader= */ "GS جداکار منتقل ہو رہا ہے",
                                    /* gsRestored= */
                                    "GS ضائع ہوا لیکن کوڈ کے سانچے سے بحال ہو گیا"
                                            + " — اسکینر میں GS کی ترسیل سیٹ کریں",
                                    /* gsMissing= */
                                    "اسکینر GS کھو دیتا ہے — مارکنگ کوڈ نامکمل ہوں گے",
                                    /* notCodeBody= */
                                    "یہ مارکنگ کوڈ نہیں — شیٹ سے DataMatrix اسکین کریں",
                                    /* speedLine= */ "رفتار: فی کوڈ {ms} ملی سیکنڈ",
                                    /* slowInputWarning= */
                                    "سست اندراج: حروف کے درمیان {ms} ملی سیکنڈ تک"
                                            + " — یہ اسکینر نہیں، ہاتھ سے ٹائپنگ لگتی ہے",
                                    /* keyboardLayoutHint= */
                                    "اسکینر روسی کی بورڈ لے آؤٹ میں ٹائپ کرتا ہے"
                                            + " — خودکار درست کر دیا گیا",
                                    /* readyHeader= */ "اسکینر کام کے لیے تیار ہے",
                                    /* notConnectedHeader= */
                                    "اسکینر کو سیٹ کرنا ہوگا",
                                    /* sourceUntrusted= */
                                    "اسکینر آؤٹ پٹ: Broadcast، action {action}، extra {extra}",
                                    /* recommendation= */
                                    "اسکینر کی ترتیبات میں GS (FNC1) کی ترسیل آن کریں یا GS"
                                            + " کا متبادل مقرر کریں، مثلاً <GS>",
                                    /* scanAgain= */ "دوبارہ اسکین کریں",
                                    /* done= */ "ہو گیا")),
                    new Pair<>("uz", forUzbek()),
                    new Pair<>("vi", forVietnamese()),
                    new Pair<>("zh", forChinese()));

    // Localized string sets for the scanner screens.
    /**
     * Each call builds a new ScannerStrings, and nothing is cached here.
     */
    public static final ScannerStrings forUzbek() {
        // Arguments are positional and all strings, so swapping two still compiles but shows the
        // wrong text on a screen. All three factories pass the same 32 strings in the same order.
        // Add a new string at the same position in each one.
        return new ScannerStrings(
                "Ramkani kodga qarating",
                "Chiroqni yoqish",
                "Chiroqni o‘chirish",
                "Masshtab",
                "Bittalab",
                "Ketma-ket",
                "Kadrdagi barchasi",
                "Kadrdagi kodlar: {n}",
                "Barchasini sanash ({n})",
                "Tozalash",
                "Kodni kiritish",
                "Skanerni tekshirish",
                "Tekshiruv varag‘idagi sinov markirovka kodini (DataMatrix) "
                        + "ishlaydigan skaneringiz bilan skanerlang.",
                "Skanerlash kutilmoqda…",
                "Manba: {name}",
                "kamera",
                "o‘rnatilgan skaner",
                "klaviatura-skaner (Bluetooth/USB)",
                "qo‘lda kiritilgan",
                "GS ajratgichi uzatilmoqda",
                "GS yo‘qoldi, lekin kod shabloni bo‘yicha tiklandi — "
                        + "skanerda GS uzatishni sozlang",
                "Skaner GS ni yo‘qotadi — markirovka kodlari to‘liq bo‘lmaydi",
                "Bu markirovka kodi emas — varaqdagi DataMatrix ni skanerlang",
                "Tezlik: har bir kodga {ms} ms",
                "Sekin kiritish: belgilar orasida {ms} ms gacha — "
                        + "skaner emas, qo‘lda terishga o‘xshaydi",
                "Skaner rus klaviatura tartibida yozadi — avtomatik tuzatildi",
                "Skaner ishga tayyor",
                "Skanerni sozlash kerak",
                "Skaner chiqishi: Broadcast, action {action}, extra {extra}",
                "Skaner sozlamalarida GS (FNC1) uzatishni yoqing "
                        + "yoki GS uchun o‘rinbosar belgilang, masalan <GS>",
                "Qayta skanerlash",
                "Tayyor"
        );
    }

    /**
     * Same slot order as forUzbek. The words Broadcast, action, extra, GS, FNC1, DataMatrix and
     * the sample <GS> stay untranslated in every locale.
     */
    public static final ScannerStrings forVietnamese() {
        // The arguments follow the labeled entries slot for slot. For example, the 13th is
        // sessionSubtitle, the 24th is speedLine ("Tốc độ: {ms} ms mỗi mã"), the 29th is
        // sourceUntrusted with both {action} and {extra}, and the 32nd is done. Shifting one
        // string moves every later one into the wrong slot.
        return new ScannerStrings(
                "Hướng khung vào mã",
                "Bật đèn",
                "Tắt đèn",
                "Thu phóng",
                "Từng mã",
                "Liên tục",
                "Tất cả trong khung",
                "Mã trong khung: {n}",
                "Đếm tất cả ({n})",
                "Xóa",
                "Nhập mã",
                "Kiểm tra máy quét",
                "Quét mã đánh dấu thử (DataMatrix) trên tờ kiểm tra bằng máy quét bạn sẽ dùng.",
                "Đang chờ quét…",
                "Nguồn: {name}",
                "máy ảnh",
                "máy quét tích hợp",
                "máy quét dạng bàn phím (Bluetooth/USB)",
                "nhập tay",
                "Dấu phân cách GS được truyền",
                "GS bị mất nhưng đã khôi phục theo mẫu mã — "
                        + "hãy bật truyền GS trong máy quét",
                "Máy quét làm mất GS — mã đánh dấu sẽ không đầy đủ",
                "Đây không phải mã đánh dấu — hãy quét DataMatrix trên tờ",
                "Tốc độ: {ms} ms mỗi mã",
                "Nhập chậm: tới {ms} ms giữa các ký tự — giống gõ tay, không phải máy quét",
                "Máy quét gõ theo bố cục bàn phím tiếng Nga — đã tự động sửa",
                "Máy quét đã sẵn sàng",
                "Cần thiết lập máy quét",
                "Đầu ra máy quét: Broadcast, action {action}, extra {extra}",
                "Trong cài đặt máy quét, bật truyền GS (FNC1) hoặc đặt ký tự thay thế "
                        + "GS, ví dụ <GS>",
                "Quét lại",
                "Xong"
        );
    }

    /**
     * Same slot order as forUzbek. Here millisecond values read "{ms} 毫秒" instead of "{ms} ms",
     * and the {ms} token itself is kept.
     */
    public static final ScannerStrings forChinese() {
        // Slot order matches the labeled entries, so the 8th argument is codesInFrame and the 9th
        // is countAllButton. Those two use a full-width colon and full-width parentheses around
        // {n}, and the braces themselves stay ASCII. In the 18th slot, sourceBluetooth, the word
        // Bluetooth is written as 蓝牙 while USB stays in Latin letters.
        return new ScannerStrings(
                "将取景框对准条码",
                "打开补光灯",
                "关闭补光灯",
                "缩放",
                "逐个",
                "连续",
                "画面内全部",
                "画面内条码：{n}",
                "全部计数（{n}）",
                "清除",
                "输入条码",
                "扫描器检查",
                "请用您将要使用的扫描器扫描检查单上的测试标识码（DataMatrix）。",
                "等待扫描…",
                "来源：{name}",
                "摄像头",
                "内置扫描器",
                "键盘式扫描器（蓝牙/USB）",
                "手动输入",
                "分隔符 GS 已传输",
                "GS 丢失，但已按码模板恢复 — 请在扫描器中设置传输 GS",
                "扫描器丢失 GS — 标识码将不完整",
                "这不是标识码 — 请扫描单页上的 DataMatrix",
                "速度：每个码 {ms} 毫秒",
                "输入缓慢：字符间隔最长 {ms} 毫秒 — 像是手动输入，而不是扫描器",
                "扫描器使用俄语键盘布局输入 — 已自动修正",
                "扫描器已就绪",
                "需要设置扫描器",
                "扫描器输出：Broadcast，action {action}，extra {extra}",
                "请在扫描器设置中开启 GS（FNC1）传输，或设置 GS 的替代符，例如 <GS>",
                "重新扫描",
                "完成"
        );
    }
}
