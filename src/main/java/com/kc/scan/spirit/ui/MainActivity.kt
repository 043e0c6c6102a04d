/*
 * Runs the main screen: a bottom bar of four fragment tabs plus a camera button, and scan requests
 * that arrive in an "intent" extra. Each tab click is one fragment transaction on fl_container. It
 * resets the bar styling, hides every fragment held in the four fields, then adds the chosen
 * fragment on its first visit or shows it, and finally marks that bar item selected. initView
 * first fills those fields from fragments the manager restored, then setDefaultFragment opens the
 * home tab. Scan requests from onCreate or onNewIntent are checked for network and an OCR token,
 * and toCamera then turns the entry name into a contentType and starts the camera activity. Back
 * exits only when pressed twice within two seconds.
 */
package com.kc.scan.spirit.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import androidx.core.app.NotificationCompat

import com.gyf.immersionbar.ImmersionBar
import com.kc.scan.spirit.R
import com.kc.scan.spirit.account.AccountFragment
import com.kc.scan.spirit.config.SMJLAppConfig
import com.kc.scan.spirit.study.StudyFragment
import com.kc.scan.spirit.tax.TaxFragment
import com.kc.scan.spirit.ui.base.BaseActivity
import com.kc.scan.spirit.ui.camera.SMJLCameraNewActivity
import com.kc.scan.spirit.ui.home.SMJLHomeFragmentScan
import com.kc.scan.spirit.ui.zsscan.FileUtilSMJL
import com.kc.scan.spirit.ui.zsscan.OcrUtilSMJL
import com.kc.scan.spirit.util.ObjectUtils
import com.kc.scan.spirit.util.isInternetAvailable

class MainActivity : BaseActivity() {

