/*
 * Supplies the app's user-facing text in nineteen languages, keyed by a two-letter language code
 * in the bundles map. Each language gets one static factory that passes its whole set of
 * translated phrases to the StringTable constructor by position, so a phrase's meaning comes from
 * its slot and not from any key. Fourteen factories are defined here, and five map entries are
 * filled from ImageProxyImpl's static methods instead. The map is built once, while the class
 * initializes, by calling each factory a single time. Placeholders in braces such as {time} or {n}
 * stay untranslated, so the same parameter names appear in every table of this class.
 */
package app.i18n;

import java.util.Map;

import i18n.ImageProxyImpl;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Per-locale translation tables.
 *
 * <p>Each method below builds the complete table for one language; the
 * arguments follow the order of the {@link StringTable} constructor.
 */
public abstract class LocaleBundles {

    /**
     * Keys are lowercase two-letter language codes matched as exact strings, so only a bare code
     * such as "pt" finds a table; "pt-BR" or "zh-Hans" gets no match and Map.get returns null.
     * Each factory runs once here during class initialization, so every reader of this map shares
     * the same table per language, while calling a factory directly builds a separate one. If any
     * factory, including the ImageProxyImpl ones, throws, class initialization fails with
     * ExceptionInInitializerError. The entries are written in alphabetical order of their codes,
     * and Kotlin's mapOf keeps that order when iterating.
     */
    public static final Map<String, StringTable> bundles = MapsKt.mapOf(
            new Pair("kk", kazakhMessages()), new Pair("ko", koreanMessages()), new Pair("lt", lithuanianMessages()),
            new Pair("mk", ImageProxyImpl.macedonian()), new Pair("ms", ImageProxyImpl.malay()),
            new Pair("mt", ImageProxyImpl.maltese()), new Pair("nl", ImageProxyImpl.dutch()),
            new Pair("no", ImageProxyImpl.norwegian()), new Pair("pl", getPolishStrings()),
            new Pair("pt", getPortugueseStrings()), new Pair("ro", getRomanianStrings()),
            new Pair("sq", getAlbanianStrings()), new Pair("sr", getSerbianStrings()), new Pair("sv", swedish()),
            new Pair("th", thai()), new Pair("tr", turkish()), new Pair("uz", uzbekStrings()),
            new Pair("vi", vietnameseStrings()), new Pair("zh", chineseStrings()));

    // ── per-language tables ─────────────────────────────────────────────────

    public static final StringTable lithuanianMessages() {
        new StringTable();
        // Lithuanian. The 57 arguments form groups by position. Slots 1–4 are the work-screen tabs
        // and filters, and 5–7 the empty and offline list states. Slots 8–15 cover recount,
        // status, priority, the due date and the item count, and 16–21 the ownership labels and
        // the take, open, return and done actions. Slots 22–29 are outcomes of taking or opening a
        // task, and 30–35 the reports screen. Slots 36–53 cover the stock, uncounted, discrepancy
        // and expiry screens, and 54–57 are the notification headings and title. The other
        // factories in this class follow the same slot order.
        return new StringTable("Mano darbas", "Ataskaitos", "Man", "Visos atviros",
                "Šiuo metu jums užduočių nėra",
                "Atvirų užduočių nėra",
                "Nėra ryšio — sąrašas {time} būklei", "Perskaičiavimas", "Nauja",
                "Vykdoma", "Skubu", "Svarbu", "Terminas {time}", "Vėluoja", "{n} poz.", "Paėmiau aš",
                "Paėmė kolega", "Paimti", "Atidaryti", "Grąžinti", "Atlikta",
                "Užduotis jūsų", "Šią užduotį jau paėmė kolega",
                "Negalite paimti šios užduoties", "Reikia ryšio", "Nepavyko: {reason}",
                "Užduotis paimta, bet sesija neatsidarė — dar kartą bakstelėkite Atidaryti",
                "Šios užduoties negalima atlikti šioje programėlės versijoje",
                "Užsidarys pati, kai sesija bus įregistruota", "Šiandien", "Vakar",
                "Šiuo laikotarpiu nieko nepadaryta", "Sesijos: {s} · eilutės: {n}",
                "{n} eilučių per valandą", "Nepriimta: {n}", "Likučiai", "Nesuskaičiuota",
                "Neatitikimai", "Galiojimo terminai", "Rasti prekę", "Turima {n} · minuse {neg}",
                "Atviros inventorizacijos nėra",
                "Prekės su likučiu, kurių šioje inventorizacijoje dar niekas nesuskaičiavo",
                "Viskas suskaičiuota", "Akla inventorizacija: neatitikimai paslėpti iki registravimo",
                "suskaičiuota {fact} · apskaitoje {plan}", "Neatitikimų nėra", "Pasibaigęs",
                "Baigiasi šiandien", "Liko dienų: {n}", "Netrukus niekas nesibaigia", "Partija {lot}",
                "Neišsiųsti skaičiavimai: {n} — skaičiai atsinaujins po sinchronizavimo",
                "Sandėlio užduotys", "Naujos užduotys iš biuro", "Sandėlio užduotis",
                "Nauja užduotis");
    }

