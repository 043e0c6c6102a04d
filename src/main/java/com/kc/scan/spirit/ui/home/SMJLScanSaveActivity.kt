/*
 * Runs the screen that follows a scan: it receives a Photo with a title and page image paths,
 * shows the first page and the page count, and offers rename, save to album, share as images,
 * share as PDF, and save into the document tree. The folder dialog's save callback stores the
 * chosen level, positions and sibling lists in fields. toComplate later reads those fields to
 * decide whether the new FileDaoBean is inserted at top level or serialized into its parent's
 * fileDaoBeans JSON. The view model call then feeds toNext, whose LiveData observers close the
 * progress dialog and open the completion screen.
 */
package com.kc.scan.spirit.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.FileButtomDialog
import com.kc.scan.spirit.dialog.PermissionsTipDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.ext.copySdcardFile
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLFileUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * The layout and view model come from setLayoutId and initVM; all screen wiring happens in
 * initView.
 */
class SMJLScanSaveActivity : BaseVMActivity<CameraViewModel>() {

    private var cardType: String? = null
    private var fileButtomDialog: FileButtomDialog? = null
    private var editContentDialog: EditContentDialog? = null
    private var commonTipDialog: CommonTipDialogJL? = null
    private var dialog: ProgressDialog? = null
    /**
     * Folder id from the last save-location pick; it is passed to the completion screen only on
     * the update path.
     */
    private var selectedFileId = 0
    private var contentType = 0
    private var isComplate = false
    /**
     * Set once by showView and never cleared here, so the complete button can start toComplate at
     * most once per activity.
     */
    private var isLoad = false
    private var photos: Photo? = null
    /**
     * Depth chosen in the folder dialog: 0 is the document home, 1 is inside datas[positon], 2 is
     * inside childDatas[childPositon].
     */
    private var level = 0
    private var datas = mutableListOf<FileDaoBean>()

    // 开始从那个位置插入数据
    private var positon = 0
    /**
     * Index into childDatas, which holds folder entries only, not into the parent's full child
     * list.
     */
    private var childPositon = 0
    private var childDatas = mutableListOf<FileDaoBean>()

    /**
     * 记录上次选中的二级目录
     */
    private var childDatasAll : MutableList<FileDaoBean>? = mutableListOf()

    /**
     * 记录上次选中的三级目录
     */
    private var childTwoDatasAll : MutableList<FileDaoBean>? = mutableListOf()
    private var permissionDialog: PermissionsTipDialog? = null

    /**
     * requestEachCombined emits a single Permission that is granted only when every entry of ss1
     * is granted.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2(type: Int) {  //动态申请权限
        RxPermissions(this)
            .requestEachCombined(*ss1)
            .subscribe(object : Consumer<Permission> {
                // Both denial branches show the same settings prompt, so a denial with or without
                // the rationale flag ends up in the same place.
                override fun accept(permissionResult: Permission) {
                    if (permissionResult.granted) {
                        if (type == 1) {
                            saveAlbum()
                        }
                    } else if (permissionResult.shouldShowRequestPermissionRationale) {
                        showWaringDialog()
                    } else {
                        //权限被拒绝
                        showWaringDialog()
                    }
                }
            })
    }

    /**
     * Builds a level 0 bean whose images field is the JSON array of the page paths; for example,
     * two pages give a two-element array, and progress reports 1 of 2 and then 2 of 2.
     */
    private fun insertFile() {
        val fileDaoBean = FileDaoBean()
        fileDaoBean.isFolder = false
        fileDaoBean.title = photos!!.title
        fileDaoBean.creatTime = System.currentTimeMillis()
        // The creation time is copied onto photos, so the Photo sent to the completion screen
        // carries the same timestamp as the stored bean.
        photos!!.creatTime = fileDaoBean.creatTime!!
        photos!!.level = 0
        fileDaoBean.level = 0
        fileDaoBean.type = contentType
        fileDaoBean.cardType = cardType?:""
        val newList = mutableListOf<String>()
        for(i in 0..photos!!.paths!!.size-1){
            newList.add(photos!!.paths!![i])
            updateProgress(i+1)
        }
        val json = Gson().toJson(newList)
        fileDaoBean.images = json
        insertFile(fileDaoBean)

    }

