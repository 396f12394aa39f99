package com.cyrevik.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

class CyrevikApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // อุ่น WebView ล่วงหน้าบน main thread หลัง onCreate — ล้มได้ไม่กระทบ
        Handler(Looper.getMainLooper()).post {
            try {
                // Creating and destroying a throwaway WebView loads the engine before the first
                // real one is built.
                WebView(applicationContext).destroy()
            } catch (_: Throwable) {
                // warm พลาด → ข้ามได้ ไม่ให้ boot พัง
            }
        }
    }
}