    /**
     * Korean. Each slot holds a whole phrase, so the language decides where a value lands. For
     * example, slot 15 "{n}개 품목" puts the count before the counter word, and slot 41 "재고 있음 {n} ·
     * 마이너스 {neg}" keeps both placeholder names while reordering the words around them.
     */
    public static final StringTable koreanMessages() {
        new StringTable();
        // Slots 54 and 56 both read "창고 작업", because Korean uses the same words for the plural
        // heading and the singular title. The Thai, Vietnamese and Chinese tables likewise repeat
        // one text in those two slots, so two identical strings going to the constructor is
        // expected there.
        return new StringTable("내 작업", "보고서", "나에게",
                "열린 작업 전체",
                "지금은 내게 할당된 작업이 없습니다",
                "열린 작업이 없습니다",
                "연결 없음 — {time} 기준 목록", "재실사",
                "새 작업", "진행 중", "긴급", "중요", "기한 {time}",
                "기한 초과", "{n}개 품목", "내가 맡음",
                "동료가 맡음", "맡기", "열기", "반납", "완료",
                "작업이 배정되었습니다",
                "동료가 이미 이 작업을 맡았습니다",
                "이 작업은 맡을 수 없습니다",
                "연결이 필요합니다", "실패: {reason}",
                "작업을 맡았지만 세션이 열리지 않았습니다 — 열기를 다시 누르세요",
                "이 버전의 앱에서는 이 작업을 할 수 없습니다",
                "세션이 전기되면 자동으로 닫힙니다",
                "오늘", "어제",
                "이 기간에 한 작업이 없습니다",
                "세션: {s} · 줄: {n}", "시간당 {n}줄", "미승인: {n}",
                "재고", "미실사", "차이", "유통기한",
                "상품 찾기", "재고 있음 {n} · 마이너스 {neg}",
                "열린 재고 실사가 없습니다",
                "재고가 있지만 이번 실사에서 아직 아무도 세지 않은 상품",
                "모두 실사됨",
                "블라인드 실사: 전기될 때까지 차이가 숨겨집니다",
                "실사 {fact} · 장부 {plan}", "차이 없음",
                "기한 만료", "오늘 만료", "남은 일수: {n}",
                "곧 만료되는 것이 없습니다", "배치 {lot}",
                "보내지 않은 실사: {n} — 동기화 후 수치가 갱신됩니다",
                "창고 작업", "사무실의 새 작업",
                "창고 작업", "새 작업");
    }

    /**
     * Kazakh, in Cyrillic script. Slot 27 quotes the Open button as «Ашу», which is the same text
     * as slot 19, so renaming that button means editing both slots or the hint will name a button
     * that isn't on screen. The Uzbek table follows the same pattern with «Ochish».
     */
    public static final StringTable kazakhMessages() {
        new StringTable();
        return new StringTable("Менің жұмысым",
                "Есептер", "Маған",
                "Барлық ашық",
                "Қазір сізге тапсырма жоқ",
                "Ашық тапсырма жоқ",
                "Байланыс жоқ — {time} жағдайындағы тізім",
                "Қайта санау", "Жаңа",
                "Орындалуда", "Шұғыл",
                "Маңызды", "Мерзімі {time}",
                "Мерзімі өткен",
                "{n} позиция", "Мен алдым",
                "Әріптес алды", "Алу",
                "Ашу", "Қайтару", "Дайын",
                "Тапсырма сіздікі",
                "Бұл тапсырманы әріптес алып қойған",
                "Бұл тапсырманы ала алмайсыз",
                "Байланыс қажет",
                "Болмады: {reason}",
                "Тапсырма алынды, бірақ сессия ашылмады — «Ашу» батырмасын қайта басыңыз",
                "Бұл тапсырманы қолданбаның осы нұсқасында орындау мүмкін емес",
                "Сессия өткізілгенде өзі жабылады",
                "Бүгін", "Кеше",
                "Бұл кезеңде ештеңе жасалмады",
                "Сессиялар: {s} · жолдар: {n}",
                "Сағатына {n} жол",
                "Қабылданбады: {n}",
                "Қалдықтар",
                "Саналмаған",
                "Сәйкессіздіктер",
                "Жарамдылық мерзімдері",
                "Тауарды табу",
                "Қолда {n} · минуста {neg}",
                "Ашық түгендеу жоқ",
                "Қалдығы бар, осы түгендеуде әлі ешкім санамаған тауарлар",
                "Барлығы саналды",
                "Соқыр түгендеу: сәйкессіздіктер өткізілгенге дейін жасырын",
                "саналды {fact} · есеп бойынша {plan}",
                "Сәйкессіздік жоқ",
                "Мерзімі өтті",
                "Бүгін бітеді",
                "Қалған күн: {n}",
                "Жақын күндері ештеңенің мерзімі бітпейді",
                "Партия {lot}",
                "Жіберілмеген санаулар: {n} — сандар синхрондаудан кейін жаңарады",
                "Қойма тапсырмалары",
                "Кеңседен жаңа тапсырмалар",
                "Қойма тапсырмасы",
                "Жаңа тапсырма");
    }

