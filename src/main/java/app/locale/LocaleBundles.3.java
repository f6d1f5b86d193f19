package app.locale;

// Factory methods that build localized string bundles for the warehouse transfer,
// write-off and supplier return screens.
public abstract class LocaleBundles {

	/**
	 * Every factory passes its strings positionally to the same StringBundle constructor, so a
	 * string's meaning comes only from its slot. Adding, removing or moving a string means making
	 * the same change at the same position in every factory here; otherwise that language shows
	 * another screen's text in that place. The Dutch call, for example, passes 58 strings. Being
	 * static and final, these methods cannot be hidden by a subclass of this abstract class.
	 */
	public static final StringBundle macedonianStrings() {
		new StringBundle();
		// The slots run in screen order: outgoing transfer, incoming transfers, acceptance with
		// discrepancies, write-off reasons, expired lots, write-off photos, supplier return, then
		// submission and offline status. The non-ASCII text is written as Unicode escapes, which
		// Java resolves before compiling, so the file's source encoding cannot alter it.
		// Placeholders such as {name}, {n}, {qty}, {fact}, {plan}, {list}, {lot}, {date}, {number}
		// and {reason} appear identically in every bundle. Only the words around them are
		// translated, and the tokens must keep their exact spelling and braces.
		return new StringBundle("\u0412\u043e \u043c\u0430\u0433\u0430\u0446\u0438\u043d: {name}",
				"\u041a\u0430\u0434\u0435 \u0458\u0430 \u0438\u0441\u043f\u0440\u0430\u045c\u0430\u0442\u0435 \u0441\u0442\u043e\u043a\u0430\u0442\u0430?",
				"\u041d\u0435\u043c\u0430 \u0434\u0440\u0443\u0433\u0438 \u0434\u043e\u0441\u0442\u0430\u043f\u043d\u0438 \u043c\u0430\u0433\u0430\u0446\u0438\u043d\u0438",
				"\u041f\u0440\u043e\u043c\u0435\u043d\u0438", "\u0418\u0441\u043f\u0440\u0430\u0442\u0438",
				"\u041f\u0440\u0435\u043d\u043e\u0441\u043e\u0442 \u0435 \u0438\u0441\u043f\u0440\u0430\u0442\u0435\u043d \u2014 \u043c\u0430\u0433\u0430\u0446\u0438\u043d\u043e\u0442 \u043f\u0440\u0438\u043c\u0430\u0442\u0435\u043b \u045c\u0435 \u0433\u043e \u0432\u0438\u0434\u0438 \u0432\u043e \u0434\u043e\u0458\u0434\u043e\u0432\u043d\u0438",
				"\u0414\u043e\u0458\u0434\u043e\u0432\u043d\u0438 \u043f\u0440\u0435\u043d\u043e\u0441\u0438",
				"\u041d\u0435\u043c\u0430 \u0434\u043e\u0458\u0434\u043e\u0432\u043d\u0438 \u043f\u0440\u0435\u043d\u043e\u0441\u0438",
				"\u041e\u0434: {name}", "{n} \u0441\u0442\u0430\u0432\u043a\u0438 \u00b7 {qty} \u043f\u0430\u0440.",
				"\u0412\u043e \u0442\u0440\u0430\u043d\u0437\u0438\u0442",
				"\u041f\u0440\u0438\u0435\u043c \u0432\u043e \u0442\u0435\u043a",
				"\u041f\u0440\u0438\u043c\u0435\u043d\u043e",
				"\u041d\u0435\u043c\u0430 \u0432\u0440\u0441\u043a\u0430 \u2014 \u0441\u0435 \u043f\u0440\u0438\u043a\u0430\u0436\u0443\u0432\u0430 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0430\u0442\u0430 \u0432\u0447\u0438\u0442\u0430\u043d\u0430 \u043b\u0438\u0441\u0442\u0430",
				"\u041e\u0441\u0432\u0435\u0436\u0438", "\u041f\u0440\u0438\u043c\u0438",
				"\u041f\u0440\u0435\u043d\u043e\u0441\u043e\u0442 \u0435 \u043f\u0440\u0438\u043c\u0435\u043d",
				"{fact} \u043e\u0434 {plan}",
				"\u041d\u0435 \u0435 \u0432\u043e \u043f\u0440\u0435\u043d\u043e\u0441\u043e\u0442",
				"\u0421\u043b\u0435\u043f \u043f\u0440\u0438\u0435\u043c: \u043e\u0447\u0435\u043a\u0443\u0432\u0430\u043d\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0438\u043d\u0438 \u0441\u0435 \u0441\u043a\u0440\u0438\u0435\u043d\u0438",
				"\u041f\u0440\u043e\u0432\u0435\u0440\u0435\u0442\u0435 \u0433\u0438 \u0440\u0430\u0437\u043b\u0438\u043a\u0438\u0442\u0435",
				"\u0421\u0450 \u0441\u0435 \u0441\u043e\u0432\u043f\u0430\u0453\u0430",
				"\u041d\u0435\u0434\u043e\u0441\u0442\u0438\u0433: {list}", "\u0412\u0438\u0448\u043e\u043a: {list}",
				"\u041d\u0435 \u0435 \u0432\u043e \u043f\u0440\u0435\u043d\u043e\u0441\u043e\u0442: {list}",
				"\u041f\u0440\u0438\u043c\u0438 \u0441\u043e \u0440\u0430\u0437\u043b\u0438\u043a\u0438",
				"\u041f\u0440\u0438\u0447\u0438\u043d\u0430",
				"\u0420\u0430\u0441\u0438\u043f\u0443\u0432\u0430\u045a\u0435",
				"\u0414\u0435\u0444\u0435\u043a\u0442 / \u043a\u0440\u0448\u0435\u045a\u0435",
				"\u0418\u0441\u0442\u0435\u0447\u0435\u043d \u0440\u043e\u043a",
				"\u0417\u0430\u043c\u0435\u043d\u0430 \u043d\u0430 \u0441\u0442\u043e\u043a\u0430",
				"\u0414\u0440\u0443\u0433\u043e", "\u0412\u0430\u0448\u0430 \u043f\u0440\u0438\u0447\u0438\u043d\u0430",
				"\u0418\u0441\u0442\u0435\u0447\u0435\u043d\u0438 \u0441\u0435\u0440\u0438\u0438",
				"\u0438\u0441\u0442\u0435\u043a\u0443\u0432\u0430 \u0434\u0435\u043d\u0435\u0441",
				"\u0421\u0435\u0440\u0438\u0458\u0430 {lot} \u00b7 \u0434\u043e {date}",
				"\u041e\u0442\u043f\u0438\u0448\u0438",
				"\u041f\u043e\u0442\u0440\u0435\u0431\u043d\u0430 \u0435 \u0444\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0458\u0430 \u0437\u0430 {n} \u0441\u0442\u0430\u0432\u043a\u0438 \u2014 \u0431\u0435\u0437 \u043d\u0435\u0430 \u043e\u0442\u043f\u0438\u0441\u043e\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435 \u0434\u0430 \u0441\u0435 \u043f\u0440\u0435\u0434\u0430\u0434\u0435",
				"\u0424\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0458\u0430 \u043d\u0430 \u043e\u0442\u043f\u0438\u0441: {name}",
				"\u0421\u043b\u0438\u043a\u0430\u0458",
				"\u0411\u0435\u0437 \u0444\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0458\u0430",
				"\u0424\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0458\u0430",
				"\u0424\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0438 \u0447\u0435\u043a\u0430\u0430\u0442 \u0438\u0441\u043f\u0440\u0430\u045c\u0430\u045a\u0435: {n}",
				"\u0424\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0458\u0430\u0442\u0430 \u043d\u0435 \u0435 \u0438\u0441\u043f\u0440\u0430\u0442\u0435\u043d\u0430: {reason}",
				"\u041e\u0442\u0441\u0442\u0440\u0430\u043d\u0438",
				"\u0414\u043e\u0431\u0430\u0432\u0443\u0432\u0430\u0447",
				"\u041d\u0430 \u043a\u043e\u0433\u043e \u0458\u0430 \u0432\u0440\u0430\u045c\u0430\u0442\u0435 \u0441\u0442\u043e\u043a\u0430\u0442\u0430?",
				"\u041d\u0435\u043c\u0430 \u0434\u043e\u0431\u0430\u0432\u0443\u0432\u0430\u0447\u0438 \u2014 \u0434\u043e\u0434\u0430\u0458\u0442\u0435 \u0433\u0438 \u0432\u043e \u0432\u0435\u0431-\u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0458\u0430\u0442\u0430",
				"\u0421\u043f\u043e\u0440\u0435\u0434 \u043f\u0440\u0438\u0435\u043c",
				"\u0411\u0435\u0437 \u043f\u0440\u0438\u0435\u043c",
				"\u041d\u0430\u0440\u0430\u0447\u043a\u0430 {number} \u00b7 {date}",
				"\u041f\u043e\u0432\u0440\u0430\u0442: {name}",
				"{fact} \u043e\u0434 {plan} \u043f\u0440\u0438\u043c\u0435\u043d\u0438",
				"\u041f\u043e\u0432\u0435\u045c\u0435 \u043e\u0434 \u043f\u0440\u0438\u043c\u0435\u043d\u043e",
				"\u041f\u0440\u0435\u0434\u0430\u0434\u0435\u043d\u043e \u2014 \u043c\u0435\u043d\u0430\u045f\u0435\u0440\u043e\u0442 \u045c\u0435 \u0433\u043e \u043a\u043d\u0438\u0436\u0438",
				"\u041f\u0440\u0435\u0434\u0430\u0434\u0435\u043d\u043e \u2014 \u045c\u0435 \u0441\u0435 \u0438\u0441\u043f\u0440\u0430\u0442\u0438 \u043a\u043e\u0433\u0430 \u045c\u0435 \u0441\u0435 \u0432\u0440\u0430\u0442\u0438 \u0432\u0440\u0441\u043a\u0430\u0442\u0430",
				"\u0424\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u0438\u0442\u0435 \u0441\u0450 \u0443\u0448\u0442\u0435 \u0447\u0435\u043a\u0430\u0430\u0442 \u0438\u0441\u043f\u0440\u0430\u045c\u0430\u045a\u0435 \u2014 \u043f\u043e\u0432\u0440\u0437\u0435\u0442\u0435 \u0441\u0435 \u043d\u0430 \u043c\u0440\u0435\u0436\u0430",
				"\u041d\u0435\u043c\u0430 \u0432\u0440\u0441\u043a\u0430 \u043d\u0438 \u0437\u0430\u0447\u0443\u0432\u0430\u043d\u0438 \u043f\u043e\u0434\u0430\u0442\u043e\u0446\u0438");
	}

