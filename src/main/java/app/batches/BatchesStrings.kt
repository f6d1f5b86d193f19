/*
 * Holds the expiry-date screen's texts as one immutable set per language. The no-argument
 * constructor gives the English set, and the companion object provides ready-built Russian and
 * Georgian sets. Many texts contain brace placeholders such as {n}, {lot}, {date}, {name},
 * {expired}, {today} and {soon}, which stay literal until fillPlaceholders substitutes them.
 * Callers pick a set, read a field and pass it to fillPlaceholders with its key–value pairs.
 * Because the type is a data class, copy can swap single texts and keep the rest.
 */
package app.batches

/**
 * User-facing strings of the expiry-date screen.
 */
public data class BatchesStrings public constructor(
    public val title: String,
    public val homeTitle: String,
    public val homeCounts: String,
    public val filterAll: String,
    public val filterExpired: String,
    public val filterToday: String,
    public val filterSoon: String,
    public val empty: String,
    public val lotLine: String,
    public val noLotNumber: String,
    public val expired: String,
    public val expiredAgo: String,
    public val today: String,
    public val daysLeft: String,
    public val onHold: String,
    public val selectExpired: String,
    public val writeOffSelected: String,
    public val writeOffUnavailable: String,
    public val offlineCopy: String,
    public val scanFilter: String,
    public val showAll: String,
    public val handedOff: String,
    public val fefoNext: String,
    public val writeoffNext: String,
    public val fefoEarlier: String,
    public val fefoStrict: String,
    public val expiredShip: String,
    public val expiredShipStrict: String,
    // the write-off screen's notice once the handed-over expired lots are queued (English only)
    public val writeoffSummary: String = "Added to the write-off: {n}",
) {
    /**
     * Builds the English set by naming every parameter except writeoffSummary, so that field keeps
     * its default. A translated template must keep the English placeholder names, because
     * fillPlaceholders matches keys literally. For example, lotLine needs both {lot} and {date}.
     */
    public constructor() : this(
        title = "Expiry dates",
        homeTitle = "Expiring batches",
        homeCounts = "Expired {expired} · today {today} · soon {soon}",
        filterAll = "All ({n})", filterExpired = "Expired ({n})",
        filterToday = "Today ({n})", filterSoon = "Soon ({n})",
        empty = "No expired or expiring batches",
        lotLine = "Batch {lot} · until {date}", noLotNumber = "no number",
        expired = "Expired", expiredAgo = "Expired {n} d ago",
        today = "Last day today", daysLeft = "{n} d left", onHold = "On hold",
        selectExpired = "Select expired", writeOffSelected = "Write off selected ({n})",
        writeOffUnavailable = "Write-off is not available to you at this warehouse",
        offlineCopy = "No connection — dates are recalculated from the saved copy",
        scanFilter = "Showing: {name}", showAll = "Show all",
        handedOff = "Batches added to the write-off: {n}",
        fefoNext = "FEFO: take batch {lot} until {date}",
        writeoffNext = "Will be written off from batch {lot} until {date}",
        fefoEarlier = "A batch expiring earlier is in stock: {lot} until {date}",
        fefoStrict = "Strict FEFO: take batch {lot} until {date} first",
        expiredShip = "This batch has expired — write it off instead of shipping",
        expiredShipStrict = "This batch has expired — shipping it is blocked"
    )

    public companion object {
        // Built when the companion is first used. Like georgianStrings, it leaves writeoffSummary
        // unset, so this set also holds the default English text for that field.
        public val russianStrings: BatchesStrings = BatchesStrings(
            title = "Сроки годности",
            homeTitle = "Истекают сроки",
            homeCounts = "Просрочено {expired} · сегодня {today} · скоро {soon}",
            filterAll = "Все ({n})", filterExpired = "Просрочено ({n})",
            filterToday = "Сегодня ({n})", filterSoon = "Скоро ({n})",
            empty = "Просроченных и истекающих партий нет",
            lotLine = "Партия {lot} · до {date}", noLotNumber = "без номера",
            expired = "Просрочено", expiredAgo = "Просрочено {n} дн. назад",
            today = "Сегодня последний день", daysLeft = "Осталось {n} дн.",
            onHold = "На удержании", selectExpired = "Выбрать просроченные",
            writeOffSelected = "Списать выбранные ({n})",
            writeOffUnavailable = "Списание на этом складе вам недоступно",
            offlineCopy = "Нет связи — сроки пересчитаны по сохранённой копии",
            scanFilter = "Показано: {name}", showAll = "Показать все",
            handedOff = "Партии добавлены в списание: {n}",
            fefoNext = "FEFO: возьмите партию {lot} до {date}",
            writeoffNext = "Спишется партия {lot} до {date}",
            fefoEarlier = "На складе есть партия с более ранним сроком: {lot} до {date}",
            fefoStrict = "Строгий FEFO: сначала возьмите партию {lot} до {date}",
            expiredShip = "Партия просрочена — её списывают, а не отгружают",
            expiredShipStrict = "Партия просрочена — отгрузка запрещена"
        )

        // Uses the same placeholder names as the English set but sometimes places them
        // differently. For example, lotLine and the FEFO texts attach a suffix directly after
        // {date}, so callers should not assume word order in the rendered text.
        public val georgianStrings: BatchesStrings = BatchesStrings(
            title = "ვარგისობის ვადები", homeTitle = "ვადა იწურება",
            homeCounts = "ვადაგასული {expired} · დღეს {today} · მალე {soon}",
            filterAll = "ყველა ({n})", filterExpired = "ვადაგასული ({n})",
            filterToday = "დღეს ({n})", filterSoon = "მალე ({n})",
            empty = "ვადაგასული და ვადაგასვლის პირას მყოფი პარტიები არ არის",
            lotLine = "პარტია {lot} · {date}-მდე", noLotNumber = "ნომრის გარეშე",
            expired = "ვადაგასული", expiredAgo = "ვადა გავიდა {n} დღის წინ",
            today = "დღეს ბოლო დღეა", daysLeft = "დარჩა {n} დღე",
            onHold = "შეჩერებული", selectExpired = "ვადაგასულების მონიშვნა",
            writeOffSelected = "მონიშნულის ჩამოწერა ({n})",
            writeOffUnavailable = "ამ საწყობში ჩამოწერა თქვენთვის მიუწვდომელია",
            offlineCopy = "კავშირი არ არის — ვადები გადათვლილია შენახული ასლით",
            scanFilter = "ნაჩვენებია: {name}", showAll = "ყველას ჩვენება",
            handedOff = "პარტიები დაემატა ჩამოწერას: {n}",
            fefoNext = "FEFO: აიღეთ პარტია {lot} ({date}-მდე)",
            writeoffNext = "ჩამოიწერება პარტია {lot} ({date}-მდე)",
            fefoEarlier = "საწყობში არის პარტია, რომლის ვადაც უფრო ადრე იწურება: {lot} ({date}-მდე)",
            fefoStrict = "მკაცრი FEFO: ჯერ აიღეთ პარტია {lot} ({date}-მდე)",
            expiredShip = "პარტიას ვადა გაუვიდა — ის ჩამოიწერება და არა იგზავნება",
            expiredShipStrict = "პარტიას ვადა გაუვიდა — გაგზავნა აკრძალულია"
        )

        // Replaces each {key} in template with value.toString(), one pair at a time in argument
        // order, and replaces every occurrence because String.replace is global. Example: "{n} d
        // left" with "n" to 3 gives "3 d left". A key with no matching placeholder changes
        // nothing, a placeholder with no pair stays in the output as is, and an empty argument
        // list returns the template unchanged. Later pairs run over earlier results, so a value
        // that itself contains "{n}" is replaced again by a later pair keyed "n".
        public fun fillPlaceholders(template: String, vararg args: Pair<String, Any>): String =
            args.fold(template) { action, (key, value) -> action.replace("{${key}}", value.toString()) }
    }
}
