/*
 * Builds localized display-string tables for the warehouse task app, one static factory per
 * language: Macedonian, Malay, Maltese, Dutch and Norwegian. Each factory passes its translated
 * strings positionally to the StringTable constructor and returns the result, so the slot a string
 * occupies decides which on-screen text it becomes. The class is abstract and has no instance
 * state, so callers reach the tables only through these static methods. No method reads another or
 * shares data, and they may be called in any order.
 */
package i18n;

import app.i18n.StringTable;

// Locale message bundle factories for several languages, each returning the same set of display
// strings as a StringTable.
public abstract class ImageProxyImpl {

    /** Macedonian. */
    public static final StringTable macedonian() {
        // Each call builds and returns a new StringTable rather than a shared one, so a caller
        // that wants one table per locale has to hold on to the result itself. The em dash and
        // middle dot inside some strings are literal characters of the text, and they sit in the
        // same slots as in the other locales.
        new StringTable();
        // The 57 arguments are positional, so their order must match the StringTable constructor
        // and stay the same in every factory below. Adding or moving one string means changing
        // every locale in the same way. Placeholders such as {time}, {n}, {reason}, {s}, {neg},
        // {fact}, {plan} and {lot} are kept unchanged inside the translated text. Every locale
        // uses the same set, so a placeholder renamed in one language would no longer match the
        // others.
        return new StringTable("Мојата работа",
                "Извештаи", "За мене",
                "Сите отворени",
                "Моментално нема задачи за вас",
                "Нема отворени задачи",
                "Нема врска — список од {time}",
                "Повторно броење",
                "Нова", "Во тек", "Итно",
                "Важно", "Рок {time}",
                "Задоцнета", "{n} ставки",
                "Ја зедов јас",
                "Ја зеде колега",
                "Земи", "Отвори", "Врати",
                "Готово",
                "Задачата е ваша",
                "Колега веќе ја зеде оваа задача",
                "Не можете да ја земете оваа задача",
                "Потребна е врска",
                "Не успеа: {reason}",
                "Задачата е земена, но сесијата не се отвори — допрете повторно Отвори",
                "Оваа задача не може да се изврши во оваа верзија на апликацијата",
                "Ќе се затвори сама кога сесијата ќе се прокњижи",
                "Денес", "Вчера",
                "Ништо не е направено во овој период",
                "Сесии: {s} · редови: {n}",
                "{n} редови на час",
                "Неприфатени: {n}",
                "Залиха",
                "Неизбројано",
                "Разлики",
                "Рокови на траење",
                "Најди производ",
                "{n} на залиха · {neg} во минус",
                "Нема отворен попис",
                "Производи со залиха што никој сѐ уште не ги избројал во овој попис",
                "Сѐ е избројано",
                "Слеп попис: разликите се скриени до прокњижувањето",
                "избројано {fact} · во евиденција {plan}",
                "Нема разлики",
                "Истечен рок",
                "Истекува денес",
                "Преостанати денови: {n}",
                "Ништо не истекува наскоро",
                "Серија {lot}",
                "Неиспратени броења: {n} — бројките ќе се ажурираат по синхронизацијата",
                "Магацински задачи",
                "Нови задачи од канцеларијата",
                "Магацинска задача",
                "Нова задача");
    }