    /**
     * Translations of the app's strings, one bundle per language. Every value keeps the
     * {@code {parameters}} of the text it translates.
     */
  /** Polish. */
  public static final StringTable getPolishStrings() {
    new StringTable();
    // Polish. Slot 41 "{n} na stanie · {neg} na minusie" puts each placeholder before its words,
    // while the Lithuanian table has "Turima {n} · minuse {neg}". Because the slots hold whole
    // phrases, this reordering needs no change outside this call. Slot 15 abbreviates the noun as
    // "{n} poz.", as Lithuanian does.
    return new StringTable(
        "Moja praca", "Raporty", "Dla mnie", "Wszystkie otwarte", "Obecnie nie ma dla Ciebie zadań",
        "Brak otwartych zadań", "Brak połączenia — lista z {time}", "Ponowne liczenie",
        "Nowe", "W toku", "Pilne", "Ważne", "Termin {time}", "Po terminie", "{n} poz.",
        "Wziąłem ja", "Wziął współpracownik", "Weź", "Otwórz", "Oddaj", "Gotowe",
        "Zadanie jest Twoje", "Współpracownik już wziął to zadanie",
        "Nie możesz wziąć tego zadania", "Wymaga połączenia",
        "Nie udało się: {reason}", "Zadanie wzięte, ale sesja się nie otworzyła — stuknij ponownie Otwórz",
        "Tego zadania nie można wykonać w tej wersji aplikacji",
        "Zamknie się samo po zaksięgowaniu sesji", "Dziś", "Wczoraj",
        "W tym okresie nic nie zrobiono", "Sesje: {s} · wiersze: {n}", "{n} wierszy na godzinę",
        "Nieprzyjęte: {n}", "Stany", "Niepoliczone", "Rozbieżności",
        "Terminy ważności", "Znajdź produkt", "{n} na stanie · {neg} na minusie",
        "Brak otwartej inwentaryzacji",
        "Produkty na stanie, których nikt jeszcze nie policzył w tej inwentaryzacji",
        "Wszystko policzone", "Inwentaryzacja ślepa: rozbieżności są ukryte do zaksięgowania",
        "policzono {fact} · w ewidencji {plan}", "Brak rozbieżności", "Przeterminowane",
        "Traci ważność dziś", "Pozostało dni: {n}", "Nic wkrótce nie traci ważności",
        "Partia {lot}",
        "Niewysłane liczenia: {n} — liczby odświeżą się po synchronizacji",
        "Zadania magazynowe", "Nowe zadania z biura",
        "Zadanie magazynowe", "Nowe zadanie");
  }