	/**
	 * The strings here are plain ASCII except the dash and middle dot, which stay escaped to match
	 * the other bundles.
	 */
	public static final StringBundle indonesianStrings() {
		new StringBundle();
		// The same slot order as the other factories applies. Slot 10 carries both {n} and {qty},
		// and slot 53 carries {fact} and {plan} with a trailing word, so neither placeholder may
		// be dropped when rewording.
		return new StringBundle("Ke gudang: {name}", "Ke mana anda menghantar barang?", "Tiada gudang lain tersedia", "Tukar",
				"Hantar", "Pindahan dihantar \u2014 gudang penerima akan melihatnya dalam masuk", "Pindahan masuk",
				"Tiada pindahan masuk", "Dari: {name}", "{n} item \u00b7 {qty} unit", "Dalam perjalanan",
				"Penerimaan sedang berjalan", "Diterima",
				"Tiada sambungan \u2014 senarai terakhir dimuatkan dipaparkan", "Muat semula", "Terima",
				"Pindahan diterima", "{fact} daripada {plan}", "Tiada dalam pindahan",
				"Penerimaan buta: kuantiti dijangka disembunyikan", "Semak percanggahan", "Semua sepadan",
				"Kurang: {list}", "Lebihan: {list}", "Tiada dalam pindahan: {list}", "Terima dengan percanggahan",
				"Sebab", "Rosak", "Cacat / pecah", "Tamat tempoh", "Barang tertukar", "Lain-lain", "Sebab anda",
				"Kelompok tamat tempoh", "tamat hari ini", "Kelompok {lot} \u00b7 hingga {date}", "Hapus kira",
				"Foto diperlukan untuk {n} item \u2014 tanpanya hapus kira tidak boleh diserahkan",
				"Foto hapus kira: {name}", "Ambil foto", "Tanpa foto", "Foto", "Foto menunggu dihantar: {n}",
				"Foto tidak dihantar: {reason}", "Buang", "Pembekal", "Kepada siapa anda pulangkan barang?",
				"Tiada pembekal \u2014 tambah dalam admin web", "Mengikut penerimaan", "Tanpa penerimaan",
				"Pesanan {number} \u00b7 {date}", "Pulangan kepada {name}", "{fact} daripada {plan} diterima",
				"Lebih daripada yang diterima", "Diserahkan \u2014 pengurus akan merekodkan",
				"Diserahkan \u2014 akan dihantar apabila ada sambungan",
				"Foto masih menunggu dihantar \u2014 sambung ke rangkaian", "Tiada sambungan dan tiada data disimpan");
	}

