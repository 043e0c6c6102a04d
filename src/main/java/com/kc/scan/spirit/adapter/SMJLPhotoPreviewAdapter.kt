/*
 * Shows each string item, a path or URL, as a Glide-loaded image in item_photo_preview rows, using
 * the given context for Glide. It keeps no state and handles no clicks.
 */
package com.kc.scan.spirit.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R

class SMJLPhotoPreviewAdapter(var mcontext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_preview) {

    override fun convert(holder: BaseViewHolder, item: String) {

        val iv:ImageView= holder.getView<ImageView>(R.id.iv_multi_choose_content)
        Glide.with(mcontext).load(item).into(iv)
    }

}
