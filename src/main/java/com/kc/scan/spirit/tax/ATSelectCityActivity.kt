/*
 * Lets the user pick a city from an indexed list and returns it to the calling activity as an
 * activity result. initView fills contactList from CityData and puts a header row above the list.
 * It then wires ContactListViewImpl with ATCityAdapter and fast scrolling. A tap on any row except
 * the header packs the city into an Intent, sets RESULT_OK and finishes.
 */
package com.kc.scan.spirit.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.scan.spirit.R
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.util.SMJLStatusBarUtil

class ATSelectCityActivity : BaseActivity() {
    lateinit var contactList: List<CityItem>
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        SMJLStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        SMJLStatusBarUtil.darkMode(this,true)
        findViewById<TextView>(R.id.tv_title).text = "所在地"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The header is added before the adapter is set, so it sits at list position 0 and shifts
        // every city row down by one.
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        findViewById<ContactListViewImpl>(R.id.listview).addHeaderView(headerView)
        //加载数据
        contactList = CityData.getSampleContactList()

        val adapter = ATCityAdapter(this,R.layout.city_item,contactList)
        // 设置快速索引条显示
        findViewById<ContactListViewImpl>(R.id.listview).setFastScrollEnabled(true)
        findViewById<ContactListViewImpl>(R.id.listview).adapter = adapter

        findViewById<ContactListViewImpl>(R.id.listview).onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the header, which holds no city, so a tap on it is ignored and the
                // screen stays open.
                if(position == 0){
                    return
                }
                val bnt = Intent()
                // The chosen city goes back to the caller under the key "CityBean".
                bnt.putExtra("CityBean", CityData.getCityList()[position - 1])
                setResult(Activity.RESULT_OK,bnt)
                finish()

            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_city
    }
}
