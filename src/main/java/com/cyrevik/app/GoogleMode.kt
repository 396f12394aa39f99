package com.cyrevik.app

/**
 * วิธี login ด้วย Google
 */
enum class GoogleMode { OFF, SITE_BROWSER, SUPABASE_PKCE, BACKEND_CODE }
