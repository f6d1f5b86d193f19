/*
 * Holds two prebuilt `TakingStrings` text sets for the order-taking screen, one Russian and one
 * Georgian, created once when the class is initialised. Each set is a single positional
 * constructor call of display strings, ending with the matching locale's `DefaultStrings` value.
 * Callers read the sets only through the two static getters, and the class keeps no other state.
 */
package com.lanmevia.waiter.i18n;

import app.pos.DefaultStrings;

/**
 * Russian and Georgian strings for the order-taking screen.
 */
public final class TakingStringsKt {

    /**
     * Arguments are positional and all of them are strings, so a swapped or missing entry still
     * compiles but puts the wrong text on the wrong label. Any edit must keep the same order and
     * count here and in the Georgian list. Brace placeholders such as {n}, {time}, {table} and
     * {order} are kept as literal text inside the strings. Repeated words such as the second
     * "Повторить" and "Удалить" fill separate parameters, so each one must stay in its slot.
     */
    private static final TakingStrings TAKING_RU = new TakingStrings(
            "Меню из кэша · {time}",
            "Меню из кэша",
            "Не удалось загрузить меню",
            "Повторить",
            "дозаказ #{num}",
            "Отправить {n}",
            "Отправляется…",
            "Новые — не отправлены",
            "Уже в заказе · {n}",
            "Не отправлено: {n}",
            "Новая", "Готовится", "Готово", "Подано", "Отменена",
            "Незавершённый заказ", "Стол {table}", "дозаказ", "{n} поз.",
            "Продолжить", "Удалить", "Удалить черновик", "Удалить черновик?",
            "Набранные позиции пропадут. На кухню ничего не отправлялось.",
            "Удалено: {name}", "Вернуть", "Пожелания", "Добавить пожелание…",
            "Свой текст, до 140 символов",
            "Применить", "Очистить", "Заметка к заказу",
            "Без лука", "Без чеснока", "Острее", "Не острое",
            "Соус отдельно", "С собой",
            "В очереди: {n} · уйдут при появлении сети",
            "Отправляем из очереди: {n}",
            "В очереди: {n} · ждём служебного доступа к заказам",
            "Не отправляется: {order} — {reason}",
            "заказ {ref}", "{table} · заказ {ref}",
            "Повторить", "Удалить",
            "Удалить заказ из очереди?",
            "{order} не дошёл до кухни. После удаления заказ гостя пропадёт — при необходимости наберите его заново.",
            "Оставить",
            "Гостей: {n}", "Меньше гостей", "Больше гостей", "Все",
            "Г{n}",
            "Стол", "Курс {n}", "ждёт", "О блюде",
            "Добавить", "Аллергены", "Пищевая ценность на порцию",
            "{n} ккал", "Белки {n} г", "Жиры {n} г", "Углеводы {n} г",
            "Время приготовления: {n} мин",
            "Характеристики", "В составе", DefaultStrings.RU);

    /**
     * Mirrors the Russian argument order one for one, so the Nth string here must be the Georgian
     * form of the Nth string there. Placeholder names must match exactly for the same reason. Slot
     * meanings are not fixed by the wording: the first retry label reads "თავიდან" and the later
     * one "გამეორება", even though the Russian list uses "Повторить" for both.
     */
    private static final TakingStrings TAKING_KA = new TakingStrings(
            "მენიუ ქეშიდან · {time}",
            "მენიუ ქეშიდან",
            "მენიუს ჩატვირთვა ვერ მოხერხდა",
            "თავიდან",
            "დამატება #{num}",
            "გაგზავნა {n}",
            "იგზავნება…",
            "ახალი — არ არის გაგზავნილი",
            "უკვე შეკვეთაშია · {n}",
            "არ გაიგზავნა: {n}",
            "ახალი", "მზადდება", "მზადაა", "მიტანილია", "გაუქმებულია",
            "დაუსრულებელი შეკვეთა", "მაგიდა {table}", "დამატება",
            "{n} პოზ.", "გაგრძელება", "წაშლა",
            "მონახაზის წაშლა", "წავშალოთ მონახაზი?",
            "დამატებული პოზიციები დაიკარგება. სამზარეულოში არაფერი გაგზავნილა.",
            "წაიშალა: {name}",
            "დაბრუნება",
            "სურვილები", "სურვილის დამატება…",
            "თავისუფალი ტექსტი, 140 სიმბოლომდე",
            "გამოყენება", "გასუფთავება",
            "შენიშვნა შეკვეთაზე",
            "ხახვის გარეშე", "ნივრის გარეშე", "უფრო ცხარე", "არა ცხარე",
            "სოუსი ცალკე", "თან წასაღებად",
            "რიგშია: {n} · გაიგზავნება ქსელის აღდგენისას",
            "რიგიდან იგზავნება: {n}",
            "რიგშია: {n} · ველოდებით სამსახურებრივ წვდომას შეკვეთებზე",
            "არ იგზავნება: {order} — {reason}",
            "შეკვეთა {ref}",
            "{table} · შეკვეთა {ref}",
            "გამეორება", "წაშლა",
            "წავშალოთ შეკვეთა რიგიდან?",
            "{order} სამზარეულომდე არ მისულა. წაშლის შემდეგ სტუმრის შეკვეთა დაიკარგება — საჭიროების შემთხვევაში ხელახლა შეიყვანეთ.",
            "დატოვება",
            "სტუმრები: {n}", "ნაკლები სტუმარი", "მეტი სტუმარი", "ყველა",
            "სტ{n}",
            "მაგიდა", "კურსი {n}", "ელოდება",
            "კერძის შესახებ", "დამატება", "ალერგენები",
            "კვებითი ღირებულება ულუფაზე",
            "{n} კკალ", "ცილები {n} გ", "ცხიმები {n} გ", "ნახშირწყლები {n} გ",
            "მომზადების დრო: {n} წთ",
            "მახასიათებლები", "შემადგენლობა", DefaultStrings.KA);

    /** Russian `TakingStrings`. */
    public static final TakingStrings getTAKING_RU() {
        // Returns the one instance built at class initialisation, so every call gets the same
        // object.
        return TAKING_RU;
    }

    /** Georgian `TakingStrings`. */
    public static final TakingStrings getTAKING_KA() {
        // Like the Russian getter, this returns the single Georgian instance created with the
        // class rather than building a new one per call.
        return TAKING_KA;
    }
}
