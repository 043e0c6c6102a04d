/*
 * Shows a vertical three-column grid of card types loaded through CameraViewModel, and opens the
 * camera screen for the type that is tapped. initData asks the view model for the card types and
 * wires the item click handler. startObserve copies each non-null list from cardTypes into the
 * adapter. A click passes the item's type as "cardType" and a fixed "contentType" of 2.
 */
package com.kc.scan.spirit.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLCardType2Adapter
import com.kc.scan.spirit.ui.base.BaseVMActivity
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.vm.CameraViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SMJLCertificateScanActivity : BaseVMActivity<CameraViewModel>() {

    /**
     * Built lazily on first access, so initData and initView share this single adapter instance.
     */
    private val mAdapter: SMJLCardType2Adapter by lazy { SMJLCardType2Adapter(this) }

    override fun initData() {
        mViewModel.getCardType()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, SMJLCameraNewActivity::class.java);
            // The tapped item's type must be non-null; a null type throws here before the camera
            // screen opens.
            val carType = mAdapter.data.get(position).type!!
            intent.putExtra("cardType", carType);
            intent.putExtra("contentType", 2);
            startActivity(intent);
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val topView = findViewById<RelativeLayout>(R.id.rl_top);
        SMJLStatusBarUtil.setPaddingSmart(this, topView);
        SMJLStatusBarUtil.darkMode(this);
        findViewById<TextView>(R.id.tv_title).text = "证件扫描";

        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_jz).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rcv_jz).adapter = mAdapter;
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish();
        }
    }

    override fun startObserve() {
        mViewModel.cardTypes.observe(this) {
            // A null emission is ignored, so the grid keeps showing the last list it was given.
            if (it != null) {
                mAdapter.setNewInstance(it);
            }
        }
    }

    override fun initVM(): CameraViewModel = getViewModel()

    override fun setLayoutId(): Int = R.layout.activity_jz_scan
}
