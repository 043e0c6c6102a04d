/*
 * Checks the app's core wiring under Robolectric: Koin startup, file records written through
 * CameraViewModel into Room, remote calls against a local BackendServer, battery broadcasts, some
 * string and version helpers, and base dialog behaviour. Results arrive on MutableLiveData from
 * background threads, so tests read them through await, which keeps running main-looper tasks
 * until a value shows up. The backend address is passed in the spirit.api.url system property,
 * which is set before any client is built and cleared in finally. Koin is stopped after every
 * test.
 */
package com.kc.scan.spirit.app

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.kc.scan.spirit.R
import com.kc.scan.spirit.api.SMJLRetrofitClient
import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.bean.HistoryBean
import com.kc.scan.spirit.bean.JLBatteryConnectEvent
import com.kc.scan.spirit.bean.JLUpdateRequest
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dialog.CommonDialog
import com.kc.scan.spirit.dialog.MoreFoldDialog
import com.kc.scan.spirit.ext.isContainChinese
import com.kc.scan.spirit.repository.datasource.RemoteDataSource
import com.kc.scan.spirit.util.AppSizeUtils
import com.kc.scan.spirit.util.CheckNum
import com.kc.scan.spirit.util.MmkvUtil
import com.kc.scan.spirit.util.ScanResultUtils
import com.kc.scan.spirit.vm.BatteryViewModel
import com.kc.scan.spirit.vm.CameraViewModel
import com.kc.scan.spirit.vm.FeedbackViewMode
import com.kc.scan.spirit.vm.InstallAppViewModel
import com.kc.scan.spirit.vm.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class AppCoreTest {
    /**
     * Each Robolectric test gets a fresh application that starts Koin again, and Koin refuses to
     * start while a global context is still running, so the old context is stopped here.
     */
    @After
    fun tearDown() = stopKoin()

    /** Drains the main looper until [live] holds a value (Room works on its own threads). */
    private fun <T> await(live: () -> MutableLiveData<T>): T {
        // Up to 500 rounds of a 10 ms sleep, so about five seconds plus looper time before the
        // AssertionError below.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            live().value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value posted")
    }

    @Test
    fun applicationStartsWithKoinChannelAndNotificationChannel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is JLMyApplication)
        val koin = GlobalContext.get()
        assertNotNull(koin.get<CameraViewModel>())
        assertNotNull(koin.get<FeedbackViewMode>())
        assertNotNull(koin.get<MainViewModel>())
        assertNotNull(koin.get<InstallAppViewModel>())
        // Startup stores the channel value under the key dst_chl.
        assertEquals("official", MmkvUtil.getString("dst_chl"))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification channel with id "zy" is created during application startup.
        assertNotNull(nm.getNotificationChannel("zy"))
    }

    @Test
    fun fileRecordsGoThroughTheViewModelIntoRoom() {
        val vm = GlobalContext.get().get<CameraViewModel>()
        // No id is set, so Room assigns one. The new id is what appears on vm.id.
        val bean = FileDaoBean().apply { title = "扫描1"; images = "[\"/a.png\"]"; creatTime = 1L }
        vm.insertFile(bean, "save_id_insert")
        val id = await { vm.id }!!.toInt()
        assertTrue(id > 0)

        vm.queryFile(id)
        val stored = await { vm.fileBean }
        assertEquals("扫描1", stored.title)

        stored.title = "改名"
        // The second argument of each write comes back on vm.status once that write is done. That
        // is how the test knows the write has finished before it queries again.
        vm.updateFile(stored, "complate_update_name")
        assertEquals("complate_update_name", await { vm.status })
        vm.queryFileList()
        assertEquals(listOf("改名"), await { vm.fileList }!!.map { it.title })

        // Inserting a bean whose id exists replaces the row, as FileDao asks.
        stored.title = "替换"
        vm.insertFile(stored, "save_insert")
        assertEquals("save_insert", await { vm.status })
        vm.fileList = MutableLiveData()
        vm.queryFileList()
        assertEquals(listOf("替换"), await { vm.fileList }!!.map { it.title })

        vm.deleteFile(stored, "complate_deleta_fifle")
        assertEquals("complate_deleta_fifle", await { vm.status })
        // A query for the deleted id is expected to post null over the earlier record. await
        // cannot wait for null, so the test advances the clock, sleeps for the Room thread and
        // drains the looper again before checking.
        vm.queryFile(id)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.fileBean.value)
    }

    @Test
    fun agreementsUpdateAndFeedbackAgainstTheBackend() {
        val server = BackendServer().start()
        System.setProperty("spirit.api.url", server.url())
        try {
            runBlocking {
                // BackendServer answers the agreement config with protocol types 1, 2, 7 and 8, in
                // that order.
                val agreements = SMJLRetrofitClient(1).getService().getAgreementConfig().data!!
                assertEquals(listOf(1, 2, 7, 8), agreements.map { it.protocolType })

                // The version the server reports is set here; the update config value it returns
                // must carry it.
                server.latestVersion = "9.0.0"
                val update = RemoteDataSource().getUpdateStatu(JLUpdateRequest().apply { configKey = "version_message_info" })
                assertTrue((update as ResultDataSMJL.Success).data.configValue!!.contains("9.0.0"))

                // The server keeps each received feedback body as a Gson JSON object in
                // server.feedbacks.
                val sent = RemoteDataSource().feedback(FeedbackBean().apply { content = "好用"; contactInformation = "13800138000" })
                assertTrue(sent is ResultDataSMJL.Success)
                assertEquals("好用", server.feedbacks.single().get("content").asString)
                // A refused feedback comes back as an error, not as success.
                assertTrue(RemoteDataSource().feedback(FeedbackBean()) is ResultDataSMJL.Error)
            }
        } finally {
            System.clearProperty("spirit.api.url")
            server.stop()
        }
    }

    @Test
    fun chargerTypeFollowsTheBatteryBroadcast() {
        // The view model is built directly rather than taken from Koin. It is expected to pick up
        // the battery broadcast sent next: charging, on USB, at level 50 of scale 100.
        val vm = BatteryViewModel(RuntimeEnvironment.getApplication())
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val event = await { vm.batteryConnectEventMutableLiveData }
        // conncectType is not public, so it is read by reflection as an int.
        val type = JLBatteryConnectEvent::class.java.getDeclaredField("conncectType").apply { isAccessible = true }
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, type.getInt(event))
    }

    @Test
    fun chineseIsFoundOnlyInChineseText() {
        // One Chinese character is enough; Latin letters and spaces alone never count.
        assertTrue("扫描 Scan".isContainChinese())
        assertFalse("North".isContainChinese() || "PDF AND TXT".isContainChinese())
    }

    @Test
    fun rulesTheJobsRestOn() {
        // The second version is newer. Segments are compared as numbers: 1.10.0 against 1.9.9 is
        // false because 10 beats 9. A missing segment is lower, so 1.2 → 1.2.1 is an update and
        // 1.2.1 → 1.2 is not. A null current version gives false.
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        assertTrue(AppSizeUtils.isUpdata("1.2", "1.2.1"))
        assertFalse(AppSizeUtils.isUpdata("1.2.1", "1.2"))
        assertFalse(AppSizeUtils.isUpdata("1.10.0", "1.9.9"))
        assertFalse(AppSizeUtils.isUpdata(null, "1.0"))

        // Integers and decimals pass; a lone dot, exponent notation and letters fail.
        assertTrue(CheckNum.isNumber("12") && CheckNum.isNumber("3.5"))
        assertFalse(CheckNum.isNumber(".") || CheckNum.isNumber("1e5") || CheckNum.isNumber("abc"))

        // History entries are keyed by id, and findHistoryById takes that id as a string.
        // updateHistory replaces the result of an existing id and reports true; clearHistory
        // leaves the list empty.
        ScanResultUtils.insertHistory(HistoryBean(1, "a"))
        ScanResultUtils.insertHistory(HistoryBean(2, "b"))
        assertTrue(ScanResultUtils.updateHistory(HistoryBean(2, "c")))
        assertEquals("c", ScanResultUtils.findHistoryById("2")!!.result)
        ScanResultUtils.clearHistory()
        assertTrue(ScanResultUtils.getHistoryList().isEmpty())
    }

    /** A dialog that keeps its window title. */
    class TitledDialog : CommonDialog() {
        override fun getLayoutId() = R.layout.dialog_progress
        override fun hasTitle() = true
    }

    @Test
    fun baseDialogsShowAgainAfterBackAndTakeTheirWidthWithATitle() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The last argument is an empty JSON list.
        val menu = MoreFoldDialog(host, "文件夹", "[]")
        menu.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling acts like pressing back. The fragment must be removed, or the second show on
        // the same manager would not display it.
        menu.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.isAdded)
        menu.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(menu.dialog!!.isShowing)

        val titled = TitledDialog()
        titled.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // A dialog with a title is expected to span the full display width.
        assertEquals(host.resources.displayMetrics.widthPixels, titled.dialog!!.window!!.attributes.width)
    }
}
