/*
 * Builds two FloorStrings instances, one with Russian and one with Georgian texts, and exposes
 * each through a getter that returns the same shared object every time.
 */
package com.lanmevia.waiter.i18n;

public final class FloorStringsKt {
    /**
     * Arguments are positional, and some texts carry brace tokens such as {n}, {table}, {time} or
     * {name}, which this class never fills in itself.
     */
    private static final FloorStrings FLOOR_RU = new FloorStrings("мой", "заказов: {n}", "Готово {n}", "Не удалось загрузить столы", "{table} · заказы", "Новый заказ на стол", "Бронь {time} · гостей: {n}", "К выносу · {n}", "Подано", "Подать всё готовое · {n}", "Подано: {n}", "Вернуть", "Позиция отменена", "Вернуть на шаг", "Ещё", "Отменить позицию", "Позиция уже на кухне. Отменить?", "Взять заказ себе", "Официант: {name}", "Заказ за вами", "Позиции уже ушли на кухню — отменить заказ может менеджер. Позовите менеджера.", "Понятно");

    /**
     * Keeps all 22 arguments in the same order as FLOOR_RU, so each position has the same meaning
     * in both languages.
     */
    private static final FloorStrings FLOOR_KA = new FloorStrings("ჩემი", "{n} შეკვეთა", "მზადაა {n}", "მაგიდების ჩატვირთვა ვერ მოხერხდა", "{table} · შეკვეთები", "ახალი შეკვეთა მაგიდაზე", "ჯავშანი {time} · {n} სტუმარი", "გასატანად · {n}", "მიტანილია", "ყველა მზას მიტანა · {n}", "მიტანილია: {n}", "დაბრუნება", "პოზიცია გაუქმდა", "ერთი ნაბიჯით უკან", "მეტი", "პოზიციის გაუქმება", "პოზიცია უკვე სამზარეულოშია. გავაუქმოთ?", "შეკვეთის აღება", "ოფიციანტი: {name}", "შეკვეთა თქვენზეა", "პოზიციები უკვე სამზარეულოშია — შეკვეთის გაუქმება მენეჯერს შეუძლია.", "გასაგებია");

    public static final FloorStrings getFLOOR_KA() {
        return FLOOR_KA;
    }

    public static final FloorStrings getFLOOR_RU() {
        return FLOOR_RU;
    }
}
