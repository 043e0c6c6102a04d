/*
 * Lets the user tick any of six fixed deduction items and hands back to the caller how many were
 * ticked and the sum of their amounts. initView builds the non-scrolling RecyclerView and its
 * adapter. initData then feeds itemList into that adapter and flips an item's isCheck on each tap.
 * finishItem totals the ticked entries into the result Intent, whether the user leaves by the back
 * icon or by the system back key.
 */
package com.kc.scan.spirit.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import org.jetbrains.anko.startActivity

class ATSelectItemActivity : BaseActivity() {
    private var specialItemAdapter : ATSpecialItemAdapter? = null
    /**
     * Each entry holds a name, a fixed amount and a checked flag. The adapter shows these same
     * objects, so flipping a flag here is what the list redraws.
     */
    private var itemList :ArrayList<SpecialItem> = arrayListOf(
        SpecialItem("子女教育",1000,false),
        SpecialItem("继续教育",400,false),
        SpecialItem("大病医疗",0,false),
        SpecialItem("住房贷款利息",1000,false),
        SpecialItem("住房租金",1500,false),
        SpecialItem("赡养老人",2000,false))
    /**
     * Uses the adapter created in initView; if this ran before initView, both safe calls would do
     * nothing and the list would stay empty.
     */
    override fun initData() {
        specialItemAdapter?.setNewInstance(itemList)
        specialItemAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                itemList[position].isCheck = !itemList[position].isCheck
                specialItemAdapter?.notifyDataSetChanged()
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_tax_top))
        SMJLStatusBarUtil.darkMode(this,true)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishItem()
            }

        })

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_item_explain),object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ATSelectItemActivity.startActivity<ATItemExplainActivity>()
            }
        })

        //取消RecyclerView内部滚动
        val linearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_special_item).layoutManager = linearLayoutManager
        specialItemAdapter = ATSpecialItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_special_item).adapter = specialItemAdapter
    }

    override fun onBackPressed() {
        // the result has to be set before the activity finishes
        finishItem()
        super.onBackPressed()
    }

    /**
     * Walks itemList once: ticking 子女教育 (1000) and 住房租金 (1500) gives count 2 and sum 2500, and
     * ticking 大病医疗 adds one to count but 0 to sum.
     */
    private fun finishItem(){
        var count = 0
        var sum = 0
        itemList.forEach {
            if(it.isCheck){
                count += 1
                sum += it.account
            }
        }
        val bnt = Intent()
        bnt.putExtra("count",count)
        bnt.putExtra("sum",sum)
        setResult(Activity.RESULT_OK,bnt)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_item
    }
}