    /** Malay. */
    public static final StringTable malay() {
        // Like the other factories, this one takes no arguments and depends on nothing outside the
        // literals below, so its result is the same for every call.
        new StringTable();
        // The fourth-from-last and second-from-last slots both hold "Tugasan gudang", because
        // Malay does not mark the plural here. These are still two separate positions, covering
        // the plural and singular warehouse-task headings (compare "Magazijntaken" and
        // "Magazijntaak" in Dutch). Neither may be dropped, or every later string would shift one
        // slot forward.
        return new StringTable("Kerja saya", "Laporan", "Untuk saya", "Semua terbuka", "Tiada tugasan untuk anda sekarang",
                "Tiada tugasan terbuka", "Tiada sambungan — senarai pada {time}", "Kiraan semula", "Baharu",
                "Sedang dibuat", "Segera", "Penting", "Tarikh akhir {time}", "Lewat", "{n} item", "Diambil oleh saya",
                "Diambil oleh rakan sekerja", "Ambil", "Buka", "Pulangkan", "Selesai", "Tugasan ini milik anda",
                "Rakan sekerja sudah mengambil tugasan ini", "Anda tidak boleh mengambil tugasan ini",
                "Perlukan sambungan", "Tidak berjaya: {reason}",
                "Tugasan diambil, tetapi sesi tidak dibuka — ketik Buka sekali lagi",
                "Tugasan ini tidak boleh dibuat dalam versi aplikasi ini", "Ditutup sendiri apabila sesi dipos",
                "Hari ini", "Semalam", "Tiada apa-apa dibuat dalam tempoh ini", "Sesi: {s} · baris: {n}",
                "{n} baris sejam", "Tidak diterima: {n}", "Stok", "Belum dikira", "Percanggahan", "Tarikh luput",
                "Cari produk", "{n} dalam stok · {neg} negatif", "Tiada pengiraan stok terbuka",
                "Produk berstok yang belum dikira sesiapa dalam pengiraan stok ini", "Semua sudah dikira",
                "Pengiraan buta: percanggahan disembunyikan sehingga dipos", "dikira {fact} · dalam rekod {plan}",
                "Tiada percanggahan", "Luput", "Luput hari ini", "Hari berbaki: {n}",
                "Tiada yang akan luput tidak lama lagi", "Kelompok {lot}",
                "Kiraan belum dihantar: {n} — angka dikemas kini selepas penyegerakan", "Tugasan gudang",
                "Tugasan baharu dari pejabat", "Tugasan gudang", "Tugasan baharu");
    }

    /** Maltese. */
    public static final StringTable maltese() {
        // Maltese text relies on characters such as ħ, ġ, ż and ċ, so the source file must be
        // compiled with an encoding that keeps them, as with the Cyrillic in the Macedonian table.
        new StringTable();
        // Apostrophes such as the one in "M'hemmx" need no escaping because the strings are
        // double-quoted Java literals. Only a double quote or a backslash inside the text would
        // have to be escaped.
        return new StringTable("Ix-xogħol tiegħi", "Rapporti", "Għalija", "Kollha miftuħa",
                "M'hemmx kompiti għalik bħalissa", "M'hemmx kompiti miftuħa",
                "M'hemmx konnessjoni — lista ta' {time}", "Għadd mill-ġdid", "Ġdid", "Għaddej",
                "Urġenti", "Importanti", "Skadenza {time}", "Tard", "{n} oġġetti", "Ħadtu jien",
                "Ħadu kollega", "Ħu", "Iftaħ", "Agħti lura", "Lest", "Il-kompitu huwa tiegħek",
                "Kollega diġà ħa dan il-kompitu", "Ma tistax tieħu dan il-kompitu",
                "Teħtieġ konnessjoni", "Ma rnexxiex: {reason}",
                "Il-kompitu ttieħed, iżda s-sessjoni ma nfetħitx — erġa' agħfas Iftaħ",
                "Dan il-kompitu ma jistax isir f'din il-verżjoni tal-app",
                "Jagħlaq waħdu meta s-sessjoni tiġi rreġistrata", "Illum", "Ilbieraħ",
                "Xejn ma sar f'dan il-perjodu", "Sessjonijiet: {s} · linji: {n}", "{n} linji fis-siegħa",
                "Mhux aċċettati: {n}", "Stokk", "Mhux magħdud", "Diskrepanzi", "Dati ta' skadenza",
                "Fittex prodott", "{n} fl-istokk · {neg} fin-negattiv", "M'hemmx inventarju miftuħ",
                "Prodotti bl-istokk li ħadd għadu ma għaddhom f'dan l-inventarju", "Kollox magħdud",
                "Inventarju għomja: id-diskrepanzi huma moħbija sar-reġistrazzjoni",
                "magħdud {fact} · fir-reġistri {plan}", "M'hemmx diskrepanzi", "Skada", "Jiskadi llum",
                "Jiem li fadal: {n}", "Xejn ma jiskadi dalwaqt", "Lott {lot}",
                "Għadd mhux mibgħut: {n} — iċ-ċifri jiġġeddu wara s-sinkronizzazzjoni",
                "Kompiti tal-maħżen", "Kompiti ġodda mill-uffiċċju",
                "Kompitu tal-maħżen", "Kompitu ġdid");
    }

