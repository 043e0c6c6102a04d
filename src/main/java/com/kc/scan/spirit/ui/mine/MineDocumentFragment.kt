/*
 * Shows stored scan records in a list that can be opened up to two folder levels deep, and lets
 * the user search, share, delete, rename, sort and create folders. Top-level rows come from the
 * view model's fileList. Nested rows are not separate records: they are decoded from a parent
 * row's fileDaoBeans JSON into childDatas or childTwoDatas. Changes to nested rows are
 * re-serialized into that JSON, and the top-level record is written back through updateFile. The
 * fields level, positon and childPositon choose which list getDatas returns, and most handlers
 * read rows through it, so level must be correct before any index is used. Each write passes a tag
 * string to the view model, and an observer on status or id matching that tag then redraws the
 * list and resets the header bars.
 */
package com.kc.scan.spirit.ui.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLMineDocumentAdapter
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.MoreFoldDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.dialog.SortDialog
import com.kc.scan.spirit.ext.getPinYin
import com.kc.scan.spirit.ext.showSoftInput
import com.kc.scan.spirit.ui.base.BaseVMFragment
import com.kc.scan.spirit.ui.home.SMJLScanComplateActivity
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_mine_document.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.lang.reflect.Type

/**
 * Acts as the pull-to-refresh listener for sry_content, so onRefresh below is called by the
 * refresh layout rather than by this class.
 */
class MineDocumentFragment : BaseVMFragment<CameraViewModel>(), OnRefreshListener {
    /**
     * Built lazily from requireActivity, so it must not be touched before the fragment is attached
     * to an activity.
     */
    private val mAdapter: SMJLMineDocumentAdapter by lazy { SMJLMineDocumentAdapter(requireActivity()) }
    private var editContentDialog: EditContentDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds a reference to the current level's list, not a copy, so sorting or editing through
     * getDatas changes datas, childDatas or childTwoDatas directly.
     */
    private var oldDatas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Top-level rows exactly as delivered by fileList; positon indexes into this list when a
     * level-1 folder is open.
     */
    private var datas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Decoded from datas[positon].fileDaoBeans when a top-level folder is opened, and written back
     * to that same string after every change.
     */
    private var childDatas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Decoded from childDatas[childPositon].fileDaoBeans; saving it means serializing both this
     * list and childDatas, because the parent JSON embeds the child JSON.
     */
    private var childTwoDatas: MutableList<FileDaoBean> = mutableListOf()
    private var commonTipDialog: CommonTipDialogJL? = null
    /**
     * Only 0, 1 and 2 are ever assigned; getDatas maps them to datas, childDatas and
     * childTwoDatas.
     */
    private var level = 0//当前层级
    private var positon = 0//父层级文件夹位置
    private var childPositon = 0//子层级文件夹位置
    private var sortDialog:SortDialog? = null
    private var moreFoldDialog:MoreFoldDialog? = null
    /**
     * Selects a branch in sortData: 0/1 creation time descending/ascending, 2/3 update time
     * descending/ascending, 4/5 name ascending/descending; 0 matches the order fileList is shown
     * in.
     */
    private var sortType = 0
    /**
     * True for the descending sort choices; a newly created folder is put at index 0 when true and
     * appended when false, so it lands where the current order would place it.
     */
    private var isInvertSord = true
    /**
     * Set by pull-to-refresh and toOne, passed once to the sort dialog's setDefalut when the
     * dialog next opens, then cleared.
     */
    private var isRefresh = false

    override fun setLayoutResId(): Int = R.layout.fragment_mine_document
    /**
     * The result arrives asynchronously through the fileList observer registered in startObserve,
     * not as a return value.
     */
    private fun getData() {
        mViewModel.queryFileList()
    }
    /**
     * Repoints oldDatas at the list for the current level and returns that same object; a level
     * outside 0–2 would leave oldDatas at its previous list.
     */
    private fun getDatas():MutableList<FileDaoBean> {
        when (level) {
            0 -> oldDatas = datas
            1 -> oldDatas = childDatas
            2 -> oldDatas = childTwoDatas
        }
        return oldDatas
    }

