/*
 * Binds FileDaoBean records to home list rows that show either a folder or a file. Folder rows
 * show the title and a count of entries parsed from the JSON string in fileDaoBeans. File rows
 * show the first image from the JSON list in images, the title, and a checkbox that appears only
 * while isShow is true. updateAllItems and updateItems change isChoose in data and then notify, so
 * convert redraws the rows. Taps on the more icon and on the checkbox go to the adapter's
 * child-click listener.
 */
package com.kc.scan.spirit.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.FileDaoBean

class SMJLMineHomeDocumentAdapter(var mcontext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.item_home_document) {
    init {
        // Child click listeners only fire for views whose ids are registered here.
        addChildClickViewIds(R.id.iv_fold_more)
        addChildClickViewIds(R.id.iv_multi_choose_option)

    }
  public var isShow = false
    /**
     * Every row takes the new isShow, which defaults to false and so hides all checkboxes. Folder
     * rows keep their isChoose, so selecting all never selects a folder. A full refresh is needed
     * because any row's checkbox may change.
     */
    fun updateAllItems(choose: Boolean,isShow: Boolean = false) {
        this.isShow = isShow
        for (i in 0 until data.size) {
            if(!data[i].isFolder) {
                data[i].isChoose = choose
            }
        }
        notifyDataSetChanged()
    }


    /**
     * Flips one row's selection and redraws only that row; i must be a valid index into data.
     */
    fun updateItems(i:Int){
        data[i].isChoose=!data[i].isChoose
        notifyItemChanged(i)
    }
    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {


        if (item.isFolder){
            holder.setVisible(R.id.ly_fold,true)
            holder.setGone(R.id.ly_file,true)
            holder.setText(R.id.tv__fold_title,item.title)
            val type = object : TypeToken<List<FileDaoBean>>() {}.type
            val gson = Gson()
            // A null or empty string shows "0项"; otherwise the JSON is parsed and counted, so a
            // list of three entries shows "3项".
            if (!item.fileDaoBeans.isNullOrEmpty())
            holder.setText(R.id.tv_fold_number,"${gson.fromJson<List<FileDaoBean>>(item.fileDaoBeans,type).size}" + "项")
            else  holder.setText(R.id.tv_fold_number,"0" + "项")
        }else{

            // Only file rows with a non-empty images string are bound.
            if(!item.images.isNullOrEmpty()) {
                holder.setGone(R.id.ly_fold, true)
                holder.setVisible(R.id.ly_file, true)
                val type = object : TypeToken<List<String>>() {}.type
                val paths = Gson().fromJson<List<String>>(item.images, type)
                val iv: ImageView = holder.getView<ImageView>(R.id.iv_multi_choose_content)
                // An empty list loads no image into the view.
                if (paths.size > 0) {
                    Glide.with(mcontext).load(paths[0]).into(iv)
                }
                holder.setText(R.id.tv_multi_choose_title, item.title)
                holder.getView<ImageView>(R.id.iv_multi_choose_option).visibility = if (isShow) View.VISIBLE else View.GONE
                if (item.isChoose)
                    holder.setImageResource(R.id.iv_multi_choose_option, R.mipmap.check_box_yes)
                else
                    holder.setImageResource(R.id.iv_multi_choose_option, R.mipmap.ic_check_no)


            }

        }
    }


    /**
     * Maps 1 through 5 to fixed labels; any other value, including 0 or a negative number, gets
     * the last label.
     */
    private fun getType(i:Int):String{
        when(i){
            1->{
                return "拍图识字"
            }
            2->{
                return "证件扫描"
            }
            3->{
                return "二维码扫描"
            }
            4->{
                return "添加水印"
            }
            5->{
                return "拍照翻译"
            }
            else->{
                return "文档扫描"
            }
        }
    }

}
