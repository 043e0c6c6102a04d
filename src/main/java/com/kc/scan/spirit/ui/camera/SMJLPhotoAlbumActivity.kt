/*
 * Shows the device's images from MediaStore, lets the user tick up to a limit, copies the ticked
 * files into app storage and returns them to the caller as one Photo. initView reads the intent
 * extras to set the limit numberTip, then asks for storage permissions. Once they are granted,
 * getSystemPhotoList fills paths and binds it to the adapter. The click listener keeps
 * isSelectorNumber in step with each item's isChoose flag, and the next-step button runs
 * showProgress, which copies the files and hands them to toPreview to set the result and finish.
 */
package com.kc.scan.spirit.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLChoosePictureAdapter
import com.kc.scan.spirit.bean.PhotoAlbumBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.PermissionsTipDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.ext.copySdcardFile
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLDateUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.util.ToastUtils
import java.io.File

//选择系统相册
class SMJLPhotoAlbumActivity : BaseActivity() {

    /**
     * Created on the first permission denial and reused on later ones.
     */
    var zmPermissionsDialog: PermissionsTipDialog? = null
    /**
     * Filled by getSystemPhotoList and given to the adapter as the same list, so adapter positions
     * index straight into it; its isChoose flags are read by the click listener and showProgress.
     */
    var paths = mutableListOf<PhotoAlbumBean>()  //系统相册照片集合
    private val mAdapter: SMJLChoosePictureAdapter by lazy {
        SMJLChoosePictureAdapter(this)
    }

    var contentType: Int = 0  //功能类型 0:文档扫描 1:拍图识字 2:证件扫描 3:二维码扫描 4:添加水印 5:拍照翻译
    /**
     * Replaces numberTip when isagin is non-zero.
     */
    var isSelectorqNumber = 0  //二次进入时的可选数量

    /**
     * Starts at 20 and is lowered in initView by cardType, by contentType 5 or by a re-entry
     * count.
     */
    var numberTip = 20 //最多可选择张
    var isagin = 0  //是否是二次进入
    /**
     * Paths of the copies made in app storage; reset by each showProgress run and passed into the
     * Photo.
     */
    var photos = mutableListOf<String>()
    var dialog: ProgressDialog? = null

    /**
     * Raised and lowered by the click listener after each toggle; it is also the total shown by
     * the progress dialog.
     */
    var isSelectorNumber = 0  //已选择图片数量
    var cardType: String? = null //证件类型


