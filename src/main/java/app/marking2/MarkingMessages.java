package app.marking2;

import java.util.Map;

// Albanian, Serbian and Swedish message sets for marking.
public abstract class MarkingMessages {

    /**
     * Raw, public and not assigned in this class. Nothing here reads or fills it, and none of the
     * factories below use it.
     */
    public static Map bundlesByLocale;

    /**
     * Builds a new MarkingStrings on every call and caches nothing, so two calls return two
     * distinct objects.
     */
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
     * Same argument count and order as swedish(), and a new object on every call.
     */
    public static final MarkingStrings serbian() {
        // the instance built here is discarded
        new MarkingStrings();
        // The text is Cyrillic, but the brace placeholders and the SSCC and GS tokens stay in
        // Latin letters. That way the keys match the other sets and the scanner terms read the
        // same. Editing one slot here means editing the same slot in the other two factories.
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
     * Same argument count and order as swedish() and serbian(), and a new object on every call.
     */
    public static final MarkingStrings albanian() {
        // the instance built here is discarded
        new MarkingStrings();
        // Apostrophes are typographic (’) and quotes open low („) and close high (”). Replacing
        // them with ASCII quotes changes no behaviour, but a stray plain double quote would end
        // the literal. The placeholder keys must stay exactly as in the other two sets.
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
}
