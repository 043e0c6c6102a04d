/*
 * Creates a folder from the title entered in the edit dialog, at the fragment's current nesting
 * level. At the top level the folder becomes its own stored record via insertFile. It is added to
 * datas only after the view model's id LiveData reports the new row id. Inside a folder it is
 * added to childDatas, which is serialized to JSON into the parent record at positon and saved
 * with updateFile. In both cases isInvertSord decides whether the new entry goes first or last,
 * and the adapter refreshes when the matching observer fires.
 */
package com.kc.scan.spirit.ui.home

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dialog.EditContentDialog

class NewFolderConfirmListener(
    private val listener: AddFoldClickListener
) : EditContentDialog.OnClickListen {

    @SuppressLint("SuspiciousIndentation")
    override fun onClickConfrim(title: String) {
        if (listener.fragment.level == 0) {
            val photoDaoBean: FileDaoBean = FileDaoBean()
            photoDaoBean.isFolder = true
            photoDaoBean.title = title
            photoDaoBean.creatTime = System.currentTimeMillis()
            photoDaoBean.level = 0
            listener.fragment.mViewModel.insertFile(photoDaoBean, "complate_insert_flod")
            listener.fragment.mViewModel.id.observe(
                listener.fragment,
                object : Observer<Long?> {
                    override fun onChanged(l: Long?) {
                        // The generated id arrives as a Long and is narrowed to the bean's Int id
                        // before the bean is shown.
                        photoDaoBean.id = l!!.toInt()
                        // With inverted sort the newest item belongs first, so it goes to index 0;
                        // otherwise it is appended.
                        if (!listener.fragment.isInvertSord)  listener.fragment.datas.add(photoDaoBean)
                      else listener.fragment.datas.add(0,photoDaoBean)
                        listener.fragment.view!!.findViewById<TextView>(R.id.tv_all)
                            .setText("所有文档（" + listener.fragment.datas.size + "）")
                        listener.fragment.mAdapter.notifyDataSetChanged()
                    }
                })
        } else if (listener.fragment.level == 1) {
            val item: FileDaoBean = FileDaoBean()
            item.isFolder = true
            item.title = title
            item.creatTime = System.currentTimeMillis()
            item.level = 1
            // A nested folder is not inserted as its own record and gets no id; it is stored only
            // inside the parent's JSON.
            if (!listener.fragment.isInvertSord)  listener.fragment.childDatas.add(item)
            else listener.fragment.childDatas.add(0,item)
            val gson = Gson()
            listener.fragment.datas.get(listener.fragment.positon)
                .fileDaoBeans = gson.toJson(listener.fragment.childDatas)
            listener.fragment.mViewModel.updateFile(
                listener.fragment.datas[listener.fragment.positon],
                "complate_update_fold"
            )
            listener.fragment.mViewModel.status.observe(
                listener.fragment,
                object : Observer<String?> {
                    override fun onChanged(t: String?) {
                        if (t!!.equals("complate_update_fold")) {
                            listener.fragment.mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        }
    }
}
