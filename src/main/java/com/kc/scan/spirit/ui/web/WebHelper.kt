/*
 * Launches SMJLH5Activity with the url, title and type extras under the key names that
 * getBundleExtras reads. The empty callback base class lets callers override only the load events
 * they need.
 */
package com.kc.scan.spirit.ui.web

import android.content.Context
import android.content.Intent

object WebHelper {

    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    /**
     * type defaults to 0, so the activity refetches the agreement addresses before loading.
     */
    fun showWeb(context: Context, url: String?, title: String?, type: Int = 0) {
        val intent = Intent(context, SMJLH5Activity::class.java)
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        context.startActivity(intent)
    }
    interface WebLoadCallBack {

        fun loadBefore(url: String?)

        fun loadComplete(url: String?)

        fun loadError(url: String?)
    }

    open class SimpleWebLoadCallBack : WebLoadCallBack {
        override fun loadBefore(url: String?) {
        }

        override fun loadComplete(url: String?) {
        }

        override fun loadError(url: String?) {
        }

    }

}
