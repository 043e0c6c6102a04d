/*
 * Runs a keyword search over the scanned documents held by CameraViewModel and lets the user open,
 * share, rename or delete the matches. getData asks the view model for the full file list and
 * keeps it in datasAll. It then fills datas with matches from the top level and from folders,
 * whose children are stored as Gson JSON in fileDaoBeans. datas is what the adapter shows, so
 * positions from click callbacks index it directly. Rename, delete and open find a nested item
 * again by walking datasAll and comparing creatTime, write the re-serialized child list back into
 * its top-level folder, and pass that folder to updateFile. Results come back as tag strings on
 * the view model's status LiveData, which set the "isrefresh" flag in MmkvUtil and redraw the
 * list.
 */
package com.kc.scan.spirit.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLMineDocumentAdapter
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.home.SMJLScanComplateActivity
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel

import kotlinx.android.synthetic.main.activity_search.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File

/**
 * Implements OnRefreshListener so that a pull on sry_content calls onRefresh, which runs the last
 * search again.
 */
class JSSearchActivity : BaseVMActivity<CameraViewModel>(), OnRefreshListener {

    /**
     * Matches shown in the list, rebuilt by every search; adapter positions from click callbacks
     * index this list, and its level field tells rename, delete and open how deep the item sits.
     */
    var datas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Last full list delivered by fileList, holding top-level entries only; nested items exist
     * only as JSON inside these entries' fileDaoBeans, so edits to them must be written back
     * through a top-level entry.
     */
    var datasAll: List<FileDaoBean> = mutableListOf()

    private val mAdapter by lazy { SMJLMineDocumentAdapter(this) }

    /**
     * Comes from the "keyword" intent extra or the last non-blank search; it is the default
     * argument of getData, so onResume and onRefresh repeat the same search.
     */
    private var keyword: String? = null
    /**
     * The three dialogs are created on first use and reused, so their text and listeners are set
     * again on each use.
     */
    private var editContentDialog: EditContentDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var commonTipDialog: CommonTipDialogJL? = null

    /**
     * With a null or empty keyword nothing runs and the previous results stay on screen; otherwise
     * the match runs each time fileList delivers a list.
     */
    private fun getData(mkeyword: String? = keyword) {

            if (!mkeyword.isNullOrEmpty()) {
                mViewModel.queryFileList()

                // Every match is rebuilt from the newest fileList, and datas is replaced, not
                // appended to. The observer of an earlier load is removed first, so one search
                // with the current keyword runs per list.
                mViewModel.fileList.removeObservers(this)
                // If fileList already holds a value, LiveData hands it to this new observer once
                // the activity is started, so the match can run on the earlier list before
                // queryFileList delivers a fresh one.
                mViewModel.fileList.observe(this, Observer {
                    if (it != null) {
                        datasAll = it
                        datas = mutableListOf()

                        // An empty list skips the matching and finishRefresh but still reaches
                        // setNewInstance below with an empty datas, so the adapter shows its empty
                        // view.
                        if (it.size > 0) {
                            val gson = Gson()
                            // The TypeToken keeps the generic type, so Gson builds FileDaoBean
                            // objects instead of plain maps.
                            val type = object : TypeToken<List<FileDaoBean>>() {}.type

                            // Files match on their title; folders are searched up to two levels deep
                            for (i in it.indices) {
                                // contains is case-sensitive. A top-level folder is never added
                                // itself, whatever its title, and a non-matching file also falls
                                // to the else branch, where it adds nothing unless its
                                // fileDaoBeans holds JSON. Example with keyword "bill": file "bill
                                // 1" is added, folder "bills" is not, but its children are
                                // searched.
                                if (it[i].isFolder == false  && it[i].title.contains(mkeyword!!)) {
                                    // Adds the same object that is in datasAll, so later edits
                                    // through datas at level 0 also change datasAll.
                                    datas.add(it[i])
                                } else {
                                    var strList = it[i].fileDaoBeans
                                    if (!strList.isNullOrEmpty()) {
                                        // Children are new objects parsed from JSON, not entries
                                        // of datasAll, so later code can only match them back by
                                        // creatTime.
                                        var childDatas: List<FileDaoBean> = gson.fromJson(
                                            it[i].fileDaoBeans,
                                            type
                                        )


                                        for (d in childDatas.indices) {

                                            if (childDatas[d].isFolder == false  && childDatas[d].title.contains(mkeyword!!)) {

                                                datas.add(childDatas[d])
                                            } else {
                                                strList = childDatas[d].fileDaoBeans
                                                if (!strList.isNullOrEmpty()) {
                                                    var childTwoDatas: List<FileDaoBean> =
                                                        gson.fromJson(
                                                            childDatas[d].fileDaoBeans,
                                                            type
                                                        )
                                                    for (c in childTwoDatas.indices) {

                                                        // At the third level only the title is tested, with
                                                        // no isFolder check, so a folder two levels down is
                                                        // added when its title matches; its own fileDaoBeans
                                                        // are not parsed.
                                                        if (childTwoDatas[c].title.contains(mkeyword!!)) {
                                                            datas.add(childTwoDatas[c])
                                                        }
                                                    }
                                                }

                                            }
                                        }


                                    }

                                }


                            }




                            // Stops the pull-to-refresh animation only when a non-empty list
                            // arrives.
                            sry_content.finishRefresh()
                        }
                        // Replaces the adapter's items with the new matches.
                        mAdapter.setNewInstance(datas)
                    }
                })

            }
        }



