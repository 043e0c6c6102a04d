/*
 * A bottom dialog lets the user pick where a document goes in a three-level folder tree: top
 * folders come from the view model's file list, subfolders are decoded from a top folder's
 * fileDaoBeans JSON, and a chosen subfolder's contents are decoded the same way. The state is held
 * in level, positon, childPositon and the lists. Item clicks move down a level, the back button
 * moves up, and save hands that state to OnSelectSaveListener. Creating a folder at level 0
 * inserts a row, while at level 1 it rewrites the parent's JSON and updates it. Both paths wait
 * for a matching tag on the view model's status LiveData before the UI refreshes, and loading
 * happens only when the context is SMJLScanSaveActivity.
 */
package com.kc.scan.spirit.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLFolderAdapter
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.ui.home.SMJLScanSaveActivity
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel

/**
 * With type 2 the titles use the move wording, and with type 1 the save button only dismisses the
 * dialog without calling the listener.
 */
class FileButtomDialog(val mContext: Context, var mViewModel: CameraViewModel, var type: Int = 0) : CommonDialog() {

    interface OnSelectSaveListener {
        /**
         * docId is the id of the top folder at positon, and leve tells the receiver which of the
         * index and list arguments apply to the chosen depth.
         */
        fun save(docId: Int, datas: MutableList<FileDaoBean>, leve: Int, positon: Int, childPositon: Int, childDatasAll: MutableList<FileDaoBean>, childTwoDatasAll: MutableList<FileDaoBean>)
    }

    private var adapter : SMJLFolderAdapter? = null
    /**
     * Only the folders of the top level, which is the list shown at level 0; positon indexes into
     * it.
     */
    private var datas : MutableList<FileDaoBean> = mutableListOf()
    /**
     * Only the folders inside the opened top folder, shown at level 1; childPositon indexes into
     * it.
     */
    private var childDatas : MutableList<FileDaoBean> = mutableListOf()
    /**
     * The whole top-level result, files and folders, as delivered by fileList.
     */
    private var datasAll : MutableList<FileDaoBean> = mutableListOf()
    /**
     * The full decoded content of the opened top folder, which is serialized back into that folder
     * when a subfolder is created.
     */
    private var childDatasAll : MutableList<FileDaoBean> = mutableListOf()
    /**
     * Everything inside the selected subfolder, filled only when level 2 is entered and passed to
     * the save callback rather than displayed.
     */
    private var childTwoDatasAll : MutableList<FileDaoBean> = mutableListOf()
    /**
     * 0 means the top level, 1 means inside a top folder and 2 means inside a subfolder; item
     * clicks raise it and the back button lowers it.
     */
    private var level : Int = 0;
    private var positon : Int = 0;
    private var childPositon : Int = 0
    var listener : OnSelectSaveListener? = null
    private var progressDialog : ProgressDialog? = null;