    /**
     * Each tab fragment stays null until its first visit, or until initView finds it restored.
     * hideFragment and the show branches treat a non-null field as a fragment that is already in
     * fl_container, or is being added to it in the same transaction.
     */
    private var homeFragment:SMJLHomeFragmentScan?=null
    private var studyFragment:StudyFragment?=null
    private var accountFragment:AccountFragment?=null
    private var taxFragment:TaxFragment?=null
    /**
     * This is written to and read back from the saved state under "last_position". The tab
     * handlers below do not change it.
     */
    private var lastPosition = 0
    var lastIntent: Intent? = null
    var builder: NotificationCompat.Builder? = null
    /**
     * This holds the time of the last back press that showed the exit toast. It is 0 until then,
     * so the first press always lands in the toast branch.
     */
    private var firstTime: Long = 0
    var isbz = false
    var loadTime: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.ps_activity_main_sup
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadTime = System.currentTimeMillis()
        // After a recreation the fragment manager has already restored the tabs visited before;
        // they are taken up again here instead of being added a second time.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is SMJLHomeFragmentScan -> homeFragment = fragment
            is StudyFragment -> studyFragment = fragment
            is AccountFragment -> accountFragment = fragment
            is TaxFragment -> taxFragment = fragment
        }
        // Must be non-null before setDefaultFragment, which adds or shows it with a non-null
        // assertion.
        if (homeFragment==null){
            homeFragment = SMJLHomeFragmentScan()
        }
        // This runs after the restored fragments are picked up, so a restored home fragment is
        // shown rather than added again.
        setDefaultFragment()
        findViewById<View>(R.id.ll_one).setOnClickListener {
            // A click on the tab that is already selected returns here. This keeps a repeat click
            // from running the transaction and status bar setup again.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected)return@setOnClickListener
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            // Order matters. Every bar item is reset and every held fragment is hidden in the same
            // transaction, so after the add or show below, only the chosen tab is visible once the
            // transaction is committed.
            updateDefault()
            hideFragment(fragmentTransaction)

            //白底黑字
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

            // The first visit creates and adds the fragment. Later visits only show the instance
            // kept in the field, so its state survives tab switches.
            if (homeFragment== null) {
                homeFragment = SMJLHomeFragmentScan()
                fragmentTransaction.add(R.id.fl_container,homeFragment!!)
            } else {
                fragmentTransaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selector)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // commit schedules the transaction to run later on the main thread. The bar styling
            // above takes effect at once, before the fragment swap is seen.
            fragmentTransaction.commit()
            //改变内容区背景为白色
            findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
        }
        //账户
        findViewById<View>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected)return@setOnClickListener
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            updateDefault()
            hideFragment(fragmentTransaction)
            //白底黑字
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

            if (accountFragment== null) {
                accountFragment = AccountFragment()
                fragmentTransaction.add(R.id.fl_container,accountFragment!!)
            } else {
                fragmentTransaction.show(accountFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_account_selector)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            fragmentTransaction.commit()
            //改变内容区背景为白色
            findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_FFFFFF))

        }
        //相机
        findViewById<View>(R.id.iv_two).setOnClickListener {
            // The camera button is not a tab: it neither checks nor changes the selection. It
            // starts the camera with contentType 0 and no output path.
            val intent = Intent(this, SMJLCameraNewActivity::class.java)
            intent.putExtra("contentType", 0)
            startActivity(intent)

        }
        //学习
        findViewById<View>(R.id.ll_five).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected)return@setOnClickListener
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            updateDefault()
            hideFragment(fragmentTransaction)

            //白底黑字
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

            if (studyFragment== null) {
                studyFragment = StudyFragment()
                fragmentTransaction.add(R.id.fl_container,studyFragment!!)
            } else {
                fragmentTransaction.show(studyFragment!!)
            }

            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_study_selector)
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            fragmentTransaction.commit()
            //改变内容区背景为白色
            findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_FFFFFF))

        }
        //税务
        findViewById<View>(R.id.ll_three).setOnClickListener {
            // These are the same steps as the other tabs, except that this tab turns ly_content
            // grey. That is why each of the other tabs sets the background back to white.
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected)return@setOnClickListener
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            updateDefault()
            hideFragment(fragmentTransaction)

            //白底黑字
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

            if (taxFragment== null) {
                taxFragment = TaxFragment()
                fragmentTransaction.add(R.id.fl_container,taxFragment!!)
            } else {
                fragmentTransaction.show(taxFragment!!)
            }

            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_tax_selector)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            fragmentTransaction.commit()
            //改变内容区背景为浅灰色
            findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_f5f5f5))

        }

    }

    /**
     * Hides each tab fragment held in a field and skips null ones. Callers hide all of them rather
     * than track which one was visible, then show or add their own tab afterwards in the same
     * transaction.
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        if (homeFragment!= null)
            fragmentTransaction.hide(homeFragment!!)
        if (taxFragment!= null)
            fragmentTransaction.hide(taxFragment!!)
        if (accountFragment != null) {
            fragmentTransaction.hide(accountFragment!!)
        }
        if (studyFragment != null) {
            fragmentTransaction.hide(studyFragment!!)
        }
    }

    /**
     * Shows the home tab on start, matching the styling a home tab click applies. A restored home
     * fragment is shown again and the other restored tabs are hidden.
     */
    private fun setDefaultFragment() {

        //白底黑字
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()

        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // isAdded is true here only for a home fragment the manager restored. A newly constructed
        // one has not been committed, so it is added instead.
        if (homeFragment!!.isAdded) {
            hideFragment(fragmentTransaction)
            fragmentTransaction.show(homeFragment!!)
        } else {
            fragmentTransaction.add(R.id.fl_container,homeFragment!!)
        }
        fragmentTransaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selector)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }
    //重置底部导航为未选中状态
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected =false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<ImageView>(R.id.iv_two).isSelected = false

        // Grey text and the plain icons are the unselected look. Each tab handler then gives its
        // own item colorAccent text and the selector icon.
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_cccccc))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_tax)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_account)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_study)

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onRestoreInstanceState; getInt there returns 0 when
        // the key is absent.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    val handler: Handler = Handler()

    override fun initData() {

    }
    /**
     * 双击退出函数
     */
    override fun onBackPressed() {
        // Example: a first press at 10000 ms is compared with firstTime 0, and the gap exceeds
        // 2000, so the toast shows and firstTime becomes 10000. A press at 11500 gives a gap of
        // 1500 and finishes; one at 12500 gives 2500 and shows the toast again.
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime //更新firstTime
        } else { //两次按键小于2秒时，退出应用
            finish()
        }
    }

    /**
     * This is the request code passed with the camera launch in toCamera.
     */
    private val REQUEST_CODE_GENERAL_BASIC_MAIN: Int = 102
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "intent" extra names a scan entry. A non-empty value outside the four handled names
        // matches no branch and is only removed.
        var intent: String? = this.intent.getStringExtra("intent")
        if (ObjectUtils.isNotEmpty(intent)) {
            when (intent) {
                "DocumentScan", "TextScan", "QrCodeScan", "DCScan" -> {
                    //先判断网络情况
                    if (!isInternetAvailable()) {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        // Returning here skips removeExtra, so the extra stays on the launch
                        // intent.
                        return
                    }
                    // Without a token, OCR is set up first, and the camera opens from the listener
                    // only when ready is true. With a token, it opens at once.
                    if (!SMJLAppConfig.hasGotToken()) {
                        OcrUtilSMJL.initOcr(this,object : OcrUtilSMJL.InitListener {
                            override fun onResult(ready: Boolean?) {
                                if (ready!!) toCamera(intent!!)
                            }
                        })
                    } else toCamera(intent!!)
                }
            }
            // After this removal, a later read of getIntent() finds no scan request.
            this.intent.removeExtra("intent")
        }
    }
    private val REQUEST_CODE_SCAN_MAIN: Int = 104
    private fun toCamera(intent: String) {
        // Maps the entry name to the camera's contentType. For example, "QrCodeScan" gives 3 and
        // "DCScan" gives 0, and any other name also gives 0.
        val contentType: Int = when (intent) {
            "DocumentScan" -> 2
            "QrCodeScan" -> 3
            "TextScan" -> 1
            "DCScan" -> 0
            else -> 0
        }
        // This local shadows the String parameter, which the when above has already used.
        val intent = Intent(this, SMJLCameraNewActivity::class.java)
        // The path of the file from FileUtilSMJL.getSaveFile is handed to the camera as
        // "outputFilePath".
        val originFile = FileUtilSMJL.getSaveFile(this)
        intent.putExtra("outputFilePath", originFile.absolutePath)
        // Both puts use the key "contentType". The Int put second replaces the String, so the
        // camera activity receives the mapped number.
        intent.putExtra("contentType", "general")
        intent.putExtra("contentType", contentType)
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC_MAIN)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * 处理新的intent中的扫描入口
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The scan name is read from the new intent passed in, and the same network and token
        // checks as in onCreate follow.
        var intentFrom: String? = intent!!.getStringExtra("intent")
        if (ObjectUtils.isNotEmpty(intentFrom)) {
            when (intentFrom) {
                "DocumentScan", "TextScan", "QrCodeScan", "DCScan" -> {
                    //先判断网络情况
                    if (!isInternetAvailable()) {
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!SMJLAppConfig.hasGotToken()) {
                        OcrUtilSMJL.initOcr(this,object : OcrUtilSMJL.InitListener {
                            override fun onResult(ready: Boolean?) {
                                if (ready!!) toCamera(intentFrom!!)
                            }
                        })
                    } else toCamera(intentFrom!!)
                }
            }
            // getIntent() still returns the intent the activity was started with, because
            // setIntent is not called. The extra is therefore removed from that intent, not from
            // the new one.
            getIntent().removeExtra("intent")
        }
    }
}
