/*
 * Shows a list of card types where one can be selected. convert draws the type label, a background
 * chosen from the type string, and a selector overlay driven by isChoose. updateItem moves the
 * selection to a new position and redraws every row. iv_card_bg is registered as a child-click
 * view.
 */
package com.kc.scan.spirit.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.bean.CardTypeBean

class SMJLCardTypeAdapter(var mcontext: Context): BaseQuickAdapter<CardTypeBean, BaseViewHolder>(R.layout.item_card_type) {

    init {
        addChildClickViewIds(R.id.iv_card_bg)
    }


    public override fun convert(holder: BaseViewHolder, item: CardTypeBean) {
        holder.setText(R.id.tv_card_type,item.type)
       // Both branches set the overlay's visibility because a recycled holder may still carry the
       // overlay state from the item it showed before.
       if (item.isChoose){
           holder.setVisible(R.id.iv_card_selector_bg,true)
       }else{
           holder.setGone(R.id.iv_card_selector_bg,true)
       }

        when(item.type){
            "户口本"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_hukou_main)
            "户口本(双拼)"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_hukou_double)
            "驾驶证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_jiashi)
            "银行卡"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_bank)
            "身份证"->holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_id)
            "行驶证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_xingshi)
            "卡证"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_z)
            "卡证(双拼)"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_card_z_sh)
            "护照"-> holder.setImageResource(R.id.iv_card_bg,R.mipmap.ic_huzhao)
        }
    }


    /**
     * Keeps at most one item chosen by clearing every flag and then setting the one at position.
     * position must be a valid index into data, or the indexing throws. For example, with item 2
     * chosen, updateItem(0) clears item 2 and marks item 0. The whole list is refreshed because
     * the index of the previous selection is not kept.
     */
    fun updateItem( position:Int){
        for (item in data.indices){
            if (data[item].isChoose){
                data[item].isChoose=false
            }
        }
        data[position].isChoose=true
        notifyDataSetChanged()
    }


}
