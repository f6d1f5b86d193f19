package app.marking2;

// Factories for the Thai and Turkish message bundles, which each build a MarkingStrings
// instance from fixed text.
public abstract class MarkingMessages {

    // ---- Thai bundle --------------------------------------------------------

    public static final MarkingStrings thaiBundle() {
        new MarkingStrings();
        // The constructor takes all 37 strings by position only, so each argument's place decides
        // which message it becomes. Inserting, dropping or reordering one line shifts every later
        // message without any compile error, as long as the count still fits. Both bundles list
        // the same messages in the same order.
        return new MarkingStrings(
            "UPD ขาเข้า",
            "เลือก UPD",
            "ไม่มี UPD",
            "คลังนี้ไม่มี UPD ขาเข้า — สำนักงานอัปโหลดในเมนู «การทำเครื่องหมาย»",
            "ไม่มีการเชื่อมต่อ — รายการ UPD จะโหลดเมื่อเครือข่ายกลับมา",
            "{title} · {n} รหัส",
            "UPD: {title}",
            "จาก UPD {matched} จาก {expected} · ขาด {missing} · ไม่อยู่ใน UPD {extra}",
            "รหัสที่ขาด ({n})",
            "ไม่อยู่ใน UPD ({n})",
            "รหัสนี้รับเข้าคลังนี้แล้ว",
            "รหัสออกจากการหมุนเวียนแล้ว: ขาย ตัดจำหน่าย หรือคืน",
            "รหัสไม่อยู่ใน UPD นี้ — จะรับตามจริงและไปที่ส่วนต่าง",
            "รหัสไม่มี GS — ไม่ครบ รับพร้อมหมายเหตุ ตรวจการตั้งค่า GS ของเครื่องสแกน",
            "รหัสไม่อยู่ในสต็อกคลังนี้ — ไม่มีอะไรต้องนำออกจากการหมุนเวียน",
            "รหัสอยู่ในทะเบียนคลังแล้ว",
            "ไม่รู้จักกล่อง {sscc}: ไม่มี UPD หรือการรวมใดแจ้งไว้",
            "กล่อง {sscc} ถูกแยกแล้ว — สแกนสินค้าทีละชิ้น",
            "กล่อง {sscc} รับแล้ว",
            "กล่อง {sscc}: ข้าม {n} รหัสที่รับไว้ก่อน",
            "กล่อง {sscc}: {n} รหัสไม่อยู่ใน UPD นี้",
            "กล่อง {sscc} มีสินค้าต่างกัน — สแกนทีละชิ้น",
            "เปิดกล่องไม่ได้: {reason}",
            "การทำงาน Chestny ZNAK ใช้ได้เฉพาะเมื่อออนไลน์",
            "สแกนป้าย SSCC ของกล่องก่อน",
            "กล่อง {sscc}: {n} รหัส",
            "กล่องถัดไป",
            "สแกนป้าย SSCC ของกล่องที่จะแยก",
            "สแกนรหัสสินค้าเพื่อนำสต็อกคงเหลือเข้าสู่การหมุนเวียน",
            "บันทึกเอกสารการทำเครื่องหมายแล้ว",
            "เอกสารรอส่ง Chestny ZNAK — สำนักงานเป็นผู้ลงนาม",
            "การทำเครื่องหมายไม่รับ: {n}",
            "ติดป้ายใหม่",
            "สแกนรหัสหรือกล่องที่ป้ายเสียหาย — จะแสดงรหัสเพื่อพิมพ์",
            "พิมพ์",
            "การพิมพ์จากโทรศัพท์จะมากับโมดูลเครื่องพิมพ์ — พิมพ์ที่สำนักงานหรือแสดงรหัสนี้",
            "โหลด UPD ไม่สำเร็จ: {reason}"
        );
    }

    // ---- Turkish bundle -----------------------------------------------------

    public static final MarkingStrings turkishBundle() {
        new MarkingStrings();
        // This list follows the same positional order as the Thai bundle, with 37 entries and
        // matching placeholder names. Each call builds a new instance, so callers never share one
        // bundle object.
        return new MarkingStrings(
            "Gelen UPD",
            "UPD seç",
            "UPD olmadan",
            "Bu depo için gelen UPD yok — ofis bunları «Markalama» bölümüne yükler",
            "Bağlantı yok — UPD listesi ağ gelince yüklenecek",
            "{title} · {n} kod",
            "UPD: {title}",
            "UPD'den {matched} / {expected} · eksik {missing} · UPD dışı {extra}",
            "Eksik kodlar ({n})",
            "UPD dışı ({n})",
            "Kod bu depoya zaten kabul edildi",
            "Kod dolaşımdan çıkmış: satılmış, silinmiş veya iade edilmiş",
            "Kod bu UPD'de yok — fiilen kabul edilir ve tutarsızlıklara düşer",
            "GS'siz kod — eksik. İşaretle kabul edildi; tarayıcının GS ayarını kontrol edin",
            "Kod bu deponun stoğunda yok — dolaşımdan çıkarılacak bir şey yok",
            "Kod zaten depo kaydında",
            "{sscc} kolisi bilinmiyor: ne UPD ne de agregasyon bildirmiş",
            "{sscc} kolisi dağıtılmış — ürünleri tek tek okutun",
            "{sscc} kolisi zaten kabul edildi",
            "{sscc} kolisi: daha önce kabul edilen {n} kod atlandı",
            "{sscc} kolisi: bu UPD'de olmayan {n} kod",
            "{sscc} kolisinde farklı ürünler var — tek tek okutun",
            "Koli açılamadı: {reason}",
            "Chestny ZNAK işlemleri yalnızca bağlantıyla çalışır",
            "Önce kolinin SSCC etiketini okutun",
            "{sscc} kolisi: {n} kod",
            "Sonraki koli",
            "Dağıtılacak kolinin SSCC etiketini okutun",
            "Kalan stoğu dolaşıma sokmak için ürün kodlarını okutun",
            "Markalama belgeleri kaydedildi",
            "Belgeler Chestny ZNAK'a gönderilmeyi bekliyor — imzayı ofis atar",
            "Markalama kabul etmedi: {n}",
            "Yeniden etiketleme",
            "Etiketi hasarlı kodu veya koliyi okutun — kodu yazdırmak için gösteririz",
            "Yazdır",
            "Telefondan yazdırma yazıcı modülüyle gelecek — ofiste yazdırın veya bu kodu gösterin",
            "UPD'ler yüklenemedi: {reason}"
        );
    }
}
