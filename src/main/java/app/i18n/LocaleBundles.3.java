package app.i18n;

// Factory methods, each returning a StringTable filled with the labels for one language.
public abstract class LocaleBundles
{
    /**
     * Labels are passed by position, so each entry's place in the argument list is its meaning.
     * Every factory here passes them in the same order. A label added, removed or moved in one
     * method must be changed the same way in the others, or a screen shows the wrong text.
     */
    public static final StringTable swedish()
    {
        StringTable labels;

        new StringTable();
        // Placeholders in braces, such as {time}, {n}, {reason}, {s}, {neg}, {fact}, {plan} and
        // {lot}, stay untranslated. Each keeps the same name in the same entry in every language.
        labels = new StringTable("Mitt arbete", "Rapporter", "Till mig", "Alla öppna",
                "Inga uppgifter till dig just nu", "Inga öppna uppgifter",
                "Ingen anslutning — lista från {time}", "Omräkning", "Ny", "Pågår", "Brådskande",
                "Viktig", "Förfaller {time}", "Försenad", "{n} artiklar", "Tagen av mig",
                "Tagen av en kollega", "Ta", "Öppna", "Lämna tillbaka", "Klar", "Uppgiften är din",
                "En kollega har redan tagit den här uppgiften", "Du kan inte ta den här uppgiften",
                "Kräver anslutning", "Det gick inte: {reason}",
                "Uppgiften är tagen, men sessionen öppnades inte — tryck på Öppna igen",
                "Den här uppgiften kan inte utföras i den här appversionen",
                "Stängs av sig själv när sessionen bokförs", "I dag", "I går",
                "Inget gjort under perioden", "Sessioner: {s} · rader: {n}", "{n} rader per timme",
                "Inte godkända: {n}", "Saldo", "Ej räknat", "Avvikelser", "Bäst före-datum",
                "Sök en vara", "{n} i lager · {neg} på minus", "Ingen öppen inventering",
                "Varor i lager som ingen har räknat i den här inventeringen än",
                "Allt är räknat", "Blind inventering: avvikelser döljs tills den bokförs",
                "räknat {fact} · enligt bokföring {plan}", "Inga avvikelser", "Utgånget",
                "Går ut i dag", "Dagar kvar: {n}", "Inget går ut snart", "Batch {lot}",
                "Räkningar som inte skickats: {n} — siffrorna uppdateras efter synkronisering",
                "Lageruppgifter", "Nya uppgifter från kontoret", "Lageruppgift", "Ny uppgift");
        return (labels);
    }

    /**
     * Each call builds a new table, so changing the returned table does not affect later calls.
     */
    public static final StringTable thai()
    {
        StringTable labels;

        new StringTable();
        // The plural and singular warehouse-task labels near the end are both "งานคลังสินค้า"
        // here, because Thai does not mark the plural. The two entries stay separate so the
        // positions still match the other languages.
        labels = new StringTable("งานของฉัน", "รายงาน", "สำหรับฉัน", "ที่เปิดอยู่ทั้งหมด",
                "ขณะนี้ไม่มีงานสำหรับคุณ", "ไม่มีงานที่เปิดอยู่",
                "ไม่มีการเชื่อมต่อ — รายการ ณ {time}", "นับซ้ำ", "ใหม่", "กำลังทำ", "ด่วน",
                "สำคัญ", "กำหนด {time}", "เกินกำหนด", "{n} รายการ", "ฉันรับแล้ว",
                "เพื่อนร่วมงานรับแล้ว", "รับงาน", "เปิด", "คืนงาน", "เสร็จ", "งานนี้เป็นของคุณ",
                "เพื่อนร่วมงานรับงานนี้ไปแล้ว", "คุณรับงานนี้ไม่ได้",
                "ต้องเชื่อมต่อ", "ไม่สำเร็จ: {reason}",
                "รับงานแล้ว แต่เซสชันไม่เปิด — แตะ เปิด อีกครั้ง",
                "งานนี้ทำในแอปเวอร์ชันนี้ไม่ได้",
                "จะปิดเองเมื่อผ่านรายการเซสชัน", "วันนี้", "เมื่อวาน",
                "ไม่มีงานในช่วงนี้", "เซสชัน: {s} · บรรทัด: {n}", "{n} บรรทัดต่อชั่วโมง",
                "ไม่ได้รับ: {n}", "สต็อก", "ยังไม่นับ", "ส่วนต่าง", "วันหมดอายุ",
                "ค้นหาสินค้า", "มีสต็อก {n} · ติดลบ {neg}", "ไม่มีการตรวจนับที่เปิดอยู่",
                "สินค้าที่มีสต็อกแต่ยังไม่มีใครนับในการตรวจนับนี้",
                "นับครบแล้ว", "ตรวจนับแบบปิด: ซ่อนส่วนต่างจนกว่าจะผ่านรายการ",
                "นับได้ {fact} · ในบัญชี {plan}", "ไม่มีส่วนต่าง", "หมดอายุแล้ว",
                "หมดอายุวันนี้", "เหลืออีก {n} วัน", "ไม่มีอะไรใกล้หมดอายุ", "ล็อต {lot}",
                "การนับที่ยังไม่ส่ง: {n} — ตัวเลขจะอัปเดตหลังซิงก์",
                "งานคลังสินค้า", "งานใหม่จากสำนักงาน", "งานคลังสินค้า", "งานใหม่");
        return (labels);
    }

    public static final StringTable turkish()
    {
        StringTable labels;

        new StringTable();
        // The Turkish entries keep the same order as the Swedish and Thai ones, including the
        // distinct plural and singular warehouse-task labels at the end.
        labels = new StringTable("İşim", "Raporlar", "Bana", "Tüm açık olanlar",
                "Şu anda size görev yok", "Açık görev yok",
                "Bağlantı yok — {time} itibarıyla liste", "Yeniden sayım", "Yeni",
                "Devam ediyor", "Acil", "Önemli", "Son tarih {time}", "Gecikmiş", "{n} kalem",
                "Ben aldım", "İş arkadaşı aldı", "Al", "Aç", "Geri ver", "Bitti",
                "Görev sizin", "Bu görevi bir iş arkadaşı zaten aldı",
                "Bu görevi alamazsınız", "Bağlantı gerekli", "Olmadı: {reason}",
                "Görev alındı ama oturum açılmadı — Aç'a tekrar dokunun",
                "Bu görev uygulamanın bu sürümünde yapılamaz",
                "Oturum kaydedildiğinde kendiliğinden kapanır", "Bugün", "Dün",
                "Bu dönemde hiçbir şey yapılmadı", "Oturumlar: {s} · satırlar: {n}",
                "Saatte {n} satır", "Kabul edilmedi: {n}", "Stok", "Sayılmadı", "Farklar",
                "Son kullanma tarihleri", "Ürün bul", "Stokta {n} · eksi {neg}",
                "Açık sayım yok",
                "Stoğu olan ve bu sayımda henüz kimsenin saymadığı ürünler",
                "Her şey sayıldı", "Kör sayım: farklar kayda alınana kadar gizlidir",
                "sayılan {fact} · kayıtta {plan}", "Fark yok", "Süresi doldu", "Bugün doluyor",
                "Kalan gün: {n}", "Yakında süresi dolan yok", "Parti {lot}",
                "Gönderilmemiş sayımlar: {n} — rakamlar senkronizasyondan sonra güncellenir",
                "Depo görevleri", "Ofisten yeni görevler", "Depo görevi", "Yeni görev");
        return (labels);
    }
}
