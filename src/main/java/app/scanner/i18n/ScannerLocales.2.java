package app.scanner.i18n;

import java.util.Map;

// Localized string sets for the scanner screens.
public abstract class ScannerLocales {

    public static final Map LOCALIZATIONS;

    /**
     * Each call builds a new ScannerStrings, and nothing is cached here.
     */
    public static final ScannerStrings forUzbek() {
        // Arguments are positional and all strings, so swapping two still compiles but shows the
        // wrong text on a screen. All three factories pass the same 32 strings in the same order.
        // Add a new string at the same position in each one.
        return new ScannerStrings(
                "Ramkani kodga qarating",
                "Chiroqni yoqish",
                "Chiroqni o‘chirish",
                "Masshtab",
                "Bittalab",
                "Ketma-ket",
                "Kadrdagi barchasi",
                "Kadrdagi kodlar: {n}",
                "Barchasini sanash ({n})",
                "Tozalash",
                "Kodni kiritish",
                "Skanerni tekshirish",
                "Tekshiruv varag‘idagi sinov markirovka kodini (DataMatrix) "
                        + "ishlaydigan skaneringiz bilan skanerlang.",
                "Skanerlash kutilmoqda…",
                "Manba: {name}",
                "kamera",
                "o‘rnatilgan skaner",
                "klaviatura-skaner (Bluetooth/USB)",
                "qo‘lda kiritilgan",
                "GS ajratgichi uzatilmoqda",
                "GS yo‘qoldi, lekin kod shabloni bo‘yicha tiklandi — "
                        + "skanerda GS uzatishni sozlang",
                "Skaner GS ni yo‘qotadi — markirovka kodlari to‘liq bo‘lmaydi",
                "Bu markirovka kodi emas — varaqdagi DataMatrix ni skanerlang",
                "Tezlik: har bir kodga {ms} ms",
                "Sekin kiritish: belgilar orasida {ms} ms gacha — "
                        + "skaner emas, qo‘lda terishga o‘xshaydi",
                "Skaner rus klaviatura tartibida yozadi — avtomatik tuzatildi",
                "Skaner ishga tayyor",
                "Skanerni sozlash kerak",
                "Skaner chiqishi: Broadcast, action {action}, extra {extra}",
                "Skaner sozlamalarida GS (FNC1) uzatishni yoqing "
                        + "yoki GS uchun o‘rinbosar belgilang, masalan <GS>",
                "Qayta skanerlash",
                "Tayyor"
        );
    }

    /**
     * Same slot order as forUzbek. The words Broadcast, action, extra, GS, FNC1, DataMatrix and
     * the sample <GS> stay untranslated in every locale.
     */
    public static final ScannerStrings forVietnamese() {
        return new ScannerStrings(
                "Hướng khung vào mã",
                "Bật đèn",
                "Tắt đèn",
                "Thu phóng",
                "Từng mã",
                "Liên tục",
                "Tất cả trong khung",
                "Mã trong khung: {n}",
                "Đếm tất cả ({n})",
                "Xóa",
                "Nhập mã",
                "Kiểm tra máy quét",
                "Quét mã đánh dấu thử (DataMatrix) trên tờ kiểm tra bằng máy quét bạn sẽ dùng.",
                "Đang chờ quét…",
                "Nguồn: {name}",
                "máy ảnh",
                "máy quét tích hợp",
                "máy quét dạng bàn phím (Bluetooth/USB)",
                "nhập tay",
                "Dấu phân cách GS được truyền",
                "GS bị mất nhưng đã khôi phục theo mẫu mã — "
                        + "hãy bật truyền GS trong máy quét",
                "Máy quét làm mất GS — mã đánh dấu sẽ không đầy đủ",
                "Đây không phải mã đánh dấu — hãy quét DataMatrix trên tờ",
                "Tốc độ: {ms} ms mỗi mã",
                "Nhập chậm: tới {ms} ms giữa các ký tự — giống gõ tay, không phải máy quét",
                "Máy quét gõ theo bố cục bàn phím tiếng Nga — đã tự động sửa",
                "Máy quét đã sẵn sàng",
                "Cần thiết lập máy quét",
                "Đầu ra máy quét: Broadcast, action {action}, extra {extra}",
                "Trong cài đặt máy quét, bật truyền GS (FNC1) hoặc đặt ký tự thay thế "
                        + "GS, ví dụ <GS>",
                "Quét lại",
                "Xong"
        );
    }

    /**
     * Same slot order as forUzbek. Here millisecond values read "{ms} 毫秒" instead of "{ms} ms",
     * and the {ms} token itself is kept.
     */
    public static final ScannerStrings forChinese() {
        return new ScannerStrings(
                "将取景框对准条码",
                "打开补光灯",
                "关闭补光灯",
                "缩放",
                "逐个",
                "连续",
                "画面内全部",
                "画面内条码：{n}",
                "全部计数（{n}）",
                "清除",
                "输入条码",
                "扫描器检查",
                "请用您将要使用的扫描器扫描检查单上的测试标识码（DataMatrix）。",
                "等待扫描…",
                "来源：{name}",
                "摄像头",
                "内置扫描器",
                "键盘式扫描器（蓝牙/USB）",
                "手动输入",
                "分隔符 GS 已传输",
                "GS 丢失，但已按码模板恢复 — 请在扫描器中设置传输 GS",
                "扫描器丢失 GS — 标识码将不完整",
                "这不是标识码 — 请扫描单页上的 DataMatrix",
                "速度：每个码 {ms} 毫秒",
                "输入缓慢：字符间隔最长 {ms} 毫秒 — 像是手动输入，而不是扫描器",
                "扫描器使用俄语键盘布局输入 — 已自动修正",
                "扫描器已就绪",
                "需要设置扫描器",
                "扫描器输出：Broadcast，action {action}，extra {extra}",
                "请在扫描器设置中开启 GS（FNC1）传输，或设置 GS 的替代符，例如 <GS>",
                "重新扫描",
                "完成"
        );
    }
}
