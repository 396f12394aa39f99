package com.cyrevik.app

/**
 * ค่าคงที่ของแอป
 */
object AppConfig {
    // --- ที่อยู่เว็บ ---
    const val BASE_URL = "https://learnsite.example"
    const val HOME_URL = "$BASE_URL/"

    const val EXPERIMENT_TOAST = true

    /** โดเมนของเว็บเราเอง */
    val INTERNAL_HOSTS = setOf("learnsite.example", "www.learnsite.example")

    /**
     * selector ที่ซ่อนจากหน้าเว็บ (ว่าง = ไม่ซ่อนอะไร)
     */
    val HIDE_SELECTORS: List<String> = emptyList()

    /**
     * path ของหน้าเติมหัวใจ — สคริปต์ในหน้าเว็บดักลิงก์ที่ href มี path พวกนี้
     */
    val PURCHASE_PATHS = listOf("/topup-hearts")

    /**
     * ข้อความบนปุ่มจ่ายเงินทั่วไป — ตรวจจากข้อความบนปุ่ม (ไล่ขึ้น DOM หาชั้นที่คลิกได้)
     */
    val PAY_TEXT_MARKERS = listOf("฿")

    /**
     * โดเมนของผู้ให้บริการจ่ายเงิน
     */
    val PAYMENT_HOSTS = listOf("omise.co", "opn.ooo")

    /**
     * วิธี login ด้วย Google ที่ใช้
     */
    val GOOGLE_MODE = GoogleMode.SUPABASE_PKCE

    /** scheme ของแอปธนาคาร/e-wallet */
    val BANKING_SCHEMES = setOf(
        "scbeasy", "kplus", "krungsri.app", "bankpay", "truemoney",
        "line", "ktbnext", "bay", "ttb", "ksme"
    )

    /** scheme ของ deep link ที่สคริปต์ในหน้าเว็บส่งกลับเข้าแอป */
    const val APP_SCHEME = "cyrevik"
    const val GOOGLE_EXCHANGE_URL = "$BASE_URL/auth/app/exchange"

    /** URL เริ่มการ login ด้วย Google */
    const val GOOGLE_APP_START_URL = "$BASE_URL/auth/app/google"

    /** หน้าที่ดักปุ่ม Google (เฉพาะหน้าล็อกอิน-สมัคร) */
    val GOOGLE_BUTTON_PAGES = listOf("/login", "/register", "/signup", "/auth")

    /** ส่วนต่อท้าย User-Agent ของ WebView */
    const val USER_AGENT_SUFFIX = "CyrevikApp/1.0"

    /**
     * style ที่แอปแทรกเพิ่มลงหน้าเว็บ
     */
    const val EXTRA_CSS = ""

    const val PROFILE_URL = "$BASE_URL/profile/settings"      // หน้า "ตั้งค่าบัญชี"
    const val TOPUP_HEARTS_URL = "$BASE_URL/topup-hearts"
    const val PROFILE_LINK_TEXT = "ตั้งค่าบัญชี"              // ข้อความลิงก์ไปหน้าตั้งค่าบัญชี
}
