/*
 * Binds each CardTypeBean to the item_card_type2 layout. It shows the item's type text and picks a
 * background image from that same type string. Taps on the image are sent to the adapter's
 * child-click listener.
 */
package com.kc.scan.spirit.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.CardTypeBean

class SMJLCardType2Adapter(var mcontext:Context):BaseQuickAdapter<CardTypeBean,BaseViewHolder>(R.layout.item_card_type2) {


    init {
        addChildClickViewIds(R.id.iv_card_bg)
    }


    public override fun convert(holder: BaseViewHolder, item: CardTypeBean) {
            holder.setText(R.id.tv_card_type,item.type)

        // The type is matched against exact strings, including the variants in parentheses. A type
        // that matches no branch sets no image, so the view keeps whatever it last showed.
        when(item.type){
            "户口本"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_hukou_main2)
            "户口本(双拼)"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_hukou_double2)
            "驾驶证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_jiashi2)
            "银行卡"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_bank2)
            "身份证"->holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_id2)
            "行驶证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_xingshi2)
            "卡证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_z2)
            "卡证(双拼)"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_z_sh2)
            "护照"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_huzhao2)
        }
    }
}
