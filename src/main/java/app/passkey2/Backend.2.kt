package app.passkey2

/**
 * Holds one factory per language for the text of the authenticator-code step. Every factory fills
 * the same named fields, so a field added to AppViewModel has to be written into all eight, each
 * carrying the same meaning in its language.
 */
object Backend {
    /**
     * A function rather than a stored value, so each call builds a new AppViewModel. The hint
     * names a 6-digit code, so if the code length changes, the hint must change in every language,
     * not just this one.
     */
    fun malay() = AppViewModel(
        title = "Kod daripada aplikasi pengesah",
        hint =
            "Pengesahan dua faktor dihidupkan untuk akaun ini. " +
                "Buka aplikasi pengesah pada telefon anda " +
                "dan masukkan kod 6 digit semasa.",
        codeLabel = "Kod",
        submit = "Sahkan",
        verifying = "Menyemak…",
        back = "Kembali ke kata laluan",
        wrongCode =
            "Kod salah. Pastikan masa pada telefon anda " +
                "ditetapkan secara automatik dan masukkan kod semasa.",
        expired =
            "Masa untuk memasukkan kod telah tamat. " +
                "Masukkan kata laluan sekali lagi.",
        noNetwork =
            "Tiada sambungan. Semak rangkaian dan hantar kod sekali lagi.",
        failed =
            "Kod tidak dapat disemak. Tunggu seminit dan log masuk semula.",
    )

    /**
     * wrongCode asks the user to let the phone set its time automatically, because codes from an
     * authenticator app depend on the phone's clock. Each translation keeps that advice rather
     * than a bare "wrong code".
     */
    fun maltese() = AppViewModel(
        title = "Kodiċi mill-app tal-awtentikazzjoni",
        hint =
            "L-awtentikazzjoni b'żewġ fatturi hija attivata għal dan il-kont. " +
                "Iftaħ l-app tal-awtentikazzjoni fit-telefon tiegħek u daħħal " +
                "il-kodiċi attwali ta' 6 ċifri.",
        codeLabel = "Kodiċi",
        submit = "Ikkonferma",
        verifying = "Qed jiċċekkja…",
        back = "Lura għall-password",
        wrongCode =
            "Kodiċi ħażin. Iċċekkja li l-ħin fit-telefon jiġi ssettjat " +
                "awtomatikament u daħħal il-kodiċi attwali.",
        expired =
            "Il-ħin biex iddaħħal il-kodiċi skada. " +
                "Daħħal il-password mill-ġdid.",
        noNetwork =
            "M'hemmx konnessjoni. Iċċekkja n-netwerk " +
                "u erġa' ibgħat il-kodiċi.",
        failed =
            "Il-kodiċi ma setax jiġi ċċekkjat. " +
                "Stenna minuta u erġa' idħol.",
    )

    /**
     * expired sends the user back to the password step, in line with the back label, while
     * noNetwork asks only to send the code again. Keep that split in every translation so the
     * recovery step matches the failure.
     */
    fun dutch() = AppViewModel(
        title = "Code uit de authenticator-app",
        hint =
            "Tweestapsverificatie is ingeschakeld voor dit account. " +
                "Open de authenticator-app op je telefoon en voer " +
                "de huidige code van 6 cijfers in.",
        codeLabel = "Code",
        submit = "Bevestigen",
        verifying = "Controleren…",
        back = "Terug naar wachtwoord",
        wrongCode =
            "Onjuiste code. Controleer of de tijd op je telefoon " +
                "automatisch wordt ingesteld en voer de huidige code in.",
        expired =
            "De tijd om de code in te voeren is verlopen. " +
                "Voer je wachtwoord opnieuw in.",
        noNetwork =
            "Geen verbinding. Controleer het netwerk " +
                "en verstuur de code opnieuw.",
        failed =
            "De code kon niet worden gecontroleerd. " +
                "Wacht een minuut en log opnieuw in.",
    )