    /**
     * Both storage permissions are requested together.
     */
    val ss = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEachCombined emits one Permission for both entries, so granted is true only when
        // every permission in ss is granted.
        RxPermissions(this).requestEachCombined(*ss)
            .subscribe(this@SMJLPhotoAlbumActivity::onPermissionsResult)
    }

    /**
     * A grant loads the images. A denial that may still show a rationale uses flag 1, so the user
     * can ask again. Any other denial uses flag 2, which sends the user to the app's settings
     * page.
     */
    private fun onPermissionsResult(permissionResult: Permission) {
        when {
            permissionResult.granted -> {
                getSystemPhotoList(this)
            }
            permissionResult.shouldShowRequestPermissionRationale -> {
                showPermissionDialog(1)
            }
            else -> {
                showPermissionDialog(2)
            }
        }
    }

    private fun showPermissionDialog(flag: Int) {
        if (zmPermissionsDialog == null) {
            zmPermissionsDialog = PermissionsTipDialog(this)
        }
        // The listener is set again on each call, so sure() acts on the flag of the latest denial.
        zmPermissionsDialog?.setOnSelectButtonListener(object :
            PermissionsTipDialog.OnSelectQuitListener {
            @SuppressLint("CheckResult")
            override fun sure() {
                if (flag == 1) {
                    checkAndRequestPermission()
                } else {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS).also {
                        val uri = Uri.fromParts("package", packageName, null)
                        it.data = uri
                    }
                    startActivity(intent)
                }
            }
        })
        zmPermissionsDialog?.show()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showProgress() {
        // A fresh list keeps a second run from appending to the copies of the first.
        photos = mutableListOf()
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog?.showDialog(supportFragmentManager)
        updateProgress(0)
        var index = 0   //进度
        // Copies each chosen, still existing file into app storage. The preview opens when the
        // number of copies equals isSelectorNumber, or after the loop with the copies made when
        // chosen files have gone meanwhile.
        for (i in 0 until paths.size) {
            if (paths[i].isChoose) {
                val path = paths[i].path
                if (!path.isNullOrEmpty()) {
                    if (File(path).exists()) {
                        // The name joins the current time in milliseconds with the list index i,
                        // so two copies made in the same millisecond still differ, as in
                        // <millis>_3.jpg for the fourth entry.
                        val file =
                            FileUtilSMJL.getSaveFile(this, "${System.currentTimeMillis()}_$i.jpg")
                        copySdcardFile(path, file.absolutePath)
                        photos.add(file.absolutePath)
                        index++
                        updateProgress(index)
                        // With three items ticked, the third copy closes the dialog and opens the
                        // preview.
                        if (photos.size == isSelectorNumber) {
                            dialog?.dismiss()
                            toPreview()
                        }
                    }
                }
            }
        }
        if (photos.size < isSelectorNumber) {
            dialog?.dismiss()
            // When no copy was made, the dialog closes and the activity stays open with no result
            // set.
            if (photos.isNotEmpty()) toPreview()
        }
    }

    /**
     * Picks a title from contentType and names the Photo with that title plus the formatted
     * current time. It returns the Photo under the "photos" extra with result code 701, then
     * finishes.
     */
    private fun toPreview() {
        val title = when (contentType) {
            0 -> "文档扫描"
            1 -> "拍图识字"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            4 -> "添加水印"
            5 -> "拍照翻译"
            else -> ""
        }
        val currentTimeMillis = System.currentTimeMillis()
        val photo = Photo(
            photos,
            title,
            "$title${SMJLDateUtils.convertMsToDate1(currentTimeMillis)}",
            cardType ?: "",
            0,
            currentTimeMillis
        )
        val intent = Intent()
        intent.putExtra("photos", photo)
        setResult(701, intent)
        finish()
    }

    /**
     * runOnUiThread lets this be called from any thread. Progress is shown only while the dialog's
     * inner dialog exists and is showing, with isSelectorNumber as the total.
     */
    private fun updateProgress(value: Int) {
        runOnUiThread {
            dialog?.let { dialog ->
                if (dialog.dialog != null) {
                    if (dialog.dialog!!.isShowing) {
                        dialog.updateProgress(value, isSelectorNumber)
                    }
                }
            }
        }
    }

    //获取系统相册
    fun getSystemPhotoList(context: Context) {
        // Clearing first keeps a repeated load from adding duplicate entries.
        paths.clear()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? =
            contentResolver.query(uri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Build.VERSION.SDK.toInt() < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor!!.moveToNext()) {
            val absolutePathOfImage: String =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            // Takes the text after the last dot: "a/b.JPG" gives "JPG", which lowercases to an
            // accepted "jpg". A path with no dot yields the whole path, which fails the check.
            val suffix =
                absolutePathOfImage.substring(absolutePathOfImage.lastIndexOf(".") + 1, absolutePathOfImage.length)
            if (suffix.lowercase() == "jpg" || suffix.lowercase() == "png" || suffix.lowercase() == "jpeg" || suffix.lowercase() == "bmp") {
                // Rows whose file no longer exists are left out.
                val isExists = File(absolutePathOfImage).exists()
                if (isExists) {
                    val photoAlbumBean = PhotoAlbumBean()
                    photoAlbumBean.path = absolutePathOfImage
                    paths.add(photoAlbumBean)
                }
            }
        }

        cursor.close()

        // The adapter is attached only after loading, and setNewInstance receives paths itself.
        findViewById<RecyclerView>(R.id.rv_photo_album).adapter = mAdapter
        mAdapter.setNewInstance(paths)

    }

    override fun setLayoutId(): Int = R.layout.activity_photo_album

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The limit is set in order: by cardType first, then set to 1 for contentType 5, and last
        // replaced by isSelectorqNumber on re-entry. For example, a two-image card type with
        // isagin 1 and isSelectorqNumber 1 ends with numberTip 1.
        intent?.let {
            contentType = it.getIntExtra("contentType", 0)
            isSelectorqNumber = it.getIntExtra("isSelectorqNumber", 0)
            isagin = it.getIntExtra("isagin", 0)

            it.getStringExtra("cardType")?.let {
                cardType = it
                when (it) {
                    "身份证" -> {
                        numberTip = 2
                    }
                    "卡证" -> {
                        numberTip = 20
                    }
                    "护照" -> {
                        numberTip = 20
                    }
                    "户口本" -> {
                        numberTip = 20
                    }
                    "驾驶证" -> {
                        numberTip = 20
                    }
                    "行驶证" -> {
                        numberTip = 20
                    }
                    "银行卡" -> {
                        numberTip = 20
                    }
                    "卡证(双拼)" -> {
                        numberTip = 2
                    }
                    "户口本(双拼)" -> {
                        numberTip = 2
                    }
                    else -> {}
                }
            }
            if (contentType == 5) {//拍照翻译限制一张
                numberTip = 1
            }
            if(isagin != 0){ //二次进入
                numberTip = isSelectorqNumber
            }
        }

        SMJLStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        // The permission result starts the image load.
        checkAndRequestPermission()
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_choose_state -> {
                    // At the limit, only unticked items are refused, so ticked ones can still be
                    // unticked. updateItems toggles the flag before it is read, so the counter
                    // follows the new state.
                    if (isSelectorNumber == numberTip && !paths[position].isChoose) {
                        ToastUtils.showShort("最多支持选择${numberTip}张")
                    } else {
                        mAdapter.updateItems(position)
                        if (paths[position].isChoose) { //选择
                            isSelectorNumber++
                        } else { //反选
                            isSelectorNumber--
                        }

                    }

                    findViewById<TextView>(R.id.tv_selector_number).text =
                        "已选择图片${isSelectorNumber}张"
                }
            }
        }
        val nextStep = findViewById<TextView>(R.id.tv_next_step)
        RxUtils.doubleClick(nextStep, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // With nothing ticked, only a toast is shown.
                if (isSelectorNumber > 0) {
                    showProgress()
                } else {
                    ToastUtils.showShort("请选择图片")
                }
            }
        })

    }

    /**
     * Nothing is loaded here; loading starts from the permission callback.
     */
    override fun initData() {
    }
}
