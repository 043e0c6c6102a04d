/*
 * Shows PhotoAlbumBean entries as a grid of pictures loaded by Glide from each path, each with a
 * checkbox that reflects isChoose. Taps on the checkbox go to the child-click listener. The caller
 * then uses updateItems or updateAllItems to change the state and redraw.
 */
package com.kc.scan.spirit.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.PhotoAlbumBean

class SMJLPhotoComplateChooseAdapter(var mcontext: Context) :
    BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder>(R.layout.item_complate_chosse_photo) {
    init {
        addChildClickViewIds(R.id.iv_choose_state)
    }

    /**
     * Unlike the home adapter, this sets isChoose on every entry.
     */
    fun updateAllItems(choose: Boolean) {
        for (i in 0 until data.size) {
            data[i].isChoose = choose
        }
        notifyDataSetChanged()
    }


    /**
     * Toggles one entry; i must be a valid index into data.
     */
    fun updateItems(i: Int) {
        data[i].isChoose = !data[i].isChoose
        notifyItemChanged(i)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoAlbumBean) {

          val iv:ImageView= holder.getView<ImageView>(R.id.iv_choose_pic)
            Glide.with(mcontext).load(item.path).into(iv)

            if(item.isChoose)
                holder.setImageResource(R.id.iv_choose_state,R.mipmap.check_box_yes)
            else
                holder.setImageResource(R.id.iv_choose_state,R.mipmap.check_box_no)
    }


}