    /**
     * failed asks the user to wait a minute before logging in again. Keep the wait in each
     * language so the advice stays the same wherever it is shown.
     */
    fun norwegian() = AppViewModel(
        title = "Kode fra autentiseringsappen",
        hint =
            "Tofaktorautentisering er slått på for denne kontoen. " +
                "Åpne autentiseringsappen på telefonen og skriv inn " +
                "den gjeldende 6-sifrede koden.",
        codeLabel = "Kode",
        submit = "Bekreft",
        verifying = "Kontrollerer…",
        back = "Tilbake til passord",
        wrongCode =
            "Feil kode. Kontroller at klokken på telefonen stilles " +
                "automatisk, og skriv inn den gjeldende koden.",
        expired =
            "Tiden for å skrive inn koden har gått ut. " +
                "Skriv inn passordet på nytt.",
        noNetwork =
            "Ingen tilkobling. Sjekk nettverket " +
                "og send koden på nytt.",
        failed =
            "Koden kunne ikke kontrolleres. " +
                "Vent et minutt og logg inn på nytt.",
    )

    /**
     * verifying ends in the single ellipsis character "…", as in every language here, rather than
     * three separate dots.
     */
    fun polish() = AppViewModel(
        title = "Kod z aplikacji uwierzytelniającej",
        hint =
            "Na tym koncie włączone jest uwierzytelnianie dwuskładnikowe. " +
                "Otwórz aplikację uwierzytelniającą w telefonie " +
                "i wpisz aktualny 6-cyfrowy kod.",
        codeLabel = "Kod",
        submit = "Potwierdź",
        verifying = "Sprawdzanie…",
        back = "Wróć do hasła",
        wrongCode =
            "Nieprawidłowy kod. Sprawdź, czy czas w telefonie " +
                "ustawia się automatycznie, i wpisz aktualny kod.",
        expired =
            "Czas na wpisanie kodu minął. " +
                "Wpisz hasło ponownie.",
        noNetwork =
            "Brak połączenia. Sprawdź sieć i wyślij kod ponownie.",
        failed =
            "Nie udało się sprawdzić kodu. " +
                "Odczekaj minutę i zaloguj się ponownie.",
    )

    fun portuguese() = AppViewModel(
        title = "Código do app autenticador",
        hint =
            "A autenticação de dois fatores está ativada nesta conta. " +
                "Abra o app autenticador no celular e digite o código " +
                "atual de 6 dígitos.",
        codeLabel = "Código",
        submit = "Confirmar",
        verifying = "A verificar…",
        back = "Voltar para a senha",
        wrongCode =
            "Código incorreto. Verifique se a hora do celular " +
                "está definida automaticamente e digite o código atual.",
        expired =
            "O tempo para digitar o código expirou. " +
                "Digite a senha novamente.",
        noNetwork =
            "Sem conexão. Verifique a rede e envie o código novamente.",
        failed =
            "Não foi possível verificar o código. " +
                "Aguarde um minuto e inicie sessão novamente.",
    )

    fun romanian() = AppViewModel(
        title = "Cod din aplicația de autentificare",
        hint =
            "Autentificarea în doi pași este activată pentru acest cont. " +
                "Deschide aplicația de autentificare pe telefon și introdu " +
                "codul actual de 6 cifre.",
        codeLabel = "Cod",
        submit = "Confirmă",
        verifying = "Se verifică…",
        back = "Înapoi la parolă",
        wrongCode =
            "Cod greșit. Verifică dacă ora telefonului se setează " +
                "automat și introdu codul actual.",
        expired =
            "Timpul pentru introducerea codului a expirat. " +
                "Introdu din nou parola.",
        noNetwork =
            "Nicio conexiune. Verifică rețeaua și trimite din nou codul.",
        failed =
            "Codul nu a putut fi verificat. " +
                "Așteaptă un minut și autentifică-te din nou.",
    )

    fun albanian() = AppViewModel(
        title = "Kodi nga aplikacioni i vërtetimit",
        hint =
            "Për këtë llogari është aktivizuar mbrojtja me dy faktorë. " +
                "Hapni aplikacionin e vërtetimit në telefon dhe futni " +
                "kodin aktual me 6 shifra.",
        codeLabel = "Kodi",
        submit = "Konfirmo",
        verifying = "Po kontrollohet…",
        back = "Kthehu te fjalëkalimi",
        wrongCode =
            "Kod i gabuar. Kontrolloni që ora e telefonit të caktohet " +
                "automatikisht dhe futni kodin aktual.",
        expired =
            "Koha për futjen e kodit ka skaduar. " +
                "Futni përsëri fjalëkalimin.",
        noNetwork =
            "Nuk ka lidhje. Kontrolloni rrjetin " +
                "dhe dërgoni përsëri kodin.",
        failed =
            "Kodi nuk u kontrollua dot. " +
                "Prisni një minutë dhe hyni përsëri.",
    )
}
