package app.locale;

// Supplies the Swedish, Thai and Turkish warehouse-transfer, write-off and supplier-return label sets.
public abstract class LocaleBundles {

    /**
     * Each call builds and returns a fresh bundle, so callers never share an instance.
     */
    public static final StringBundle swedishLabels() {
        new StringBundle();
        // Arguments are positional: the n-th string here must carry the same label as the n-th
        // string in thaiLabels and turkishLabels. Adding, removing or reordering one entry means
        // doing the same in all three factories. Braced placeholders such as {name}, {n}, {qty} or
        // {lot} must be copied verbatim into every translation, since only the braces mark where
        // values go.
        return new StringBundle("Till lager: {name}", "Vart skickar du varorna?", "Inga andra lager är tillgängliga",
                "Ändra", "Skicka", "Flytt skickad — mottagande lager ser den bland inkommande",
                "Inkommande flyttar", "Inga inkommande flyttar", "Från: {name}", "{n} art. · {qty} st.",
                "På väg", "Mottagning pågår", "Mottagen",
                "Ingen anslutning — visar senast hämtade lista", "Uppdatera", "Ta emot", "Flytt mottagen",
                "{fact} av {plan}", "Inte i flytten", "Blind mottagning: förväntade antal är dolda",
                "Kontrollera avvikelserna", "Allt stämmer", "Brist: {list}", "Överskott: {list}",
                "Inte i flytten: {list}", "Ta emot med avvikelser", "Orsak", "Förstörd", "Defekt / brott",
                "Utgånget", "Förväxling", "Annan", "Egen orsak", "Utgångna partier",
                "går ut i dag", "Parti {lot} · till {date}", "Skriv av",
                "Foto krävs för {n} art. — utan foto kan avskrivningen inte lämnas in",
                "Foto till avskrivning: {name}", "Ta foto", "Utan foto", "Foto",
                "Foton väntar på att skickas: {n}", "Foto ej skickat: {reason}", "Ta bort", "Leverantör",
                "Vem returnerar du varorna till?", "Inga leverantörer — lägg till dem i webbadmin",
                "Enligt mottagning", "Utan mottagning", "Order {number} · {date}", "Retur till {name}",
                "{fact} av {plan} mottagna", "Mer än mottaget", "Inlämnad — en chef bokför den",
                "Inlämnad — skickas när anslutningen är tillbaka",
                "Foton väntar fortfarande på att skickas — anslut till nätverket",
                "Ingen anslutning och inga sparade data");
    }

    /**
     * Follows the same positional order as swedishLabels, so entries stay aligned by index across
     * locales.
     */
    public static final StringBundle thaiLabels() {
        new StringBundle();
        // Several Thai labels sit one per line, but the argument sequence is what matters. For
        // example, the sixth argument is always the transfer-sent notice in every locale.
        return new StringBundle("ไปยังคลัง: {name}",
                "ส่งสินค้าไปที่ใด?",
                "ไม่มีคลังอื่นที่คุณใช้ได้",
                "เปลี่ยน", "ส่ง",
                "ส่งการโอนแล้ว — คลังปลายทางจะเห็นในรายการขาเข้า",
                "การโอนขาเข้า",
                "ไม่มีการโอนขาเข้า",
                "จาก: {name}",
                "{n} รายการ · {qty} หน่วย",
                "ระหว่างขนส่ง",
                "กำลังรับสินค้า",
                "รับแล้ว",
                "ไม่มีการเชื่อมต่อ — แสดงรายการล่าสุดที่โหลดไว้",
                "รีเฟรช", "รับ",
                "รับการโอนแล้ว",
                "{fact} จาก {plan}",
                "ไม่อยู่ในการโอน",
                "รับแบบปิดตา: ซ่อนจำนวนที่คาดไว้",
                "ตรวจสอบส่วนต่าง",
                "ทุกอย่างตรงกัน",
                "ขาด: {list}", "เกิน: {list}",
                "ไม่อยู่ในการโอน: {list}",
                "รับพร้อมส่วนต่าง",
                "เหตุผล", "เสีย",
                "ชำรุด / แตกหัก",
                "หมดอายุ",
                "สินค้าสลับกัน",
                "อื่นๆ",
                "เหตุผลของคุณ",
                "ล็อตที่หมดอายุ",
                "หมดอายุวันนี้",
                "ล็อต {lot} · ถึง {date}",
                "ตัดจำหน่าย",
                "ต้องมีรูปสำหรับ {n} รายการ — หากไม่มีจะส่งการตัดจำหน่ายไม่ได้",
                "รูปการตัดจำหน่าย: {name}",
                "ถ่ายรูป",
                "ไม่ถ่ายรูป", "รูปภาพ",
                "รูปที่รอส่ง: {n}",
                "ส่งรูปไม่สำเร็จ: {reason}",
                "ลบ", "ผู้จำหน่าย",
                "คืนสินค้าให้ใคร?",
                "ไม่มีผู้จำหน่าย — เพิ่มในหน้าผู้ดูแลเว็บ",
                "ตามการรับสินค้า",
                "ไม่อิงการรับสินค้า",
                "คำสั่งซื้อ {number} · {date}",
                "คืนให้ {name}",
                "{fact} จากที่รับ {plan}",
                "มากกว่าที่รับ",
                "ส่งแล้ว — ผู้จัดการจะลงบัญชี",
                "ส่งแล้ว — จะส่งเมื่อกลับมาเชื่อมต่อ",
                "รูปยังรอส่ง — เชื่อมต่อเครือข่าย",
                "ไม่มีการเชื่อมต่อและไม่มีข้อมูลที่บันทึกไว้");
    }

