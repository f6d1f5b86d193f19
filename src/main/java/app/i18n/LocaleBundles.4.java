package app.i18n;

/**
 * Holder for static factories only; each call builds a new bundle, so callers never share one
 * instance.
 */
public abstract class LocaleBundles {

    // Uzbek strings for the task, report, inventory and notification screens.
    public static final ActorRelation uzbekStrings() {
        new ActorRelation();
        // Arguments are positional. The nth string in every locale fills the same slot, so adding
        // or removing a string means doing it at the same position in all three methods.
        return new ActorRelation("Mening ishim", "Hisobotlar", "Menga", "Barcha ochiq", "Hozir siz uchun topshiriq yo'q",
                "Ochiq topshiriqlar yo'q", "Aloqa yo'q — {time} holatidagi ro'yxat", "Qayta sanash", "Yangi",
                "Bajarilmoqda", "Shoshilinch", "Muhim", "Muddat {time}", "Muddati o'tgan", "{n} pozitsiya", "Men oldim",
                "Hamkasb oldi", "Olish", "Ochish", "Qaytarish", "Tayyor", "Topshiriq sizniki",
                "Bu topshiriqni hamkasb allaqachon olgan", "Bu topshiriqni ololmaysiz", "Aloqa kerak",
                "Bo'lmadi: {reason}",
                "Topshiriq olindi, lekin sessiya ochilmadi — «Ochish»ni yana bosing",
                "Bu topshiriqni ilovaning ushbu versiyasida bajarib bo'lmaydi", "Sessiya o'tkazilganda o'zi yopiladi",
                "Bugun", "Kecha", "Bu davrda hech narsa qilinmagan", "Sessiyalar: {s} · qatorlar: {n}",
                "Soatiga {n} qator", "Qabul qilinmadi: {n}", "Qoldiqlar", "Sanalmagan", "Tafovutlar",
                "Yaroqlilik muddatlari", "Mahsulot topish", "Mavjud {n} · minusda {neg}",
                "Ochiq inventarizatsiya yo'q",
                "Qoldig'i bor, bu inventarizatsiyada hali hech kim sanamagan mahsulotlar", "Hammasi sanalgan",
                "Ko'r inventarizatsiya: tafovutlar o'tkazilgunga qadar yashirin",
                "sanalgan {fact} · hisob bo'yicha {plan}", "Tafovut yo'q", "Muddati tugagan", "Bugun tugaydi",
                "Qolgan kun: {n}", "Yaqin kunlarda hech narsaning muddati tugamaydi", "Partiya {lot}",
                "Yuborilmagan sanashlar: {n} — raqamlar sinxronlashdan keyin yangilanadi", "Ombor topshiriqlari",
                "Ofisdan yangi topshiriqlar", "Ombor topshirig'i", "Yangi topshiriq");
    }

    // Vietnamese strings for the task, report, inventory and notification screens.
    public static final ActorRelation vietnameseStrings() {
        new ActorRelation();
        // Slots are told apart by position, not text. "Nhiệm vụ kho" fills two different slots
        // here, matching the two distinct Uzbek strings in the same places.
        return new ActorRelation("Công việc của tôi", "Báo cáo", "Cho tôi",
                "Tất cả đang mở", "Hiện không có nhiệm vụ cho bạn",
                "Không có nhiệm vụ đang mở",
                "Không có kết nối — danh sách lúc {time}", "Đếm lại",
                "Mới", "Đang làm", "Khẩn", "Quan trọng", "Hạn {time}",
                "Quá hạn", "{n} mặt hàng", "Tôi đã nhận",
                "Đồng nghiệp đã nhận", "Nhận", "Mở", "Trả lại",
                "Xong", "Nhiệm vụ là của bạn",
                "Một đồng nghiệp đã nhận nhiệm vụ này",
                "Bạn không thể nhận nhiệm vụ này", "Cần kết nối",
                "Không thành công: {reason}",
                "Đã nhận nhiệm vụ nhưng phiên chưa mở — nhấn Mở lần nữa",
                "Không thể làm nhiệm vụ này trong phiên bản ứng dụng này",
                "Tự đóng khi phiên được ghi sổ", "Hôm nay", "Hôm qua",
                "Không có gì trong khoảng này", "Phiên: {s} · dòng: {n}",
                "{n} dòng mỗi giờ", "Không được chấp nhận: {n}",
                "Tồn kho", "Chưa đếm", "Chênh lệch", "Hạn sử dụng",
                "Tìm sản phẩm", "Còn hàng {n} · âm {neg}",
                "Không có kiểm kê đang mở",
                "Sản phẩm còn tồn mà chưa ai đếm trong lần kiểm kê này",
                "Đã đếm hết",
                "Kiểm kê mù: chênh lệch bị ẩn cho đến khi ghi sổ",
                "đã đếm {fact} · trên sổ {plan}",
                "Không có chênh lệch", "Đã hết hạn",
                "Hết hạn hôm nay", "Còn {n} ngày",
                "Sắp tới không có gì hết hạn", "Lô {lot}",
                "Lượt đếm chưa gửi: {n} — số liệu cập nhật sau khi đồng bộ",
                "Nhiệm vụ kho", "Nhiệm vụ mới từ văn phòng",
                "Nhiệm vụ kho", "Nhiệm vụ mới");
    }

    // Simplified Chinese strings for the task, report, inventory and notification screens.
    public static final ActorRelation chineseStrings() {
        new ActorRelation();
        // Keep fullwidth punctuation such as "：" and the quotes around "打开", but leave the brace
        // tokens in ASCII as in the other locales.
        return new ActorRelation("我的工作", "报表", "给我的",
                "全部未完成", "目前没有分配给您的任务",
                "没有未完成的任务",
                "无网络 — {time} 时的列表", "复盘", "新建",
                "进行中", "紧急", "重要", "截止 {time}", "已逾期",
                "{n} 项", "我已领取", "同事已领取", "领取",
                "打开", "退回", "完成", "任务归您了",
                "同事已领取此任务", "您不能领取此任务",
                "需要网络", "未成功：{reason}",
                "任务已领取，但会话未打开 — 请再次点击“打开”",
                "此版本的应用无法执行该任务",
                "会话过账后自动关闭", "今天", "昨天",
                "此期间没有完成任何工作",
                "会话：{s} · 行：{n}", "每小时 {n} 行",
                "未被接受：{n}", "库存", "未盘点", "差异",
                "保质期", "查找商品", "有货 {n} · 负库存 {neg}",
                "没有进行中的盘点",
                "有库存但本次盘点中尚无人清点的商品",
                "全部已盘点", "盲盘：过账前隐藏差异",
                "已盘 {fact} · 账面 {plan}", "无差异", "已过期",
                "今天到期", "剩余天数：{n}",
                "近期没有即将过期的商品", "批次 {lot}",
                "未发送的盘点：{n} — 同步后数字将更新",
                "仓库任务", "来自办公室的新任务",
                "仓库任务", "新任务");
    }
}
