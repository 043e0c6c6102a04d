/*
 * Applies a name typed in the edit dialog to the home fragment's data and asks the view model to
 * save it. The action string decides which dialogs close and whether the progress dialog appears.
 * home.level decides where the title is written and which JSON is rebuilt. A
 * SMJLHomeFragmentScanRenameObserver, attached afterwards, closes the progress dialog and redraws
 * the row when the save reports back.
 */
package com.kc.scan.spirit.ui.home

import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dialog.EditContentDialog
import com.umeng.analytics.MobclickAgent

/**
 * Confirm handler for the rename dialog. The position parameter is the index of the entry being
 * renamed in the current level's list, home.getDatas().
 */
class ReNameConfirmListener(val home: SMJLHomeFragmentScan, val action: String, val position: Int) :
    EditContentDialog.OnClickListen {


    override fun onClickConfrim(text: String){
        // The analytics event is named by the action itself.
        MobclickAgent.onEvent(home.activity, action)

        // This defaults to home.positon because at levels 1 and 2 the entry saved is
        // datas[home.positon], not the renamed row.
        var pos = home.positon

        if (action == "renmae_fold") {
            home.moreFoldDialog?.dismiss()

            home.showProgressDialog()

        } else if (action == "renmae_fifle") {
            // For a file, the progress dialog appears only when home.positon is 0.
            if (home.positon==0){

                home.showProgressDialog()

            }


            // view!! throws if the fragment's view is already gone.
            val topParent = home.view!!.findViewById<LinearLayout>(R.id.ly_top)
            topParent.visibility = View.VISIBLE

            val buttomParent = home.view!!.findViewById<LinearLayout>(R.id.ly_buttom_action)
            buttomParent.visibility = View.GONE
            home.mAdapter.updateAllItems(false)


        }
        // At level 0 the renamed entry itself is saved. Deeper levels serialise the child list
        // into the parent's fileDaoBeans JSON.
        if (home.level==0){
            // Only levels 0, 1 and 2 write the title; at any other level datas[home.positon] is
            // saved unchanged.
            pos=position
            home.datas[position].title=text
            home.datas[position].updateTime=System.currentTimeMillis()
        }else if (home.level==1){
            home.getDatas()[position].title=text
            home.getDatas()[position].updateTime=System.currentTimeMillis()
            val gson = Gson()
            val data: MutableList<FileDaoBean> = home.childDatas
            // The whole childDatas list is serialised here, not just the renamed entry.
            home.datas[home.positon].fileDaoBeans = gson.toJson(data)


        }else if (home.level==2){
            home.getDatas()[position].title=text
            home.getDatas()[position].updateTime=System.currentTimeMillis()
            val gson = Gson()
            val data: MutableList<FileDaoBean> = home.childTwoDatas
            // The inner list must be written into childDatas first, so the second toJson includes
            // it.
            home.childDatas[home.childPositon].fileDaoBeans = gson.toJson(data)
            home.datas[home.positon].fileDaoBeans = gson.toJson(home.childDatas)


        }


        // This persists datas[pos] only, which is the renamed row at level 0 and
        // datas[home.positon] otherwise.
        home.mViewModel.updateFile(home.datas[pos], action)

        // A new observer is attached on each confirm.
        home.mViewModel.status.observe(home,SMJLHomeFragmentScanRenameObserver<Any>(this@ReNameConfirmListener))


    }

}
