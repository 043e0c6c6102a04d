/*
 * Confirms a retake, then opens SMJLCameraNewActivity for a result with request code 600, passing
 * contentType, cardType and the flags isagin and isSelectorqNumber, both set to 1.
 */
package com.kc.scan.spirit.ui.camera

import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

import com.kc.scan.spirit.R
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.util.RxUtils

class RetakeListener (
    private val activity: SMJLPhotoPreviewActivity
) : RxUtils.OnEvent
{
    override fun onEventClick() {
        if (activity.commonTipDialog==null){
            activity.commonTipDialog= CommonTipDialogJL(activity,"重拍替换","重拍替换将删除当前图片，确定重拍吗？")
        }
        activity.commonTipDialog!!.setConfirmListen(object : CommonTipDialogJL.OnClickListen{
          override  fun onClickConfrim() {
                // The current ViewPager2 page is stored in aginIndex only when a photo set exists;
                // for example, viewing the third page stores 2.
                if (activity.photos!=null){
                    val viewPager2 = activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
                    activity.aginIndex=viewPager2.currentItem
                }
                val intent= Intent(activity, SMJLCameraNewActivity::class.java).putExtra("contentType", activity.contentType).putExtra("isagin", 1).putExtra("isSelectorqNumber", 1).putExtra("cardType", activity.cardType)
                activity.startActivityForResult(intent,600)

            }

        })
        activity.commonTipDialog!!.show()
        // The title and message are set again after each show() of the reused dialog.
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setType("重拍替换将删除当前图片，确定重拍吗？")
    }
}
