package app.i18n;

/**
 * Translations of the app's strings, one bundle per language. Every value keeps the
 * {@code {parameters}} of the text it translates.
 */
public abstract class LocaleBundles {

  /** Polish. */
  public static final ActorRelation getPolishStrings() {
    new ActorRelation();
    // The constructor takes these strings by position, so every bundle must list them in the same
    // order and with the same count. Two swapped strings would still compile and would only show
    // up as wrong labels on screen.
    return new ActorRelation(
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
  public static final ActorRelation getPortugueseStrings() {
    new ActorRelation();
    // A new instance is built on every call. Callers that want to reuse one bundle have to keep
    // the returned object themselves.
    return new ActorRelation(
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
  public static final ActorRelation getRomanianStrings() {
    new ActorRelation();
    // Only the text around each placeholder is translated. Names such as {time}, {n}, {reason} and
    // {lot} stay exactly as they are in every other bundle, braces included. In each bundle, the
    // 26th string is the failure message that carries {reason}.
    return new ActorRelation(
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
  public static final ActorRelation getAlbanianStrings() {
    new ActorRelation();
    // A string may hold more than one placeholder, and each one must survive translation. For
    // example, the stock summary keeps both {n} and {neg}, and the count line keeps both {fact}
    // and {plan}. Their order within the sentence may change to suit the language.
    return new ActorRelation(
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
  public static final ActorRelation getSerbianStrings() {
    new ActorRelation();
    // The text is in Cyrillic script, but the placeholder names stay in Latin letters, such as
    // {time}, {n} and {lot}. They are names to be filled in, not words to translate.
    return new ActorRelation(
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
}