  /** Portuguese. */
  public static final StringTable getPortugueseStrings() {
    new StringTable();
    // Portuguese. The status words in slots 9 and 14, "Nova" and "Atrasada", are feminine to agree
    // with "tarefa", the word for task used throughout this table. If the task noun is ever
    // swapped for a masculine one, those slots and the "Assumida" labels in 16–17 must change with
    // it.
    return new StringTable(
        "Meu trabalho", "Relatórios", "Para mim", "Todas abertas",
        "Nenhuma tarefa para você agora", "Nenhuma tarefa aberta",
        "Sem conexão — lista de {time}", "Recontagem", "Nova", "Em andamento", "Urgente",
        "Importante", "Prazo {time}", "Atrasada", "{n} itens",
        "Assumida por mim", "Assumida por um colega", "Assumir", "Abrir", "Devolver",
        "Concluir", "A tarefa é sua", "Um colega já assumiu esta tarefa",
        "Você não pode assumir esta tarefa", "Requer conexão",
        "Não funcionou: {reason}", "Tarefa assumida, mas a sessão não abriu — toque em Abrir novamente",
        "Esta tarefa não pode ser feita nesta versão do app",
        "Fecha sozinha quando a sessão for lançada", "Hoje", "Ontem",
        "Nada feito neste período", "Sessões: {s} · linhas: {n}", "{n} linhas por hora",
        "Não aceitas: {n}", "Estoque", "Não contado", "Divergências", "Validades",
        "Buscar produto", "{n} em estoque · {neg} negativos", "Nenhum inventário aberto",
        "Produtos com estoque que ninguém contou ainda neste inventário", "Tudo contado",
        "Inventário cego: as divergências ficam ocultas até o lançamento",
        "contado {fact} · no sistema {plan}", "Sem divergências", "Vencido", "Vence hoje",
        "Dias restantes: {n}", "Nada vence em breve", "Lote {lot}",
        "Contagens não enviadas: {n} — os números atualizam após a sincronização",
        "Tarefas de estoque", "Novas tarefas do escritório",
        "Tarefa de estoque", "Nova tarefa");
  }

  /** Romanian. */
  public static final StringTable getRomanianStrings() {
    new StringTable();
    // Romanian. As in the Portuguese table, "Nouă", "Întârziată" and "Preluată" agree in gender
    // with "sarcină", the noun used for task here, so they depend on that word choice. Slot 13
    // "Termen {time}" keeps the placeholder after the label, matching the other tables.
    return new StringTable(
        "Munca mea", "Rapoarte", "Pentru mine", "Toate deschise",
        "Acum nu sunt sarcini pentru tine", "Nicio sarcină deschisă",
        "Fără conexiune — listă din {time}", "Renumărare", "Nouă", "În lucru", "Urgent",
        "Important", "Termen {time}", "Întârziată", "{n} poziții",
        "Preluată de mine", "Preluată de un coleg", "Preia", "Deschide", "Returnează", "Gata",
        "Sarcina este a ta", "Un coleg a preluat deja această sarcină",
        "Nu poți prelua această sarcină", "Necesită conexiune",
        "Nu a reușit: {reason}", "Sarcina a fost preluată, dar sesiunea nu s-a deschis — atinge din nou Deschide",
        "Această sarcină nu poate fi făcută în această versiune a aplicației",
        "Se închide singură când sesiunea este înregistrată", "Azi", "Ieri",
        "Nimic făcut în această perioadă", "Sesiuni: {s} · rânduri: {n}",
        "{n} rânduri pe oră", "Neacceptate: {n}", "Stoc", "Nenumărate", "Diferențe",
        "Termene de valabilitate", "Caută un produs", "{n} în stoc · {neg} pe minus",
        "Niciun inventar deschis",
        "Produse cu stoc pe care nimeni nu le-a numărat încă în acest inventar",
        "Totul este numărat", "Inventar orb: diferențele sunt ascunse până la înregistrare",
        "numărat {fact} · în evidență {plan}", "Nicio diferență", "Expirat",
        "Expiră azi", "Zile rămase: {n}", "Nimic nu expiră curând", "Lot {lot}",
        "Numărători netrimise: {n} — cifrele se actualizează după sincronizare",
        "Sarcini de depozit", "Sarcini noi de la birou",
        "Sarcină de depozit", "Sarcină nouă");
  }

