/*
 * Shows an agreement page in a WebView, choosing its address from a key passed in the launch
 * extras. onCreate sets the layout and status bar, then initData reads the url, title and type
 * extras, and initViewsAndEvents configures the WebView and starts loading. With type 0 the
 * agreement addresses are always fetched from the server and saved to MMKV before loading. With
 * any other type, an address already saved for one of the four agreement keys loads at once, and
 * the fetch runs only when none is saved. The url extra is an MMKV key, not an address.
 */
package com.kc.scan.spirit.ui.web

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.kc.scan.spirit.R
import com.kc.scan.spirit.api.NEW_URL
import com.kc.scan.spirit.api.SMJLRetrofitClient
import com.kc.scan.spirit.util.ActivityUtil
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SMJLH5Activity : AppCompatActivity() {

    private var mUrl: String? = null
    private var mInitTitle: String? = null
    private var redirect_url: String? = null

    /**
     * Puts each page title the WebView reports into the top bar's title view, replacing the text
     * as pages change.
     */
    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title)!!.text = title
        }
    }

    /**
     * With a WebViewClient set, links open inside this WebView instead of being handed to another
     * app.
     */
    val webClien: WebViewClient = object : WebViewClient() {}

    /**
     * Read from the type extra: 0 forces a refetch before loading, and any other value tries the
     * saved address first.
     */
    private var mType: Int = 0

    private fun getAgreementList() {
        // Runs on Main so that loadWebView can touch the views directly once the request returns.
        // Tied to this screen's lifecycle, so it is cancelled when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val response = SMJLRetrofitClient(NEW_URL).getService().getAgreementConfig()
                if (response.code == 200 && response.data != null) {
                    // Maps server protocol types to the MMKV keys that loadWebView reads; for
                    // example, an entry with protocolType 2 saves its protocolUrl under
                    // user_agreement. Null entries and unlisted types are skipped.
                    response.data!!.forEach { config ->
                        when (config?.protocolType) {
                            1 -> MmkvUtil.set("privacy_agreement", config.protocolUrl)
                            2 -> MmkvUtil.set("user_agreement", config.protocolUrl)
                            7 -> MmkvUtil.set("sdk_list_agreement", config.protocolUrl)
                            8 -> MmkvUtil.set("detailed_list_agreement", config.protocolUrl)
                        }
                    }
                }
                // Load runs after every outcome (bad code, empty data, thrown request), so a URL
                // saved by an earlier fetch is still used when this one fails. A cancelled fetch
                // loads nothing.
                loadWebView()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation on destroy ends the coroutine instead of falling
                // into the general handler below and loading into the torn-down WebView.
                throw e
            } catch (e: Exception) {
                loadWebView()
            }
        }
    }

    private fun initData() {
        intent.extras?.let {
            getBundleExtras(it)
        }
        initViewsAndEvents()
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_NO_CACHE makes every load go past the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setDisplayZoomControls(true)
        webSettings.defaultFontSize = 12
        WebView.setWebContentsDebuggingEnabled(true)
        // Exposes this activity to page scripts under the name android, which relies on JavaScript
        // being enabled above.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    private fun loadWebView() {
        // The four agreement names double as MMKV keys; url "privacy_agreement" loads whatever
        // address was saved for protocolType 1. An empty or unknown key, or a key with no saved
        // address, loads the fixed fallback address.
        when (mUrl ?: "") {
            "user_agreement", "detailed_list_agreement", "privacy_agreement", "sdk_list_agreement" -> {
                val url = MmkvUtil.getString(mUrl ?: "")
                val webView: WebView? = findViewById(R.id.webView)
                if (!url.isNullOrEmpty()) {
                    webView?.loadUrl(MmkvUtil.getString(mUrl ?: ""))
                } else {
                    webView?.loadUrl("https://error/")
                }
            }

            else -> {
                val webView: WebView? = findViewById(R.id.webView)
                webView?.loadUrl("https://error/")
            }
        }
    }

    fun getBundleExtras(extras: Bundle) {
        // Missing extras become an empty key and type 0, so a bare launch fetches agreements and
        // then shows the fallback page.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white)
            .init()
    }

    fun initLisenter() {
        val back = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener { finish() }

    }

    fun initViewsAndEvents() {
        val top = findViewById<RelativeLayout>(R.id.rl_top)
        SMJLStatusBarUtil.setPaddingSmart(this, top)
        SMJLStatusBarUtil.darkMode(this, true)
        initWebView()
        // For nonzero types, a key outside the four names matches no branch and nothing is loaded.
        if (mType == 0) {
            getAgreementList()
        } else {
            when (mUrl ?: "") {
                "user_agreement", "detailed_list_agreement", "privacy_agreement", "sdk_list_agreement" -> {
                    val url = MmkvUtil.getString(mUrl ?: "")
                    if (!url.isNullOrEmpty()) {
                        val webView: WebView? = findViewById(R.id.webView)
                        webView?.loadUrl(MmkvUtil.getString(mUrl ?: ""))
                    } else {
                        getAgreementList()
                    }
                }
            }
        }
        initLisenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Registered here and removed again in onDestroy through finishActivity.
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
        try {
            // Child views are cleared before destroy; any exception during teardown is swallowed
            // so that onDestroy completes.
            findViewById<WebView>(R.id.webView)?.removeAllViews()
            findViewById<WebView>(R.id.webView)?.destroy()
        } catch (e: Exception) {
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the screen rather than stepping back through the WebView's page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // Reloads redirect_url on every resume while it is non-empty.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }

    private fun setLayoutId(): Int {
        return R.layout.ps_app_web_activity_sup
    }
}
