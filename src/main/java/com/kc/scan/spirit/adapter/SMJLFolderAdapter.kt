/*
 * Shows each FileDaoBean as a row that holds only its title.
 */
package com.kc.scan.spirit.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean

class SMJLFolderAdapter(var mcontext: Context): BaseQuickAdapter<FileDaoBean,BaseViewHolder>(R.layout.item_folder) {


    public override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
         holder.setText(R.id.tv_folder_name,item.title)

    }
}