  /** Albanian. */
  public static final StringTable getAlbanianStrings() {
    new StringTable();
    // Albanian. "E re", "E vonuar" and the "E mora unë" / "E mori një koleg" pair use feminine
    // forms that agree with "detyra". Slot 27 names the button as "Hap", matching slot 19, so the
    // two slots change together.
    return new StringTable(
        "Puna ime", "Raporte", "Për mua", "Të gjitha të hapura",
        "Tani nuk ka detyra për ju", "Nuk ka detyra të hapura",
        "Pa lidhje — lista e {time}", "Rinumërim", "E re", "Në punë", "Urgjente",
        "E rëndësishme", "Afati {time}", "E vonuar", "{n} artikuj",
        "E mora unë", "E mori një koleg", "Merr", "Hap", "Ktheje", "U krye",
        "Detyra është e juaja", "Një koleg e ka marrë tashmë këtë detyrë",
        "Nuk mund ta merrni këtë detyrë", "Kërkon lidhje",
        "Nuk u arrit: {reason}", "Detyra u mor, por seanca nuk u hap — prekni sërish Hap",
        "Kjo detyrë nuk mund të kryhet në këtë version të aplikacionit",
        "Mbyllet vetë kur seanca regjistrohet", "Sot", "Dje",
        "Asgjë e bërë në këtë periudhë", "Seanca: {s} · rreshta: {n}",
        "{n} rreshta në orë", "Të papranuara: {n}", "Gjendja", "Pa numëruar", "Mospërputhje",
        "Afatet e skadimit", "Gjej një produkt", "{n} në gjendje · {neg} në minus",
        "Nuk ka inventar të hapur",
        "Produkte me gjendje që askush nuk i ka numëruar ende në këtë inventar",
        "Gjithçka është numëruar",
        "Inventar i verbër: mospërputhjet fshihen deri në regjistrim",
        "numëruar {fact} · sipas evidencës {plan}", "Nuk ka mospërputhje", "Ka skaduar",
        "Skadon sot", "Ditë të mbetura: {n}", "Asgjë nuk skadon së shpejti", "Partia {lot}",
        "Numërime të padërguara: {n} — shifrat përditësohen pas sinkronizimit",
        "Detyrat e magazinës", "Detyra të reja nga zyra",
        "Detyrë magazine", "Detyrë e re");
  }

  /** Serbian. */
  public static final StringTable getSerbianStrings() {
    new StringTable();
    // Serbian, written in Cyrillic script. The map holds only this one table under "sr". The
    // labels "Нови" and "Преузео" are masculine, agreeing with "задатак", and slot 27 repeats the
    // slot 19 button text "Отвори".
    return new StringTable(
        "Мој рад", "Извештаји", "За мене", "Сви отворени",
        "Тренутно нема задатака за вас", "Нема отворених задатака",
        "Нема везе — списак од {time}", "Поновно бројање", "Нови", "У току", "Хитно",
        "Важно", "Рок {time}", "Касни", "{n} ставки",
        "Преузео сам ја", "Преузео колега", "Преузми", "Отвори", "Врати", "Готово",
        "Задатак је ваш", "Колега је већ преузео овај задатак",
        "Не можете да преузмете овај задатак", "Потребна је веза",
        "Није успело: {reason}", "Задатак је преузет, али сесија се није отворила — поново додирните Отвори",
        "Овај задатак није могуће извршити у овој верзији апликације",
        "Затвориће се сам када се сесија прокњижи", "Данас", "Јуче",
        "У овом периоду ништа није урађено", "Сесије: {s} · редови: {n}",
        "{n} редова на сат", "Није прихваћено: {n}", "Залихе", "Није пребројано",
        "Разлике", "Рокови трајања", "Пронађи производ", "{n} на залихи · {neg} у минусу",
        "Нема отвореног пописа",
        "Производи са залихом које у овом попису још нико није пребројао",
        "Све је пребројано",
        "Слепи попис: разлике су скривене до књижења",
        "пребројано {fact} · у евиденцији {plan}", "Нема разлика", "Истекао рок",
        "Истиче данас", "Преостало дана: {n}", "Ништа не истиче ускоро", "Серија {lot}",
        "Непослата бројања: {n} — бројеви ће се освежити након синхронизације",
        "Магацински задаци", "Нови задаци из канцеларије",
        "Магацински задатак", "Нови задатак");
  }

    // Factory methods, each returning a StringTable filled with the labels for one language.
    public static final StringTable swedish()
    {
        // The local only holds the built table until the method returns, and nothing else reads
        // it. This factory therefore behaves the same as the ones that return the constructor call
        // directly.
        StringTable labels;

        new StringTable();
        // Swedish. Slot 20 needs two words for the return action, "Lämna tillbaka". Slot 27 again
        // names the Open button, "Öppna", matching slot 19.
        labels = new StringTable("Mitt arbete", "Rapporter", "Till mig", "Alla öppna",
                "Inga uppgifter till dig just nu", "Inga öppna uppgifter",
                "Ingen anslutning — lista från {time}", "Omräkning", "Ny", "Pågår", "Brådskande",
                "Viktig", "Förfaller {time}", "Försenad", "{n} artiklar", "Tagen av mig",
                "Tagen av en kollega", "Ta", "Öppna", "Lämna tillbaka", "Klar", "Uppgiften är din",
                "En kollega har redan tagit den här uppgiften", "Du kan inte ta den här uppgiften",
                "Kräver anslutning", "Det gick inte: {reason}",
                "Uppgiften är tagen, men sessionen öppnades inte — tryck på Öppna igen",
                "Den här uppgiften kan inte utföras i den här appversionen",
                "Stängs av sig själv när sessionen bokförs", "I dag", "I går",
                "Inget gjort under perioden", "Sessioner: {s} · rader: {n}", "{n} rader per timme",
                "Inte godkända: {n}", "Saldo", "Ej räknat", "Avvikelser", "Bäst före-datum",
                "Sök en vara", "{n} i lager · {neg} på minus", "Ingen öppen inventering",
                "Varor i lager som ingen har räknat i den här inventeringen än",
                "Allt är räknat", "Blind inventering: avvikelser döljs tills den bokförs",
                "räknat {fact} · enligt bokföring {plan}", "Inga avvikelser", "Utgånget",
                "Går ut i dag", "Dagar kvar: {n}", "Inget går ut snart", "Batch {lot}",
                "Räkningar som inte skickats: {n} — siffrorna uppdateras efter synkronisering",
                "Lageruppgifter", "Nya uppgifter från kontoret", "Lageruppgift", "Ny uppgift");
        return (labels);
    }

