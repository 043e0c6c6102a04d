/*
 * Drives the home document list, SMJLHomeFragmentScan, and the search screen against the real Room
 * database. setUp empties the file table and stores two documents and one folder whose two
 * children are kept as JSON inside the folder row. It then attaches the fragment to a bare
 * activity and waits until the count label shows three. Tests click rows, the multi-select toggle
 * and the bottom actions, type into the latest edit dialog through enter, and poll with until
 * while Room work finishes off the main thread. Children live in the parent's fileDaoBeans JSON,
 * so changes inside a folder are checked on the parent row.
 */
package com.kc.scan.spirit.home

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kc.scan.spirit.R
import com.kc.scan.spirit.dao.AppDatabase
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.dao.Photo
import com.kc.scan.spirit.ui.home.SMJLHomeFragmentScan
import com.kc.scan.spirit.ui.home.SMJLScanComplateActivity
import com.kc.scan.spirit.ui.home.SortClickListener
import com.kc.scan.spirit.ui.mine.JSSearchActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeDocumentsTest {
    /**
     * A getter, so AppDatabase is asked for its instance on each use rather than when the test
     * object is built.
     */
    private val dao get() = AppDatabase.getInstance().FileDao()
    private lateinit var home: SMJLHomeFragmentScan
    private lateinit var page: File

    /**
     * Folders store their children as JSON in fileDaoBeans, an empty list when none are given.
     * Documents store a one-page images JSON pointing at page. For example, bean("A合同", 1, update
     * = 30) gives creatTime 1, updateTime 30 and images ["<filesDir>/page.png"].
     */
    private fun bean(title: String, time: Long, update: Long = time, folder: Boolean = false, children: List<FileDaoBean>? = null, level: Int = 0) =
        FileDaoBean().apply {
            this.title = title; creatTime = time; updateTime = update; isFolder = folder; this.level = level
            if (folder) fileDaoBeans = Gson().toJson(children ?: emptyList<FileDaoBean>()) else images = Gson().toJson(listOf(page.path))
        }

    @Before
    fun setUp() {
        // Runs before anything is shared through FileProvider in this test's application.
        forgetFileProviderRoots()
        // Every document's single page is this file. It holds plain text, not image data.
        page = File(RuntimeEnvironment.getApplication().filesDir, "page.png").apply { writeText("png") }
        runBlocking {
            // Rows left from earlier work are removed, so the list starts from exactly these
            // three.
            dao.queryFileAll().forEach { dao.deleteFile(it) }
            // Creation times 1, 3, 2 and update times 30, 10, 20 are chosen so every sort order
            // gives a different sequence; the children carry level 1 and times 5 and 6.
            dao.insertFile(bean("A合同", 1, update = 30))
            dao.insertFile(bean("C报告", 3, update = 10))
            dao.insertFile(bean("B文件夹", 2, update = 20, folder = true, children = listOf(bean("发票", 5, level = 1), bean("收据", 6, level = 1))))
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home = SMJLHomeFragmentScan()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The list is loaded off the main thread, so the test waits for the count label to reach
        // three before any test starts.
        until { count() == "所有文档（3）" }
    }

    @After
    fun tearDown() = stopKoin()

    private fun count() = home.requireView().findViewById<TextView>(R.id.tv_all).text.toString()
    /**
     * The titles the adapter holds right now, in display order.
     */
    private fun titles() = home.mAdapter.data.map { it.title }
    private fun view(id: Int) = home.requireView().findViewById<View>(id)
    private fun row(position: Int): View {
        // A holder exists only once RecyclerView has laid out that position, so this waits for it
        // first.
        until { home.requireView().findViewById<RecyclerView>(R.id.rv_document).findViewHolderForAdapterPosition(position) != null }
        return home.requireView().findViewById<RecyclerView>(R.id.rv_document).findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun choose(position: Int) = row(position).findViewById<View>(R.id.iv_multi_choose_option).performClick()
    private fun stored(title: String) = runBlocking { dao.queryFileAll() }.first { it.title == title }

    /** Types text into the open EditContentDialog and confirms it. */
    private fun enter(text: String) {
        // Uses whichever dialog opened last, so it must be called right after the click that opens
        // the edit dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.tv_content).setText(text)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
    }

    @Test
    fun listsDocumentsNewestFirstWithTheCount() {
        // Default order is by creation time, newest first: C at 3, B at 2, A at 1.
        assertEquals(listOf("C报告", "B文件夹", "A合同"), titles())
    }

    @Test
    fun emptyFolderNameIsRefused() {
        view(R.id.iv_add_fold).performClick()
        enter("")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The empty name is rejected with a toast, and nothing is stored.
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("所有文档（3）", count())
    }

    @Test
    fun newFolderIsStored() {
        view(R.id.iv_add_fold).performClick()
        enter("新建")
        until { count() == "所有文档（4）" }
        // The new folder is the newest item, so it heads the list.
        assertEquals("新建", titles()[0])
        assertTrue(stored("新建").isFolder)
    }

    @Test
    fun opensAFolderAndGoesBack() {
        // Row 1 is the folder B. Opening it lists its children newest first: 收据 at 6 before 发票 at
        // 5. The back-level button appears inside the folder.
        row(1).performClick()
        assertEquals(listOf("收据", "发票"), titles())
        assertEquals(View.VISIBLE, view(R.id.tv_back_level).visibility)
        view(R.id.tv_back_level).performClick()
        assertEquals(listOf("C报告", "B文件夹", "A合同"), titles())
    }

    @Test
    fun renamesADocumentInsideAFolder() {
        row(1).performClick()
        // This button switches rows into multi-select mode, after which choose ticks a row. Inside
        // the folder, position 1 is 发票.
        view(R.id.iv_delete_file).performClick()
        choose(1)
        assertEquals(View.VISIBLE, view(R.id.ly_buttom_action).visibility)
        view(R.id.tv_rename).performClick()
        enter("新发票")
        // Renaming a child rewrites the parent folder's JSON. The row count staying at three shows
        // no separate row was added.
        until { stored("B文件夹").fileDaoBeans.contains("新发票") }
        assertEquals(listOf("收据", "新发票"), titles())
        assertEquals(3, runBlocking { dao.queryFileAll() }.size)
    }

    @Test
    fun deletesChosenDocumentsAfterConfirmAtTopAndInAFolder() {
        view(R.id.iv_delete_file).performClick()
        // At the top level, position 2 is A合同. Delete asks for confirmation before removing the
        // row.
        choose(2)
        view(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        until { runBlocking { dao.queryFileAll() }.size == 2 }
        assertEquals("所有文档（2）", count())
        // After the deletion the list is C, B, so row 1 is still the folder. Inside it, position 0
        // is 收据.
        row(1).performClick()
        view(R.id.iv_delete_file).performClick()
        choose(0)
        view(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        until { !stored("B文件夹").fileDaoBeans.contains("收据") }
        assertEquals(listOf("发票"), titles())
        assertTrue(stored("B文件夹").fileDaoBeans.contains("发票"))
    }

    @Test
    fun folderMenuDeletesTheFolder() {
        // A long press on a folder opens its menu dialog. Deleting there removes the folder row,
        // and its children go with it since they live in its JSON.
        row(1).performLongClick()
        home.moreFoldDialog!!.requireView().findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        until { count() == "所有文档（2）" }
        assertEquals(listOf("C报告", "A合同"), titles())
        assertEquals(2, runBlocking { dao.queryFileAll() }.size)
    }

    @Test
    fun sortsByEachOrder() {
        // Expected orders: creation newest first and oldest first; update time 30, 20, 10 and the
        // reverse; title A to Z and Z to A. For example, rv_sort_update gives A (30), B (20), C
        // (10).
        val orders = mapOf(
            R.id.rv_sort_creat to listOf("C报告", "B文件夹", "A合同"), R.id.rv_sort_creat_u to listOf("A合同", "B文件夹", "C报告"),
            R.id.rv_sort_update to listOf("A合同", "B文件夹", "C报告"), R.id.rv_sort_update_u to listOf("C报告", "B文件夹", "A合同"),
            R.id.rb_sort_a to listOf("A合同", "B文件夹", "C报告"), R.id.rb_sort_z to listOf("C报告", "B文件夹", "A合同"))
        for ((id, expected) in orders) {
            // Each round opens the sort dialog again, since picking an order is expected to close
            // it.
            SortClickListener(home).onEventClick()
            home.sortDialog!!.requireView().findViewById<View>(id).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(expected, titles())
        }
    }

    @Test
    fun sharesTheChosenDocumentsImages() {
        view(R.id.iv_delete_file).performClick()
        // Positions 0 and 2 are the two plain documents, C and A. Sharing them wraps an
        // ACTION_SEND_MULTIPLE in a chooser with one URI per page.
        choose(0)
        choose(2)
        view(R.id.tv_share).performClick()
        val chooser = shadowOf(home.requireActivity()).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.size)
    }

    @Test
    fun searchesByTitleAndOpensAResult() {
        val search = Robolectric.buildActivity(JSSearchActivity::class.java).setup().get()
        val box = search.findViewById<EditText>(R.id.et_search_content)
        box.setText("发票")
        // The IME search action is what starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.rv_document)
        // The list may be handed the results more than once; a row takes clicks once it is laid out again.
        var open: Intent? = null
        // Each round clicks row 0 and checks for a started activity. A click can land on a holder
        // that is about to be replaced, so it is repeated until one takes.
        until {
            list.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
            open = shadowOf(search).nextStartedActivity
            open != null
        }
        assertEquals(1, list.adapter!!.itemCount)
        open!!
        assertEquals(SMJLScanComplateActivity::class.java.name, open.component!!.className)
        // A match found inside a folder opens the detail screen with the parent folder's id. The
        // Photo extra carries the child's own title.
        assertEquals(stored("B文件夹").id, open.getIntExtra("id", -1))
        assertEquals("发票", open.getParcelableExtra("photos", Photo::class.java)!!.title)
    }

    @Test
    fun searchKeepsOneListObserverHoweverOftenItResumes() {
        // The keyword extra starts a search on launch. The screen is then paused and resumed three
        // times; each resume must not add another observer of the result list.
        val screen = Robolectric.buildActivity(JSSearchActivity::class.java, Intent().putExtra("keyword", "发票")).setup()
        repeat(3) { screen.pause().resume() }
        val search = screen.get()
        until { search.mViewModel.fileList.value != null }
        // Results still in flight are allowed to land before the counter is attached, so they are
        // not counted.
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val adapter = search.findViewById<RecyclerView>(R.id.rv_document).adapter!!
        var searches = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { searches++ } })
        // Setting the same value again notifies every active observer. Exactly one onChanged means
        // exactly one observer refreshed the adapter.
        search.mViewModel.fileList.value = search.mViewModel.fileList.value
        assertEquals(1, searches)
        assertEquals(1, adapter.itemCount)
    }
}