    /** Dutch. */
    public static final StringTable dutch() {
        // Dutch keeps the same argument order as every other locale.
        new StringTable();
        // The order is easy to check by counting from the start. The ninth, tenth and eleventh
        // arguments here, "Nieuw", "Bezig" and "Dringend", match "Нова", "Во тек" and "Итно" in
        // the Macedonian table, which are the new, in-progress and urgent status labels. A string
        // inserted before them would move each of those labels onto the wrong status.
        return new StringTable("Mijn werk", "Rapporten", "Voor mij", "Alle open", "Op dit moment geen taken voor jou",
                "Geen open taken", "Geen verbinding — lijst van {time}", "Hertelling", "Nieuw", "Bezig",
                "Dringend", "Belangrijk", "Deadline {time}", "Te laat", "{n} artikelen", "Door mij genomen",
                "Door collega genomen", "Nemen", "Openen", "Teruggeven", "Klaar", "De taak is van jou",
                "Een collega heeft deze taak al genomen", "Je kunt deze taak niet nemen", "Verbinding nodig",
                "Niet gelukt: {reason}", "Taak genomen, maar de sessie is niet geopend — tik opnieuw op Openen",
                "Deze taak kan niet in deze app-versie worden uitgevoerd", "Sluit vanzelf zodra de sessie is geboekt",
                "Vandaag", "Gisteren", "Niets gedaan in deze periode", "Sessies: {s} · regels: {n}",
                "{n} regels per uur", "Niet geaccepteerd: {n}", "Voorraad", "Niet geteld", "Verschillen",
                "Houdbaarheid", "Product zoeken", "{n} op voorraad · {neg} in de min", "Geen open inventarisatie",
                "Producten met voorraad die nog niemand in deze inventarisatie heeft geteld", "Alles is geteld",
                "Blinde inventarisatie: verschillen zijn verborgen tot het boeken",
                "geteld {fact} · in administratie {plan}", "Geen verschillen", "Verlopen", "Verloopt vandaag",
                "Dagen over: {n}", "Niets verloopt binnenkort", "Partij {lot}",
                "Niet verzonden tellingen: {n} — cijfers worden na synchronisatie bijgewerkt", "Magazijntaken",
                "Nieuwe taken van kantoor", "Magazijntaak", "Nieuwe taak");
    }

    /** Norwegian. */
    public static final StringTable norwegian() {
        // Norwegian is the last factory, and a new language would follow the same shape: a public
        // static final method returning a StringTable built from the full positional list.
        new StringTable();
        // Strings with two placeholders, such as "{n} på lager · {neg} i minus" and "Økter: {s} ·
        // linjer: {n}", keep both names spelled exactly as in the other locales. Only the
        // surrounding words are translated.
        return new StringTable("Mitt arbeid", "Rapporter", "Til meg", "Alle åpne",
                "Ingen oppgaver til deg akkurat nå", "Ingen åpne oppgaver",
                "Ingen tilkobling — liste per {time}", "Telling på nytt", "Ny", "Pågår", "Haster",
                "Viktig", "Frist {time}", "Forsinket", "{n} varer", "Tatt av meg", "Tatt av en kollega", "Ta",
                "Åpne", "Gi tilbake", "Ferdig", "Oppgaven er din", "En kollega har allerede tatt denne oppgaven",
                "Du kan ikke ta denne oppgaven", "Krever tilkobling", "Det gikk ikke: {reason}",
                "Oppgaven er tatt, men økten åpnet seg ikke — trykk Åpne igjen",
                "Denne oppgaven kan ikke utføres i denne appversjonen",
                "Lukkes av seg selv når økten bokføres", "I dag", "I går",
                "Ingenting gjort i denne perioden", "Økter: {s} · linjer: {n}", "{n} linjer i timen",
                "Ikke godtatt: {n}", "Beholdning", "Ikke telt", "Avvik", "Utløpsdatoer", "Finn en vare",
                "{n} på lager · {neg} i minus", "Ingen åpen varetelling",
                "Varer med beholdning som ingen har telt i denne varetellingen ennå", "Alt er telt",
                "Blind varetelling: avvik er skjult til den bokføres", "telt {fact} · i registrene {plan}",
                "Ingen avvik", "Utløpt", "Utløper i dag", "Dager igjen: {n}", "Ingenting utløper snart",
                "Parti {lot}", "Tellinger ikke sendt: {n} — tallene oppdateres etter synkronisering",
                "Lageroppgaver", "Nye oppgaver fra kontoret", "Lageroppgave", "Ny oppgave");
    }

}
