package app.locale;

// String bundles for the Uzbek, Vietnamese and Chinese locales.
public abstract class LocaleBundles {

    /** O‘zbekcha (lotin) — Uz (Latin). */
    public static final StringBundle uzbekBundle() {
        StringBundle base = new StringBundle();
        return new StringBundle(
            "Omborga: {name}",
            "Tovarni qayerga yuborasiz?",
            "Boshqa omborlar mavjud emas",
            "O\u02bbzgartirish",
            "Yuborish",
            "Ko\u02bbchirish yuborildi — qabul qiluvchi ombor uni kiruvchilarda ko\u02bbradi",

            "Kiruvchi ko\u02bbchirishlar",
            "Kiruvchi ko\u02bbchirishlar yo\u02bbq",
            "Qayerdan: {name}",
            "{n} poz. \u00b7 {qty} dona",
            "Yo\u02bblda",
            "Qabul qilinmoqda",
            "Qabul qilindi",
            "Aloqa yo\u02bbq — oxirgi yuklangan ro\u02bbyxat ko\u02bbrsatilmoqda",

            "Yangilash",
            "Qabul qilish",

            "Ko\u02bbchirish qabul qilindi",
            "{fact} / {plan}",
            "Ko\u02bbchirishda yo\u02bbq",
            "Ko\u02bbr qabul: kutilgan miqdor yashirilgan",
            "Farqlarni tekshiring",
            "Hammasi mos",
            "Kamomad: {list}",
            "Ortiqcha: {list}",
            "Ko\u02bbchirishda yo\u02bbq: {list}",
            "Farqlar bilan qabul qilish",

            "Sabab",
            "Buzilish",
            "Nuqson / sinish",
            "Muddati o\u02bbtgan",
            "Navlar aralashuvi",
            "Boshqa",
            "O\u02bbz sababingiz",

            "Muddati o\u02bbtgan partiyalar",
            "bugun tugaydi",
            "Partiya {lot} \u00b7 {date} gacha",
            "Hisobdan chiqarish",
            "{n} pozitsiya uchun foto kerak — fotosiz hisobdan chiqarishni topshirib bo\u02bblmaydi",
            "Hisobdan chiqarish fotosi: {name}",
            "Suratga olish",
            "Fotosiz",
            "Foto",
            "Yuborishni kutayotgan fotolar: {n}",
            "Foto yuborilmadi: {reason}",
            "Olib tashlash"
            ,
            /* Return to supplier */
            "Yetkazib beruvchi",
            "Tovarni kimga qaytarasiz?",
            "Yetkazib beruvchilar yo\u02bbq — veb-admin orqali qo\u02bbshing",
            "Qabul bo\u02bbyicha",
            "Qabulsiz",
            "Buyurtma {number} \u00b7 {date}",
            "Qaytarish: {name}",
            "Qabul qilingan {plan} dan {fact}",
            "Qabul qilingandan ko\u02bbp",
            "Topshirildi — menejer o\u02bbtkazadi",
            "Topshirildi — aloqa paydo bo\u02bblganda yuboriladi",
            "Fotolar hali yuborishni kutmoqda — tarmoqqa ulaning",
            "Aloqa ham, saqlangan ma\u02bclumot ham yo\u02bbq"
        );
    }

