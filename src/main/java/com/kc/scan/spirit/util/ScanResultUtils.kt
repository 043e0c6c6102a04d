/*
 * Keeps the scan history as a single Gson JSON string stored through MmkvUtil under one key. Every
 * read parses the whole list, and every change reads it, edits it in memory and writes all of it
 * back, so the stored string is the only shared state. An empty string stands for no history.
 */
package com.kc.scan.spirit.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.bean.HistoryBean

object ScanResultUtils {

    private const val HISTORY_MANAGER: String = "history_manager";
    fun getHistoryList(): MutableList<HistoryBean> {
        val historyEntity: String? = MmkvUtil.getString(HISTORY_MANAGER)
        // A missing or empty value yields a new empty list, so callers can add to it without a
        // null check.
        if (TextUtils.isEmpty(historyEntity)) return mutableListOf()
        val typeToken = object : TypeToken<List<HistoryBean>>() {}.type
        return Gson().fromJson<MutableList<HistoryBean>>(historyEntity, typeToken)
    }


    fun findHistoryById(id: String): HistoryBean? {
        val list: MutableList<HistoryBean> = getHistoryList()
        var entity: HistoryBean? = null
        if (list.size > 0) {
            // The loop never breaks, so when ids repeat the last matching entry is returned.
            for (supHistoryEntity in list) {
                if (TextUtils.equals(id, supHistoryEntity.id.toString())) {
                    entity = supHistoryEntity
                }
            }
        }
        return entity
    }

    fun setHistoryList(list: MutableList<HistoryBean>) {
        // An empty list is not written, so emptying the store needs the direct empty-string write
        // used by clearHistory and deleteHistory.
        if (list.isEmpty()) return
        val entityJson = Gson().toJson(list)
        MmkvUtil.set(HISTORY_MANAGER, entityJson)
    }

    fun insertHistory(supHistoryEntity: HistoryBean) {
        val list = getHistoryList()
        list.add(supHistoryEntity)
        setHistoryList(list)
    }

    fun updateHistory(supHistoryEntity: HistoryBean): Boolean {
        return try {
            val list: MutableList<HistoryBean> = getHistoryList()
            // Only result is copied onto matching entries. With no match, the list is written back
            // unchanged and true is still returned.
            for (entity in list) {
                if (entity.id == supHistoryEntity.id) {
                    entity.result = supHistoryEntity.result
                }
            }
            setHistoryList(list)
            true
        } catch (ex: Exception) {
            false
        }
    }

    fun clearHistory() {
        MmkvUtil.set(HISTORY_MANAGER, "")
    }

    fun deleteHistory(beanSup: HistoryBean): Boolean {
       return try {
           val list = getHistoryList()
           var beans : HistoryBean ?= null
           for (bean in list) {
               // Only the last entry with a matching id is removed, so one duplicate remains.
               if (bean.id == beanSup.id) beans = bean
           }
           if (beans != null) list.remove(beans)
           if (list.size > 0)  setHistoryList(list)
           else MmkvUtil.set(HISTORY_MANAGER, "")
           true
       } catch (e: Exception) {
            false
        }

    }
}