    /**
     * Needs the dialog's view to exist because every step looks up widgets through requireView.
     */
    private fun initView() {
        datas = ArrayList();
        childDatas = ArrayList();
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        adapter = SMJLFolderAdapter(mContext);
        getTaksList();
        if (type == 2){
            requireView().findViewById<TextView>(R.id.tv_title).text = "移动至所有文档"
        }
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_new_create), object : RxUtils.OnEvent{
            override fun onEventClick() {
                val dialog = EditContentDialog(mContext,"新建文件夹","新建文件夹") ;
                dialog.setConfirmListen(object : EditContentDialog.OnClickListen{
                    @SuppressLint("SuspiciousIndentation")
                    override fun onClickConfrim(content: String) {
                        // Only a zero-length name is rejected, so a name made of spaces still
                        // passes.
                        if (content.isEmpty()){
                            ToastUtils.showShort("文件夹名称不能为空");
                            return;
                        }
                        if (mContext  is SMJLScanSaveActivity){
                            if (level == 0){
                                // A new top folder starts with empty fileDaoBeans, so opening it
                                // later decodes nothing and shows the empty layout.
                                val docBean = FileDaoBean();
                                docBean.isFolder = true;
                                docBean.title = content;
                                docBean.creatTime = System.currentTimeMillis();
                                docBean.level = 0;
                                docBean.fileDaoBeans = "";
                                showProgressDialog()
                                mViewModel.insertFile(docBean,"dialog_insert");
                                // Other status values are ignored. datas is replaced before
                                // getTaksList because that method appends folders into it, so
                                // without the reset the existing folders would be listed twice.
                                mViewModel.status.observe(this@FileButtomDialog, Observer {
                                    if (it == "dialog_insert"){
                                        datas = arrayListOf();
                                        getTaksList();
                                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                                        progressDialog?.dismiss()
                                    }
                                })
                            }else if (level == 1 ){
                                // The folder goes into childDatas so it shows in the level 1 list
                                // that notifyDataSetChanged below redraws, and into childDatasAll
                                // so it is part of the saved JSON.
                                val docBean = FileDaoBean();
                                docBean.isFolder = true;
                                docBean.title = content;
                                docBean.creatTime = System.currentTimeMillis();
                                docBean.level = 1;
                                childDatas.add(docBean)
                                childDatasAll.add(docBean)
                                val gson = Gson();

                                // positon is the top folder opened at level 0. Its JSON, files
                                // and folders, is rewritten so the new subfolder is saved through
                                // that parent's update.
                                datas[positon].fileDaoBeans = gson.toJson(childDatasAll);

                                showProgressDialog()
                                // Completion is signalled by the "dialog_update" tag on status,
                                // which the observer below waits for.
                                mViewModel.updateFile(datas[positon],"dialog_update");

                                mViewModel.status.observe(this@FileButtomDialog, Observer {
                                    if (it == "dialog_update"){
                                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                                        adapter!!.notifyDataSetChanged()
                                        progressDialog?.dismiss()
                                    }
                                })
                            }
                        }
                    }

                });
                dialog.show();
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_save), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // With no folder clicked, positon is 0, so the first top folder's id is sent. When
                // there are no top folders, the listener is skipped and the dialog still closes.
                if (type != 1 && datas != null && datas.size >= 1){
                    listener?.save(datas[positon].id, datas,level,positon,childPositon,childDatasAll, childTwoDatasAll)
                }

                dismiss()
            }
        })
        // The level 1 check runs before the level 2 check, so a click at level 2 only steps back
        // to level 1; in the other order a single click would fall through both blocks from 2 to
        // 0.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_back_level), object : RxUtils.OnEvent{
            override fun onEventClick() {

                if (level == 1){
                    requireView().findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true;
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                    requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'所有文档'")
                    requireView().findViewById<TextView>(R.id.tv_title_tip).setText("")
                    requireView().findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_back_level)?.visibility = View.GONE

                    if (datas != null && datas.size > 0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        // Restores the top-folder list that was replaced when a folder was opened.
                        adapter!!.setNewInstance(datas)
                    }else{
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }

                    level = 0;
                }
                if (level == 2){
                    requireView().findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true;
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                    // The title and tip are rebuilt from the still-selected top folder at positon.
                    requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'${datas[positon].title}"+"'")
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text = "${datas[positon].title}"
                    requireView().findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip)?.visibility = View.GONE

                    if (childDatas != null && childDatas.size > 0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE

                        // Brings back the subfolder list hidden on entering level 2, with the
                        // new-folder button enabled again.
                        adapter!!.setNewInstance(childDatas);

                    }else{
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }

                    level = 1;
                }

            }
        })

        // position indexes whichever list the adapter currently holds, so level decides its
        // meaning: at 0 it is an index into datas, and at 1 an index into childDatas.
        adapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (datas != null && datas.size > 0){
                    if (level == 0){
                        positon = position
                        level = 1;
                        requireView().findViewById<TextView>(R.id.tv_new_create)?.isEnabled = true;
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                        requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'${datas[position].title}"+"'")
                        requireView().findViewById<TextView>(R.id.tv_title_tip).text = "${datas[position].title}"
                        requireView().findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                        // Reset before parsing so the previous folder's children do not stay in
                        // either list when this folder has none.
                        childDatas = ArrayList()
                        childDatasAll = ArrayList()
                        // The TypeToken lets Gson build FileDaoBean items for the list instead of
                        // generic maps.
                        if (!datas[position].fileDaoBeans.isNullOrEmpty()){
                            val listType = object : TypeToken<MutableList<FileDaoBean?>?>() {}.type
                            val datasAll : MutableList<FileDaoBean> =  Gson().fromJson(datas[position].fileDaoBeans,listType)
                            // Only folders are shown. For example, JSON holding two files and one
                            // folder gives childDatas a size of 1 and childDatasAll a size of 3.
                            for (i in datasAll.indices){
                                if (datasAll[i].isFolder){
                                    childDatas.add(datasAll[i])
                                }
                            }
                            childDatasAll = datasAll;
                        }

                        if (childDatas != null && childDatas.size > 0){
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                            requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE;
                        }else{
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE;
                            requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE;
                        }
                        adapter!!.setNewInstance(childDatas)
                    }else if (level == 1){
                        // Level 2 is the deepest, so the new-folder button is disabled and greyed
                        // and the list is hidden; the selected subfolder's contents are kept for
                        // the save callback.
                        childPositon = position
                        level = 2;
                        requireView().findViewById<TextView>(R.id.tv_new_create)?.isEnabled = false;
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_66449cf5_21)
                        // The verb switches on type 2, and the path joins the top folder and
                        // subfolder titles with ">".
                        requireView().findViewById<TextView>(R.id.tv_title).setText("文档"+(if (type == 2)"移动" else "保存") +"至'${datas[positon].title}" +">"+ "${childDatas[childPositon].title}'")
                        requireView().findViewById<TextView>(R.id.tv_title_tip).text = "${datas[positon].title}"
                        //展示三级目录那个view
                        requireView().findViewById<TextView>(R.id.tv_child_title_tip)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_child_title_tip).text = "${childDatas[childPositon].title}"
                        requireView().findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_title_tip)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE;

                        childTwoDatasAll = ArrayList();
                        // A subfolder with empty or null fileDaoBeans leaves childTwoDatasAll as
                        // the fresh empty list.
                        if (!childDatas[childPositon].fileDaoBeans.isNullOrEmpty()){
                            val listType = object : TypeToken<MutableList<FileDaoBean?>?>() {}.type
                            val datasAll : MutableList<FileDaoBean> =  Gson().fromJson(childDatas[childPositon].fileDaoBeans,listType)
                            for (i in datasAll.indices){
                                childTwoDatasAll.add(datasAll[i])
                            }

                        }
                    }else{
                        // Any click not handled at level 0 or 1 keeps creation disabled and shows
                        // the empty layout.
                        requireView().findViewById<TextView>(R.id.tv_new_create)?.isEnabled = false;
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_66449cf5_21)
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Replacing fileList with a new MutableLiveData before querying means the observer below is
     * attached to an object holding no earlier value.
     */
    fun getTaksList(){
        if (mContext is SMJLScanSaveActivity){
            mViewModel.fileList = MutableLiveData()
            mViewModel.queryFileList();
            mViewModel.fileList.observe(this, Observer {
                if (it != null){
                    // Folders are appended to datas without clearing it, so callers reset datas
                    // first. For example, three items of which two are folders add two entries.
                    datasAll = it
                    for (i in datasAll.indices){
                        if (it[i].isFolder){
                            datas.add(it[i]);
                        }
                    }
                    adapter!!.setNewInstance(datas)

                    // The adapter is attached to the RecyclerView only when at least one folder
                    // exists; with none, the visibilities are left unchanged here.
                    if (datas != null && datas.size > 0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE;
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).adapter = adapter;
                    }
                }
            });
        }

    }
    /**
     * initView runs here because it needs the created view for requireView.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_file_buttom
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the dialog to have no title and applies the popwindowDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.popwindowDialog)
    }
    fun setOnSelectSaveListener(listener : OnSelectSaveListener?){
        this.listener = listener;
    }

    /**
     * One progress dialog is created lazily and reused on later calls; the status observers
     * dismiss it when their tag arrives.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext, 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }
}
