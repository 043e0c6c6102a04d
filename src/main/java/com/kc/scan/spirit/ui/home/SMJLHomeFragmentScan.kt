/*
 * Drives the scanner's home screen: a looping image banner, entry buttons that open the camera or
 * other screens, and a four-column grid of saved documents. The grid supports folder browsing,
 * multi-select, share, delete, rename and sort. Documents come from CameraViewModel.queryFileList,
 * arrive through the observed fileList and are stored in datas. Opening a folder decodes its
 * fileDaoBeans JSON into childDatas or childTwoDatas and raises level. getDatas picks the list for
 * the current level, and most sorting, counting and click handling uses it, so level must be set
 * before a list is shown. onResume can reset everything to the top level when the isrefresh flag
 * is set.
 */
package com.kc.scan.spirit.ui.home

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.R
import com.kc.scan.spirit.adapter.SMJLMineHomeDocumentAdapter
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.dialog.CommonTipDialogJL
import com.kc.scan.spirit.dialog.EditContentDialog
import com.kc.scan.spirit.dialog.MoreFoldDialog
import com.kc.scan.spirit.dialog.ProgressDialog
import com.kc.scan.spirit.dialog.SMJLNewVersionDialog
import com.kc.scan.spirit.dialog.SortDialog
import com.kc.scan.spirit.ui.base.BaseVMFragment
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.mine.JSProtectActivity
import com.kc.scan.spirit.ui.mine.JSSearchActivity
import com.kc.scan.spirit.ui.mine.PreviewPhotoActivity
import com.kc.scan.spirit.ui.zsscan.ShareFileSMJL
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.RxUtils
import com.kc.scan.spirit.util.SMJLStatusBarUtil
import com.kc.scan.spirit.vm.CameraViewModel
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File
import java.lang.reflect.Type

class SMJLHomeFragmentScan : BaseVMFragment<CameraViewModel>() {

    var isRefresh = false
    /**
     * Banner images shown in turn; Myadapter picks one by position modulo this list's size, so
     * adding an entry lengthens the cycle.
     */
    val bannerList: ArrayList<Int> = arrayListOf(R.mipmap.ic_banner_one, R.mipmap.ic_banner_two)

    var editContentDialog: EditContentDialog? = null
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * fragment; the banner task runs there until onDestroyView clears it.
     */
    var handler = Handler()
    /**
     * Banner auto-advance task; it posts itself again on each run, so it keeps going until
     * onDestroyView removes it.
     */
    var run: Runnable? = null
    /**
     * Index in datas of the top-level folder last opened. It stays set while levels 1 and 2 are
     * shown and gives the parent id when a file inside a folder is previewed.
     */
    var positon = 0
    /**
     * Index within childDatas of the item last clicked at level 1.
     */
    var childPositon = 0
    var mVersionDialogPS: SMJLNewVersionDialog? = null
    var progressDialog: ProgressDialog? = null
    var commonTipDialog: CommonTipDialogJL? = null
    val mAdapter: SMJLMineHomeDocumentAdapter by lazy { SMJLMineHomeDocumentAdapter(requireActivity()) }
    /**
     * The list most recently returned by getDatas; the fileList observer also points it at datas.
     */
    var oldDatas: MutableList<FileDaoBean> = arrayListOf()
    /**
     * The property's own getter would have the same JVM signature, getDatas(), as the function
     * below, so it is renamed to let both exist.
     */
    @get:JvmName("getDatasList") var datas: MutableList<FileDaoBean> = arrayListOf()
    var childDatas: MutableList<FileDaoBean> = arrayListOf()        //文件夹的子文件
    var childTwoDatas: MutableList<FileDaoBean> = arrayListOf()    //文件夹中的文件夹的文件
    /**
     * Folder depth on screen: 0 shows datas, 1 shows childDatas and 2 shows childTwoDatas.
     */
    var level = 0
    /**
     * Read by sortData, where 0 to 5 choose key and direction and any other value leaves the order
     * as it is.
     */
    var sortType = 0      //排序类型
    /**
     * Passed to the adapter on each tap of iv_delete_file and flipped right after.
     */
    var isShow = true
    var sortDialog: SortDialog? = null
    var isInvertSord = true    //倒序
    var deepSize = 1.0
    var moreFoldDialog: MoreFoldDialog? = null