	/**
	 * The Maltese letters outside ASCII are all escaped, including inside words that are otherwise
	 * plain. Editing such a word means keeping the escape rather than pasting the character in
	 * place of only part of it.
	 */
	public static final StringBundle malteseStrings() {
		new StringBundle();
		// The same positional layout applies. The seven write-off reason slots run from the
		// "reason" label to the free-text "own reason" prompt and must stay together in this
		// order.
		return new StringBundle("Lejn il-ma\u0127\u017cen: {name}", "Fejn qed tibg\u0127at il-merkanzija?",
				"M'hemmx im\u0127a\u017cen o\u0127ra disponibbli", "Ibdel", "Ibg\u0127at",
				"It-trasferiment intbag\u0127at \u2014 il-ma\u0127\u017cen li jir\u010bievi jarah fl-ingressi",
				"Trasferimenti de\u0127lin", "L-ebda trasferiment die\u0127el", "Minn: {name}",
				"{n} o\u0121\u0121etti \u00b7 {qty} bi\u010b\u010ba", "Fi tran\u017citu",
				"Ri\u010beviment g\u0127addej", "Ri\u010bevut",
				"L-ebda konnessjoni \u2014 tidher l-a\u0127\u0127ar lista mni\u017c\u017cla", "A\u0121\u0121orna",
				"Ir\u010bievi", "Trasferiment ri\u010bevut", "{fact} minn {plan}", "Mhux fit-trasferiment",
				"Ri\u010beviment g\u0127omja: il-kwantitajiet mistennija huma mo\u0127bija",
				"I\u010b\u010bekkja d-differenzi", "Kollox jaqbel", "Nuqqas: {list}", "\u017bejjed: {list}",
				"Mhux fit-trasferiment: {list}", "Ir\u010bievi b'differenzi", "Ra\u0121uni", "Ta\u0127sir",
				"Difett / ksur", "Skadut", "Ta\u0127lit ta' o\u0121\u0121etti", "O\u0127ra",
				"Ir-ra\u0121uni tieg\u0127ek", "Lottijiet skaduti", "jiskadi llum", "Lott {lot} \u00b7 sa {date}",
				"Ikteb barra",
				"Ritratt me\u0127tie\u0121 g\u0127al {n} o\u0121\u0121etti \u2014 ming\u0127ajru l-ktib barra ma jistax jing\u0127ata",
				"Ritratt tal-ktib barra: {name}", "\u0126u ritratt", "Ming\u0127ajr ritratt", "Ritratt",
				"Ritratti jistennew jintbag\u0127tu: {n}", "Ir-ritratt ma ntbag\u0127atx: {reason}", "Ne\u0127\u0127i",
				"Fornitur", "Lil min qed tirritorna l-merkanzija?",
				"L-ebda fornitur \u2014 \u017cidhom fl-amministrazzjoni web", "Skont ri\u010beviment",
				"Ming\u0127ajr ri\u010beviment", "Ordni {number} \u00b7 {date}", "Ritorn lil {name}",
				"{fact} minn {plan} ri\u010bevuti", "Aktar milli \u0121ie ri\u010bevut",
				"Mg\u0127oddi \u2014 il-mani\u0121er jirre\u0121istrah",
				"Mg\u0127oddi \u2014 jintbag\u0127at meta tirritorna l-konnessjoni",
				"Ir-ritratti g\u0127adhom jistennew \u2014 qabbad man-netwerk",
				"L-ebda konnessjoni u l-ebda data salvata");
	}

