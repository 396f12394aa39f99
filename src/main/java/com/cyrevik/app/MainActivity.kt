/*
 * Hosts the site in a WebView with a bottom bar, pull-to-refresh, an offline panel, a back bar for
 * off-site pages and a full-screen video container. Every navigation the WebView attempts goes
 * from SiteClient to route. route either lets allowed http(s) hosts load in place or takes the
 * link over: app-scheme links go to handleAppLink, and other links leave through openExternal. In
 * SUPABASE_PKCE mode, route rewrites the authorize URL before it leaves. Google sign-in goes out
 * to the browser with a state from AuthState and returns as an app-scheme auth link via onCreate
 * or onNewIntent, where finishGoogle checks that state before the WebView loads the exchange URL.
 * customViewCallback is shared by ChromeClient and onBackPressed so that Back closes full-screen
 * video first.
 */
package com.cyrevik.app

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cyrevik.app.databinding.ActivityMainBinding
import com.cyrevik.app.databinding.DialogPurchaseBinding

/**
 * หน้าเดียวของแอป: เว็บใน WebView + แถบล่าง
 * - ลิงก์ APP_SCHEME จากสคริปต์ในหน้าเว็บ และจากเบราว์เซอร์ (login กลับ) มาที่ handleAppLink
 */
class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or client callback can run; both inner clients read
     * their views through it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Kept in a field so onBackPressed can call onHideCustomView on the same object the WebView
     * holds.
     */
    private val chrome = ChromeClient()
    /**
     * Non-null only while a full-screen view is shown; onBackPressed uses this to decide whether
     * Back closes the video.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so views are inflated under this theme rather than the
        // manifest's launch theme; MainActivityTest checks that the first has a black window
        // background and the second the splash logo.
        setTheme(R.style.Theme_Cyrevik) // ออกจากธีมหน้าโลโก้
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val web = binding.webView
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Appends to the default user agent instead of replacing it, so the tests check only that
        // it ends with the suffix.
        web.settings.userAgentString = "${web.settings.userAgentString} ${AppConfig.USER_AGENT_SUFFIX}"
        web.webViewClient = SiteClient()
        web.webChromeClient = chrome

        // The spinner is cleared later by onPageFinished, not here.
        binding.swipe.setOnRefreshListener { web.reload() }
        // Hides the panel first; if the reload fails, onReceivedError shows it again.
        binding.btnRetry.setOnClickListener {
            binding.offline.visibility = View.GONE
            web.reload()
        }
        // The bar is visible only on pages whose host is not internal (see onPageStarted); tapping
        // it steps back one page.
        binding.topBar.setOnClickListener { web.goBack() }
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> web.loadUrl(AppConfig.HOME_URL)
                R.id.nav_profile -> web.loadUrl(AppConfig.PROFILE_URL)
                R.id.nav_hearts -> showPurchase(PurchaseKind.HEARTS, AppConfig.TOPUP_HEARTS_URL)
            }
            // Returning false for hearts keeps the current tab selected, since hearts opens a
            // dialog instead of a page; home and profile return true and become selected.
            item.itemId != R.id.nav_hearts
        }

        web.loadUrl(AppConfig.HOME_URL)
        // Handles a link that cold-started the activity; it runs after the home load, so an auth
        // return's exchange URL is the last one loaded.
        intent.data?.let(::handleAppLink) // cold start จากลิงก์ในเบราว์เซอร์
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An already running activity receives later links here; intents without data are ignored.
        intent.data?.let(::handleAppLink)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Order matters: a shown video closes first, then history goes back one step, and only
        // with no history does the default Back finish the activity.
        when {
            customViewCallback != null -> chrome.onHideCustomView()
            binding.webView.canGoBack() -> binding.webView.goBack()
            else -> super.onBackPressed()
        }
    }

    /** ลิงก์ APP_SCHEME: topup, pay?u=<หน้า>, google, auth?code=&state= */
    private fun handleAppLink(uri: Uri) {
        // The host is matched as given, with no lowercasing, and any other host does nothing; a
        // pay link without u returns through the elvis and shows no dialog.
        when (uri.host) {
            "topup" -> showPurchase(PurchaseKind.HEARTS, AppConfig.TOPUP_HEARTS_URL)
            "pay" -> showPurchase(PurchaseKind.PAY, uri.getQueryParameter("u") ?: return)
            "google" -> startGoogle()
            "auth" -> finishGoogle(uri)
        }
    }

    /** true = แอปจัดการเอง, false = ให้ WebView โหลดต่อ */
    private fun route(uri: Uri): Boolean {
        // Lowercasing makes scheme and host matching case-insensitive; a URI with no host compares
        // as the empty string.
        val scheme = uri.scheme?.lowercase()
        val host = uri.host?.lowercase().orEmpty()
        val web = scheme == "http" || scheme == "https"
        when {
            // Internal hosts must match exactly, but payment hosts also match subdomains through
            // the ".$it" suffix: if p.example is listed, a.p.example stays in the WebView but
            // xp.example does not, because the dot is required.
            web && (host in AppConfig.INTERNAL_HOSTS ||
                AppConfig.PAYMENT_HOSTS.any { host == it || host.endsWith(".$it") }) -> return false
            // Only in SUPABASE_PKCE mode, and only for an http(s) path exactly /auth/v1/authorize
            // on a host not allowed above; in other modes such a URL falls through to the browser
            // branch.
            web && AppConfig.GOOGLE_MODE == GoogleMode.SUPABASE_PKCE &&
                uri.path == "/auth/v1/authorize" -> supabaseAuthorize(uri)
            // App-scheme links clicked inside the page take the same path as those arriving from
            // outside the app.
            scheme == AppConfig.APP_SCHEME -> handleAppLink(uri)
            // Banking schemes leave without CATEGORY_BROWSABLE; everything else, including
            // unlisted web hosts and unknown schemes, leaves as a browsable intent.
            scheme in AppConfig.BANKING_SCHEMES -> openExternal(uri, browser = false)
            else -> openExternal(uri, browser = true)
        }
        // Every branch except the first consumes the navigation, so the WebView never loads these
        // URLs itself.
        return true
    }

    /** เปิดนอกแอป: เบราว์เซอร์ หรือแอปธนาคาร/e-wallet ตาม scheme */
    private fun openExternal(uri: Uri, browser: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // With this category, only activities that declare themselves browsable can receive the
        // intent.
        if (browser) intent.addCategory(Intent.CATEGORY_BROWSABLE)
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            toast(R.string.no_browser)
        }
    }

    /**
     * One dialog layout serves both kinds: kind picks only the three strings, while url is shown
     * as text and is what the primary button opens.
     */
    private fun showPurchase(kind: PurchaseKind, url: String) {
        val hearts = kind == PurchaseKind.HEARTS
        val view = DialogPurchaseBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(view.root).create()
        view.dialogTitle.setText(if (hearts) R.string.topup_title else R.string.pay_title)
        view.dialogMessage.setText(if (hearts) R.string.topup_message else R.string.pay_message)
        view.dialogPrimary.setText(if (hearts) R.string.topup_open else R.string.pay_open)
        view.dialogLink.text = url
        view.dialogPrimary.setOnClickListener {
            // The page opens outside the app as a browsable intent, not in the WebView.
            openExternal(Uri.parse(url), browser = true)
            dialog.dismiss()
        }
        view.dialogClose.setOnClickListener { dialog.dismiss() }
        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /** ปุ่ม Google ที่สคริปต์ดักไว้ (โหมด OFF และ BACKEND_CODE) */
    private fun startGoogle() {
        // OFF explains that sign-in is unavailable, and BACKEND_CODE opens the start URL in the
        // browser with a freshly created state; other modes do nothing here, since SUPABASE_PKCE
        // begins in route from the authorize URL.
        when (AppConfig.GOOGLE_MODE) {
            GoogleMode.OFF -> AlertDialog.Builder(this)
                .setTitle(R.string.google_unavailable_title)
                .setMessage(R.string.google_unavailable_message)
                .setPositiveButton(R.string.close, null)
                .show()
            GoogleMode.BACKEND_CODE -> openGoogle(
                Uri.parse(AppConfig.GOOGLE_APP_START_URL).buildUpon()
                    .appendQueryParameter("state", AuthState.create(this)).build()
            )
            else -> Unit
        }
    }

    /** Supabase PKCE: หน้า authorize ไปเปิดในเบราว์เซอร์ โดยให้กลับมาที่แอปพร้อม state */
    private fun supabaseAuthorize(uri: Uri) {
        // Copies every query parameter except redirect_to, keeping repeated values, then appends a
        // new redirect_to. For example, provider=google&redirect_to=https…&code_challenge=xyz
        // becomes provider=google&code_challenge=xyz&redirect_to=<scheme>://auth?state=….
        val out = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name != "redirect_to") uri.getQueryParameters(name).forEach { out.appendQueryParameter(name, it) }
        }
        // The state travels inside the redirect, so it comes back together with the code;
        // MainActivityTest expects 32 characters.
        val back = "${AppConfig.APP_SCHEME}://auth?state=${AuthState.create(this)}"
        openGoogle(out.appendQueryParameter("redirect_to", back).build())
    }

    private fun openGoogle(uri: Uri) {
        if (AppConfig.EXPERIMENT_TOAST) toast(R.string.experiment_google_browser)
        openExternal(uri, browser = true)
    }

    /** เบราว์เซอร์ส่ง APP_SCHEME://auth?code=&state= กลับมา → ตรวจ state แล้วให้เว็บแลก code */
    private fun finishGoogle(uri: Uri) {
        // Appears before any check, so failed returns show it too.
        if (AppConfig.EXPERIMENT_TOAST) toast(R.string.experiment_link_received)
        val code = uri.getQueryParameter("code")
        when {
            // An error parameter or a missing or empty code fails before consume is called, so the
            // saved state stays unused.
            uri.getQueryParameter("error") != null || code.isNullOrEmpty() -> toast(R.string.auth_error)
            // Per AuthStateTest, a saved state matches at most once and only within ten minutes,
            // and a wrong value also uses it up.
            !AuthState.consume(this, uri.getQueryParameter("state")) -> toast(R.string.auth_failed)
            else -> binding.webView.loadUrl(
                Uri.parse(AppConfig.GOOGLE_EXCHANGE_URL).buildUpon()
                    .appendQueryParameter("code", code).build().toString()
            )
        }
    }

    /**
     * text is a string resource id.
     */
    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    private inner class SiteClient : WebViewClient() {
        // Built once per client and reused for every injection.
        private val script = SiteScript.build()

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = route(Uri.parse(url))

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // นอกโดเมนเรา (หน้าผู้ให้บริการจ่ายเงิน) → แสดงแถบกลับ
            val internal = Uri.parse(url.orEmpty()).host.orEmpty() in AppConfig.INTERNAL_HOSTS
            binding.topBar.visibility = if (internal) View.GONE else View.VISIBLE
            // Injected on start and again on finish; MainActivityTest expects the same script at
            // both points.
            view.evaluateJavascript(script, null)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // Ends a pull-to-refresh spinner whichever page finished.
            binding.swipe.isRefreshing = false
            view.evaluateJavascript(script, null)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            // Stays visible until the retry button hides it.
            binding.offline.visibility = View.VISIBLE
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            binding.progress.progress = newProgress
            // For example, 40 shows the bar at 40 and 100 hides it.
            binding.progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            binding.fullscreenContainer.addView(view)
            binding.fullscreenContainer.visibility = View.VISIBLE
            customViewCallback = callback
        }

        override fun onHideCustomView() {
            binding.fullscreenContainer.removeAllViews()
            binding.fullscreenContainer.visibility = View.GONE
            // The WebView is told the view is gone before the field is cleared; clearing it lets
            // Back reach the history again.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }
    }
}
