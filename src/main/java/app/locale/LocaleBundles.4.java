package app.locale;

/**
 * Abstract only so it is never instantiated; every member is a static factory that returns a
 * freshly built bundle, so callers may keep or discard each one independently.
 */
public abstract class LocaleBundles
{
	/**
	 * Polish list. The "{n} poz. · {qty} szt." entry abbreviates its count words, so it reads the
	 * same for any value of n.
	 */
	public static final StringBundle getPolish()
	{
		StringBundle bundle = new StringBundle();
		// The 58 strings are positional, and the same position means the same message in every
		// factory below. To add, remove or reorder a message, change all five lists at the same
		// index, or one locale will show another message's text.
		return new StringBundle(
				"Do magazynu: {name}",
				"Dokąd wysyłasz towar?",
				"Brak innych dostępnych magazynów",
				"Zmień",
				"Wyślij",
				"Przesunięcie wysłane — magazyn docelowy zobaczy je w przychodzących",
				"Przychodzące przesunięcia",
				"Brak przychodzących przesunięć",
				"Skąd: {name}",
				"{n} poz. · {qty} szt.",
				"W drodze",
				"Trwa przyjęcie",
				"Przyjęto",
				"Brak połączenia — pokazano ostatnio pobraną listę",
				"Odśwież",
				"Przyjmij",
				"Przesunięcie przyjęte",
				"{fact} z {plan}",
				"Brak w przesunięciu",
				"Przyjęcie na ślepo: oczekiwane ilości są ukryte",
				"Sprawdź rozbieżności",
				"Wszystko się zgadza",
				"Brak: {list}",
				"Nadwyżka: {list}",
				"Brak w przesunięciu: {list}",
				"Przyjmij z rozbieżnościami",
				"Powód",
				"Zepsucie",
				"Wada / stłuczka",
				"Przeterminowane",
				"Pomyłka asortymentu",
				"Inny",
				"Własny powód",
				"Przeterminowane partie",
				"termin mija dziś",
				"Partia {lot} · do {date}",
				"Spisz",
				"Wymagane zdjęcie dla {n} poz. — bez niego nie można przekazać spisania",
				"Zdjęcie do spisania: {name}",
				"Zrób zdjęcie",
				"Bez zdjęcia",
				"Zdjęcie",
				"Zdjęcia czekają na wysłanie: {n}",
				"Zdjęcie nie wysłane: {reason}",
				"Usuń",
				"Dostawca",
				"Komu zwracasz towar?",
				"Brak dostawców — dodaj ich w panelu web",
				"Według przyjęcia",
				"Bez przyjęcia",
				"Zamówienie {number} · {date}",
				"Zwrot do: {name}",
				"{fact} z {plan} przyjętych",
				"Więcej niż przyjęto",
				"Przekazano — zaksięguje kierownik",
				"Przekazano — zostanie wysłane po odzyskaniu połączenia",
				"Zdjęcia wciąż czekają na wysłanie — połącz się z siecią",
				"Brak połączenia i zapisanych danych"
		);
	}