    /**
     * Thai does not put spaces between words, so the spaces around placeholders, as in slot 13
     * "กำหนด {time}", are what set the inserted value apart from the text. Slot 50 "เหลืออีก {n}
     * วัน" places the count in the middle of the phrase. Slot 27 sets the Open label "เปิด" (slot
     * 19) off with spaces in the same way.
     */
    public static final StringTable thai()
    {
        StringTable labels;

        new StringTable();
        labels = new StringTable("งานของฉัน", "รายงาน", "สำหรับฉัน", "ที่เปิดอยู่ทั้งหมด",
                "ขณะนี้ไม่มีงานสำหรับคุณ", "ไม่มีงานที่เปิดอยู่",
                "ไม่มีการเชื่อมต่อ — รายการ ณ {time}", "นับซ้ำ", "ใหม่", "กำลังทำ", "ด่วน",
                "สำคัญ", "กำหนด {time}", "เกินกำหนด", "{n} รายการ", "ฉันรับแล้ว",
                "เพื่อนร่วมงานรับแล้ว", "รับงาน", "เปิด", "คืนงาน", "เสร็จ", "งานนี้เป็นของคุณ",
                "เพื่อนร่วมงานรับงานนี้ไปแล้ว", "คุณรับงานนี้ไม่ได้",
                "ต้องเชื่อมต่อ", "ไม่สำเร็จ: {reason}",
                "รับงานแล้ว แต่เซสชันไม่เปิด — แตะ เปิด อีกครั้ง",
                "งานนี้ทำในแอปเวอร์ชันนี้ไม่ได้",
                "จะปิดเองเมื่อผ่านรายการเซสชัน", "วันนี้", "เมื่อวาน",
                "ไม่มีงานในช่วงนี้", "เซสชัน: {s} · บรรทัด: {n}", "{n} บรรทัดต่อชั่วโมง",
                "ไม่ได้รับ: {n}", "สต็อก", "ยังไม่นับ", "ส่วนต่าง", "วันหมดอายุ",
                "ค้นหาสินค้า", "มีสต็อก {n} · ติดลบ {neg}", "ไม่มีการตรวจนับที่เปิดอยู่",
                "สินค้าที่มีสต็อกแต่ยังไม่มีใครนับในการตรวจนับนี้",
                "นับครบแล้ว", "ตรวจนับแบบปิด: ซ่อนส่วนต่างจนกว่าจะผ่านรายการ",
                "นับได้ {fact} · ในบัญชี {plan}", "ไม่มีส่วนต่าง", "หมดอายุแล้ว",
                "หมดอายุวันนี้", "เหลืออีก {n} วัน", "ไม่มีอะไรใกล้หมดอายุ", "ล็อต {lot}",
                "การนับที่ยังไม่ส่ง: {n} — ตัวเลขจะอัปเดตหลังซิงก์",
                "งานคลังสินค้า", "งานใหม่จากสำนักงาน", "งานคลังสินค้า", "งานใหม่");
        return (labels);
    }

