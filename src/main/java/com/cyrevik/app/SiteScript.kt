/*
 * Builds the script that the app injects into its site's pages. On the Kotlin side, AppConfig
 * values are turned into JavaScript literals and spliced into one template. In the page, the
 * script adds the cyrevik-app class and the style element once documentElement exists, and a
 * MutationObserver re-adds the style whenever the DOM changes and the element is missing. A
 * capture-phase click listener checks three cases in a fixed order: purchase link, Google button,
 * then pay-marker button. The first case that matches cancels the event and navigates to an
 * APP_SCHEME URL for the app to handle.
 */
package com.cyrevik.app

import org.json.JSONArray
import org.json.JSONObject

/**
 * สคริปต์ที่แทรกในหน้าเว็บ
 *
 * ใส่ CSS เมื่อ documentElement พร้อม และดักคลิกแบบ CAPTURE:
 *  - ลิงก์ไป PURCHASE_PATHS → scheme://topup
 *  - ปุ่ม Google ในหน้าล็อกอิน/สมัคร → scheme://google (เฉพาะบางโหมด)
 *  - ปุ่มที่มีข้อความ "฿" → scheme://pay?u=<หน้าปัจจุบัน>
 */
object SiteScript {

    /**
     * Returns one self-invoking script. The window.__cyrevikApp flag makes a second injection into
     * the same page do nothing.
     */
    fun build(): String {
        // selector ที่จะถูกซ่อน (ว่าง = ไม่ทำอะไร)
        val css = buildString {
            // All selectors become one rule, so ["a", ".b"] yields "a,.b{display:none
            // !important;}".
            if (AppConfig.HIDE_SELECTORS.isNotEmpty()) {
                append(AppConfig.HIDE_SELECTORS.joinToString(",")); append("{display:none !important;}")
            }
            // When both sources are empty, css stays "" and the script never creates a style
            // element or observer, though the cyrevik-app class is still added.
            if (AppConfig.EXTRA_CSS.isNotEmpty()) append(AppConfig.EXTRA_CSS)
        }
        // ใส่ CSS/ตารางเป็น JS string literal ฝั่ง Kotlin เพื่อกัน escaping พัง
        val cssJs = JSONObject.quote(css)
        // JSONArray.toString gives a valid JS array literal with quotes escaped, for example
        // ["฿"].
        val payMarkersJs = JSONArray(AppConfig.PAY_TEXT_MARKERS).toString()
        // org.json may write "/topup-hearts" as "\/topup-hearts", which JavaScript still reads as
        // the same string; these are matched anywhere inside the href.
        val purchasePathsJs = JSONArray(AppConfig.PURCHASE_PATHS).toString()
        // onAuthPage matches these as pathname prefixes, so "/login/reset" also counts as an auth
        // page.
        val googlePagesJs = JSONArray(AppConfig.GOOGLE_BUTTON_PAGES).toString()
        // The scheme is placed inside single-quoted JS strings without escaping, so it must not
        // contain a quote or backslash.
        val scheme = AppConfig.APP_SCHEME
        // ดักปุ่ม Google เฉพาะโหมด OFF และ BACKEND_CODE
        val interceptGoogle = AppConfig.GOOGLE_MODE == GoogleMode.OFF ||
            AppConfig.GOOGLE_MODE == GoogleMode.BACKEND_CODE
        // Kotlin fills each $name before the page sees the code, and interceptGoogle becomes a
        // bare true or false. With the current SUPABASE_PKCE mode it is false, so a Google button
        // can only be caught by the pay check. findClickable climbs at most six ancestors and
        // skips any element whose text is empty or longer than 80 characters.
        return """
(function () {
  if (window.__cyrevikApp) return;
  window.__cyrevikApp = true;

  var css = $cssJs;
  var payMarkers = $payMarkersJs;
  var purchasePaths = $purchasePathsJs;
  var authPages = $googlePagesJs;
  var interceptGoogle = $interceptGoogle;

  function whenReady(fn) {
    if (document.documentElement) { fn(); return; }
    var mo = new MutationObserver(function () {
      if (document.documentElement) { mo.disconnect(); fn(); }
    });
    mo.observe(document, { childList: true });
  }

  function applyCss() {
    if (!css || document.getElementById('cyrevik-app-style')) return;
    var s = document.createElement('style');
    s.id = 'cyrevik-app-style';
    s.textContent = css;
    (document.head || document.documentElement).appendChild(s);
  }

  whenReady(function () {
    document.documentElement.classList.add('cyrevik-app');
    if (css) {
      applyCss();
      new MutationObserver(applyCss).observe(document.documentElement, { childList: true, subtree: true });
    }
  });

  function go(url) { window.location.href = url; }

  function onAuthPage() {
    var p = location.pathname || '';
    for (var i = 0; i < authPages.length; i++) {
      if (p.indexOf(authPages[i]) === 0) return true;
    }
    return false;
  }

  document.addEventListener('click', function (e) {
    var t = e.target;
    if (!t || !t.closest) return;

    // 1) ลิงก์ไปหน้าเติมใจ
    var a = t.closest('a[href]');
    if (a) {
      var href = a.getAttribute('href') || '';
      for (var i = 0; i < purchasePaths.length; i++) {
        if (href.indexOf(purchasePaths[i]) !== -1) {
          e.preventDefault(); e.stopPropagation(); e.stopImmediatePropagation();
          go('$scheme://topup');
          return;
        }
      }
    }

    // หาองค์ประกอบที่กดได้ ที่มีข้อความสั้นๆ ตรงเงื่อนไข (ครอบคลุมปุ่มที่เป็น div ด้วย)
    function findClickable(el, test) {
      for (var i = 0; el && el !== document.body && i < 6; i++, el = el.parentElement) {
        var s = String(el.textContent || '');
        if (s.length === 0 || s.length > 80 || !test(s)) continue;
        var tag = el.tagName;
        var role = el.getAttribute && el.getAttribute('role');
        var pointer = false;
        try { pointer = window.getComputedStyle(el).cursor === 'pointer'; } catch (err) {}
        if (tag === 'BUTTON' || tag === 'A' || role === 'button' || pointer) return el;
      }
      return null;
    }

    // 2) ปุ่ม Google ในหน้าล็อกอิน/สมัคร
    if (interceptGoogle && onAuthPage() && findClickable(t, function (s) { return /google/i.test(s); })) {
      e.preventDefault(); e.stopPropagation(); e.stopImmediatePropagation();
      go('$scheme://google');
      return;
    }

    // 3) ปุ่มจ่ายด้วยเงินบาท
    if (findClickable(t, function (s) {
      for (var j = 0; j < payMarkers.length; j++) {
        if (s.indexOf(payMarkers[j]) !== -1) return true;
      }
      return false;
    })) {
      e.preventDefault(); e.stopPropagation(); e.stopImmediatePropagation();
      go('$scheme://pay?u=' + encodeURIComponent(location.href));
      return;
    }
  }, true);
})();
"""
    }
}
