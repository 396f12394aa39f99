package com.cyrevik.app

/** ประเภทการซื้อที่ดักได้ */
internal enum class PurchaseKind { HEARTS, PAY }