    /**
     * Only requests the load; the result comes back through the fileList observer set up in
     * startObserve.
     */
    private fun getData() {
        mViewModel.queryFileList()
    }

    /**
     * Returns the list object for the current level, not a copy, so sorting it reorders that list
     * itself. As a side effect it repoints oldDatas; for a level outside 0 to 2 it returns
     * whatever oldDatas already held.
     */
    fun getDatas(): MutableList<FileDaoBean> {
        when (level) {
            0 -> {
                oldDatas = datas
            }
            1 -> {
                oldDatas = childDatas
            }
            2 -> {
                oldDatas = childTwoDatas
            }
        }
        return oldDatas;
    }

    /**
     * Starts at page 0 and moves one page forward every 3000 ms. The page count is Int.MAX_VALUE,
     * so forward moves never reach an end; with two images, page 3 shows bannerList[1].
     */
    private fun initBanner() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.vpager)
        viewPager.adapter = Myadapter()
        viewPager.currentItem = 0
        run = object : Runnable {
            override fun run() {
                // The pager is looked up on every tick through requireView, which throws once the
                // view is gone; onDestroyView removes the task before that can happen.
                val viewPager = requireView().findViewById<ViewPager>(R.id.vpager)
                viewPager.currentItem = viewPager.currentItem + 1
                //再次发消息，循环
                handler.postDelayed(run, 3000)
            }
        }
        handler.postDelayed(run, 3000)
    }

    /**
     * Serves an effectively endless page count by reusing bannerList. Each page is a plain
     * ImageView that is also returned as the page key, which is why isViewFromObject just compares
     * the two.
     */
    inner class Myadapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(activity!!)
            // The modulo keeps the index in range for any position; for example, position 7 with
            // two images gives index 1.
            imageView.setImageResource(bannerList.get(position % bannerList!!.size))
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            container.addView(imageView)
            return imageView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }
    }

    /**
     * The dialog is built once and reused. Each call replaces its confirm listener with one bound
     * to this index and s. setContent refreshes the shown title, because the title given to the
     * constructor only applies on the first call. index refers to the current level's list.
     */
    fun reName(index: Int, s: String) {
        if (editContentDialog == null) {
            editContentDialog = EditContentDialog(
                requireActivity(),
                "重命名",
                null,
                getDatas()[index]?.title
            )
        }
        editContentDialog!!.setConfirmListen(ReNameConfirmListener(this, s, index))
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名", null, getDatas()[index]?.title)
    }

    /**
     * Builds one ProgressDialog on first use and shows it through the child fragment manager.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireActivity(), 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }

    override fun initData() {
        getData()
    }

    /**
     * Wires the banner, the document grid and all click handlers. The handlers read level and the
     * lists at click time, so they follow folder navigation.
     */
    override fun initView() {
        //状态栏高度
        SMJLStatusBarUtil.setMargin(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_home_top))
        // ll_home0, ll_home1, ll_home2, ly_market and ly_translation open SMJLCameraNewActivity
        // with contentType 0, 1, 3, 4 and 5 respectively; ll_home3 opens the certificate scan
        // screen instead.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home0), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_text")
                toCamera(0)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_text")
                toCamera(1)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home3), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_document")
                startActivity<SMJLCertificateScanActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_qrcode")
                toCamera(3)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_setting")
                startActivity<JSProtectActivity>()
            }
        })
        initBanner()
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_market), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_add_market")
                toCamera(4)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_translation), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "translation_market")
                toCamera(5)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_search), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<JSSearchActivity>()
            }
        })
        //文件编辑按钮
        view?.findViewById<ImageView>(R.id.iv_delete_file)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isShow is passed before it is flipped, so the first tap passes true and the next
                // passes false; on a false pass the bottom action bar is hidden as well.
                mAdapter.updateAllItems(false, isShow)
                if (!isShow) view?.findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility =
                    View.GONE
                isShow = !isShow
            }
        })
        //返回上一级
        view?.findViewById<TextView>(R.id.tv_back_level)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Only levels 2 and 1 step up one level; at level 0 the level stays put, but the
                // bars and the list are still refreshed. Going from 2 to 1 shows childDatas as it
                // was decoded when the folder was opened; it is not read again from datas.
                when (level) {
                    2 -> {
                        level = 1
                        view?.findViewById<ImageView>(R.id.iv_add_fold)?.visibility = View.VISIBLE
                    }
                    1 -> {
                        level = 0
                        view?.findViewById<ImageView>(R.id.iv_add_fold)?.visibility = View.VISIBLE
                    }
                }
                if (level == 0) {
                    view?.findViewById<TextView>(R.id.tv_back_level)?.visibility = View.GONE
                }
                if (view?.findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility == View.VISIBLE) {
                    view?.findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility = View.GONE
                }
                if (view?.findViewById<LinearLayout>(R.id.ly_top)?.visibility == View.GONE) {
                    view?.findViewById<LinearLayout>(R.id.ly_top)?.visibility = View.VISIBLE
                }
                // Re-sorts the new level's list with the current sortType before handing it to the
                // adapter.
                sortData()
                mAdapter.setNewInstance(getDatas())
            }
        })
        //分享
        view?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Collects one File for each path in the images JSON array of every chosen item.
                // Items without images add nothing, so an empty list is passed when no chosen item
                // has images. Each item's isChoose must be non-null, or the !! throws. Afterwards
                // the bars are restored and all selections cleared.
                var fileList: MutableList<File> = arrayListOf()
                if (getDatas().size > 0) {
                    for (index in 0 until getDatas().size) {
                        if (getDatas()[index]?.isChoose!!) {
                            if (!getDatas()[index]?.images.isNullOrEmpty()) {
                                val typePhotos: Type =
                                    object : TypeToken<MutableList<String?>?>() {}.type
                                val photos: MutableList<String?> = Gson().fromJson(
                                    getDatas()[index]?.images,
                                    typePhotos
                                )
                                for (index in 0 until photos.size) {
                                    fileList.add(File(photos[index]))
                                }
                            }
                        }
                    }
                }
                ShareFileSMJL.openFileByApp(requireActivity(), fileList)
                view?.findViewById<LinearLayout>(R.id.ly_top)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility = View.GONE
                mAdapter.updateAllItems(false)
            }
        })
        //删除文件
        view?.findViewById<TextView>(R.id.tv_delete)?.setOnClickListener(DeleteClickListener(this))
        //重命名
        view?.findViewById<TextView>(R.id.tv_rename)?.setOnClickListener(object : View.OnClickListener {
            // reName is called for the chosen file. Chosen folders are skipped, as in the count
            // that shows this button, so they cannot take the shared dialog's listener from it.
            override fun onClick(v: View?) {
                if (getDatas().size > 0) {
                    for (index in 0 until getDatas().size) {
                        if (getDatas()[index]?.isChoose!! && !getDatas()[index]?.isFolder!!) {
                            reName(index, "renmae_fifle")
                        }
                    }
                }
            }
        })
        //排序
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_sort), SortClickListener(this))

        //添加文件夹
        view?.findViewById<ImageView>(R.id.iv_add_fold)?.setOnClickListener(AddFoldClickListener(this))
        // Four columns. Vertical scrolling is turned off, so the grid never scrolls by itself and
        // scrolling is left to the enclosing scroll_view.
        val layoutManager = object : GridLayoutManager(requireActivity(), 4, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view?.findViewById<RecyclerView>(R.id.rv_document)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.rv_document)?.adapter = mAdapter
        // The adapter shows this view when the list it is given is empty.
        val emptyView: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.layout_empty, null)
        mAdapter.setEmptyView(emptyView)
        mAdapter.setOnItemLongClickListener(ItemLongClickListener(this))
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only the multi-choose icon reacts. It toggles that item, then recounts the
                // chosen non-folder items in the current level's list.
                if (view.id == R.id.iv_multi_choose_option) {
                    //单独编辑
                    mAdapter.updateItems(position)
                    //查找选择数量
                    var chooseNum = 0
                    for (index in 0 until getDatas().size) {
                        if (getDatas()[index]?.isChoose!! && !getDatas()[index]?.isFolder!!) {
                            chooseNum++
                        }
                    }
                    // Rename needs exactly one file. Two chosen files give chooseNum 2 and hide
                    // it, while one file plus any chosen folders gives 1 and shows it. With no
                    // chosen file the action bar closes even if folders are chosen; otherwise the
                    // page scrolls to the bottom so the bar is in view.
                    if (chooseNum >= 2) {
                        requireView().findViewById<TextView>(R.id.tv_rename)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_rename)?.visibility = View.VISIBLE
                    }
                    if (chooseNum == 0) {
                        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ly_top)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                            .fullScroll(View.FOCUS_DOWN)
                        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility = View.VISIBLE
                    }
                }
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //选择条目
                if (getDatas()[position]?.type == 5) {
                    if (!getDatas()[position]?.images.isNullOrEmpty()) {
                        var allPhotos: ArrayList<String> = arrayListOf()
                        val typePhotos: Type = object : TypeToken<MutableList<Any?>?>() {}.type
                        var photos: MutableList<String> =
                            Gson().fromJson(getDatas()[position]?.images, typePhotos)
                        for (index in 0 until photos.size) {
                            allPhotos.add(photos[index])
                        }
                        // getType turns the numeric type into the label carried by Photo, and
                        // level records the depth the item was opened from.
                        var photo = Photo(
                            allPhotos, getType(getDatas()[position]?.type!!),
                            getDatas()[position].title,
                            getDatas()[position].cardType,
                            level,
                            getDatas()[position]?.creatTime!!
                        )
                        startActivity(Intent(requireActivity(), PreviewPhotoActivity::class.java).putExtra("photos", photo))
                    }
                } else {
                    // Any open selection is cleared before navigating. positon is stored at level
                    // 0 before it is used below to read datas, and childPositon is stored at level
                    // 1.
                    if (getDatas().size > position) {
                        mAdapter.updateAllItems(false)
                        when (level) {
                            0 -> {
                                positon = position
                            }
                            1 -> {
                                childPositon = position
                            }
                        }
                        if (getDatas()[position]?.isFolder!!) {
                            requireView().findViewById<TextView>(R.id.tv_back_level)?.visibility = View.VISIBLE
                            // At level 0, the folder's fileDaoBeans JSON is decoded into a new
                            // childDatas and level becomes 1. At level 1, the clicked item's JSON
                            // becomes childTwoDatas, iv_add_fold is hidden and level becomes 2. At
                            // level 2, a folder click changes no list.
                            when (level) {
                                0 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_add_fold)?.visibility =
                                        View.VISIBLE
                                    if (getDatas()[position]?.isFolder!!) {
                                        var typeSub: Type =
                                            object : TypeToken<MutableList<FileDaoBean?>?>() {}.type
                                        // An empty or missing fileDaoBeans gives an empty list
                                        // instead of being parsed. Gson builds new objects, so
                                        // later sorting of childDatas does not touch the stored
                                        // JSON string.
                                        if (!datas[positon]?.fileDaoBeans.isNullOrEmpty()) {
                                            childDatas = Gson().fromJson(
                                                datas[positon]?.fileDaoBeans,
                                                typeSub
                                            )
                                        } else {
                                            childDatas = arrayListOf()
                                        }
                                    }
                                    level = 1
                                    // At level 0 the list is sorted and set here and then again
                                    // after the when, so the same work is done twice.
                                    sortData()
                                    mAdapter.setNewInstance(getDatas())
                                }
                                1 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_add_fold)?.visibility =
                                        View.GONE
                                    /**
                                     * 添加文件夹按钮不能多层文件夹 目前设置只有两层目录 所以添加文件夹按钮就隐藏的。
                                     * **/
                                    if (getDatas()[position]?.isFolder!!) {
                                        var typeSub: Type =
                                            object : TypeToken<MutableList<FileDaoBean?>?>() {}.type
                                        if (!getDatas()[position]?.fileDaoBeans.isNullOrEmpty()) {
                                            childTwoDatas = Gson().fromJson(
                                                getDatas()[position]?.fileDaoBeans,
                                                typeSub
                                            )
                                        } else {
                                            childTwoDatas = arrayListOf()
                                        }
                                    }
                                    level = 2

                                }
                            }
                            // For level 1 this is where childTwoDatas is first sorted and shown.
                            sortData()
                            mAdapter.setNewInstance(getDatas())
                        } else {
                            //跳转预览
                            if (!getDatas()[position]?.images.isNullOrEmpty()) {
                                var allPhotos: ArrayList<String> = arrayListOf()
                                val typePhotos: Type =
                                    object : TypeToken<MutableList<Any?>?>() {}.type
                                var photos: MutableList<String> =
                                    Gson().fromJson(getDatas()[position]?.images, typePhotos)
                                for (index in 0 until photos.size) {
                                    allPhotos!!.add(photos[index])
                                }
                                var photo = Photo(
                                    allPhotos, getType(getDatas()[position]?.type!!),
                                    getDatas()[position].title,
                                    getDatas()[position].cardType,
                                    level,
                                    getDatas()[position]?.creatTime!!
                                )
                                // The parent id is the clicked item's own id at level 0. At levels
                                // 1 and 2 it is the id of the top-level folder at positon in
                                // datas.
                                var parentId = if (level == 0) {
                                    datas[position]?.id!!
                                } else {
                                    datas[positon]?.id!!
                                }
                                startActivity(Intent(requireActivity(), SMJLScanComplateActivity::class.java)
                                        .putExtra("id", parentId).putExtra("photos", photo))
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ly_top)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Sorts the current level's list in place in ascending order by the chosen key and reverses it
     * for descending orders. sortBy puts null keys first, so they end up last after the reverse.
     * Example: creation times 3, null, 1 become null, 1, 3 and then 3, 1, null under type 0. The
     * adapter is notified even when sortType matches no case.
     */
    fun sortData() {
        when (sortType) {
            0 -> {
                //创建时间降序
                getDatas().sortBy {
                    it?.creatTime
                }
                getDatas().reverse()
            }
            1 -> {
                //创建时间升序
                getDatas().sortBy {
                    it?.creatTime
                }
            }
            2 -> {
                //修改时间降序
                getDatas().sortBy {
                    it?.updateTime
                }
                getDatas().reverse()
            }
            3 -> {
                //修改时间升序
                getDatas().sortBy {
                    it?.updateTime
                }
            }
            4 -> {
                //名称升序
                getDatas().sortBy {
                    it?.title
                }
            }
            5 -> {
                //名称降序
                getDatas().sortBy {
                    it?.title
                }
                getDatas().reverse()
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The type value reaches the camera screen as the contentType extra.
     */
    private fun toCamera(type: Int) {
        var intent = Intent(requireContext(), SMJLCameraNewActivity::class.java)
        intent.putExtra("contentType", type)
        startActivity(intent)
    }

    /**
     * Removing the banner task stops it from calling requireView on a destroyed view; the second
     * call also drops any other pending messages on this handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(run)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The isrefresh flag is cleared after one reset, so later resumes skip the reset until the
     * flag is set again.
     */
    override fun onResume() {
        super.onResume()
        if (MmkvUtil.getBooleanNew("isrefresh")) {
            toOne()
            MmkvUtil.set("isrefresh", false)
        }
    }

    /**
     * Returns to the top level: folder lists and positions are cleared, the top bar and add-folder
     * button are shown, and the back button and action bar are hidden. Then it reloads; the old
     * lists are dropped rather than reused.
     */
    private fun toOne() {
        isRefresh = true
        childDatas = arrayListOf()
        childTwoDatas = arrayListOf()
        level = 0
        positon = 0
        childPositon = 0
        oldDatas = arrayListOf()
        datas = arrayListOf()
        requireView().findViewById<LinearLayout>(R.id.ly_top)?.visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action)?.visibility =
            View.GONE
        view?.findViewById<TextView>(R.id.tv_back_level)?.visibility =
            View.GONE
        requireView().findViewById<ImageView>(R.id.iv_add_fold)?.visibility = View.VISIBLE
        getData()
    }

    override fun startObserve() {

        mViewModel?.run {

            // A null list is ignored. Otherwise the list replaces datas, is sorted newest first by
            // creatTime whatever sortType holds, and becomes the adapter data with all selections
            // cleared. This top-level list is shown whatever level is set, and the header shows
            // its size.
            fileList.observe(this@SMJLHomeFragmentScan, Observer { list: MutableList<FileDaoBean>? ->
                if (list != null) {
                    datas = list
                    //创建时间降序
                    datas.sortBy {
                        it?.creatTime
                    }
                    datas.reverse()
                    oldDatas = datas
                    mAdapter!!.setNewInstance(oldDatas)
                    mAdapter!!.updateAllItems(false)
                    view?.findViewById<TextView>(R.id.tv_all)?.text = "所有文档（" + datas.size + "）"
                }
            })
        }
    }

    override fun initVM(): CameraViewModel = getViewModel()

    /**
     * Types 1 to 3 get their own labels; every other value, including 5, gets the document-scan
     * label.
     */
    private fun getType(type: Int): String {
        return when (type) {
            1 -> "拍图识字"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> "文档扫描"
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.ps_fragment_home_sup
    }
}
