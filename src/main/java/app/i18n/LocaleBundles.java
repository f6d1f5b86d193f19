package app.i18n;

import java.util.Map;

/**
 * Per-locale translation tables.
 *
 * <p>Each method below builds the complete table for one language; the
 * arguments follow the order of the {@link StringTable} constructor.
 */
public abstract class LocaleBundles {

    public static final Map BUNDLES;

    // ── per-language tables ─────────────────────────────────────────────────

    public static final StringTable lithuanianMessages() {
        new StringTable();
        // The arguments are positional, so each string fills the constructor slot at its index.
        // Dropping, adding or swapping one moves every later string onto the wrong label. The
        // brace tokens ({time}, {n}, {reason}, {s}, {neg}, {fact}, {plan}, {lot}) sit at the same
        // positions in every table and should be kept exactly as written when a translation is
        // edited.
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
     * Korean table, in the same argument order as the other two. "창고 작업" appears twice near the
     * end, at the two positions where the Lithuanian and Kazakh tables use different words. Both
     * occurrences are separate arguments, so deleting the repeat would shift the last two strings
     * into the wrong slots.
     */
    public static final StringTable koreanMessages() {
        new StringTable();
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
     * Kazakh table, with the same argument order and placeholder tokens as the others. Any change
     * to the StringTable constructor's parameter list has to be made in all three methods, or the
     * tables fall out of step.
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
}