    //保存资源更新相册
    private fun saveAlbum() {
        if(photos == null){
            return
        }
        val root = SMJLFileUtils.getRootPath()
        val filename = root.path + "/" + resources.getString(R.string.app_name)
        // updateProgress changes the bar only while the progress dialog is showing, and nothing in
        // this method opens it.
        updateProgress(0)
        // One PNG is written per page, named by the current millisecond and the page's index.
        for (i in photos!!.paths!!.indices) {
            updateProgress(i+1)
            //如果文件夹为空就创建一个
            if (!File(filename).exists()) {
                File(filename).mkdirs()
            }
            // The page index keeps names distinct when two pages are written in the same
            // millisecond; for example, page 2 becomes <millis>_2.png.
            val file = File(filename, "${System.currentTimeMillis()}_$i.png")
            copySdcardFile(photos!!.paths!![i], file.absolutePath)
            val values = ContentValues()
            // The row is registered by absolute file path in the DATA column, and the non-null
            // assertion throws if the insert returns null.
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.absolutePath)
                )
            )
        }
        ToastUtils.showShort("保存成功")
    }

    /**
     * Back does not call super; leaving the screen happens only through the confirm button of the
     * tip dialog.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The dialog is created once, but the confirm listener is set again on each call, and the
     * message is applied again after show.
     */
    private fun showBackTip(){
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialogJL(this,"提示","返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog!!.setConfirmListen(object : CommonTipDialogJL.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setType("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Reads the photos, contentType and cardType extras; the title view, thumbnail and page count
     * are filled only when photos is present.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rlToop = findViewById<RelativeLayout>(R.id.rl_top)
        SMJLStatusBarUtil.setPaddingSmart(this,rlToop)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showBackTip()
        }
        val intent = intent
        if(intent != null){
            photos = intent.getParcelableExtra("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType= intent.getStringExtra("cardType")
            if(photos != null){
                findViewById<TextView>(R.id.tv_title).text = photos!!.title
                // Only the first page is loaded as the preview; the count label shows how many
                // pages follow.
                com.bumptech.glide.Glide.with(this).load(photos!!.paths!![0]).into(findViewById(R.id.iv_photo))
                findViewById<TextView>(R.id.tv_photo_number).text = photos!!.paths!!.size.toString()
            }
        }

        // A non-empty result renames both the label and photos.title, and insertFile or toComplate
        // later use that title; an empty result is ignored.
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            if (editContentDialog == null) {
                editContentDialog =
                    EditContentDialog(this, "重命名", "重命名", photos!!.title)
            }
            editContentDialog!!.setConfirmListen(object : EditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) {
                    if(content.isNotEmpty()){
                        findViewById<TextView>(R.id.tv_title).text = content
                        if(photos != null){
                            photos!!.title = content
                        }
                    }
                }
            })
            editContentDialog!!.show()
        }

        findViewById<TextView>(R.id.tv_save_index).setOnClickListener {
            // A new dialog is built on each tap, and showNow attaches it at once so the listener
            // can be set right after.
            fileButtomDialog = FileButtomDialog(this, mViewModel)
            fileButtomDialog!!.showNow(supportFragmentManager, "fileButtomDialog")
            fileButtomDialog!!.setOnSelectSaveListener(object : FileButtomDialog.OnSelectSaveListener {
                // This callback is the only writer of datas, level, positon, childPositon and the
                // two sibling lists, so completing before a pick uses their initial values (empty
                // datas, level 0).
                override fun save(
                    id: Int,
                    mdatas: MutableList<FileDaoBean>,
                    mLevel: Int,
                    mPositon: Int,
                    mChildPosition: Int,
                    mchildDatasAll: MutableList<FileDaoBean>,
                    mchildTwoDatasAll: MutableList<FileDaoBean>
                ) {
                    selectedFileId = id
                    datas = mdatas
                    level = mLevel
                    positon = mPositon
                    childPositon = mChildPosition
                    childDatasAll = mchildDatasAll
                    childTwoDatasAll = mchildTwoDatasAll
                    if(level == 0){
                        findViewById<TextView>(R.id.tv_save_index).text = "文档首页"
                    }else if(level == 1){
                        // At level 1 the label is the title of the chosen top-level folder.
                        findViewById<TextView>(R.id.tv_save_index).text = mdatas[positon].title.toString()
                    }else{
                        // Only folder entries are copied from the parent's JSON into childDatas.
                        // childPositon therefore indexes folders only.
                        childDatas.clear()
                        // If the parent has no stored children, childDatas stays empty and the
                        // label keeps its previous text.
                        if(mdatas[positon].fileDaoBeans != null && mdatas[positon].fileDaoBeans!!.isNotEmpty()){
                            val listTypes =
                                object : TypeToken<List<FileDaoBean>>() {}.type
                            val all = Gson().fromJson<MutableList<FileDaoBean>>(
                                datas[positon].fileDaoBeans,
                                listTypes
                            )
                            if (all.isNotEmpty() && all.size > 0) {
                                for (i in 0..all.size - 1) {
                                    if (all[i].isFolder) {
                                        childDatas.add(all[i])
                                    }
                                }
                            }
                            // childPositon indexes this folders-only list; for example, the JSON
                            // list [A, file1, B] gives childDatas [A, B], and childPositon 1 names
                            // B.
                            findViewById<TextView>(R.id.tv_save_index).text = childDatas[childPositon].title.toString()
                        }
                    }
                }
            })
        }

        // Tapping save to album asks for storage permission first; saveAlbum runs only from the
        // granted branch.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_save_album),object : RxUtils.OnEvent{
            override fun onEventClick() {
                checkAndRequestPermission2(1)
            }
        })

        // A single page is shared as one File; several pages are collected into a list and passed
        // together.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_share_photo),object : RxUtils.OnEvent{
            override fun onEventClick() {
                //分享到第三方应用
                if(photos != null){
                    if(photos!!.paths!!.size == 1){
                        ShareFileSMJL.openFileByApp(this@SMJLScanSaveActivity,File(photos!!.paths!![0]))
                    }else{
                        val list = mutableListOf<File>()
                        for(i in 0..photos!!.paths!!.size-1){
                            list.add(File(photos!!.paths!![i]))
                        }
                        ShareFileSMJL.openFileByApp(this@SMJLScanSaveActivity,list)
                    }

                }

            }

        })


        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_share_pdf),object : RxUtils.OnEvent{
            override fun onEventClick() {
                //保存为pdf文件后分享
                if(photos != null){
                    val root = SMJLFileUtils.getRootPath()
                    val filename = root.path + "/" + resources.getString(R.string.app_name)
                    // Every page is passed to imageToPDF with this same target path, named by the
                    // current millisecond.
                    val file = File(filename+"/"+ System.currentTimeMillis()+".pdf")
                    if (dialog == null) {
                        dialog = ProgressDialog(this@SMJLScanSaveActivity)
                    }
                    dialog!!.showDialog(supportFragmentManager)
                    var index = 0
                    updateProgress(index)
                    for(i in 0..photos!!.paths!!.size-1){
                        updateProgress(i+1)
                        ShareFileSMJL.imageToPDF(photos!!.paths!![i],file.absolutePath)
                        index += 1;
                    }
                    // index counts loop passes, so after a full loop it equals the page count and
                    // the dialog is dismissed before sharing.
                    if(index == photos!!.paths!!.size){
                        dialog?.dismiss()
                        // The PDF is shared only if the target file exists after the loop.
                        if(file.exists()){
                            //分享pdf文件
                            ShareFileSMJL.openPdfByApp(this@SMJLScanSaveActivity,file)
                        }
                    }
                }
            }
        })

        // Taps go through the isLoad guard, so a second tap after the first does nothing.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_complate),object : RxUtils.OnEvent{
            @SuppressLint("SuspiciousIndentation")
            override fun onEventClick() {
                if (!isLoad) {
                    showView()
                }
            }

        })
    }


    private fun showView() {
        isLoad = true
        toComplate()
    }

    /**
     * The confirm button opens this app's system settings page with request code 799 so the user
     * can grant storage there.
     */
    private fun showWaringDialog(){
        if (permissionDialog == null) {
            permissionDialog = PermissionsTipDialog(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object : PermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                //申请权限
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }



    /**
     * An empty datas list falls back to a top-level insert whatever level holds; levels 1 and 2
     * rewrite a parent's JSON and update it instead of inserting a new row.
     */
    private fun toComplate() {
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog!!.showDialog(supportFragmentManager)
        updateProgress(0)
        //处理文档更新的问题多级别的
        if (datas.isNotEmpty() && datas.size > 0) {
            when (level) {
                0 -> { //代表一级别
                    insertFile()
                }

                1 -> { //代表二级别
                    val fileDaoBean = FileDaoBean()
                    fileDaoBean.isFolder = false
                    fileDaoBean.title = photos!!.title
                    fileDaoBean.creatTime = System.currentTimeMillis()
                    // As in insertFile, the timestamp is mirrored onto photos for the completion
                    // screen.
                    photos!!.creatTime = fileDaoBean.creatTime!!
                    fileDaoBean.level = 1
                    photos!!.level = 1
                    fileDaoBean.type = contentType
                    fileDaoBean.cardType = cardType?:""
                    val newList = mutableListOf<String>()
                    for (i in 0..photos!!.paths!!.size - 1) {
                        newList.add(photos!!.paths!![i])
                        updateProgress(i+1)
                    }
                    val json = Gson().toJson(newList)
                    fileDaoBean.images = json
                    // childDatasAll, when present, is the list that gets serialized; childDatas is
                    // used only when childDatasAll is null.
                    childDatas.add(fileDaoBean)
                    if (childDatasAll != null) {
                        childDatasAll!!.add(fileDaoBean)
                    }
                    //先拿到上一级文件的内容然后将新数据插入进去
                    val fileDaoBeanP = datas[positon]
                    val gson = Gson()
                    val json1 =
                        gson.toJson(if (childDatasAll == null) childDatas else childDatasAll)
                    fileDaoBeanP.fileDaoBeans = json1
                    updateFile(datas[positon])
                }

                2 -> { //代表三级别
                    val fileDaoBean = FileDaoBean()
                    fileDaoBean.isFolder = false
                    fileDaoBean.title = photos!!.title
                    fileDaoBean.creatTime = System.currentTimeMillis()
                    photos!!.creatTime = fileDaoBean.creatTime!!
                    fileDaoBean.level = 2
                    photos!!.level = 2
                    fileDaoBean.type = contentType
                    fileDaoBean.cardType = cardType?:""
                    val newList = mutableListOf<String>()
                    for (i in 0..photos!!.paths!!.size - 1) {
                        newList.add(photos!!.paths!![i])
                        updateProgress(i+1)
                    }
                    val json = Gson().toJson(newList)
                    fileDaoBean.images = json

                    val listTypes = object : TypeToken<List<FileDaoBean>>() {}.type
                    var all = mutableListOf<FileDaoBean>()
                    // The target folder's existing children are parsed first; a null or empty JSON
                    // starts from an empty list, so the new file becomes its only child.
                    if( childDatas[childPositon].fileDaoBeans != null && childDatas[childPositon].fileDaoBeans!!.isNotEmpty()){
                        all =Gson().fromJson(childDatas[childPositon].fileDaoBeans, listTypes)
                    }
                    all.add(fileDaoBean)
                    //先拿到上一级文件的内容然后将新数据插入进去
                    val fileDaoBeanP = childDatas[childPositon]
                    val gson = Gson()
                    val json1 = gson.toJson(all)
                    fileDaoBeanP.fileDaoBeans = json1
                    // childDatas holds folders only, so the non-folder entries of childDatasAll
                    // are appended after them; for example, [A, file1, B] is rebuilt as [A, B,
                    // file1] with A now holding the new file.
                    if(childDatasAll != null && childDatasAll!!.size>0){
                        for(i in 0..childDatasAll!!.size-1){
                            if(!childDatasAll!![i].isFolder){
                                childDatas.add(childDatasAll!![i])
                            }
                        }
                    }
                    //先拿到上一级文件的内容然后将新数据插入进去
                    val fileDaoBeanPP = datas[positon]
                    // The rebuilt second-level list is written into the top-level parent, which is
                    // the only bean sent to updateFile.
                    val json2 = gson.toJson(childDatas)
                    fileDaoBeanPP.fileDaoBeans = json2
                    updateFile(datas[positon])
                }

                else -> {

                }
            }
        } else {
            insertFile()
        }

        // This flag is set after the view model call, and the observers in toNext open the next
        // screen only when they see it true.
        isComplate = true
    }

    override fun initData() {
    }

    /**
     * Each call adds new observers; the captured event string decides which of the two observers
     * acts, status for updates and id for inserts.
     */
    private fun toNext(event: String) {
        mViewModel.status.observe(this) {
            if(event == "save_update"){
                // The isrefresh flag is set in MMKV before leaving, on both paths.
                MmkvUtil.set("isrefresh",true)
                dialog?.dismiss()
                if (isComplate) {
                    startActivity(
                        Intent(this, SMJLScanComplateActivity::class.java)
                            .putExtra("id",selectedFileId)
                            .putExtra("photos",photos)
                    )
                    finish()
                }
            }
        }
        mViewModel.id.observe(this) {
            if(event == "save_id_insert"){
                MmkvUtil.set("isrefresh",true)
                dialog?.dismiss()
                if (isComplate) {
                    startActivity(
                        Intent(this, SMJLScanComplateActivity::class.java)
                            .putExtra("id",it!!.toInt())
                            .putExtra("photos",photos)
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Spread into requestEachCombined, so both storage permissions are asked for together.
     */
    val ss1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    override fun startObserve() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_scan_save
    }


    private fun updateFile(bean: FileDaoBean) {
        mViewModel.updateFile(bean,"save_update")
        toNext("save_update")
    }

    /**
     * Posted to the UI thread; the total is always the page count, and the call does nothing
     * unless the progress dialog exists and is showing.
     */
    private fun updateProgress(mposition:Int){
        runOnUiThread {
            if(dialog != null && dialog!!.dialog != null && dialog!!.dialog!!.isShowing){
                dialog!!.updateProgress(mposition,photos!!.paths!!.size)
            }
        }

    }

    override fun initVM(): CameraViewModel {
        return getViewModel()
    }

    /**
     * Pairs the insert with its observer; the event string must match the one toNext checks, or
     * the dialog never closes.
     */
    private fun insertFile(bean: FileDaoBean) {
        mViewModel.insertFile(bean,"save_id_insert")
        toNext("save_id_insert")
    }
}