    /**
     * Turkish. Slot 27 "Aç'a" adds a dative suffix after an apostrophe to the slot 19 button label
     * "Aç". The suffix's vowel follows the vowel of the word it attaches to, so renaming that
     * button means re-deriving the suffix as well as replacing the word.
     */
    public static final StringTable turkish()
    {
        StringTable labels;

        new StringTable();
        labels = new StringTable("İşim", "Raporlar", "Bana", "Tüm açık olanlar",
                "Şu anda size görev yok", "Açık görev yok",
                "Bağlantı yok — {time} itibarıyla liste", "Yeniden sayım", "Yeni",
                "Devam ediyor", "Acil", "Önemli", "Son tarih {time}", "Gecikmiş", "{n} kalem",
                "Ben aldım", "İş arkadaşı aldı", "Al", "Aç", "Geri ver", "Bitti",
                "Görev sizin", "Bu görevi bir iş arkadaşı zaten aldı",
                "Bu görevi alamazsınız", "Bağlantı gerekli", "Olmadı: {reason}",
                "Görev alındı ama oturum açılmadı — Aç'a tekrar dokunun",
                "Bu görev uygulamanın bu sürümünde yapılamaz",
                "Oturum kaydedildiğinde kendiliğinden kapanır", "Bugün", "Dün",
                "Bu dönemde hiçbir şey yapılmadı", "Oturumlar: {s} · satırlar: {n}",
                "Saatte {n} satır", "Kabul edilmedi: {n}", "Stok", "Sayılmadı", "Farklar",
                "Son kullanma tarihleri", "Ürün bul", "Stokta {n} · eksi {neg}",
                "Açık sayım yok",
                "Stoğu olan ve bu sayımda henüz kimsenin saymadığı ürünler",
                "Her şey sayıldı", "Kör sayım: farklar kayda alınana kadar gizlidir",
                "sayılan {fact} · kayıtta {plan}", "Fark yok", "Süresi doldu", "Bugün doluyor",
                "Kalan gün: {n}", "Yakında süresi dolan yok", "Parti {lot}",
                "Gönderilmemiş sayımlar: {n} — rakamlar senkronizasyondan sonra güncellenir",
                "Depo görevleri", "Ofisten yeni görevler", "Depo görevi", "Yeni görev");
        return (labels);
    }

    /**
     * Holder for static factories only; each call builds a new bundle, so callers never share one
     * instance.
     */
    // Uzbek strings for the task, report, inventory and notification screens.
    public static final StringTable uzbekStrings() {
        // The factory builds a new table on each call, but the instance stored in bundles under
        // "uz" is built once and shared by every reader of the map. Uzbek Latin spelling here uses
        // a plain ASCII apostrophe in "yo'q", "o'tgan" and "topshirig'i".
        new StringTable();
        return new StringTable("Mening ishim", "Hisobotlar", "Menga", "Barcha ochiq", "Hozir siz uchun topshiriq yo'q",
                "Ochiq topshiriqlar yo'q", "Aloqa yo'q — {time} holatidagi ro'yxat", "Qayta sanash", "Yangi",
                "Bajarilmoqda", "Shoshilinch", "Muhim", "Muddat {time}", "Muddati o'tgan", "{n} pozitsiya", "Men oldim",
                "Hamkasb oldi", "Olish", "Ochish", "Qaytarish", "Tayyor", "Topshiriq sizniki",
                "Bu topshiriqni hamkasb allaqachon olgan", "Bu topshiriqni ololmaysiz", "Aloqa kerak",
                "Bo'lmadi: {reason}",
                "Topshiriq olindi, lekin sessiya ochilmadi — «Ochish»ni yana bosing",
                "Bu topshiriqni ilovaning ushbu versiyasida bajarib bo'lmaydi", "Sessiya o'tkazilganda o'zi yopiladi",
                "Bugun", "Kecha", "Bu davrda hech narsa qilinmagan", "Sessiyalar: {s} · qatorlar: {n}",
                "Soatiga {n} qator", "Qabul qilinmadi: {n}", "Qoldiqlar", "Sanalmagan", "Tafovutlar",
                "Yaroqlilik muddatlari", "Mahsulot topish", "Mavjud {n} · minusda {neg}",
                "Ochiq inventarizatsiya yo'q",
                "Qoldig'i bor, bu inventarizatsiyada hali hech kim sanamagan mahsulotlar", "Hammasi sanalgan",
                "Ko'r inventarizatsiya: tafovutlar o'tkazilgunga qadar yashirin",
                "sanalgan {fact} · hisob bo'yicha {plan}", "Tafovut yo'q", "Muddati tugagan", "Bugun tugaydi",
                "Qolgan kun: {n}", "Yaqin kunlarda hech narsaning muddati tugamaydi", "Partiya {lot}",
                "Yuborilmagan sanashlar: {n} — raqamlar sinxronlashdan keyin yangilanadi", "Ombor topshiriqlari",
                "Ofisdan yangi topshiriqlar", "Ombor topshirig'i", "Yangi topshiriq");
    }

