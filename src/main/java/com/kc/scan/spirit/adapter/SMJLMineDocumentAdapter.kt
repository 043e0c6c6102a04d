/*
 * Renders saved entries, each of which is either a folder or a scanned file. convert switches
 * between the ly_fold and ly_file layouts. A folder row counts the entries serialized as JSON in
 * fileDaoBeans. A file row decodes its JSON list of image paths to show a Glide thumbnail, an
 * image count, the creation date, a label for its numeric type and a checkbox. updateItems and
 * updateAllItems change isChoose in data and refresh the list. iv_fold_more and iv_check_state are
 * routed to the child-click listener.
 */
package com.kc.scan.spirit.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.util.SMJLDateUtils

class SMJLMineDocumentAdapter(var mcontext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.item_document) {

    init {
        addChildClickViewIds(R.id.iv_fold_more)
        addChildClickViewIds(R.id.iv_check_state)
    }

    /**
     * Toggles one entry's flag and redraws only its row. Unlike updateAllItems, it does not skip
     * folders.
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
     * Folders are skipped, so select-all and clear-all affect only files. For example, with two
     * files and one folder, updateAllItems(true) marks just the two files.
     */
    fun updateAllItems(isPattern: Boolean) {
        var dataList = data
        for (item in dataList.indices) {
            if (!data[item].isFolder){
                data[item].isChoose = isPattern
            }

        }
        notifyDataSetChanged()
    }



    public override fun convert(holder: BaseViewHolder, item: FileDaoBean) {


        if (item.isFolder) {  //判断是不是文件夹
            holder.setVisible(R.id.ly_fold, true)
            holder.setGone(R.id.ly_file, true)
            holder.setText(R.id.tv__fold_title, item.title)
            // fileDaoBeans holds a JSON array of FileDaoBean, and only its length is shown. For
            // example, three entries display as 3 followed by the item suffix.
            val fileDaoLis = object : TypeToken<List<FileDaoBean>>() {}.type
            val gson = Gson()
            if (!item.fileDaoBeans.isNullOrEmpty()) {
                val beans: List<FileDaoBean> = gson.fromJson(
                    item.fileDaoBeans,
                    fileDaoLis
                )
                holder.setText(R.id.tv_fold_number, beans.size.toString() + "项")
            } else {
                holder.setText(R.id.tv_fold_number, "0项")
            }


        } else {
            // The layouts are switched and filled only when images is non-empty. For a file whose
            // images is null or empty, no view is touched.
            if (!item.images.isNullOrEmpty()) {
                holder.setGone(R.id.ly_fold, true)
                holder.setVisible(R.id.ly_file, true)
                val stringList = object : TypeToken<List<String>>() {}.type
                val gson = Gson()
                val beans: List<String> = gson.fromJson(
                    item.images,
                    stringList
                )
                val imageView = holder.getView<ImageView>(R.id.iv_filed_image)
                // An empty JSON array loads no thumbnail, but the row still shows a count of 0.
                if (beans.size != 0) {
                    Glide.with(mcontext)
                        .load(beans[0])
                        .into(imageView)
                }
                holder.setText(R.id.tv_filed_title, item.title)
                holder.setText(R.id.tv_image_number, beans.size.toString())
                // A null creatTime is passed to the date formatter as 0.
                holder.setText(R.id.tv_create_time, SMJLDateUtils.convertMsToDate1(item.creatTime ?: 0))
                var str=getType(item.type)
                holder.setText(R.id.tv_type,str)
                if (item.isChoose){
                    holder.setImageResource(R.id.iv_check_state, R.mipmap.check_box_yes)
                }else{
                    holder.setImageResource(R.id.iv_check_state, R.mipmap.ic_check_no)
                }
            }
        }
    }

    /**
     * Maps type codes 1 through 5 to fixed labels. Any other value, such as 0 or 6, gets the else
     * label.
     */
    private fun getType(type:Int):String {
        var ty=""
        when(type){
            1->{ty="拍图识字"}
            2->{ty="证件扫描"}
            3->{ty="二维码扫描"}
            4->{ty="添加水印"}
            5->{ty="拍照翻译"}
            else->{ty="文档扫描"}
        }
      return  ty


    }
}