	/**
	 * The Dutch strings use a typographic apostrophe, escaped, in the two photo-queue slots.
	 * Replacing it with a plain quote changes the displayed text but not the slot order.
	 */
	public static final StringBundle dutchStrings() {
		new StringBundle();
		// This call has 58 strings. Slots 23 to 25 each hold a single {list} placeholder for
		// shortage, surplus and items not in the transfer, in that order.
		return new StringBundle("Naar magazijn: {name}", "Waar stuurt u de goederen heen?", "Geen andere magazijnen beschikbaar",
				"Wijzigen", "Verzenden", "Overboeking verzonden \u2014 het ontvangende magazijn ziet die bij inkomend",
				"Inkomende overboekingen", "Geen inkomende overboekingen", "Van: {name}", "{n} art. \u00b7 {qty} st.",
				"Onderweg", "Ontvangst bezig", "Ontvangen", "Geen verbinding \u2014 laatst geladen lijst", "Vernieuwen",
				"Accepteren", "Overboeking geaccepteerd", "{fact} van {plan}", "Niet in de overboeking",
				"Blinde ontvangst: verwachte aantallen verborgen", "Controleer de verschillen", "Alles klopt",
				"Tekort: {list}", "Overschot: {list}", "Niet in de overboeking: {list}", "Accepteren met verschillen",
				"Reden", "Bederf", "Defect / breuk", "Verlopen", "Verwisseld artikel", "Anders", "Eigen reden",
				"Verlopen partijen", "verloopt vandaag", "Partij {lot} \u00b7 tot {date}", "Afboeken",
				"Foto vereist voor {n} art. \u2014 zonder foto kan de afboeking niet worden ingediend",
				"Foto bij afboeking: {name}", "Foto maken", "Zonder foto", "Foto",
				"Foto\u2019s wachten op verzending: {n}", "Foto niet verzonden: {reason}", "Verwijderen", "Leverancier",
				"Aan wie retourneert u de goederen?", "Geen leveranciers \u2014 voeg ze toe in de webadmin",
				"Op ontvangst", "Zonder ontvangst", "Bestelling {number} \u00b7 {date}", "Retour aan {name}",
				"{fact} van {plan} ontvangen", "Meer dan ontvangen", "Ingediend \u2014 een manager boekt het",
				"Ingediend \u2014 wordt verzonden zodra er verbinding is",
				"Foto\u2019s wachten nog op verzending \u2014 maak verbinding met het netwerk",
				"Geen verbinding en geen opgeslagen gegevens");
	}

