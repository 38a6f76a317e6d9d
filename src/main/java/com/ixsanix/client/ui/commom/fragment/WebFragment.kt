/*
 * Shows one web page in a WebView whose address comes from the fragment's arguments. getInstance
 * stores the address under the "url" key. initView reads it, sets up the WebView's settings,
 * clients and JavaScript bridge, and then loads the page. The progress bar appears when a page
 * starts loading, follows the load percentage, and is hidden when the page finishes.
 */
package com.ixsanix.client.ui.commom.fragment

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import com.ixsanix.client.R
import com.ixsanix.client.frame.web.WebInterface
import com.lanreria.base.design.ui.fragment.BaseFragment
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.log
import com.lanreria.core.ext.show

class WebFragment : BaseFragment() {

    /**
     * Read lazily on first access, which happens in initView after getInstance has set the
     * arguments. A missing or null argument becomes an empty string, and that string is passed to
     * loadUrl as it is.
     */
    val url: String by lazy {
        arguments?.getString("url") ?: ""
    }

    override val layoutId = R.layout.fragment_web


    override fun isShowTitle() = false

    override fun initView() {
        requireView().findViewById<WebView>(R.id.v_web).settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // File URLs may load, but the next two flags stop scripts in file pages from reaching
            // other files or other origins.
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        requireView().findViewById<WebView>(R.id.v_web).run {
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    this@WebFragment.view?.findViewById<ProgressBar>(R.id.v_progress)?.progress = newProgress
                }

            }
            WebView.setWebContentsDebuggingEnabled(false)
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    this@WebFragment.view?.findViewById<ProgressBar>(R.id.v_progress)?.show()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    this@WebFragment.view?.findViewById<ProgressBar>(R.id.v_progress)?.gone()
                }
            }
            // Page JavaScript gets a WebInterface bound to the activity under the global name
            // "android". It is added before loadUrl so the first page load already has it.
            addJavascriptInterface(WebInterface(requireActivity()), "android")
            settings.run {
                // This replaces the whole default user agent, so servers see only this fixed
                // string.
                userAgentString = "hantok-android"
            }

        }
        requireView().findViewById<WebView>(R.id.v_web)?.loadUrl(url)
        log("url:$url")
    }

    override fun initData() {

    }

    companion object {
        /**
         * A null url is stored as null, and the url property then falls back to an empty string.
         */
        fun getInstance(url: String?): WebFragment {
            val fragment = WebFragment()
            fragment.arguments = bundleOf("url" to url)
            return fragment
        }
    }


}