	/**
	 * Portuguese list, aligned index for index with the Polish one. "{fact} de {plan}" and "{fact}
	 * de {plan} recebidos" are separate entries at different positions, so the shorter text is not
	 * a prefix to reuse.
	 */
	public static final StringBundle getPortuguese()
	{
		StringBundle bundle = new StringBundle();
		return new StringBundle(
				"Para o armazém: {name}",
				"Para onde envia a mercadoria?",
				"Não há outros armazéns disponíveis",
				"Alterar",
				"Enviar",
				"Transferência enviada — o armazém de destino a verá nas entradas",
				"Transferências recebidas",
				"Nenhuma transferência recebida",
				"De: {name}",
				"{n} itens · {qty} un.",
				"Em trânsito",
				"Recebimento em andamento",
				"Recebido",
				"Sem conexão — exibindo a última lista carregada",
				"Atualizar",
				"Aceitar",
				"Transferência aceita",
				"{fact} de {plan}",
				"Não está na transferência",
				"Recebimento às cegas: quantidades esperadas ocultas",
				"Verifique as divergências",
				"Tudo confere",
				"Falta: {list}",
				"Sobra: {list}",
				"Não está na transferência: {list}",
				"Aceitar com divergências",
				"Motivo",
				"Deterioração",
				"Defeito / quebra",
				"Vencido",
				"Troca de item",
				"Outro",
				"Seu motivo",
				"Lotes vencidos",
				"vence hoje",
				"Lote {lot} · até {date}",
				"Baixar",
				"Foto obrigatória para {n} itens — sem ela a baixa não pode ser entregue",
				"Foto da baixa: {name}",
				"Tirar foto",
				"Sem foto",
				"Foto",
				"Fotos aguardando envio: {n}",
				"Foto não enviada: {reason}",
				"Remover",
				"Fornecedor",
				"Para quem devolve a mercadoria?",
				"Sem fornecedores — adicione-os no admin web",
				"Por recebimento",
				"Sem recebimento",
				"Pedido {number} · {date}",
				"Devolução a {name}",
				"{fact} de {plan} recebidos",
				"Mais do que o recebido",
				"Entregue — um gerente vai lançar",
				"Entregue — será enviado quando a conexão voltar",
				"Fotos ainda aguardam envio — conecte-se à rede",
				"Sem conexão e sem dados salvos"
		);
	}

	/**
	 * Romanian list, in the same order as the others. Diacritics such as ă, ș and ț are literal
	 * characters in the source, so the file must be read with the encoding it was written in.
	 */
	public static final StringBundle getRomanian()
	{
		StringBundle bundle = new StringBundle();
		return new StringBundle(
				"Către depozit: {name}",
				"Unde trimiteți marfa?",
				"Nu există alte depozite disponibile",
				"Schimbă",
				"Trimite",
				"Transfer trimis — depozitul destinatar îl vede la intrări",
				"Transferuri primite",
				"Nu există transferuri primite",
				"De la: {name}",
				"{n} poziții · {qty} buc.",
				"În tranzit",
				"Recepție în curs",
				"Recepționat",
				"Fără conexiune — se afișează ultima listă încărcată",
				"Reîmprospătează",
				"Recepționează",
				"Transfer recepționat",
				"{fact} din {plan}",
				"Nu este în transfer",
				"Recepție oarbă: cantitățile așteptate sunt ascunse",
				"Verificați diferențele",
				"Totul corespunde",
				"Lipsă: {list}",
				"Surplus: {list}",
				"Nu este în transfer: {list}",
				"Recepționează cu diferențe",
				"Motiv",
				"Alterare",
				"Defect / spargere",
				"Expirat",
				"Confuzie de marfă",
				"Altul",
				"Motivul dvs.",
				"Loturi expirate",
				"expiră azi",
				"Lot {lot} · până la {date}",
				"Casează",
				"Fotografie obligatorie pentru {n} poziții — fără ea casarea nu poate fi predată",
				"Fotografie casare: {name}",
				"Fă o fotografie",
				"Fără fotografie",
				"Fotografie",
				"Fotografii în așteptare: {n}",
				"Fotografia nu a fost trimisă: {reason}",
				"Elimină",
				"Furnizor",
				"Cui returnați marfa?",
				"Nu există furnizori — adăugați-i în administrarea web",
				"Pe baza recepției",
				"Fără recepție",
				"Comanda {number} · {date}",
				"Retur către {name}",
				"{fact} din {plan} recepționate",
				"Mai mult decât s-a recepționat",
				"Predat — managerul îl va înregistra",
				"Predat — se trimite când revine conexiunea",
				"Fotografiile așteaptă încă trimiterea — conectați-vă la rețea",
				"Fără conexiune și fără date salvate"
		);
	}