    /** Tiếng Việt — Vi (Vietnamese). */
    public static final StringBundle vietnameseBundle() {
        StringBundle base = new StringBundle();
        // Each call returns a new bundle. Slot order and count must match the Uzbek bundle entry
        // for entry. The {fact} and {plan} placeholders in the return-to-supplier line are
        // reordered to fit Vietnamese word order, which placeholders allow.
        return new StringBundle(
            "Đến kho: {name}",
            "Bạn gửi hàng đến đâu?",
            "Không có kho khác cho bạn",
            "Đổi",
            "Gửi",
            "Đã gửi chuyển kho — kho nhận sẽ thấy trong mục hàng đến",

            "Chuyển kho đến",
            "Không có chuyển kho đến",
            "Từ: {name}",
            "{n} mặt hàng · {qty} đơn vị",
            "Đang vận chuyển",
            "Đang nhận hàng",
            "Đã nhận",
            "Không có kết nối — hiển thị danh sách tải gần nhất",

            "Làm mới",
            "Nhận",

            "Đã nhận chuyển kho",
            "{fact} / {plan}",
            "Không có trong chuyển kho",
            "Nhận mù: số lượng dự kiến bị ẩn",
            "Kiểm tra chênh lệch",
            "Tất cả khớp",
            "Thiếu: {list}",
            "Thừa: {list}",
            "Không có trong chuyển kho: {list}",
            "Nhận kèm chênh lệch",

            "Lý do",
            "Hư hỏng",
            "Lỗi / vỡ",
            "Hết hạn",
            "Nhầm hàng",
            "Khác",
            "Lý do của bạn",

            "Lô hết hạn",
            "hết hạn hôm nay",
            "Lô {lot} · đến {date}",
            "Xuất hủy",
            "Cần ảnh cho {n} mặt hàng — không có ảnh thì không nộp được phiếu hủy",
            "Ảnh xuất hủy: {name}",
            "Chụp ảnh",
            "Không có ảnh",
            "Ảnh",
            "Ảnh đang chờ gửi: {n}",
            "Chưa gửi được ảnh: {reason}",
            "Xóa"
            ,
            /* Return to supplier */
            "Nhà cung cấp",
            "Bạn trả hàng cho ai?",
            "Chưa có nhà cung cấp — hãy thêm trong trang quản trị web",
            "Theo phiếu nhập",
            "Không theo phiếu nhập",
            "Đơn {number} · {date}",
            "Trả cho {name}",
            "{fact} trên {plan} đã nhập",
            "Nhiều hơn đã nhập",
            "Đã nộp — quản lý sẽ ghi sổ",
            "Đã nộp — sẽ gửi khi có kết nối",
            "Ảnh vẫn chờ gửi — hãy kết nối mạng",
            "Không có kết nối và dữ liệu đã lưu"
        );
    }

    /** 中文 — Zh (Chinese). */
    public static final StringBundle chineseBundle() {
        StringBundle base = new StringBundle();
        // Uses full-width colons, as Chinese text normally does. Entries still follow the shared
        // positional order, and placeholders are kept as-is even where the sentence order changes
        // around them.
        return new StringBundle(
            "发往仓库：{name}",
            "货物发往哪里？",
            "没有其他可用仓库",
            "更改",
            "发送",
            "调拨已发送 — 收货仓库将在入库列表中看到",

            "入库调拨",
            "没有入库调拨",
            "来自：{name}",
            "{n} 项 · {qty} 件",
            "在途",
            "正在收货",
            "已收货",
            "无网络 — 显示最近加载的列表",

            "刷新",
            "接收",

            "调拨已接收",
            "{fact} / {plan}",
            "不在调拨中",
            "盲收：预期数量已隐藏",
            "请核对差异",
            "全部一致",
            "短缺：{list}",
            "多出：{list}",
            "不在调拨中：{list}",
            "带差异接收",

            "原因",
            "变质",
            "次品 / 破损",
            "过期",
            "串货",
            "其他",
            "自定义原因",

            "过期批次",
            "今天到期",
            "批次 {lot} · 至 {date}",
            "报损",
            "{n} 项需要照片 — 没有照片无法提交报损",
            "报损照片：{name}",
            "拍照",
            "不拍照",
            "照片",
            "等待发送的照片：{n}",
            "照片未发送：{reason}",
            "移除"
            ,
            /* Return to supplier */
            "供应商",
            "货物退给谁？",
            "没有供应商 — 请在网页后台添加",
            "按收货",
            "不按收货",
            "订单 {number} · {date}",
            "退给 {name}",
            "已收 {plan} 中的 {fact}",
            "超过已收数量",
            "已提交 — 由经理过账",
            "已提交 — 恢复网络后发送",
            "照片仍在等待发送 — 请连接网络",
            "无网络且无已保存数据"
        );
    }

}
