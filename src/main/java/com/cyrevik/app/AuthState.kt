package com.cyrevik.app

import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * OAuth state ต่อครั้งการ login
 * - ตอน callback ตรวจ state == ตัวที่สร้างไว้ (ไม่ตรง = deny)
 * - ใช้ครั้งเดียว + หมดอายุ 10 นาที กัน replay/stale
 */
object AuthState {
    private const val PREFS = "auth_state"
    private const val KEY_STATE = "state"
    private const val KEY_TIME = "time"
    /**
     * 10 × 60 × 1000 = 600,000 ms. A state exactly 600,000 ms old still passes.
     */
    private const val TTL_MS = 10 * 60 * 1000L

    /** สร้าง+เก็บ state ใหม่ แล้วคืนค่า */
    fun create(context: Context): String {
        val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // 16 random bytes give 32 lowercase hex characters.
        val state = bytes.joinToString("") { "%02x".format(it) }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_STATE, state)
            .putLong(KEY_TIME, System.currentTimeMillis())
            .apply()
        return state
    }

    /** เทียบ + ทิ้งทันที (ใช้ครั้งเดียว) — true เฉพาะ match และยังไม่หมดอายุ */
    fun consume(context: Context, given: String?): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val saved = prefs.getString(KEY_STATE, null)
        val time = prefs.getLong(KEY_TIME, 0L)
        // The state is cleared before any check, so a wrong or expired state is used up too. A
        // second call then reads null and returns false.
        prefs.edit().clear().apply() // one-time: ทิ้งไม่ว่าผลเทียบยังไง
        if (given.isNullOrEmpty() || saved == null) return false
        if (System.currentTimeMillis() - time > TTL_MS) return false
        // เทียบแบบเวลาคงที่ กัน timing
        return MessageDigest.isEqual(saved.toByteArray(), given.toByteArray())
    }
}
