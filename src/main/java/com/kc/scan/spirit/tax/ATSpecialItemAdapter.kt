/*
 * Binds each SpecialItem to a row, showing isCheck in the checkbox and in the amount field's
 * border, and hides the divider only on the row at adapter position 5.
 */
package com.kc.scan.spirit.tax

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R

class ATSpecialItemAdapter() : BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.item_tax_special) {
    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        holder.getView<CheckBox>(R.id.cb_selected).isChecked = item.isCheck
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.et_account,item.account.toString())
        if(item.isCheck){
            holder.setBackgroundResource(R.id.et_account,R.drawable.shape_c0c3d8_1)
        }else{
            holder.setBackgroundResource(R.id.et_account,0)
        }
        // Position 5 is the sixth row, the last of the six items ATSelectItemActivity supplies, so
        // no line is drawn under it.
        if(holder.adapterPosition == 5){
            holder.setGone(R.id.view_line,true)
        }else{
            holder.setVisible(R.id.view_line,true)
        }
    }
}