    /**
     * Follows the same positional order as swedishLabels, with the same placeholders in each
     * matching slot.
     */
    public static final StringBundle turkishLabels() {
        new StringBundle();
        // Placeholders may move within a string. Swedish "{fact} av {plan} mottagna" becomes
        // "Kabul edilen {plan} içinden {fact}", with {plan} first. Values therefore have to be
        // filled in by name, never by their order of appearance.
        return new StringBundle("Depoya: {name}", "Malı nereye gönderiyorsunuz?",
                "Kullanabileceğiniz başka depo yok", "Değiştir", "Gönder",
                "Transfer gönderildi — alıcı depo gelenlerde görecek", "Gelen transferler",
                "Gelen transfer yok", "Nereden: {name}", "{n} kalem · {qty} birim", "Yolda",
                "Kabul sürüyor", "Kabul edildi",
                "Bağlantı yok — son yüklenen liste gösteriliyor", "Yenile", "Kabul et",
                "Transfer kabul edildi", "{fact} / {plan}", "Transferde yok",
                "Kör kabul: beklenen miktarlar gizli", "Farkları kontrol edin",
                "Her şey eşleşiyor", "Eksik: {list}", "Fazla: {list}", "Transferde yok: {list}",
                "Farklarla kabul et", "Neden", "Bozulma", "Kusur / kırılma", "Süresi geçmiş",
                "Ürün karışması", "Diğer", "Kendi nedeniniz",
                "Süresi geçmiş partiler", "bugün sona eriyor",
                "Parti {lot} · {date} tarihine kadar", "Zayi et",
                "{n} kalem için fotoğraf gerekli — fotoğrafsız zayi teslim edilemez",
                "Zayi fotoğrafı: {name}", "Fotoğraf çek", "Fotoğrafsız", "Fotoğraf",
                "Gönderilmeyi bekleyen fotoğraflar: {n}", "Fotoğraf gönderilmedi: {reason}",
                "Kaldır", "Tedarikçi", "Malı kime iade ediyorsunuz?",
                "Tedarikçi yok — web panelinden ekleyin", "Mal kabulüne göre",
                "Mal kabulü olmadan", "Sipariş {number} · {date}", "İade: {name}",
                "Kabul edilen {plan} içinden {fact}", "Kabul edilenden fazla",
                "Teslim edildi — bir yönetici işleyecek",
                "Teslim edildi — bağlantı gelince gönderilecek",
                "Fotoğraflar hâlâ gönderilmeyi bekliyor — ağa bağlanın",
                "Bağlantı yok ve kayıtlı veri yok");
    }
}
