/*
 * Fragment screen with two entry images: one opens StudyZCActivity directly, and the other first
 * asks for the camera permission through RxPermissions and opens StudyLJQActivity only when it is
 * granted. Both clicks go through RxUtils.doubleClick with an OnEvent callback, and initView pads
 * the top layout with SMJLStatusBarUtil.
 */
package com.kc.scan.spirit.study

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseFragment
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil

import org.jetbrains.anko.startActivity

class StudyFragment : BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_study
    }

    override fun initView() {
        SMJLStatusBarUtil.setPaddingSmart(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.rl_study_top))
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_study_zc) ,object : RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().startActivity<StudyZCActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_study_ljq) ,object : RxUtils.OnEvent{
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                val permissionRequester = RxPermissions(requireActivity())
                // requestEach emits one Permission per requested name, so with the single entry in
                // ss, accept runs once per tap. The returned Disposable is not kept, which is why
                // CheckResult is suppressed.
                permissionRequester.requestEach(*ss).subscribe(object :
                    Consumer<Permission> {
                    override fun accept(t: Permission) {
                        if (t.granted) {
                            requireActivity().startActivity<StudyLJQActivity>()
                        } else {
                            // A denied result only shows this toast and leaves the user on the
                            // fragment, whether or not they chose never to be asked again.
                            Toast.makeText(
                                requireContext(),
                                "获取权限失败，请前往权限设置界面开启权限",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                })
            }
        })
    }
    /**
     * Spread as varargs into requestEach(); its single entry is the camera permission.
     */
    val ss = arrayOf("android.permission.CAMERA")

    override fun initData() {

    }
}
