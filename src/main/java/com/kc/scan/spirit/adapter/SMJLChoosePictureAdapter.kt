/*
 * Lists album photos, loading each item's path into iv_choose_pic with Glide. A checkbox image is
 * drawn from isChoose. The update methods change isChoose directly on the adapter's data and then
 * refresh the rows, giving three modes: toggling one photo, selecting all or none, and single
 * choice. Taps on the checkbox go to the child-click listener.
 */
package com.kc.scan.spirit.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.PhotoAlbumBean

class SMJLChoosePictureAdapter(var mcontext: Context) :
    BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder>(R.layout.item_photo_album) {

    init {
        addChildClickViewIds(R.id.iv_choose_state)
    }

    public override fun convert(holder: BaseViewHolder, item: PhotoAlbumBean) {
        var imageView = holder.getView<ImageView>(R.id.iv_choose_pic)
        Glide.with(mcontext).load(item.path).into(imageView)
        if (item.isChoose) {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.check_box_yes)
        } else {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.check_box_no)
        }
    }

    /**
     * Flips one photo's flag and refreshes only that row, so several photos can be chosen at once.
     */
    fun updateItems(position: Int) {
        var isItem = data[position].isChoose
        if (isItem) {
            data[position].isChoose = false
        } else {
            data[position].isChoose = true
        }
        notifyItemChanged(position)

    }

    /**
     * Sets every item to isPattern: true selects all photos and false clears them all.
     */
    fun updateAllItems(isPattern: Boolean) {
        var dataList = data
        for (item in dataList.indices) {
            dataList[item].isChoose = isPattern
        }
        notifyDataSetChanged()
    }



     /**
      * Every flag is cleared before the toggle, so the result is always true. For example,
      * updateSingleItems(3) leaves only item 3 chosen, even if it was chosen before.
      */
     fun updateSingleItems(pattern: Int) {
        var dataList = data
        for (item in dataList.indices) {
            dataList[item].isChoose = false
        }
        dataList[pattern].isChoose = !dataList[pattern].isChoose
        notifyDataSetChanged()
    }
}
