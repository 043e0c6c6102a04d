/*
 * Shows the pages of one saved scan and lets the user review, batch-select and delete, re-edit,
 * add up to 20 pages, share, save or rename it. The Photo from the intent supplies the image paths
 * and a level; initData loads the stored FileDaoBean by id and finds the nested entry for this
 * scan by matching creatTime. At level 1 that entry is among the children, and at level 2 among
 * the grandchildren. Every change rewrites that entry's JSON and re-serializes each enclosing list
 * up to the top record, then calls updateFile. The UI reacts once the view model's status string
 * echoes the tag that was passed.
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
import android.view.View

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLPhotoComplateAdapter
import com.kc.scan.spirit.adapter.SMJLPhotoComplateChooseAdapter
import com.kc.scan.spirit.bean.PhotoAlbumBean
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.PermissionsTipDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.dialog.ShareDialog
import com.kc.scan.spirit.ext.copySdcardFile
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.camera.SMJLPhotoPreviewActivity
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLFileUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import com.kc.scan.spirit.vm.CameraViewModel

import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_scan_complate.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList

class SMJLScanComplateActivity : BaseVMActivity<CameraViewModel>() {
    /**
     * Koin's getViewModel resolves the CameraViewModel used for every query and update in this
     * screen.
     */
    override fun initVM(): CameraViewModel {
        return getViewModel<CameraViewModel>()
    }

    //自有类
    private var photos: Photo? = null
    /**
     * Children decoded from fileDaoBean.fileDaoBeans when level is 1 or 2; an edit to one child is
     * saved by re-serializing this whole list back into fileDaoBean.
     */
    private var childDatas: MutableList<FileDaoBean> = ArrayList() //子文件
    /**
     * Grandchildren of the child at childPositon, decoded only at level 2; an edit is saved by
     * serializing this list into that child and then serializing childDatas into fileDaoBean.
     */
    private var childTwoDatas: MutableList<FileDaoBean> = ArrayList() //最小子文件
    /**
     * Top-level record returned by queryFile(fileId); updateFile and deleteFile always receive
     * this object, even when the edited entry is nested one or two levels below it.
     */
    private var fileDaoBean: FileDaoBean = FileDaoBean()
    /**
     * Selection mirror of photos.paths, rebuilt on each entry into batch mode with one item per
     * page in the same order; the delete loops index both lists with the same i and rely on this
     * alignment.
     */
    private var paths: MutableList<PhotoAlbumBean> =
        arrayListOf<PhotoAlbumBean>() //批量管理 -- 全部图片

    /**
     * Taken from the Photo extra: 0 routes edits to fileDaoBean itself, 1 to
     * childDatas[childPositon] and 2 to childTwoDatas[childTwoPositon].
     */
    private var level: Int = 0 //文件夹层级
    /**
     * Set in initData by matching creatTime; if no child matches it keeps its value, which is 0
     * unless set earlier.
     */
    private var childPositon: Int = 0 //选中的文件夹下标
    /**
     * Set only by the level 2 search in initData, together with childPositon, when a grandchild's
     * creatTime matches.
     */
    private var childTwoPositon: Int = 0 //选中的图片组下标
    /**
     * Copied from the matched record; isAdd checks it when contentType is 2, and it is forwarded
     * to the camera and preview screens.
     */
    private var cardType: String? = null
    /**
     * Copied from the matched record's type; isAdd only allows adding pages for types 0 and 2.
     */
    private var contentType: Int = 0 //内容类型
    /**
     * Read from the "id" extra, 0 when absent, and passed to queryFile in initData.
     */
    private var fileId: Int = 0 //当前文件夹的id

    //弹窗
    private var progressDialog: ProgressDialog? = null
    private var permissionDialog: PermissionsTipDialog? = null
    private var shareDialog: ShareDialog? = null

    //适配器
    private val adapter by lazy { SMJLPhotoComplateChooseAdapter(this) } //选择
    /**
     * Default grid, bound in initView to the photos.paths list itself, so changes made to that
     * list appear after notifyDataSetChanged.
     */
    private val mAdapter by lazy { SMJLPhotoComplateAdapter(this) } //默认

    //存储权限
    val ss1 = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    //选中的张数
    private var isSelectorNumber: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_scan_complate
    }

    /**
     * requestEachCombined emits a single Permission for both storage permissions, and granted is
     * true only if both are granted. Type 1 exports all pages as one PDF, and type 2 copies each
     * page into the gallery. Both denial branches open the same settings prompt.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2(type: Int) {
        RxPermissions(this).requestEachCombined(*ss1)
            .subscribe { permission ->
                if (permission.granted) {
                    // 权限已授予
                    if (type == 1) {
                        // The PDF is placed under the root path in a folder named after the app
                        // string and named by the current time in milliseconds.
                        val appDir = SMJLFileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
                        val outputFile = File("$appDir/${System.currentTimeMillis()}" + ".pdf")
                        // Every page is handed to imageToPDF with the same output path, in page
                        // order.
                        for (i in 0 until photos!!.paths!!.size) {
                            //多张图片生成pdf
                            ShareFileSMJL.imageToPDF(photos!!.paths!![i], outputFile.absolutePath)
                            // The success toast is checked only after the last page, and only if
                            // the output file exists; nothing is shown otherwise.
                            if (i == photos!!.paths!!.size - 1 && outputFile.exists()) {
                                ToastUtils.showShort("保存本地成功")
                            }
                        }
                    } else if (type == 2) {
                        val appDir = SMJLFileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
                        // Each page gets its own copy, a MediaStore row and a scan broadcast, so
                        // the gallery can list it.
                        for (j in photos!!.paths!!.indices) {

                            // The folder check runs each iteration, but only the first one can
                            // find it missing.
                            if (!File(appDir).exists()) {
                                File(appDir).mkdirs()
                            }
                            //图片名
                            val fileName = "${System.currentTimeMillis()}_$j.png"
                            // The page index is part of the name so pages copied in the same
                            // millisecond stay distinct, for example "<millis>_0.png" and
                            // "<millis>_1.png".
                            val file = File(appDir, fileName)
                            //图片复制
                            copySdcardFile(photos!!.paths!![j], file.absolutePath)
                            //通知图库更新
                            val values = ContentValues()
                            // The new MediaStore row is keyed by the absolute file path in the
                            // DATA column and marked as PNG.
                            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                            // The !! turns a null insert result into a NullPointerException inside
                            // the subscriber.
                            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
                        }
                        // Shown once, after every page has been processed.
                        ToastUtils.showShort("保存成功")
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 权限被拒绝，仍可再次请求
                    showWaringDialog()
                } else {
                    // 权限被拒绝且不再询问
                    showWaringDialog()
                }
            }

    }

    /**
     * 是否可以添加
     */
    private fun isAdd(): Boolean {
        // Defaults to false, so any contentType other than 0 or 2, and any card type not listed,
        // hides the add button.
        var isAddCondition: Boolean = false
        when (contentType) {
            0 -> {
                // Example: 19 pages gives true and 20 pages gives false, which matches the cap
                // enforced by the add button.
                isAddCondition = photos!!.paths!!.size < 20
            }

            2 -> {
                // Only the listed card types can receive more pages, under the same 20-page cap.
                when (cardType) {
                    "卡证", "护照", "户口本", "银行卡", "驾驶证" -> isAddCondition = photos!!.paths!!.size < 20
                }
            }

        }
        return isAddCondition
    }

    /**
     * 正常时候的显示
     */
    private fun showOld() {
        // Leaves batch mode. Setting the right-hand text back to "批量" is what makes the next tap
        // on it enter batch mode again; paths and isSelectorNumber are left as they are until that
        // tap rebuilds them.
        tv_left.text = ""
        tv_left.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        tv_title.text = photos!!.title
        tv_right.text = "批量"
        ly_buttom.visibility = View.VISIBLE
        tv_delete.visibility = View.GONE
        ry_photo_choose.visibility = View.GONE
        rly_photo.visibility = View.VISIBLE
    }

    /**
     * 弹窗显示进度
     */
    private fun showProgressDialog() {
        // Created once and reused on every call; the value 1 is passed through to ProgressDialog
        // unchanged.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, 1)
        }
        progressDialog!!.showDialog(supportFragmentManager)
    }

    /**
     * 弹窗提示前往设置授权
     */
    private fun showWaringDialog() {
        // The dialog is reused, but its listener is set again on every call.
        if (permissionDialog == null) {
            permissionDialog = PermissionsTipDialog(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object : PermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                // Opens this app's system details page so the user can grant storage there;
                // onActivityResult does not handle request code 799.
                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                i.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(i, 799)
            }
        })
        permissionDialog!!.show()
    }

    /**
     * Wires the top bar, batch mode, delete, edit, add and share actions. Every action reads
     * photos, so it assumes the "photos" extra was present.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //状态栏高度
        val parent = rl_top
        // Pads the top bar by the status bar height so it is not drawn under it.
        SMJLStatusBarUtil.setPaddingSmart(this@SMJLScanComplateActivity, parent)
        iv_back.setImageResource(R.mipmap.ic_home_back)
        iv_back.setOnClickListener { finish() }
        tv_right.text = "批量"
        ry_photo.adapter = mAdapter
        val intent = intent
        if (intent != null) {
            // The Photo extra supplies the level and the list of page paths; the adapter is only
            // given that list when it is non-empty.
            photos = intent.getParcelableExtra<Photo>("photos")
            fileId = intent.getIntExtra("id", 0)
            if (photos != null) {
                level = photos!!.level
                tv_title.text = photos!!.title
                if (photos!!.paths != null && photos!!.paths!!.size > 0) {
                    mAdapter.setNewInstance(photos!!.paths)
                }
            }
        }

        //批量管理
        tv_right.setOnClickListener { v ->
            if (tv_right.text.toString().trim() == "批量") {
                // The right-hand text decides the mode. When it reads "批量", the tap enters batch
                // mode; otherwise the label is "全选" and the tap selects every page.
                ry_photo_choose.visibility = View.VISIBLE
                rly_photo.visibility = View.GONE
                tv_left.text = "取消"
                tv_left.visibility = View.VISIBLE
                iv_back.visibility = View.GONE
                tv_title.text = "已选择0项"
                tv_right.text = "全选"
                ly_buttom.visibility = View.GONE
                tv_delete.visibility = View.VISIBLE
                // The selection list is rebuilt from photos.paths on every entry into batch mode,
                // with every item unselected, and the count is reset to 0.
                ry_photo_choose.adapter = adapter
                isSelectorNumber = 0
                paths = ArrayList()
                if (photos!!.paths != null) {
                    for (i in photos!!.paths!!.indices) {
                        val bean = PhotoAlbumBean()
                        bean.path = photos!!.paths!![i]
                        bean.isChoose = false
                        bean.isShowChoose = false
                        paths.add(bean)
                    }
                }
                adapter.setNewInstance(paths)
                // The handler is registered again on each entry into batch mode and reacts only to
                // taps on the selection icon.
                adapter.setOnItemChildClickListener(OnItemChildClickListener { madapter, view, position ->
                    if (view.id == R.id.iv_choose_state) { // 根据位置动态更新数据
                        // After updateItems, the item's isChoose flag is read back to adjust the
                        // count. For example, selecting two pages and then clearing one gives 1.
                        adapter.updateItems(position)
                        if (paths[position].isChoose) {
                            isSelectorNumber += 1
                        } else {
                            isSelectorNumber -= 1
                        }
                        tv_title.text = "已选择图片${isSelectorNumber}张"
                    }
                })
            } else {
                //全选
                isSelectorNumber = paths.size
                // The count jumps straight to the full size, so deselecting one page afterwards
                // gives size minus one.
                tv_title.text = "已选择${isSelectorNumber}项"
                adapter.updateAllItems(true)
            }
        }
        //返回
        tv_left.setOnClickListener { showOld() }

        //删除图片
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            // When every page is selected, the whole entry is removed at its level. When only some
            // pages are selected, just those paths are removed from the stored image list.
            override fun onEventClick() {
                if (photos != null) {
                    // isSelectorNumber equals paths.size after "全选", or after every page has been
                    // tapped once.
                    if (isSelectorNumber == paths.size) {
                        // At level 0 the record is deleted only if its creatTime matches the
                        // Photo's creatTime, so a different record is not removed.
                        if (level == 0 && fileDaoBean.creatTime != null && fileDaoBean.creatTime == photos!!.creatTime) {
                            // The observer waits for the status to echo "delete_all", then sets
                            // the "isrefresh" flag in MMKV and closes the screen.
                            mViewModel.deleteFile(fileDaoBean, "delete_all")
                            mViewModel.status.observe(this@SMJLScanComplateActivity, object : Observer<String?> {
                                override fun onChanged(s: String?) {
                                    if (s.equals("delete_all")) {
                                        MmkvUtil.set("isrefresh", true)
                                        finish()
                                    }
                                }
                            })
                        } else if (level == 1) {
                            // Removing every page drops the whole child entry; the reduced child
                            // list is serialized back into the top record and saved.
                            if (childDatas.size > childPositon) {
                                childDatas.removeAt(childPositon)
                                val gson = Gson()
                                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                                mViewModel.updateFile(fileDaoBean, "delete_iamge")
                                mViewModel.status.observe(this@SMJLScanComplateActivity, object : Observer<String?> {
                                    override fun onChanged(s: String?) {
                                        if (s.equals("delete_iamge")) {
                                            MmkvUtil.set("isrefresh", true)
                                            finish()
                                        }
                                    }
                                })
                            }
                        } else if (level == 2) {
                            // The grandchild is removed, then the grandchildren are serialized
                            // into their child and the children into the top record. Both
                            // serializations are needed, because the top record only holds JSON
                            // strings.
                            if (childTwoDatas.size > childTwoPositon) {
                                val gson = Gson()
                                childTwoDatas.removeAt(childTwoPositon)
                                childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                                mViewModel.updateFile(fileDaoBean, "delete_iamge")
                                mViewModel.status.observe(this@SMJLScanComplateActivity, object : Observer<String?> {
                                    override fun onChanged(s: String?) {
                                        if (s.equals("delete_iamge")) {
                                            MmkvUtil.set("isrefresh", true)
                                            finish()
                                        }
                                    }
                                })
                            }
                        }

                    } else {
                        // The loops walk photos.paths from last to first, so removeAt(i) cannot
                        // shift an index that has not been visited yet. For example, with pages
                        // [a, b, c] and b chosen, i=2 skips c, and i=1 removes "b" from the stored
                        // list and index 1 from photos.paths, leaving [a, c].
                        if (level == 0) {
                            if (!fileDaoBean.images.isNullOrEmpty()) {
                                var type: Type = object : TypeToken<List<String>>() {}.type
                                val gson = Gson()
                                // The stored image list is a JSON string array decoded into a
                                // mutable list, so entries can be removed before it is re-encoded.
                                var list: MutableList<String> = gson.fromJson(fileDaoBean.images, type)
                                for (i in photos!!.paths!!.size - 1 downTo 0) {
                                    if (paths[i].isChoose) {
                                        for (j in list.size - 1 downTo 0) {
                                            if (paths[i].path!! == list[j]) {
                                                list.removeAt(j)
                                                photos!!.paths!!.removeAt(i)
                                            }
                                        }
                                    }

                                }
                                // Only the images JSON changes at level 0; the record is saved by
                                // the shared updateFile call after the level branches.
                                fileDaoBean.images = gson.toJson(list)
                            }
                        } else if (level == 1) {
                            if (childDatas.size > childPositon) {
                                if (!childDatas[childPositon].images.isNullOrEmpty()) {
                                    var type: Type = object : TypeToken<List<String>>() {}.type
                                    val gson = Gson()
                                    var list: MutableList<String> = gson.fromJson(childDatas[childPositon].images, type)
                                    for (i in photos!!.paths!!.size - 1 downTo 0) {
                                        if (paths[i].isChoose) {
                                            for (j in list.size - 1 downTo 0) {
                                                if (paths[i].path!! == list[j]) {
                                                    list.removeAt(j)
                                                    photos!!.paths!!.removeAt(i)
                                                }
                                            }
                                        }

                                    }
                                    // The child's images change first, then the whole child list
                                    // is re-encoded into the top record.
                                    childDatas[childPositon].images = gson.toJson(list)
                                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                                }

                            }
                        } else if (level == 2) {
                            if (childTwoDatas.size > childTwoPositon) {
                                if (!childTwoDatas[childTwoPositon].images.isNullOrEmpty()) {
                                    var type: Type = object : TypeToken<List<String>>() {}.type
                                    val gson = Gson();
                                    var list: MutableList<String> = gson.fromJson(childTwoDatas[childTwoPositon].images, type)
                                    for (i in photos!!.paths!!.size - 1 downTo 0) {
                                        if (paths[i].isChoose) {
                                            for (j in list.size - 1 downTo 0) {
                                                if (paths[i].path!! == list[j]) {
                                                    list.removeAt(j)
                                                    photos!!.paths!!.removeAt(i)
                                                }
                                            }
                                        }

                                    }
                                    // Three encodings are needed, one for each JSON level:
                                    // grandchild images, then grandchildren into the child, then
                                    // children into the top record.
                                    childTwoDatas[childTwoPositon].images = gson.toJson(list)
                                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                                }

                            }
                        }
                        // Runs after whichever level branch matched, even if no list was
                        // rewritten. On the "delete_iamge" status it returns to normal mode and
                        // refreshes mAdapter, which shares the trimmed photos.paths list.
                        mViewModel.updateFile(fileDaoBean, "delete_iamge")
                        mViewModel.status.observe(this@SMJLScanComplateActivity, object : Observer<String?> {
                            override fun onChanged(s: String?) {
                                if (s.equals("delete_iamge")) {
                                    MmkvUtil.set("isrefresh", true)
                                    showOld()
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        })

                    }
                }
            }
        })

        //编辑
        RxUtils.doubleClick(tv_edit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The preview screen opens in edit mode with request code 1008; onActivityResult
                // takes result code 1009 from it as the replacement page list.
                startActivityForResult(Intent(this@SMJLScanComplateActivity, SMJLPhotoPreviewActivity::class.java)
                    .putExtra("photos", photos)
                    .putExtra("contentType", contentType)
                    .putExtra("cardType", cardType)
                    .putExtra("isEdit", true), 1008)
            }

        })

        //添加
        RxUtils.doubleClick(tv_add, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The camera is told how many slots remain. For example, 17 pages passes 3 as
                // "isSelectorqNumber". The camera opens with request code 600, and
                // onActivityResult takes result code 601 from it.
                if (photos!!.paths!!.size < 20) {
                    val intent = Intent(this@SMJLScanComplateActivity, SMJLCameraNewActivity::class.java)
                        .putExtra("contentType", contentType).putExtra("isagin", 2).putExtra("isSelectorqNumber", 20 - photos!!.paths!!.size).putExtra("cardType", cardType)
                    startActivityForResult(intent, 600)
                } else {
                    ToastUtils.showShort("当前已有20张图片，不可继续添加")
                }

            }

        })

        //分享或保存
        RxUtils.doubleClick(tv_share, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // A new dialog is built on each tap. Its save callback picks the action by index:
                // 0 for a PDF, 1 for gallery images, 2 for sharing files and 3 for renaming to the
                // given text.
                shareDialog = ShareDialog(this@SMJLScanComplateActivity, photos!!.title)
                shareDialog!!.showDialog(supportFragmentManager)
                shareDialog!!.setOnSelectSaveListener(object : ShareDialog.OnSelectSaveListener {
                    override fun save(name: Int, content: String) {
                        when (name) {
                            0 -> {
                                checkAndRequestPermission2(1)
                            }

                            1 -> {
                                checkAndRequestPermission2(2)
                            }

                            2 -> {
                                // A single page goes through the single-file overload; several
                                // pages go through the list overload.
                                if (photos!!.paths!!.size == 1) {
                                    val path = photos!!.paths!![0]
                                    ShareFileSMJL.openFileByApp(this@SMJLScanComplateActivity, File(path))
                                } else {
                                    val files: MutableList<File> = ArrayList()
                                    for (i in photos!!.paths!!.indices) {
                                        val path = photos!!.paths!![i]
                                        files.add(File(path))
                                    }
                                    ShareFileSMJL.openFileByApp(this@SMJLScanComplateActivity, files)
                                }
                            }

                            3 -> {
                                updateNameDao(content)
                            }
                        }
                    }
                })
            }

        })
    }

    /**
     * 修改更新数据
     */
    private fun updateImagesAction(bean: FileDaoBean) {
        // Saves the record under the "complate_update_images" tag. On the matching status it sets
        // the refresh flag and closes the progress dialog. The callers in onActivityResult have
        // already refreshed mAdapter.
        mViewModel.updateFile(bean, "complate_update_images")
        mViewModel.status.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                if (s.equals("complate_update_images")) {
                    MmkvUtil.set("isrefresh", true)
                    if (progressDialog != null) {
                        progressDialog?.dismiss()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * 更新当前文件的图片列表
     */
    private fun updateDaoImage(
        list: MutableList<String?>
    ) {
        // Uses the same level routing as delete. At level 2 both positions must be in range; if
        // either is out of range, nothing is written.
        if (level == 0) {
            fileDaoBean.images = Gson().toJson(list)
            updateImagesAction(fileDaoBean)
        } else if (level == 1) {
            if (childDatas.size > childPositon) {
                val gson = Gson()
                childDatas[childPositon].images = gson.toJson(list)
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)

                updateImagesAction(fileDaoBean)
            }
        } else if (level == 2) {
            if (childTwoDatas.size > childTwoPositon) {
                if (childDatas.size > childPositon) {
                    val gson = Gson()
                    childTwoDatas[childTwoPositon].images = gson.toJson(list)
                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                    updateImagesAction(fileDaoBean)
                }
            }
        }
    }

    /**
     * 更新文件名
     */
    private fun updateNameDao(content: String) {
        // The title is written at the matching level and saved. Only after the
        // "complate_update_name" status returns are the Photo title and the heading changed, so
        // the screen reflects only a saved name.
        if (level == 0) {
            fileDaoBean.title = content
            mViewModel.updateFile(fileDaoBean, "complate_update_name")
            mViewModel.status.observe(this, object : Observer<String?> {
                override fun onChanged(s: String?) {
                    if (s.equals("complate_update_name")) {
                        MmkvUtil.set("isrefresh", true)
                        photos!!.title = content
                        tv_title.text = content
                    }
                }
            })
        } else if (level == 1) {
            if (childDatas.size > childPositon) {
                // The child's title changes, then the child list is re-encoded into the top
                // record.
                childDatas[childPositon].title = content

                val gson = Gson()
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                mViewModel.updateFile(fileDaoBean, "complate_update_name")
                mViewModel.status.observe(this, object : Observer<String?> {
                    override fun onChanged(s: String?) {
                        if (s.equals("complate_update_name")) {
                            MmkvUtil.set("isrefresh", true)
                            photos!!.title = content
                            tv_title.text = content
                        }
                    }
                })
            }
        } else if (level == 2) {
            if (childTwoDatas.size > childTwoPositon) {
                if (childDatas.size > childPositon) {
                    // The grandchild's title changes, then two re-encodings carry it up into the
                    // top record.
                    childTwoDatas[childTwoPositon].title = content
                    val gson = Gson()
                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                    mViewModel.updateFile(fileDaoBean, "complate_update_name")
                    mViewModel.status.observe(this, object : Observer<String?> {
                        override fun onChanged(s: String?) {
                            if (s.equals("complate_update_name")) {
                                MmkvUtil.set("isrefresh", true)
                                photos!!.title = content
                                tv_title.text = content
                            }
                        }
                    })
                }
            }
        }


    }

    /**
     * The progress dialog stays up until fileBean delivers a result. Both branches of the observer
     * dismiss it: a record sets up contentType, cardType and the positions, and null closes the
     * screen.
     */
    override fun initData() {
        mViewModel.apply {
            showProgressDialog()
            mViewModel.queryFile(fileId)
            fileBean.observe(this@SMJLScanComplateActivity, object : Observer<FileDaoBean?> {
                override fun onChanged(bean: FileDaoBean?) {
                    if (bean != null) {
                        fileDaoBean = bean
                        // At level 0 the loaded record is the scan itself.
                        if (level == 0) {
                            contentType = fileDaoBean.type
                            cardType = fileDaoBean.cardType
                        } else if (level == 1) {
                            // Children are decoded, and an empty or missing string gives an empty
                            // list. The first child whose creatTime equals the Photo's sets the
                            // position, type and card type. With no match, contentType and
                            // cardType keep their earlier values.
                            val gson = Gson()
                            val type: Type = object : TypeToken<List<FileDaoBean>>() {}.type
                            if (!fileDaoBean.fileDaoBeans.isNullOrEmpty()) {
                                childDatas = gson.fromJson(fileDaoBean.fileDaoBeans, type)
                            } else {
                                childDatas = ArrayList()
                            }
                            if (childDatas.size > 0) {
                                for (i in childDatas.indices) {
                                    if (childDatas[i].creatTime != null && childDatas[i].creatTime == photos!!.creatTime) {
                                        childPositon = i
                                        contentType = childDatas[i].type
                                        cardType = childDatas[i].cardType
                                        break
                                    }
                                }
                            }


                        } else if (level == 2) {
                            // Level 2 repeats the decoding one layer deeper; the labelled loop
                            // stops both searches at the first matching grandchild.
                            val gson = Gson()
                            val type: Type = object : TypeToken<List<FileDaoBean>>() {}.type
                            if (!fileDaoBean.fileDaoBeans.isNullOrEmpty()) {
                                childDatas = gson.fromJson(fileDaoBean.fileDaoBeans, type)
                            } else {
                                childDatas = ArrayList()
                            }
                            if (childDatas.size > 0) {
                                outer@ for (j in childDatas.indices) {
                                    if (!childDatas[j].fileDaoBeans.isNullOrEmpty()) {
                                        // Each child's nested list is parsed in turn until the
                                        // grandchild with matching creatTime supplies the type and
                                        // card type, and its folder and place are kept.
                                        childTwoDatas = gson.fromJson(childDatas[j].fileDaoBeans, type)
                                    }
                                    // This list is searched after every child, including a child
                                    // whose nested string was empty, in which case the list from
                                    // the previous child is searched again.
                                    if (childTwoDatas.size > 0) {
                                        for (k in childTwoDatas.indices) {
                                            if (childTwoDatas[k].creatTime != null && childTwoDatas[k].creatTime == photos!!.creatTime) {
                                                childPositon = j
                                                childTwoPositon = k
                                                contentType = childTwoDatas[k].type
                                                cardType = childTwoDatas[k].cardType
                                                break@outer
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // Runs after contentType and cardType are set, because isAdd depends on
                        // both.
                        if (isAdd()) {
                            tv_add.visibility = View.VISIBLE
                        } else {
                            tv_add.visibility = View.GONE
                        }
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                        // A null result means the record no longer exists, so the user is told and
                        // the screen closes.
                        ToastUtils.showShort("当前文件已被删除")
                        finish()
                    }
                }
            })

        }
    }

    /**
     * Every exception raised while handling a result is swallowed, so a failed update leaves the
     * screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Pages returned by the camera are appended to the shared list, and mAdapter is
            // refreshed before the save starts.
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val photo: Photo? = data.getParcelableExtra("photos")
                photos!!.paths!!.addAll(
                    photo?.paths!!
                )
                mAdapter.notifyDataSetChanged()
                if (photos != null) {
                    showProgressDialog()
                    // The pages are copied into a MutableList of nullable strings because
                    // updateDaoImage takes that type.
                    val list: MutableList<String?> = ArrayList()
                    for (j in photos!!.paths!!.indices) {
                        list.add(photos!!.paths!![j])
                    }
                    updateDaoImage(list)

                    // Reaching exactly 20 pages hides the add button. For example, 17 existing
                    // pages plus 3 new ones gives 20.
                    if (list.size == 20) {
                        tv_add.visibility = View.GONE
                    }
                }
            }
            // The edited list replaces the pages entirely; the fresh list is handed to mAdapter
            // again before being saved.
            if (requestCode == 1008 && resultCode == 1009 && data != null) {
                val photo = data.getParcelableExtra<Photo>("photos")
                photos!!.paths = ArrayList()
                photos!!.paths!!.addAll(photo!!.paths!!)
                mAdapter.setNewInstance(photos!!.paths)
                if (photos != null) {
                    showProgressDialog()
                    val list: MutableList<String?> = ArrayList()
                    for (i in photos!!.paths!!.indices) {
                        list.add(photos!!.paths!![i])
                    }
                    updateDaoImage(list)

                }

            }

        } catch (e: Exception) {
            // 忽略返回数据处理中的异常
        }
    }

    /**
     * Left empty; each update method registers its own status observer.
     */
    override fun startObserve() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