    /**
     * mpositon indexes datas, and even is the tag passed to updateFile and compared against status
     * afterwards. The item is found by its level: level 0 is edited in place, while levels 1 and 2
     * are found inside datasAll by creatTime and their top-level folder is saved.
     */
    private fun reName(mpositon: Int, even: String){
        // The dialog is built once with the first title; setContent after show puts the current
        // item's title back in when it is reused.
        if (editContentDialog == null) {
            editContentDialog =
                EditContentDialog(this, "重命名", null, datas!![mpositon].title)
        }
        // The listener is replaced on every call, so confirm acts on the current mpositon and tag
        // rather than those of an earlier rename.
        editContentDialog!!.setConfirmListen(object : EditContentDialog.OnClickListen{
            override fun onClickConfrim(content: String) {
                // This tag comes from the rename button, so the selection bars are hidden and
                // every check is cleared before saving.
                if (even == "renmae_search_fifle"){
                    ly_top_file.visibility = View.GONE
                    ly_buttom_action.visibility = View.GONE
                    mAdapter.updateAllItems(false)
                }
                var updateFile: FileDaoBean? =null
                // A level-0 entry in datas is the same object as in datasAll, so changing it
                // directly and saving it is enough.
                if (datas!![mpositon].level == 0) {
                    datas!![mpositon].title = content
                    datas!![mpositon].updateTime = System.currentTimeMillis()
                    updateFile = datas!![mpositon]



                }else if (datas!![mpositon].level == 1){
                    var gson = Gson()
                    var type =
                        object :
                            TypeToken<List<FileDaoBean>>() {}.type

                    for (i in datasAll.indices) {
                        if (datasAll[i].isFolder == false){
                            continue
                        }
                        var strList = datasAll[i].fileDaoBeans
                        if (!strList.isNullOrEmpty()){
                            var childDatas: MutableList<FileDaoBean> = gson.fromJson(datasAll[i].fileDaoBeans, type)
                            if (childDatas!!.size > 0) {


                                for (d in childDatas.size - 1 downTo 0) {
                                                                              if (childDatas[d].creatTime == datas!![mpositon].creatTime) {
                                                                                  childDatas[d].title = content
                                                                                  childDatas[d].updateTime = System.currentTimeMillis()
                                                                                  // The edited child list is serialized back into the
                                                                                  // parent, and the parent is what gets saved.
                                                                                  datasAll[i].fileDaoBeans =gson.toJson(childDatas)
                                                                                  updateFile =datasAll[i]

                                                                                  break
                                                                              }
                                }

                            }
                        }
                    }
                }else if (datas!![mpositon].level == 2){
                    var gson = Gson()
                    var type =
                        object :
                            TypeToken<List<FileDaoBean>>() {}.type

                    for (i in datasAll.indices) {
                        if (datasAll[i].isFolder == false){
                            continue
                        }
                        var strList = datasAll[i].fileDaoBeans
                        if (!strList.isNullOrEmpty()){
                            var childDatas: MutableList<FileDaoBean> = gson.fromJson(datasAll[i].fileDaoBeans, type)
                            if (childDatas!!.size > 0) {


                                for (c in childDatas.indices) {
                                    if (childDatas[c].isFolder == false){
                                        continue
                                    }
                                    var strChilds = childDatas[c].fileDaoBeans
                                    if (!strChilds.isNullOrEmpty()){
                                        var childTwoDatas: MutableList<FileDaoBean> = gson.fromJson(childDatas[c].fileDaoBeans, type)
                                        if (childTwoDatas!!.size > 0) {
                                            for (d in childTwoDatas.size - 1 downTo 0) {
                                                if (childTwoDatas[d].creatTime == datas!![mpositon].creatTime) {
                                                    childTwoDatas[d].title = content
                                                    childTwoDatas[d].updateTime = System.currentTimeMillis()
                                                    childDatas[c].fileDaoBeans =gson.toJson(childTwoDatas)
                                                    datasAll[i].fileDaoBeans =gson.toJson(childDatas)

                                                    updateFile =datasAll[i]

                                                    break
                                                }
                                            }

                                        }
                                    }


                                }

                            }
                        }
                    }
                }



                // updateFile stays null when the level is not 0, 1 or 2 or no creatTime matches;
                // then nothing is saved.
                if (updateFile != null) {
                    mViewModel.updateFile(updateFile, even)
                    // The status observer is added after updateFile is called. On the rename tag
                    // it sets the refresh flag, runs the search again and redraws the row.
                    mViewModel.status.observe(this@JSSearchActivity, Observer {
                        if (it != null) {
                            if (it == "renmae_search_fifle" || it == "renmae_search_fifle") {
                                MmkvUtil.set("isrefresh", true)
                                getData()
                                mAdapter.notifyItemChanged(mpositon)
                            }
                        }
                    })
                }
            }
        })
        editContentDialog!!.show()
        // Called after show so a reused dialog shows the title of the item now being renamed.
        editContentDialog!!.setContent("重命名", null, datas!![mpositon].title)
    }
    /**
     * Reuses one ProgressDialog for every delete.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, 1)
        }

        progressDialog!!.showDialog(supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?) {
       // Only stores the keyword; the first search runs from onResume.
       intent?.let {
           keyword = intent.getStringExtra("keyword")
       }
        // Pull-to-refresh runs onRefresh, which repeats the current search.
        sry_content.setEnableRefresh(true)
        sry_content.setOnRefreshListener(this)
        SMJLStatusBarUtil.setPaddingSmart(this, ly_search)

        // The back icon and the cancel text both close the screen.
        iv_back.setOnClickListener {
            finish()
        }
        tv_cancle.setOnClickListener {
            finish()
        }

        // Leaves selection mode: hides both action bars and clears every check.
        tv_cancel.setOnClickListener {
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            mAdapter.updateAllItems(false)
        }

        // Checks every item, then counts only chosen non-folder items. Example: three files and
        // one folder give a count of 3, so rename is hidden. A count of 1 or less leaves rename as
        // it was.
        tv_all_selector.setOnClickListener {
            mAdapter.updateAllItems(true)
            var chooseCount = 0
            for (i in datas.indices) {
                if (datas[i].isChoose && !datas[i].isFolder) chooseCount += 1
            }

            if (chooseCount > 1) tv_rename.visibility = View.GONE
        }

        // Only IME_ACTION_SEARCH is handled, and returning true consumes it. Other actions return
        // false and keep default handling.
        et_search_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v!!.text.toString().trim().isNotEmpty()){
                    // The trimmed text is kept as the keyword so later refreshes and resumes
                    // repeat this search.
                    keyword = v.text.toString().trim()
                    getData(v.text.toString().trim())
                }else{
                    ToastUtils.showShort("搜索内容不能为空")
                }
                true
            } else false
        }


        // Each chosen item's images field is read as a JSON list of path strings, and each path
        // becomes a File. A chosen item with empty images adds nothing. Selection mode ends after
        // sharing.
        tv_share.setOnClickListener {

            var shareFiles: MutableList<File> = arrayListOf()
            if (datas!!.size > 0) {
                for (i in datas.indices) {
                    if (!datas[i].isChoose) {
                        continue
                    }
                    var str = datas[i].images
                    if (!str.isNullOrEmpty()){
                        var type =
                            object :
                                TypeToken<List<String>>() {}.type
                        var iamges = Gson().fromJson<List<String>>(datas[i].images, type)
                        for (p in iamges.indices)
                            shareFiles.add(File(iamges[p]))
                    }


                }
            }

            ShareFileSMJL.openFileByApp(this, shareFiles)
            mAdapter.updateAllItems(false)
            ly_buttom_action.visibility = View.GONE
            ly_top_file.visibility = View.GONE
        }
        tv_delete.setOnClickListener {


            // Built once; the title and message are set again after show because the dialog is
            // reused.
            if (commonTipDialog == null) {
                commonTipDialog = CommonTipDialogJL(this, "温馨提示", "确定删除该文件吗？", true)
            }
            commonTipDialog!!.setConfirmListen(object :CommonTipDialogJL.OnClickListen{
                override fun onClickConfrim() {
                    if (datas!!.size > 0) {
                        showProgressDialog()
                        // Walks from the end so that removeAt(i) does not shift the items still to
                        // be visited. Example: with items 1 and 3 chosen, removing 3 first leaves
                        // index 1 valid.
                        for (i in datas.size -1 downTo 0) {

                            if (!datas[i].isChoose) {
                                continue
                            }
                            var str = datas[i].images
                            // Only chosen items with a non-empty images field are deleted; others
                            // are skipped without change.
                            if (!str.isNullOrEmpty()){
                                if (i == datas.size -1) {
                                    showProgressDialog()
                                }

                                // A top-level item is deleted by itself and leaves datas at once.
                                if (datas[i].level == 0) {
                                    mViewModel.deleteFile(datas!![i], "search_deleta_fifle")
                                    datas.removeAt(i)
                                }else if (datas[i].level == 1){
                                    // A level-1 item is removed from its parent's child list, and
                                    // the parent is saved with updateFile. The row leaves datas
                                    // only if a creatTime match was found.
                                    var isSuccess = false
                                    var gson = Gson()
                                    var type =
                                        object :
                                            TypeToken<List<FileDaoBean>>() {}.type

                                    for (j in datasAll.indices) {
                                        if (datasAll[j].isFolder == false){
                                            continue
                                        }
                                        var strList = datasAll[j].fileDaoBeans
                                        if (!strList.isNullOrEmpty()){
                                            var childDatas: MutableList<FileDaoBean> = gson.fromJson(datasAll[j].fileDaoBeans, type)
                                            if (childDatas!!.size > 0) {


                                                for (d in childDatas.size - 1 downTo 0) {
                                                    Log.v("测试","childDatas : " + childDatas!!.size + "  d :" + d+ "-----datas:" + datas!!.size + "  i" + i)
                                                    if (childDatas[d].creatTime == datas!![i].creatTime) {
                                                        childDatas!!.removeAt(d)
                                                        datasAll[j].fileDaoBeans =gson.toJson(childDatas)
                                                        mViewModel.updateFile(datasAll[j], "search_udapte_fifle")
                                                        isSuccess = true
                                                        break
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    // If no folder held the item, it stays in the list.
                                    if (isSuccess) {
                                         datas.removeAt(i)


                                    }

                                }else if (datas[i].level == 2){
                                    // A level-2 item is removed from its child folder's list, the
                                    // child list is written back into the top-level folder, and
                                    // that folder is saved.
                                    var isSuccess = false
                                    var gson = Gson()
                                    var type =
                                        object :
                                            TypeToken<List<FileDaoBean>>() {}.type

                                    for (j in datasAll.indices) {
                                        if (datasAll[j].isFolder == false){
                                            continue
                                        }
                                        var strList = datasAll[j].fileDaoBeans
                                        if (!strList.isNullOrEmpty()){
                                            var childDatas: MutableList<FileDaoBean> = gson.fromJson(datasAll[j].fileDaoBeans, type)
                                            if (childDatas!!.size > 0) {


                                                for (c in childDatas.indices) {
                                                    if (childDatas[c].isFolder == false){
                                                        continue
                                                    }
                                                    var strChilds = childDatas[c].fileDaoBeans
                                                    if (!strChilds.isNullOrEmpty()){
                                                        var childTwoDatas: MutableList<FileDaoBean> = gson.fromJson(childDatas[c].fileDaoBeans, type)
                                                        if (childTwoDatas!!.size > 0) {
                                                            for (d in childTwoDatas.size - 1 downTo 0) {
                                                                if (childTwoDatas[d].creatTime == datas!![i].creatTime) {
                                                                     childTwoDatas.removeAt(d)
                                                                     childDatas[c].fileDaoBeans =gson.toJson(childTwoDatas)
                                                                     datasAll[j].fileDaoBeans =gson.toJson(childDatas)
                                                                     mViewModel.updateFile(datasAll[j], "search_udapte_fifle")
                                                                     isSuccess = true

                                                                    break
                                                                }
                                                            }

                                                        }
                                                    }


                                                }

                                            }
                                        }
                                    }
                                    if (isSuccess) datas.removeAt(i)

                                }

                                // Registered once for each deleted item. On either delete tag it
                                // sets the refresh flag and redraws. Any non-null status closes
                                // the bars and the progress dialog.
                                mViewModel.status.observe(this@JSSearchActivity, Observer {
                                    if (it != null) {
                                        if (it == "search_deleta_fifle" || it == "search_udapte_fifle") {
                                            MmkvUtil.set("isrefresh", true)
                                            mAdapter.notifyDataSetChanged()
                                        }
                                        ly_top_file.visibility = View.GONE
                                        ly_buttom_action.visibility = View.GONE
                                        if (progressDialog != null) progressDialog!!.dismiss()
                                    }
                                })

                            }

                        }
                    }
                }
            })
            commonTipDialog!!.show()
            // Reset after show because the reused dialog may hold text from an earlier use.
            commonTipDialog!!.setType("确定删除该文件吗？")
            commonTipDialog!!.setTitle("温馨提示")
        }
        // Calls reName for each chosen item with images. Rename is hidden once two or more files
        // are chosen, so usually only one item reaches it.
        tv_rename.setOnClickListener {

            if (datas!!.size > 0) {
                for (i in datas.indices) {
                    if (!datas[i].isChoose) {
                        continue
                    }
                    var str = datas[i].images
                    if (!str.isNullOrEmpty()){
                        reName(i,"renmae_search_fifle")
                    }
                }


            }
        }

        rv_document.adapter = mAdapter
        val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        // The adapter shows this view whenever datas is empty.
        mAdapter.setEmptyView(empty)
        mAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.iv_check_state) {
                    // Toggles one item, then recounts chosen items, leaving folders out. Example:
                    // two chosen files hide rename and one shows it. Zero hides both bars, so a
                    // chosen folder alone does not open selection mode.
                    mAdapter.updateItems(position)

                    var addChooseCount = 0
                    for (i in datas.indices) {
                        if (datas[i].isChoose && !datas[i].isFolder) addChooseCount += 1
                    }
                    if (addChooseCount >= 2) tv_rename.visibility = View.GONE
                    else tv_rename.visibility = View.VISIBLE


                    if (addChooseCount == 0) {
                        ly_buttom_action.visibility = View.GONE
                        ly_top_file.visibility = View.GONE
                    } else {
                        ly_buttom_action.visibility = View.VISIBLE
                        ly_top_file.visibility = View.VISIBLE

                    }
                }
            }

        })


         mAdapter.setOnItemClickListener(object :OnItemClickListener{
             override fun onItemClick(
                 madapter: BaseQuickAdapter<*, *>,
                 view: View,
                 position: Int
             ) {
                 // Type 5 opens the photo preview with level 0; every other type opens the scan
                 // result screen with the id of the top-level entry that holds the item.
                 if (datas[position].type == 5) {
                     var str = datas[position].images
                     if (!str.isNullOrEmpty()){
                         // images is a JSON list of path strings. creatTime!! throws if the item
                         // has no creation time.
                         var list: MutableList<String> = mutableListOf()
                         var type =
                             object :
                                 TypeToken<List<String>>() {}.type
                         var iamges = Gson().fromJson<List<String>>(datas[position].images, type)
                         for (p in iamges.indices)
                             list.add(iamges[p])
                         var photos = Photo(
                             list,
                             getType(datas[position].type),
                             datas[position].title,
                             datas[position].cardType,
                             0,
                             creatTime = datas[position].creatTime!!
                         )
                         startActivity(
                             Intent(
                                 this@JSSearchActivity,
                                 PreviewPhotoActivity::class.java
                             ).putExtra("photos", photos)
                         )
                     }
                 } else {
                     var str = datas[position].images
                     if (!str.isNullOrEmpty()){
                         var list: MutableList<String> = mutableListOf()
                         var type =
                             object :
                                 TypeToken<List<String>>() {}.type
                         var iamges = Gson().fromJson<List<String>>(datas[position].images, type)
                         for (p in iamges.indices)
                             list.add(iamges[p])
                         // Unlike the preview branch, this keeps the item's real level.
                         var photos = Photo(
                             list,
                             getType(datas[position].type),
                             datas[position].title,
                             datas[position].cardType,
                             datas[position].level,
                             creatTime = datas[position].creatTime!!
                         )
                         // Nested items open with the id of their top-level folder
                         var Id = 0
                         if (datas[position].level == 0) Id = datas[position].id
                         else if (datas[position].level == 1) {
                             var gson = Gson()
                             var type =
                                 object :
                                     TypeToken<List<FileDaoBean>>() {}.type

                             for (i in datasAll.indices) {
                                 if (datasAll[i].isFolder == false){
                                     continue
                                 }
                                 var strList = datasAll[i].fileDaoBeans
                                 if (!strList.isNullOrEmpty()){
                                     var childDatas: List<FileDaoBean> = gson.fromJson(datasAll[i].fileDaoBeans, type)
                                     if (childDatas.size > 0) {


                                         // A match by creatTime at level 1 takes the id of the
                                         // top-level folder that holds the item.
                                         for (d in childDatas.size - 1 downTo 0) {
                                             if (childDatas[d].creatTime == datas!![position].creatTime) {
                                                 Id = datasAll[i].id
                                                 break
                                             }
                                         }

                                     }
                                 }
                             }
                         }

                         else if (datas[position].level == 2) {
                             var gson = Gson()
                             var type =
                                 object :
                                     TypeToken<List<FileDaoBean>>() {}.type

                             for (i in datasAll.indices) {
                                 if (datasAll[i].isFolder == false){
                                     continue
                                 }
                                 var strList = datasAll[i].fileDaoBeans
                                 if (!strList.isNullOrEmpty()){
                                     var childDatas: List<FileDaoBean> = gson.fromJson(datasAll[i].fileDaoBeans, type)
                                     if (childDatas.size > 0) {

                                         for (c in childDatas.indices) {
                                             if (childDatas[c].isFolder == false){
                                                 continue
                                             }
                                             var strChilds = childDatas[c].fileDaoBeans
                                             if (!strChilds.isNullOrEmpty()){
                                                 var childChildDatas: List<FileDaoBean> = gson.fromJson(childDatas[c].fileDaoBeans, type)

                                                                                              // At level 2 the grandchild is matched by creatTime,
                                                                                              // but Id is still taken from the top-level folder,
                                                                                              // since only top-level entries carry a stored id.
                                                                                              for (d in childChildDatas.size - 1 downTo 0) {
                                                                                                  if (childChildDatas[d].creatTime == datas!![position].creatTime) {

                                                                                                      Id = datasAll[i].id
                                                                                                      break
                                                                                                  }
                                                                                              }


                                             }


                                         }

                                     }
                                 }
                             }
                         }
                         startActivity(
                             Intent(
                                 this@JSSearchActivity,
                                 SMJLScanComplateActivity::class.java
                             ).putExtra("id",Id)
                                 .putExtra("photos", photos)
                         )
                     }


                 }
                 // Any item click also clears the selection and hides both action bars.
                 mAdapter.updateAllItems(false)
                 ly_buttom_action.visibility = View.GONE
                 ly_top_file.visibility = View.GONE
             }
         })


    }

    /**
     * Runs the current search again and stops the animation at once; the fileList observer also
     * stops it when a non-empty list arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
        sry_content.finishRefresh()
        ly_buttom_action.visibility = View.GONE
        ly_top_file.visibility = View.GONE
    }

    /**
     * Runs on every return to this screen, so renames or deletes made in the opened screens show
     * up in the results.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun startObserve() {
    }


    @SuppressLint("SuspiciousIndentation")
    override fun initData() {
    }

    override fun setLayoutId()= R.layout.activity_search

    /**
     * Koin provides the CameraViewModel used as mViewModel.
     */
    override fun initVM() = getViewModel<CameraViewModel>()

    /**
     * Maps a type code to the label passed in Photo. Codes 1 to 3 have their own labels, and any
     * other code, including 5 from the photo preview branch, gets the default label.
     */
    private fun getType(type: Int): String {
        return when(type) {
            1 -> "拍图识字"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> "文档扫描"
        }
    }
}