    override fun initView() {

        sry_content.setEnableRefresh(true)
        sry_content.setOnRefreshListener(this)
        // Pads each of the three header bars, which replace one another at the top of the screen,
        // for the status bar.
        SMJLStatusBarUtil.setPaddingSmart(requireActivity(), ly_top)
        SMJLStatusBarUtil.setPaddingSmart(requireActivity(), ly_top_file)
        SMJLStatusBarUtil.setPaddingSmart(requireActivity(), ly_search)

        // Leaves selection mode: restores the normal header, hides the bottom action bar and
        // clears every row's check state.
        tv_cancel.setOnClickListener {//取消选中
            ly_top.visibility = View.VISIBLE
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            mAdapter.updateAllItems(false)
        }
        tv_all_selector.setOnClickListener {//全选
            mAdapter.updateAllItems(true)
            // Counts selected rows that are not folders; more than one hides rename. This handler
            // only hides rename and never shows it again.
            var size = 0
            for (i in 0 until getDatas().size) {
                if (getDatas()[i].isChoose) {
                    if (!getDatas()[i].isFolder) {
                        size += 1
                    }
                }
            }
            if (size > 1) {
                tv_rename.visibility = View.GONE
            }
        }

        // Steps one level up (2→1 or 1→0; at 0 level is unchanged), closes the selection and
        // search bars, then re-sorts the now-current in-memory list and gives it to the adapter.
        // Parent lists are not decoded again here.
        tv_back_level.setOnClickListener {
           if (level == 2){
               level = 1
               iv_add_fold.visibility = View.VISIBLE
           }else if (level == 1){
               level = 0
               iv_add_fold.visibility = View.VISIBLE
           }
            if (level == 0){
                tv_back_level.visibility = View.GONE
            }
            if (ly_buttom_action.visibility == View.VISIBLE){
                ly_buttom_action.visibility = View.GONE
            }
            if (ly_top_file.visibility == View.VISIBLE){
                ly_top_file.visibility = View.GONE
            }
            if (ly_search.visibility == View.VISIBLE){
                ly_search.visibility = View.GONE
            }
            if (ly_top.visibility == View.GONE){
                ly_top.visibility = View.VISIBLE
            }
            sortData()
            mAdapter.setNewInstance(getDatas())

        }
        //搜索
        iv_search.setOnClickListener {
            // Opens the keyboard, clears earlier search text and swaps the normal header for the
            // search bar.
            iv_search.showSoftInput()
            et_search_content.setText("")
            ly_top.visibility = View.GONE
            ly_search.visibility = View.VISIBLE
        }
        //取消搜索
        tv_cancle.setOnClickListener {
            // Only changes bars and redraws; the list shown is not reloaded.
            ly_top.visibility = View.VISIBLE
            ly_search.visibility = View.GONE
            ly_top_file.visibility = View.GONE
            getDatas()
            mAdapter.notifyDataSetChanged()
        }

        // Only the IME search action is handled. A blank or whitespace-only keyword shows a toast.
        // Otherwise the trimmed keyword opens JSSearchActivity with request code 300, and toOne
        // reloads the top level. Returning true consumes the action, and false leaves other
        // actions to default handling.
        et_search_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == IME_ACTION_SEARCH) {
                val keyWord = v.text.toString()
                if (keyWord!!.trim().isEmpty()) {
                    ToastUtils.showShort("搜索内容不能为空")
                } else {
                    startActivityForResult(Intent(requireActivity(),JSSearchActivity::class.java).putExtra("keyword",keyWord.trim()),300)
                    toOne()
                }

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        tv_share.setOnClickListener {

            // Collects the image paths of every selected row, decoded from its images JSON string
            // array, into File objects; rows with null or empty images add nothing. For example,
            // two selected rows with 3 and 2 paths give 5 files to the share call.
            val shares = mutableListOf<File>()
            if (getDatas().size > 0) {
                for (i in 0 until getDatas().size) {
                    if (getDatas()[i].isChoose) {
                        val images = getDatas()[i].images
                        if (!images.isNullOrEmpty()) {
                            val type: Type = object : TypeToken<List<String>>() {}.type
                            val readResult: List<String> = Gson().fromJson(getDatas()[i].images, type)
                            for (a in readResult.indices) {
                                shares.add(File(readResult[a]))
                            }
                        }
                    }
                }
            }

            ShareFileSMJL.openFileByApp(requireActivity(), shares)

            // Sharing always ends selection mode, whether or not any file was collected.
            ly_top.visibility = View.VISIBLE
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            mAdapter.updateAllItems(false)


        }
        // One CommonTipDialogJL instance is shared with folder deletion; its confirm listener is
        // replaced on every tap so it acts on the selection at that moment.
        tv_delete.setOnClickListener {
            if (commonTipDialog == null) {
                commonTipDialog = CommonTipDialogJL(requireActivity(), "温馨提示", "确定删除该文件吗？",true)
            }
            commonTipDialog!!.setConfirmListen(object : CommonTipDialogJL.OnClickListen {
                override fun onClickConfrim() {

                    if (getDatas().isNotEmpty()) {
                        // Walks from the last index down so that removing row i does not shift
                        // rows not yet visited. For example, with rows 1 and 3 selected out of 5,
                        // removing 3 first leaves row 1 at index 1.
                        for (i in getDatas().size - 1 downTo 0) {
                            if (getDatas()[i].isChoose) {
                                if (!getDatas()[i].isFolder) {
                                    if (i == getDatas().size - 1) {
                                        showProgressDialog()
                                    }

                                    // Level 0 deletes the record itself and drops it from datas.
                                    // Level 1 removes the nested row and rewrites the parent
                                    // folder's JSON. Level 2 rewrites both the child folder's and
                                    // the top-level folder's JSON, then updates the top-level
                                    // record.
                                    if (level == 0) {
                                        mViewModel.deleteFile(datas[i],"complate_deleta_fifle")
                                        datas.remove(datas[i])
                                    }else if (level == 1) {
                                        val gson = Gson()
                                        childDatas.remove(childDatas[i])
                                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                                        mViewModel.updateFile(datas[positon], "complate_udapte_fifle")
                                    }else if (level == 2) {
                                        val gson = Gson()
                                        childTwoDatas.remove(childTwoDatas[i])
                                        childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                                        mViewModel.updateFile(datas[positon], "complate_udapte_fifle")
                                    }
                                    // Reacts only to the two tags sent above: it redraws, returns
                                    // to the normal header and closes the progress dialog.
                                    mViewModel.status.observe(this@MineDocumentFragment, object : Observer<String?>{

                                        override fun onChanged(t: String?) {
                                            if (t != null && (t == "complate_deleta_fifle" || t == "complate_udapte_fifle")){
                                                mAdapter.notifyDataSetChanged()
                                                ly_top.visibility = View.VISIBLE
                                                ly_top_file.visibility = View.GONE
                                                ly_search.visibility = View.GONE
                                                ly_buttom_action.visibility = View.GONE
                                                if (progressDialog != null) {
                                                    progressDialog?.dismiss()
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            })
            commonTipDialog!!.show()
            // Title and message are set again after show because the shared dialog may last have
            // shown the folder-delete text.
            commonTipDialog!!.setType("确定删除该文件吗？")
            commonTipDialog!!.setTitle("温馨提示")
        }
        tv_rename.setOnClickListener {


            // Calls reName once for each selected row, passing the file tag.
            if (getDatas().isNotEmpty()) {
                for (i in 0 until getDatas().size) {
                    if (getDatas()[i].isChoose) {
                        reName(i,"renmae_fifle")
                    }
                }
            }
        }


        rv_document.adapter = mAdapter

        // The adapter shows this layout whenever its list is empty.
        val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_empty, null)
        mAdapter.setEmptyView(emptyView)

        // iv_fold_more opens the folder menu for that row; iv_check_state toggles that row's
        // selection.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_fold_more) {
                // Created once with the first tapped row's data; setContent after showNow below
                // refreshes it for the row tapped now.
                if (moreFoldDialog == null) {
                    moreFoldDialog = MoreFoldDialog(requireActivity(),getDatas()[position].title,getDatas()[position].fileDaoBeans)
                }
                moreFoldDialog!!.setOnSelectSaveListener(object : MoreFoldDialog.OnSelectSaveListener{
                    override fun save(type: Int) {
                        // 0 renames the folder and 2 deletes it; any other value does nothing
                        // here.
                        if (type == 0) {
                            reName(position,"renmae_fold")
                        }else if (type == 2) {//删除文件夹
                            if (commonTipDialog == null) {
                                commonTipDialog = CommonTipDialogJL(requireActivity(), "温馨提示", "确定删除该文件夹吗？",true)
                            }
                            commonTipDialog!!.setConfirmListen(object : CommonTipDialogJL.OnClickListen {
                                override fun onClickConfrim() {
                                    moreFoldDialog?.dismiss()
                                    showProgressDialog()
                                    // Level 0 deletes the folder record. Level 1 removes the
                                    // folder from childDatas at once, saves it into the parent
                                    // JSON and updates the parent record.
                                    if (level == 0) {
                                        mViewModel.deleteFile(datas[position],"complate_delete_fold")
                                    }else if (level == 1) {
                                        val gson = Gson()
                                        childDatas.removeAt(position)
                                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                                        mViewModel.updateFile(datas[positon], "complate_udapte_fold")
                                    }
                                    mViewModel.status.observe(this@MineDocumentFragment, object : Observer<String?>{
                                        override fun onChanged(t: String?) {
                                            if (t != null && (t == "complate_delete_fold" || t == "complate_udapte_fold")){
                                                if (progressDialog != null) {
                                                    progressDialog?.dismiss()
                                                }
                                                // At level 0 the row leaves datas only after the
                                                // delete tag arrives, unlike level 1, where it was
                                                // removed before the update was sent.
                                                if (level == 0) {
                                                    datas.removeAt(position)
                                                }
                                                adapter.notifyDataSetChanged()
                                            }
                                        }
                                    })
                                }
                            })
                            commonTipDialog!!.show()
                            commonTipDialog!!.setType("确定删除该文件夹吗？")
                            commonTipDialog!!.setTitle("温馨提示")
                        }
                    }
                })
                moreFoldDialog!!.showNow(childFragmentManager,"moreFoldDialog")
                moreFoldDialog!!.setContent(getDatas()[position].title,getDatas()[position].fileDaoBeans)
            }
            // After toggling, selected non-folder rows are counted. Two or more hides rename, and
            // zero returns to the normal header. For example, selecting only a folder gives 0, so
            // the bottom action bar stays hidden.
            if (view.id == R.id.iv_check_state) {
                mAdapter.updateItems(position)
                //用来判断是否可以重命名
                var size = 0
                for (i in 0 until getDatas().size) {
                    if (getDatas()[i].isChoose) {
                        if (!getDatas()[i].isFolder) {
                            size += 1
                        }
                    }
                }

                if (size >= 2) {
                    tv_rename.visibility = View.GONE
                }else {
                    tv_rename.visibility = View.VISIBLE
                }

                if (size == 0) {
                    ly_buttom_action.visibility = View.GONE
                    ly_top.visibility = View.VISIBLE
                    ly_search.visibility = View.GONE
                    ly_top_file.visibility = View.GONE
                }else {
                    ly_buttom_action.visibility = View.VISIBLE
                    ly_top.visibility = View.GONE
                    ly_search.visibility = View.GONE
                    ly_top_file.visibility = View.VISIBLE
                }
            }

        }
        // Type 5 rows open a photo preview. Other rows either open a folder one level deeper or
        // open SMJLScanComplateActivity for the record.
        mAdapter.setOnItemClickListener { madapter, view, position ->
            if (getDatas()[position].type == 5) {
                var images = getDatas()[position].images
                if (!images.isNullOrEmpty()) {

                    val photoList: MutableList<String> = mutableListOf()
                    val type: Type = object : TypeToken<List<String>>() {}.type
                    val readResult: List<String> = Gson().fromJson(getDatas()[position].images, type)
                    for (i in readResult.indices) {
                        photoList.add(readResult[i])
                    }
                    // creatTime is force-unwrapped, so a row with a null creation time throws
                    // here; getType turns the numeric type into a display label.
                    var photo = Photo(photoList, getType(getDatas()[position].type), getDatas()[position].title, getDatas()[position].cardType,level,getDatas()[position].creatTime!!)
                    startActivity(
                        Intent(requireActivity(), PreviewPhotoActivity::class.java)
                            .putExtra("photos", photo)
                    )
                }
            } else {
                // Guards against a click position beyond the current list, which can occur if the
                // list was replaced before the click was handled.
                if (getDatas().size > position) {
                    //展示详情
                    mAdapter.updateAllItems(false)
                    // Remembers which row was opened, so later writes know which parent to
                    // rewrite; at level 2 neither index changes.
                    if (level == 0) {
                        positon = position
                    } else if (level == 1) {
                        childPositon = position
                    }

                    // At level 0 the folder's JSON is decoded into childDatas (empty when null or
                    // empty) and level becomes 1. At level 1 it is decoded into childTwoDatas,
                    // level becomes 2 and add-folder is hidden, so folders nest at most two deep.
                    // At level 2 no branch runs.
                    if (getDatas()[position].isFolder) {//文件夹
                        tv_back_level.visibility = View.VISIBLE
                        when (level) {
                            0 -> {
                                iv_add_fold.visibility = View.VISIBLE
                                if (getDatas()[position].isFolder) {
                                    val type: Type = object : TypeToken<List<FileDaoBean>>() {}.type
                                    val gson = Gson()
                                    // positon was just set to position above, so this reads the
                                    // tapped row.
                                    if (!getDatas()[positon].fileDaoBeans.isNullOrEmpty()) {
                                        childDatas = gson.fromJson<MutableList<FileDaoBean>>(getDatas()[positon].fileDaoBeans, type)

                                    }else {
                                        childDatas = mutableListOf()
                                    }
                                }
                                level = 1
                                sortData()
                                mAdapter.setNewInstance(getDatas())

                            }
                            1 -> {
                                iv_add_fold.visibility = View.GONE
                                if (getDatas()[position].isFolder) {
                                    val type: Type = object : TypeToken<List<FileDaoBean>>() {}.type
                                    val gson = Gson()
                                    if (!getDatas()[position].fileDaoBeans.isNullOrEmpty()) {
                                        childTwoDatas = gson.fromJson<MutableList<FileDaoBean>>(getDatas()[position].fileDaoBeans, type)
                                    }else {
                                        childTwoDatas = mutableListOf()
                                    }
                                }
                                level = 2
                            }
                        }
                        sortData()
                        mAdapter.setNewInstance(getDatas())

                    } else {
                        var images = getDatas()[position].images
                        if (!images.isNullOrEmpty()) {
                            val photoList: MutableList<String> = mutableListOf()
                            val type: Type = object : TypeToken<List<String>>() {}.type
                            val readResult: List<String> = Gson().fromJson(getDatas()[position].images, type)
                            for (i in readResult.indices) {
                                photoList.add(readResult[i])
                            }
                            var photo = Photo(photoList, getType(getDatas()[position].type), getDatas()[position].title, getDatas()[position].cardType,level,getDatas()[position].creatTime!!)
                            // A top-level row sends its own id; a nested row sends the id of the
                            // top-level folder that stores it, datas[positon], because nested rows
                            // have no record of their own.
                            var id = if (level == 0) {
                                datas[position].id
                            }else {
                                datas[positon].id
                            }
                            startActivity(Intent(requireActivity(), SMJLScanComplateActivity::class.java).putExtra("id", id).putExtra("photos", photo))
                        }
                    }
                    // Opening anything also ends selection and search mode.
                    ly_buttom_action.visibility = View.GONE
                    ly_search.visibility = View.GONE
                    ly_top_file.visibility = View.GONE
                    ly_top.visibility = View.VISIBLE
                }
            }

        }
        // Each sort choice arrives as the id of the chosen option view. It sets sortType and the
        // insertion direction, then re-sorts only the current level's list.
        RxUtils.doubleClick(iv_sort,object : RxUtils.OnEvent{
            override fun onEventClick() {
                if (sortDialog == null) {
                    sortDialog = SortDialog(requireActivity())
                }
                sortDialog!!.setOnSelectSaveListener(object : SortDialog.OnSelectSaveListener{
                    override fun save(type: Int) {
                        when (type) {
                            R.id.rv_sort_creat -> {
                               sortType = 0
                                isInvertSord = true
                                sortData()
                            }
                            R.id.rv_sort_creat_u -> {
                                sortType = 1
                                isInvertSord = false
                                sortData()
                            }
                            R.id.rv_sort_update -> {
                                sortType = 2
                                isInvertSord = true
                                sortData()
                            }
                            R.id.rv_sort_update_u -> {
                                sortType = 3
                                isInvertSord = false
                                sortData()
                            }
                            R.id.rb_sort_a -> {
                                sortType = 4
                                isInvertSord = false
                                sortData()
                            }
                            R.id.rb_sort_z -> {
                                sortType = 5
                                isInvertSord = true
                                sortData()
                            }
                        }
                    }
                })

                // The dialog is shown first, then told whether a refresh happened since it last
                // opened; the flag is cleared so only the first opening after a refresh sees it.
                sortDialog!!.showNow(childFragmentManager,"sortDialog")
                sortDialog!!.setDefalut(isRefresh)
                isRefresh = false
            }
        })
        // The dialog instance is shared with rename, so its listener is replaced and its text
        // reset on every tap.
        iv_add_fold.setOnClickListener {//添加文件夹
            if (editContentDialog == null) {
                editContentDialog = EditContentDialog(requireActivity(), "新建文件夹","新建文件夹")
            }
            editContentDialog!!.setConfirmListen(object : EditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) {
                    // At level 0 a new folder record is inserted, and the row is added to datas
                    // only once the id observer delivers the new id.
                    if (level == 0) {
                        val photoDaoBean = FileDaoBean()
                        photoDaoBean.isFolder = true
                        photoDaoBean.title = content
                        photoDaoBean.creatTime = System.currentTimeMillis()
                        photoDaoBean.level = 0
                        mViewModel.insertFile(photoDaoBean,"complate_insert_flod")
                        mViewModel.id.observe(this@MineDocumentFragment, object : Observer<Long?>{
                            override fun onChanged(t: Long?) {
                                // The Long id from the view model is narrowed to Int, and a null
                                // value throws.
                                photoDaoBean.id = t!!.toInt()
                                if (!isInvertSord) {//正序
                                    datas.add(photoDaoBean)
                                } else {
                                    datas.add(0,photoDaoBean)
                                }
                                getDatas()
                                mAdapter.notifyDataSetChanged()
                            }
                        })
                    }else if (level == 1) {
                        // At level 1 the folder exists only inside the parent's JSON, so it is
                        // added to childDatas, serialized into datas[positon], and that record is
                        // updated. Level 2 has no branch, since the add button is hidden there.
                        val bean = FileDaoBean()
                        bean.isFolder = true
                        bean.title = content
                        bean.creatTime = System.currentTimeMillis()
                        bean.level = 1
                        if (!isInvertSord) {//正序
                            childDatas.add(bean)
                        } else {
                            childDatas.add(0,bean)
                        }
                        val gson = Gson()
                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                        mViewModel.updateFile(datas[positon],"complate_update_fold")
                        mViewModel.status.observe(this@MineDocumentFragment, object : Observer<String?>{
                            override fun onChanged(t: String?) {
                                if (t == "complate_update_fold") {
                                    getDatas()
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        })
                    }


                }
            })
            editContentDialog!!.show()
            // Resets title and hint, which rename may have changed on the shared dialog, and
            // clears the input.
            editContentDialog!!.setContent("新建文件夹","新建文件夹","")
        }

    }

    /**
     * Types 1, 2 and 3 get their own labels; every other value, including 5, gets the
     * document-scan label.
     */
    private fun getType(type: Int):String {
        return when (type) {
            1 -> "拍图识字"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> "文档扫描"
        }
    }

    override fun initData() {
        getData()
    }

    override fun initVM(): CameraViewModel = getViewModel()

    /**
     * A null list is ignored. Otherwise datas is replaced, sorted by creatTime ascending and then
     * reversed to newest first (the sortType 0 order), shown, and every check state is cleared. It
     * always shows the top level, which fits the callers: initData, onRefresh at level 0 and
     * toOne, which sets level 0 first.
     */
    override fun startObserve() {
        if (mViewModel != null) {
            mViewModel.fileList.observe(this, object : Observer<MutableList<FileDaoBean>?>{
                override fun onChanged(t: MutableList<FileDaoBean>?) {
                    if (t != null) {
                        sry_content.finishRefresh()
                        datas = t
                        datas.sortBy { it.creatTime }
                        datas.reverse()
                        oldDatas = datas
                        mAdapter.setNewInstance(oldDatas)
                        mAdapter.updateAllItems(false)
                    }
                }
            })
        }

    }

    /**
     * Resets sortType to 0, matching the order the reload arrives in. Only level 0 reloads; nested
     * levels just stop the spinner, since their rows come from parent JSON already in memory. The
     * bars always return to the normal header.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        sortType = 0
        if (level == 0) {
            getData()
        }else {
            sry_content.finishRefresh()
        }
        ly_buttom_action.visibility = View.GONE
        ly_top.visibility = View.VISIBLE
        ly_top_file.visibility = View.GONE
        ly_search.visibility = View.GONE
    }
    /**
     * Resets navigation completely before reloading, so no stale positon, childPositon or child
     * list is used against the new top-level data.
     */
    private fun toOne() {
        isRefresh = true
        childDatas = mutableListOf()
        childTwoDatas = mutableListOf()
        level = 0//当前层级
        positon = 0//父层级文件夹位置
        childPositon = 0//子层级文件夹位置
        oldDatas = mutableListOf()
        datas = mutableListOf()

        ly_top.visibility = View.VISIBLE
        ly_search.visibility = View.GONE
        ly_top_file.visibility = View.GONE
        ly_buttom_action.visibility = View.GONE
        tv_back_level.visibility = View.GONE
        iv_add_fold.visibility = View.VISIBLE

        getData()
    }

    /**
     * When the stored "isrefresh" flag is set, the screen resets to the top level and reloads, and
     * the flag is cleared so this happens once per setting.
     */
    override fun onResume() {
        super.onResume()
        if(MmkvUtil.getBooleanNew("isrefresh")){
            toOne()
            MmkvUtil.set("isrefresh",false)
        }


    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    internal fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireActivity(), 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }

    /**
     * even tells the folder menu ("renmae_fold") apart from file selection ("renmae_fifle"), and
     * is also sent as the status tag that the observer below waits for.
     */
    internal fun reName(position:Int,even:String) {
        if (editContentDialog == null) {
            editContentDialog = EditContentDialog(requireActivity(), "重命名",null,getDatas()[position].title)

        }
        editContentDialog!!.setConfirmListen(object : EditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // i selects the record to write. It is positon (the top-level folder holding the
                // row) for nested levels and position itself at level 0. For example, renaming
                // child 0 at level 1 with positon 3 changes the child's title, serializes
                // childDatas into datas[3] and updates datas[3].
                var i = positon
                if (even == "renmae_fold") {
                    if (moreFoldDialog != null) {
                        moreFoldDialog?.dismiss()
                    }
                    showProgressDialog()
                }else if (even == "renmae_fifle") {
                    if (positon == 0) {
                        showProgressDialog()
                    }
                    ly_top.visibility = View.VISIBLE
                    ly_top_file.visibility = View.GONE
                    ly_search.visibility = View.GONE
                    ly_buttom_action.visibility = View.GONE
                    mAdapter.updateAllItems(false)
                }
                if (level == 0) {
                    i = position
                    getDatas()[position].title = content
                    getDatas()[position].updateTime = System.currentTimeMillis()
                }else if (level == 1) {
                    getDatas()[position].title = content
                    getDatas()[position].updateTime = System.currentTimeMillis()
                    val gson = Gson()
                    datas[positon].fileDaoBeans = gson.toJson(childDatas)
                }else if (level == 2) {
                    getDatas()[position].title = content
                    getDatas()[position].updateTime = System.currentTimeMillis()
                    val gson = Gson()
                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                    datas[positon].fileDaoBeans = gson.toJson(childDatas)
                }
                mViewModel.updateFile(datas[i],even)
                mViewModel.status.observe(this@MineDocumentFragment, object : Observer<String?>{
                    override fun onChanged(t: String?) {
                        if (t != null) {
                            if (t == "renmae_fifle" || t == "renmae_fold") {
                                progressDialog?.dismiss()
                                getDatas()
                                // Only the renamed row is redrawn, since renaming does not re-sort
                                // the list.
                                mAdapter.notifyItemChanged(position)
                            }

                        }
                    }
                })
            }

        })
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名",null,getDatas()[position].title)
    }

     /**
      * Sorts the current level's list in place. Descending choices sort ascending and then
      * reverse; for example, creation times 5, 9, 7 become 5, 7, 9 and then 9, 7, 5. Name order
      * sorts by getPinYin of the title. A sortType outside 0–5 leaves the order unchanged, but the
      * adapter is still notified.
      */
     internal fun sortData() {//排序
        when (sortType) {
            0 -> {//添加时间降序
                getDatas().sortBy { it.creatTime }
                getDatas().reverse()
            }
            1 -> {//添加时间正序
                getDatas().sortBy { it.creatTime }
            }
            2 -> {//更改时间降序
                getDatas().sortBy { it.updateTime }
                getDatas().reverse()
            }
            3 -> {//更改时间升序
                getDatas().sortBy { it.updateTime }
            }
            4 -> {//文件名正序
                getDatas().sortBy { getPinYin(it.title) }
            }
            5 -> {//文件名倒序
                getDatas().sortBy { getPinYin(it.title) }
                getDatas().reverse()
            }
        }
        mAdapter.notifyDataSetChanged()
    }
}
