/*
 * Shows the image of a Photo passed in the launching intent under the key "photos", loading its
 * first path with Glide into the content image view. The back icon finishes the activity. The
 * CameraViewModel is obtained through Koin, but startObserve and initData do nothing.
 */
package com.kc.scan.spirit.ui.mine

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide

import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.vm.CameraViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PreviewPhotoActivity: BaseVMActivity<CameraViewModel>() {
    var photos: Photo?=null
    override fun startObserve() {
    }

    override fun initVM(): CameraViewModel {
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_top))
        intent?.apply {
            // photos stays null when the intent has no extra under "photos", and then no image is
            // loaded.
            photos = getParcelableExtra("photos")
        }
        photos?.apply {
            // Only index 0 of paths is displayed. Glide.with(activity) ties the load to this
            // activity's lifecycle.
            Glide.with(this@PreviewPhotoActivity).load(paths!![0]).into(findViewById<ImageView>(R.id.iv_translation_content))
        }
        findViewById<ImageView>(
            R.id.iv_back
        ).setOnClickListener{
            finish()
        }
    }

    override fun setLayoutId():Int{
        return R.layout.activity_preview_photo
    }

    override fun initData() {

    }
}
