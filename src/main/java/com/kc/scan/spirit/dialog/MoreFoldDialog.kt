/*
 * A bottom dialog built on CommonDialog that maps its rows to codes for one listener. Rename and
 * delete only report their code and leave closing to the caller; only cancel dismisses. setContent
 * may be called before the view exists: it keeps the values, and viewCreated shows them once the
 * view is built.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean

/**
 * Folder menu at the bottom of the screen: the folder's name and item count, then rename (save(0)) or delete
 * (save(2)). fileDaoBeans is the folder's JSON list of children.
 */
class MoreFoldDialog(val mContext: Context, var title: String, var fileDaoBeans: String) : CommonDialog() {
    /**
     * With no listener set, rename and delete do nothing.
     */
    var listener: OnSelectSaveListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_more_fold

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isCancelable(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it is called here in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_rename).setOnClickListener { listener?.save(0) }
        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener { listener?.save(2) }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Shows the values passed to the constructor or to an earlier setContent.
        setContent(title, fileDaoBeans)
    }

    /** Shows another folder: its name and how many items its JSON list holds. */
    fun setContent(title: String, fileDaoBeans: String) {
        this.title = title
        this.fileDaoBeans = fileDaoBeans
        // Before the view exists, or after it is gone, the values are only stored.
        val root = view ?: return
        // An empty string means zero items; otherwise the JSON is parsed, so a list of two objects
        // shows 2 followed by the unit, and malformed JSON makes Gson throw.
        val children: List<FileDaoBean>? = if (fileDaoBeans.isEmpty()) null
        else Gson().fromJson(fileDaoBeans, object : TypeToken<List<FileDaoBean>>() {}.type)
        root.findViewById<TextView>(R.id.tv_fold_title).text = title
        root.findViewById<TextView>(R.id.tv_fold_number).text = "${children?.size ?: 0}项"
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(type: Int)
    }
}