    // Vietnamese strings for the task, report, inventory and notification screens.
    public static final StringTable vietnameseStrings() {
        // Vietnamese. Slot 41 "Còn hàng {n} · âm {neg}" keeps the middle-dot separator that the
        // other tables put between the in-stock and negative counts. Slot 50 "Còn {n} ngày"
        // rewords the days-left text around {n} instead of using a "label: {n}" layout.
        new StringTable();
        return new StringTable("Công việc của tôi", "Báo cáo", "Cho tôi",
                "Tất cả đang mở", "Hiện không có nhiệm vụ cho bạn",
                "Không có nhiệm vụ đang mở",
                "Không có kết nối — danh sách lúc {time}", "Đếm lại",
                "Mới", "Đang làm", "Khẩn", "Quan trọng", "Hạn {time}",
                "Quá hạn", "{n} mặt hàng", "Tôi đã nhận",
                "Đồng nghiệp đã nhận", "Nhận", "Mở", "Trả lại",
                "Xong", "Nhiệm vụ là của bạn",
                "Một đồng nghiệp đã nhận nhiệm vụ này",
                "Bạn không thể nhận nhiệm vụ này", "Cần kết nối",
                "Không thành công: {reason}",
                "Đã nhận nhiệm vụ nhưng phiên chưa mở — nhấn Mở lần nữa",
                "Không thể làm nhiệm vụ này trong phiên bản ứng dụng này",
                "Tự đóng khi phiên được ghi sổ", "Hôm nay", "Hôm qua",
                "Không có gì trong khoảng này", "Phiên: {s} · dòng: {n}",
                "{n} dòng mỗi giờ", "Không được chấp nhận: {n}",
                "Tồn kho", "Chưa đếm", "Chênh lệch", "Hạn sử dụng",
                "Tìm sản phẩm", "Còn hàng {n} · âm {neg}",
                "Không có kiểm kê đang mở",
                "Sản phẩm còn tồn mà chưa ai đếm trong lần kiểm kê này",
                "Đã đếm hết",
                "Kiểm kê mù: chênh lệch bị ẩn cho đến khi ghi sổ",
                "đã đếm {fact} · trên sổ {plan}",
                "Không có chênh lệch", "Đã hết hạn",
                "Hết hạn hôm nay", "Còn {n} ngày",
                "Sắp tới không có gì hết hạn", "Lô {lot}",
                "Lượt đếm chưa gửi: {n} — số liệu cập nhật sau khi đồng bộ",
                "Nhiệm vụ kho", "Nhiệm vụ mới từ văn phòng",
                "Nhiệm vụ kho", "Nhiệm vụ mới");
    }

    // Simplified Chinese strings for the task, report, inventory and notification screens.
    public static final StringTable chineseStrings() {
        // Simplified Chinese, stored under the bare "zh" key. Slot 26 "未成功：{reason}" uses a
        // full-width colon with no space before the placeholder, while slots 13 and 15 keep a
        // space around {time} and {n}. The table stores whatever spacing each phrase has. Slot 27
        // quotes the slot 19 button "打开" in Chinese quotation marks, so those two slots change
        // together.
        new StringTable();
        return new StringTable("我的工作", "报表", "给我的",
                "全部未完成", "目前没有分配给您的任务",
                "没有未完成的任务",
                "无网络 — {time} 时的列表", "复盘", "新建",
                "进行中", "紧急", "重要", "截止 {time}", "已逾期",
                "{n} 项", "我已领取", "同事已领取", "领取",
                "打开", "退回", "完成", "任务归您了",
                "同事已领取此任务", "您不能领取此任务",
                "需要网络", "未成功：{reason}",
                "任务已领取，但会话未打开 — 请再次点击“打开”",
                "此版本的应用无法执行该任务",
                "会话过账后自动关闭", "今天", "昨天",
                "此期间没有完成任何工作",
                "会话：{s} · 行：{n}", "每小时 {n} 行",
                "未被接受：{n}", "库存", "未盘点", "差异",
                "保质期", "查找商品", "有货 {n} · 负库存 {neg}",
                "没有进行中的盘点",
                "有库存但本次盘点中尚无人清点的商品",
                "全部已盘点", "盲盘：过账前隐藏差异",
                "已盘 {fact} · 账面 {plan}", "无差异", "已过期",
                "今天到期", "剩余天数：{n}",
                "近期没有即将过期的商品", "批次 {lot}",
                "未发送的盘点：{n} — 同步后数字将更新",
                "仓库任务", "来自办公室的新任务",
                "仓库任务", "新任务");
    }
}
