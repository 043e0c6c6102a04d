/*
 * Lets the user pick a save target or a rename, and reports the choice through
 * OnSelectSaveListener.save as a type code plus text. Tapping tv_pdf or tv_photo switches which of
 * the two save buttons is visible and moves the highlight background between those two tabs. Types
 * 0, 1 and 2 come from the save and more buttons with empty text and close the dialog. Type 3
 * carries the new title from EditContentDialog and leaves this dialog open.
 */
package com.kc.scan.spirit.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.scan.spirit.R

class ShareDialog(val mContext: Context, var title: String) : CommonDialog() {
    var listener: OnSelectSaveListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.viewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if it is called before the dialog is created, which is
        // why it sits in onCreate rather than viewCreated.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()

        }
        // title is shown here and is also passed to the rename dialog as its starting text, so it
        // must be updated whenever the name changes.
        requireView().findViewById<TextView>(R.id.tv_title).setText(title)
        requireView().findViewById<TextView>(R.id.tv_pdf).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_pdf)
                .setBackgroundResource(R.drawable.shape_fff_8)
            requireView().findViewById<TextView>(R.id.tv_photo)
                .setBackgroundColor(getResources().getColor(R.color.transparent));

        }
        requireView().findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_photo)
                .setBackgroundResource(R.drawable.shape_fff_8)
            requireView().findViewById<TextView>(R.id.tv_pdf)
                .setBackgroundColor(getResources().getColor(R.color.transparent));

        }
        requireView().findViewById<TextView>(R.id.tv_save_ben).setOnClickListener {
            if (listener != null) {
                // Type 0 is sent from the save button that the tv_pdf tab makes visible.
                listener!!.save(0, "")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save_album).setOnClickListener {
            if (listener != null) {
                listener!!.save(1, "")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            if (listener != null) {
                listener!!.save(2, "")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener {
            val dialog = EditContentDialog(requireActivity(), "重命名", "重命名", title)
            dialog.setConfirmListen(object : EditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) {
                    // With no listener set the rename is dropped, and neither the text view nor
                    // title changes.
                    if (listener != null) {
                        requireView().findViewById<TextView>(R.id.tv_title).setText(content)
                        title = content
                        listener!!.save(3, content)
                    }
                }
            })
            dialog.show()
        }
    }


    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(type: Int, content: String)
    }
}