	/**
	 * The Norwegian letters outside ASCII are escaped in the same way as in the other bundles.
	 */
	public static final StringBundle norwegianStrings() {
		new StringBundle();
		// The slot order matches the other factories. The last five slots are the submission and
		// connectivity messages, and "{fact} av {plan}" appears twice: once bare and once, in slot
		// 53, followed by the word for received.
		return new StringBundle("Til lager: {name}", "Hvor sender du varene?", "Ingen andre lagre er tilgjengelige", "Endre",
				"Send", "Overf\u00f8ring sendt \u2014 mottakerlageret ser den under innkommende",
				"Innkommende overf\u00f8ringer", "Ingen innkommende overf\u00f8ringer", "Fra: {name}",
				"{n} varer \u00b7 {qty} stk.", "Underveis", "Mottak p\u00e5g\u00e5r", "Mottatt",
				"Ingen tilkobling \u2014 viser sist lastede liste", "Oppdater", "Motta", "Overf\u00f8ring mottatt",
				"{fact} av {plan}", "Ikke i overf\u00f8ringen", "Blindt mottak: forventet antall er skjult",
				"Sjekk avvikene", "Alt stemmer", "Mangel: {list}", "Overskudd: {list}",
				"Ikke i overf\u00f8ringen: {list}", "Motta med avvik", "\u00c5rsak", "Forringelse", "Defekt / brudd",
				"Utl\u00f8pt", "Forbytting", "Annen", "Egen \u00e5rsak", "Utl\u00f8pte partier", "g\u00e5r ut i dag",
				"Parti {lot} \u00b7 til {date}", "Avskriv",
				"Foto kreves for {n} varer \u2014 uten foto kan avskrivningen ikke leveres",
				"Foto til avskrivning: {name}", "Ta bilde", "Uten bilde", "Foto", "Bilder venter p\u00e5 sending: {n}",
				"Bilde ikke sendt: {reason}", "Fjern", "Leverand\u00f8r", "Hvem returnerer du varene til?",
				"Ingen leverand\u00f8rer \u2014 legg dem til i web-admin", "Etter mottak", "Uten mottak",
				"Ordre {number} \u00b7 {date}", "Retur til {name}", "{fact} av {plan} mottatt", "Mer enn mottatt",
				"Levert \u2014 en leder f\u00f8rer det", "Levert \u2014 sendes n\u00e5r tilkoblingen er tilbake",
				"Bildene venter fortsatt p\u00e5 sending \u2014 koble til nettet",
				"Ingen tilkobling og ingen lagrede data");
	}
}
