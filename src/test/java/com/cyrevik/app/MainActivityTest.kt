/*
 * Drives MainActivity under Robolectric by calling its WebView clients, clicking its views and
 * sending it intents. It checks theme and settings, progress and refresh, offline retry, the
 * bottom bar, link routing, the purchase dialogs, the PKCE sign-in round trip, Back handling and
 * full-screen video. Helpers read results back from shadows: the last loaded URL, started intents,
 * and the latest toast and dialog.
 */
package com.cyrevik.app

import android.app.Activity
import android.content.Intent
import android.content.Intent.*
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with a freshly launched
     * activity.
     */
    private val controller = launch()
    private val activity: Activity = controller.get()
    private val web: WebView = activity.findViewById(R.id.webView)
    /**
     * Getters, so each use reads the client currently set on the WebView.
     */
    private val client get() = web.webViewClient
    private val chrome get() = web.webChromeClient!!

    private fun <T : View> view(id: Int): T = activity.findViewById(id)!!
    /**
     * Calls the routing directly; true means the app took the link instead of the WebView.
     */
    private fun go(url: String) = client.shouldOverrideUrlLoading(web, url)
    /**
     * Pops one started intent per call, or returns null when none remain.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    private fun text(id: Int) = activity.getString(id)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!
    private fun link(url: String) = Intent(ACTION_VIEW, Uri.parse(url))

    @Test
    fun launcherStartsAppWithSiteSettingsAndScript() {
        assertTrue(RuntimeEnvironment.getApplication() is CyrevikApplication)
        // The launch theme from the manifest, compared below with the theme in effect after
        // onCreate.
        val launchTheme = activity.packageManager.getActivityInfo(activity.componentName, 0).theme
        val background = TypedValue()
        activity.resources.newTheme().apply { applyStyle(launchTheme, true) }
            .resolveAttribute(android.R.attr.windowBackground, background, true)
        assertEquals(R.drawable.splash_logo, background.resourceId)
        activity.theme.resolveAttribute(android.R.attr.windowBackground, background, true)
        assertEquals(R.color.cyrevik_black, background.resourceId)

        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertTrue(web.settings.userAgentString.endsWith(AppConfig.USER_AGENT_SUFFIX))
        assertEquals(AppConfig.HOME_URL, shadowOf(web).lastLoadedUrl)
        client.onPageStarted(web, AppConfig.HOME_URL, null)
        assertEquals(SiteScript.build(), shadowOf(web).lastEvaluatedJavascript)
        // Clears the recorded script, so the next assertion sees what onPageFinished injects and
        // not what onPageStarted left.
        web.evaluateJavascript("", null)
        client.onPageFinished(web, AppConfig.HOME_URL)
        assertEquals(SiteScript.build(), shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun progressFollowsLoadAndPullReloads() {
        val progress = view<ProgressBar>(R.id.progress)
        chrome.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE to 40, progress.visibility to progress.progress)
        chrome.onProgressChanged(web, 100)
        assertEquals(View.GONE, progress.visibility)

        // the listener that a finished pull calls (the spinner's animation does not run here)
        val swipe = view<SwipeRefreshLayout>(R.id.swipe)
        // Reads the private listener field by reflection, so the test depends on that field name
        // in SwipeRefreshLayout.
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        swipe.isRefreshing = true
        pulled.onRefresh()
        assertEquals(1, shadowOf(web).reloadInvocations)
        client.onPageFinished(web, AppConfig.HOME_URL)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun mainFrameErrorShowsOfflineAndRetryReloads() {
        // The code and description are sample values; any call of this overload shows the panel.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", AppConfig.HOME_URL)
        assertEquals(View.VISIBLE, view<View>(R.id.offline).visibility)
        view<View>(R.id.btnRetry).performClick()
        assertEquals(View.GONE, view<View>(R.id.offline).visibility)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun bottomBarLoadsPagesAndOpensTopUp() {
        view<View>(R.id.nav_profile).performClick()
        assertEquals(AppConfig.PROFILE_URL, shadowOf(web).lastLoadedUrl)
        view<View>(R.id.nav_home).performClick()
        assertEquals(AppConfig.HOME_URL, shadowOf(web).lastLoadedUrl)
        view<View>(R.id.nav_hearts).performClick()
        assertEquals(text(R.string.topup_title), dialog(R.id.dialogTitle).text)
    }

    @Test
    fun linksStayInAppOrLeaveByHostAndScheme() {
        // An internal host and two payment hosts stay in the WebView.
        assertFalse(go("https://www.learnsite.example/course/1"))
        assertFalse(go("https://pay.omise.co/checkout"))
        assertFalse(go("https://opn.ooo/"))

        assertTrue(go("scbeasy://pay?ref=1"))
        val bank = started()
        // A banking intent carries no category, so categories is null.
        assertEquals("scbeasy://pay?ref=1" to null, bank.dataString to bank.categories)
        // This host ends with a payment host's name but lacks the separating dot, so it leaves for
        // the browser.
        assertTrue(go("https://notomise.co/"))
        val browser = started()
        assertEquals(ACTION_VIEW to "https://notomise.co/", browser.action to browser.dataString)
        assertTrue(browser.hasCategory(CATEGORY_BROWSABLE))

        // Makes starting an unresolvable intent throw, which reaches the no_browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(go("https://elsewhere.example/"))
        assertEquals(text(R.string.no_browser), toast())
    }

    @Test
    fun topUpLinkShowsDialogThatOpensTheTopUpPage() {
        assertTrue(go("cyrevik://topup"))
        assertEquals(text(R.string.topup_message), dialog(R.id.dialogMessage).text)
        assertEquals(AppConfig.TOPUP_HEARTS_URL, dialog(R.id.dialogLink).text)
        assertEquals(text(R.string.topup_open), dialog(R.id.dialogPrimary).text)
        dialog(R.id.dialogClose).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Closing the dialog starts nothing.
        assertNull(started())

        go("cyrevik://topup")
        dialog(R.id.dialogPrimary).performClick()
        assertEquals(AppConfig.TOPUP_HEARTS_URL, started().dataString)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun payLinkShowsDialogThatOpensThePage() {
        val page = "https://learnsite.example/course/1?plan=2"
        // Encoding keeps the page's own ? and = inside u; getQueryParameter decodes it back to
        // page.
        assertTrue(go("cyrevik://pay?u=" + Uri.encode(page)))
        assertEquals(text(R.string.pay_title), dialog(R.id.dialogTitle).text)
        assertEquals(page, dialog(R.id.dialogLink).text)
        dialog(R.id.dialogPrimary).performClick()
        assertEquals(text(R.string.pay_open) to page, dialog(R.id.dialogPrimary).text to started().dataString)
    }

    /** the site's Google button in SUPABASE_PKCE; returns the redirect_to sent to the browser */
    private fun authorizeInBrowser(): Uri {
        // The site's own redirect_to must be replaced, while code_challenge must pass through
        // unchanged.
        assertTrue(go("https://abc.supabase.co/auth/v1/authorize?provider=google" +
            "&redirect_to=https%3A%2F%2Flearnsite.example%2F&code_challenge=xyz"))
        val sent = started()
        assertTrue(sent.hasCategory(CATEGORY_BROWSABLE))
        assertEquals("xyz", sent.data!!.getQueryParameter("code_challenge"))
        return Uri.parse(sent.data!!.getQueryParameter("redirect_to"))
    }

    @Test
    fun supabaseAuthorizeLeavesForBrowserWithStateInRedirect() {
        val back = authorizeInBrowser()
        assertEquals("cyrevik://auth", "${back.scheme}://${back.host}")
        assertEquals(32, back.getQueryParameter("state")!!.length)
        assertEquals(text(R.string.experiment_google_browser), toast())
    }

    @Test
    fun signInReturnWithItsStateLoadsExchange() {
        val state = authorizeInBrowser().getQueryParameter("state")
        // The state from the real authorize step is sent back, so consume matches once and the
        // exchange loads.
        controller.newIntent(link("cyrevik://auth?state=$state&code=C1"))
        assertEquals("${AppConfig.GOOGLE_EXCHANGE_URL}?code=C1", shadowOf(web).lastLoadedUrl)
        assertEquals(text(R.string.experiment_link_received), toast())
    }

    @Test
    fun signInReturnRefusesErrorWrongStateAndReuse() {
        // A cold start with an error link fails before any state check.
        val cold = Robolectric.buildActivity(MainActivity::class.java, link("cyrevik://auth?error=access_denied")).setup()
        assertEquals(text(R.string.auth_error), toast())

        // Saves a state that the wrong value then uses up.
        AuthState.create(activity)
        cold.newIntent(link("cyrevik://auth?code=C&state=wrong"))
        assertEquals(text(R.string.auth_failed), toast())

        val good = link("cyrevik://auth?code=C&state=${AuthState.create(activity)}")
        cold.newIntent(good)
        // Reads the cold activity's own WebView, not the one from launch().
        assertEquals("${AppConfig.GOOGLE_EXCHANGE_URL}?code=C", shadowOf(cold.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Reusing the same link fails because its state was consumed.
        cold.newIntent(good)
        assertEquals(text(R.string.auth_failed), toast())
    }

    @Test
    fun paymentPageShowsBackBarAndBackLeavesVideoThenHistoryThenCloses() {
        val topBar = view<View>(R.id.topBar)
        client.onPageStarted(web, "https://pay.omise.co/checkout", null)
        assertEquals(View.VISIBLE, topBar.visibility)
        shadowOf(web).setCanGoBack(true)
        topBar.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        client.onPageStarted(web, AppConfig.HOME_URL, null)
        assertEquals(View.GONE, topBar.visibility)

        var hidden = false
        // The lambda is the CustomViewCallback and records that the view was hidden.
        chrome.onShowCustomView(View(activity)) { hidden = true }
        activity.onBackPressed()
        assertTrue(hidden)
        // The first Back only hides the video; the count is still 1 from the top-bar click.
        assertEquals(1, shadowOf(web).goBackInvocations)
        activity.onBackPressed()
        assertEquals(2, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        // With no history, the default Back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fullscreenVideoGoesOverThePageAndComesOut() {
        val container = view<ViewGroup>(R.id.fullscreenContainer)
        val video = View(activity)
        var hidden = false
        chrome.onShowCustomView(video) { hidden = true }
        // The video view becomes the container's only child.
        assertEquals(View.VISIBLE to video, container.visibility to container.getChildAt(0))
        chrome.onHideCustomView()
        assertEquals(View.GONE to 0, container.visibility to container.childCount)
        assertTrue(hidden)
    }
}