	/**
	 * Albanian list, in the same order as the others. The entries about photos waiting to be sent,
	 * and about handing over when the connection returns, must stay at the same indexes as their
	 * counterparts.
	 */
	public static final StringBundle getAlbanian()
	{
		StringBundle bundle = new StringBundle();
		return new StringBundle(
				"Në magazinë: {name}",
				"Ku po e dërgoni mallin?",
				"Nuk ka magazina të tjera të disponueshme",
				"Ndrysho",
				"Dërgo",
				"Transferimi u dërgua — magazina marrëse do ta shohë te hyrjet",
				"Transferime hyrëse",
				"Nuk ka transferime hyrëse",
				"Nga: {name}",
				"{n} artikuj · {qty} copë",
				"Në tranzit",
				"Pranimi në vazhdim",
				"U pranua",
				"Pa lidhje — shfaqet lista e fundit e ngarkuar",
				"Rifresko",
				"Prano",
				"Transferimi u pranua",
				"{fact} nga {plan}",
				"Nuk është në transferim",
				"Pranim i verbër: sasitë e pritura janë fshehur",
				"Kontrolloni diferencat",
				"Gjithçka përputhet",
				"Mungesë: {list}",
				"Tepricë: {list}",
				"Jo në transferim: {list}",
				"Prano me diferenca",
				"Arsyeja",
				"Prishje",
				"Defekt / thyerje",
				"I skaduar",
				"Ngatërrim malli",
				"Tjetër",
				"Arsyeja juaj",
				"Partitë e skaduara",
				"skadon sot",
				"Partia {lot} · deri më {date}",
				"Çregjistro",
				"Foto e detyrueshme për {n} artikuj — pa të çregjistrimi nuk dorëzohet",
				"Foto e çregjistrimit: {name}",
				"Bëj foto",
				"Pa foto",
				"Foto",
				"Foto në pritje të dërgimit: {n}",
				"Foto nuk u dërgua: {reason}",
				"Hiq",
				"Furnitori",
				"Kujt ia ktheni mallin?",
				"Nuk ka furnitorë — shtojini në administrimin web",
				"Sipas pranimit",
				"Pa pranim",
				"Porosia {number} · {date}",
				"Kthim te {name}",
				"{fact} nga {plan} të pranuara",
				"Më shumë se sa u pranua",
				"U dorëzua — menaxheri do ta regjistrojë",
				"U dorëzua — dërgohet kur kthehet lidhja",
				"Fotot ende presin dërgimin — lidhuni me rrjetin",
				"Pa lidhje dhe pa të dhëna të ruajtura"
		);
	}

	/**
	 * Serbian list, written in Cyrillic. Switching to Latin script means replacing every entry in
	 * this method, keeping the order and the brace tokens unchanged.
	 */
	public static final StringBundle getSerbian()
	{
		StringBundle bundle = new StringBundle();
		return new StringBundle(
				"У магацин: {name}",
				"Где шаљете робу?",
				"Нема других доступних магацина",
				"Промени",
				"Пошаљи",
				"Пренос послат — магацин пријема видеће га у долазним",
				"Долазни преноси",
				"Нема долазних преноса",
				"Од: {name}",
				"{n} ставки · {qty} ком",
				"У транзиту",
				"Пријем у току",
				"Примљено",
				"Нема везе — приказује се последња учитана листа",
				"Освежи",
				"Прими",
				"Пренос примљен",
				"{fact} од {plan}",
				"Није у преносу",
				"Слепи пријем: очекиване количине су скривене",
				"Проверите разлике",
				"Све се слаже",
				"Мањак: {list}",
				"Вишак: {list}",
				"Није у преносу: {list}",
				"Прими са разликама",
				"Разлог",
				"Кварење",
				"Неисправно / лом",
				"Истекао рок",
				"Замена робе",
				"Остало",
				"Ваш разлог",
				"Истекле серије",
				"истиче данас",
				"Серија {lot} · до {date}",
				"Отпиши",
				"Фотографија је обавезна за {n} ставки — без ње отпис се не може предати",
				"Фотографија отписа: {name}",
				"Сними фотографију",
				"Без фотографије",
				"Фотографија",
				"Фотографије чекају слање: {n}",
				"Фотографија није послата: {reason}",
				"Уклони",
				"Добављач",
				"Коме враћате робу?",
				"Нема добављача — додајте их у веб администрацији",
				"Према пријемници",
				"Без пријемнице",
				"Поруџбина {number} · {date}",
				"Повраћај: {name}",
				"{fact} од {plan} примљено",
				"Више него што је примљено",
				"Предато — менаџер ће га прокњижити",
				"Предато — шаље се кад се веза врати",
				"Фотографије још чекају слање — повежите се на мрежу",
				"Нема везе ни сачуваних података"
		);
	}
}
