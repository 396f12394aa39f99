package com.cyrevik.app

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Checks that AuthState fails on a wrong, empty or null state, that a failed check still uses up
 * the saved one, and that a state matches once while it is under ten minutes old.
 */
@RunWith(RobolectricTestRunner::class)
class AuthStateTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** ย้อนเวลาที่สร้าง state ไปก่อนหน้า ago มิลลิวินาที */
    private fun createdAgo(ago: Long): String = AuthState.create(context).also {
        // Overwrites the stored creation time after create, so the age can be set without waiting;
        // commit writes before consume reads it.
        context.getSharedPreferences("auth_state", Context.MODE_PRIVATE).edit()
            .putLong("time", System.currentTimeMillis() - ago).commit()
    }

    @Test
    fun wrongOrEmptyStateFailsAndUsesUpTheSavedOne() {
        val state = AuthState.create(context)
        assertFalse(AuthState.consume(context, "wrong"))
        assertFalse(AuthState.consume(context, state))
        AuthState.create(context)
        assertFalse(AuthState.consume(context, ""))
        assertFalse(AuthState.consume(context, null))
    }

    @Test
    fun stateMatchesOnceWithinTenMinutes() {
        val state = createdAgo(9 * 60 * 1000L)
        assertTrue(AuthState.consume(context, state))
        assertFalse(AuthState.consume(context, state))
        // Ten minutes and one second is past the limit, so even the first use fails.
        assertFalse(AuthState.consume(context, createdAgo(10 * 60 * 1000L + 1000)))
    }
}
