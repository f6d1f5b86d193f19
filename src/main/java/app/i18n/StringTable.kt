package app.i18n

/**
 * Strings for the warehouse work lists, reports, stock and expiry screens. The defaults are
 * English; the other languages are in [LocaleBundles.bundles], built positionally in this order.
 */
data class StringTable(
    val myWork: String = "My work",
    val reports: String = "Reports",
    val forMe: String = "For me",
    val all: String = "All open",
    val noMyTasks: String = "No tasks for you right now",
    val noTasks: String = "No open tasks",
    val savedCopy: String = "No connection — list as of {time}",
    val recount: String = "Recount",
    val statusNew: String = "New",
    val statusInProgress: String = "In progress",
    val urgent: String = "Urgent",
    val important: String = "Important",
    val dueAt: String = "Due {time}",
    val overdue: String = "Overdue",
    val itemCount: String = "{n} items",
    val mine: String = "Taken by me",
    val takenByColleague: String = "Taken by a colleague",
    val take: String = "Take",
    val open: String = "Open",
    val giveBack: String = "Give back",
    val done: String = "Done",
    val taskAccepted: String = "The task is yours",
    val taskTaken: String = "A colleague has already taken this task",
    val taskForbidden: String = "You can't take this task",
    val taskNetworkError: String = "Needs a connection",
    val taskRejected: String = "Failed: {reason}",
    val taskFailed: String = "The task is taken, but the session didn't open — tap Open again",
    val taskUnavailable: String = "This task can't be done in this app version",
    val closesWhenPosted: String = "Closes by itself when the session is posted",
    val today: String = "Today",
    val yesterday: String = "Yesterday",
    val journalEmpty: String = "Nothing done in this period",
    val journalSummary: String = "Sessions: {s} · lines: {n}",
    val journalAverage: String = "{n} lines per hour",
    val journalErrors: String = "Not accepted: {n}",
    val stock: String = "Stock",
    val uncountedTitle: String = "Not counted",
    val discrepancies: String = "Discrepancies",
    val expiry: String = "Expiry dates",
    val search: String = "Find an item",
    val stockSummary: String = "{n} in stock · {neg} below zero",
    val noStocktake: String = "No open stocktake",
    val uncountedHint: String = "Items in stock that nobody has counted in this stocktake yet",
    val allCountedMessage: String = "Everything is counted",
    val blindStocktake: String = "Blind stocktake: discrepancies are hidden until it is posted",
    val factPlan: String = "counted {fact} · on record {plan}",
    val noDiscrepancies: String = "No discrepancies",
    val expired: String = "Expired",
    val expiresToday: String = "Expires today",
    val daysLeft: String = "Days left: {n}",
    val noExpiring: String = "Nothing expires soon",
    val lot: String = "Lot {lot}",
    val stocktakePending: String = "Counts not sent: {n} — the figures update after sync",
    val warehouseTasks: String = "Warehouse tasks",
    val newTasksFromOffice: String = "New tasks from the office",
    val warehouseTask: String = "Warehouse task",
    val newTask: String = "New task",
) {
    // header, buttons and hints of the stock screens' texts (StyledTextContent; English only, the tables are positional)
    val screenTitle: String = "Warehouse"
    val subtitle: String = "Tasks, journal and reports"
    val primaryAction: String = "Open"
    val secondaryAction: String = "Back"
    val confirm: String = "Confirm"
    val dismiss: String = "Cancel"
    val emptyHint: String = "Nothing to show"
    val loadingHint: String = "Loading…"
    val errorHint: String = "Couldn't load — check the connection"
    val retry: String = "Retry"
    val close: String = "Close"

    // the task screen's journal section chip (StockScreens.TaskScreenContent; English only)
    val journal: String = "Journal"

    companion object {
        // Positional, in constructor order, like the tables in LocaleBundles.
        val russian = StringTable("Моя работа", "Отчёты", "Мне", "Все открытые", "Сейчас для вас задач нет",
            "Открытых задач нет", "Нет связи — список на {time}", "Пересчёт", "Новая", "В работе", "Срочно", "Важно",
            "Срок {time}", "Просрочено", "{n} поз.", "Взял я", "Взял коллега", "Взять", "Открыть", "Вернуть",
            "Готово", "Задача ваша", "Эту задачу уже взял коллега", "Эту задачу взять нельзя", "Нужна связь",
            "Не удалось: {reason}", "Задача взята, но сессия не открылась — нажмите «Открыть» ещё раз",
            "Эту задачу нельзя выполнить в этой версии приложения", "Закроется сама, когда сессия будет проведена",
            "Сегодня", "Вчера", "За этот период ничего не сделано", "Сессий: {s} · строк: {n}", "{n} строк в час",
            "Не принято: {n}", "Остатки", "Не посчитано", "Расхождения", "Сроки годности", "Найти товар",
            "{n} в наличии · {neg} ниже нуля", "Нет открытой инвентаризации",
            "Товары в наличии, которые в этой инвентаризации ещё никто не посчитал", "Всё посчитано",
            "Слепая инвентаризация: расхождения скрыты до проведения", "посчитано {fact} · по учёту {plan}",
            "Расхождений нет", "Просрочено", "Истекает сегодня", "Осталось дней: {n}", "Скоро ничего не истекает",
            "Партия {lot}", "Не отправлено подсчётов: {n} — цифры обновятся после синхронизации", "Складские задачи",
            "Новые задачи из офиса", "Складская задача", "Новая задача")
        val georgian = StringTable("ჩემი სამუშაო", "ანგარიშები", "ჩემთვის", "ყველა ღია",
            "ახლა თქვენთვის დავალებები არ არის", "ღია დავალებები არ არის",
            "კავშირი არ არის — სია {time}-ის მდგომარეობით", "გადათვლა", "ახალი", "მიმდინარე", "სასწრაფო",
            "მნიშვნელოვანი", "ვადა {time}", "ვადაგადაცილებული", "{n} პოზ.", "ავიღე მე", "აიღო კოლეგამ", "აღება",
            "გახსნა", "დაბრუნება", "მზადაა", "დავალება თქვენია", "ეს დავალება უკვე აიღო კოლეგამ",
            "ამ დავალების აღება არ შეგიძლიათ", "საჭიროა კავშირი", "ვერ მოხერხდა: {reason}",
            "დავალება აღებულია, მაგრამ სესია არ გაიხსნა — კიდევ ერთხელ დააჭირეთ „გახსნას“",
            "ეს დავალება აპლიკაციის ამ ვერსიაში ვერ შესრულდება", "თავად დაიხურება, როცა სესია გატარდება", "დღეს",
            "გუშინ", "ამ პერიოდში არაფერი გაკეთებულა", "სესიები: {s} · სტრიქონები: {n}", "{n} სტრიქონი საათში",
            "არ მიღებულა: {n}", "ნაშთები", "დაუთვლელი", "შეუსაბამობები", "ვარგისიანობის ვადები", "საქონლის ძებნა",
            "{n} მარაგში · {neg} ნულს ქვემოთ", "ღია ინვენტარიზაცია არ არის",
            "მარაგში არსებული საქონელი, რომელიც ამ ინვენტარიზაციაში ჯერ არავის დაუთვლია", "ყველაფერი დათვლილია",
            "ბრმა ინვენტარიზაცია: შეუსაბამობები დამალულია გატარებამდე", "დათვლილი {fact} · აღრიცხვით {plan}",
            "შეუსაბამობები არ არის", "ვადაგასული", "ვადა დღეს იწურება", "დარჩენილი დღეები: {n}",
            "მალე არაფრის ვადა არ იწურება", "პარტია {lot}",
            "დათვლები არ გაგზავნილა: {n} — ციფრები სინქრონიზაციის შემდეგ განახლდება", "საწყობის დავალებები",
            "ახალი დავალებები ოფისიდან", "საწყობის დავალება", "ახალი დავალება")

        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
