package app.marking2;

// Static factories building localized marking message sets.
public abstract class MarkingMessages {
    /**
     * Builds a new ActorRelation on each call from 37 strings passed by position. Their order must
     * match the constructor's parameter order, so adding, dropping or swapping one shifts every
     * message after it.
     */
    public static final ActorRelation ukrainianMessages()
    {
        new ActorRelation();
        // Braced tokens such as {title}, {n}, {matched}, {expected}, {missing}, {extra}, {sscc}
        // and {reason} stay untranslated. Each message keeps the same tokens as its counterpart in
        // urduMessages, only moved to suit the sentence.
        return new ActorRelation(
                "Вхідний УПД",
                "Вибрати УПД",
                "Без УПД",
                "Вхідних УПД для цього складу немає — офіс завантажує їх у «Маркуванні»",
                "Немає зв'язку — список УПД завантажиться, коли з'явиться мережа",
                "{title} · кодів: {n}",
                "УПД: {title}",
                "З УПД {matched} з {expected} · бракує {missing} · не з УПД {extra}",
                "Відсутні коди ({n})",
                "Не з УПД ({n})",
                "Код уже прийнято на цей склад",
                "Код вибув з обігу: продано, списано або повернуто",
                "Коду немає в цьому УПД — буде прийнято за фактом і піде в розбіжності",
                "Код без GS — неповний. Прийнято з позначкою; перевірте налаштування GS сканера",
                "Коду немає на залишку складу — вивозити з обігу нічого",
                "Код уже є в реєстрі складу",
                "Короб {sscc} невідомий: його не заявив ні УПД, ні агрегація",
                "Короб {sscc} розформовано — скануйте товар поштучно",
                "Короб {sscc} уже прийнято",
                "Короб {sscc}: пропущено кодів, прийнятих раніше: {n}",
                "Короб {sscc}: кодів не з цього УПД: {n}",
                "У коробі {sscc} різні товари — скануйте поштучно",
                "Короб не розкрито: {reason}",
                "Операції Чесного знака працюють лише за наявності зв'язку",
                "Спершу відскануйте етикетку короба (SSCC)",
                "Короб {sscc}: кодів {n}",
                "Наступний короб",
                "Відскануйте етикетку SSCC короба, який розформувати",
                "Скануйте коди товару, щоб ввести залишки в обіг",
                "Документи маркування записано",
                "Документи чекають подання в Чесний знак — підпис робить офіс",
                "Не прийято маркуванням: {n}",
                "Перемаркування",
                "Відскануйте код або короб із пошкодженою етикеткою — код покажемо для друку",
                "Друк",
                "Друк з телефона з'явиться з модулем принтера — надрукуйте в офісі або покажіть цей код",
                "Не вдалося завантажити УПД: {reason}"
        );
    }

    /**
     * Same 37-string layout as ukrainianMessages, in the same order. Any message added there needs
     * a matching argument here at the same position.
     */
    public static final ActorRelation urduMessages()
    {
        new ActorRelation();
        // The text runs right-to-left, but the braced tokens and the Latin terms UPD, SSCC and GS
        // stay as written. The "{n} کوڈ" message and "اگلا ڈبہ" share one source line but are two
        // separate arguments, so count by commas rather than by lines when lining these up with
        // the Ukrainian set.
        return new ActorRelation(
                "آنے والا UPD",
                "UPD منتخب کریں",
                "UPD کے بغیر",
                "اس گودام کے لیے کوئی آنے والا UPD نہیں — دفتر انہیں «مارکنگ» میں اپ لوڈ کرتا ہے",
                "کنکشن نہیں — نیٹ ورک واپس آنے پر UPD فہرست لوڈ ہوگی",
                "{title} · {n} کوڈ",
                "UPD: {title}",
                "UPD سے {matched} میں سے {expected} · کم {missing} · UPD سے باہر {extra}",
                "کم کوڈ ({n})",
                "UPD سے باہر ({n})",
                "کوڈ اس گودام میں پہلے ہی وصول ہو چکا ہے",
                "کوڈ گردش سے باہر ہے: فروخت، منسوخ یا واپس",
                "کوڈ اس UPD میں نہیں — حقیقت کے مطابق وصول ہوگا اور فرق میں جائے گا",
                "GS کے بغیر کوڈ — نامکمل۔ نشان کے ساتھ قبول؛ اسکینر کی GS ترتیب چیک کریں",
                "کوڈ اس گودام کے اسٹاک میں نہیں — گردش سے نکالنے کو کچھ نہیں",
                "کوڈ پہلے ہی گودام کے رجسٹر میں ہے",
                "ڈبہ {sscc} نامعلوم ہے: نہ UPD نے بتایا نہ ایگریگیشن نے",
                "ڈبہ {sscc} کھولا جا چکا — اشیا ایک ایک کر کے اسکین کریں",
                "ڈبہ {sscc} پہلے ہی وصول ہو چکا",
                "ڈبہ {sscc}: پہلے وصول شدہ {n} کوڈ چھوڑ دیے گئے",
                "ڈبہ {sscc}: {n} کوڈ اس UPD میں نہیں",
                "ڈبہ {sscc} میں مختلف اشیا ہیں — ایک ایک کر کے اسکین کریں",
                "ڈبہ نہیں کھلا: {reason}",
                "Chestny ZNAK کے عمل صرف کنکشن کے ساتھ چلتے ہیں",
                "پہلے ڈبے کا SSCC لیبل اسکین کریں",
                "ڈبہ {sscc}: {n} کوڈ", "اگلا ڈبہ",
                "کھولے جانے والے ڈبے کا SSCC لیبل اسکین کریں",
                "باقی اسٹاک کو گردش میں لانے کے لیے اشیا کے کوڈ اسکین کریں",
                "مارکنگ دستاویزات درج ہو گئیں",
                "دستاویزات Chestny ZNAK کو جمع ہونے کی منتظر ہیں — دستخط دفتر کرتا ہے",
                "مارکنگ نے قبول نہیں کیا: {n}",
                "دوبارہ لیبلنگ",
                "خراب لیبل والا کوڈ یا ڈبہ اسکین کریں — کوڈ پرنٹ کے لیے دکھایا جائے گا",
                "پرنٹ",
                "فون سے پرنٹنگ پرنٹر ماڈیول کے ساتھ آئے گی — دفتر میں پرنٹ کریں یا یہ کوڈ دکھائیں",
                "UPD لوڈ نہیں ہو سکے: {reason}"
        );
    }
}
