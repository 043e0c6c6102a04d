/*
 * Declares Room suspend queries on the file table: insert or replace, fetch all, fetch by title,
 * fetch by id, delete and update.
 */
package com.kc.scan.spirit.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Description : FileDao
 */
@Dao
interface FileDao {

    /**
     * REPLACE overwrites any row with the same id, and the returned Long is the inserted row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFile(bean: FileDaoBean): Long

    @Query("SELECT * FROM ${FileDaoBean.TABLE_NAME}")
    suspend fun queryFileAll(): List<FileDaoBean>

    /**
     * Matches the title exactly, so several rows may come back.
     */
    @Query("SELECT * FROM ${FileDaoBean.TABLE_NAME} WHERE title = :title")
    suspend fun queryFileTile(title: String): List<FileDaoBean>

    /**
     * Null when no row has the id, for example once it is deleted.
     */
    @Query("SELECT * FROM ${FileDaoBean.TABLE_NAME} WHERE id = :id")
    suspend fun queryFile(id: Int): FileDaoBean?

    @Delete
    suspend fun deleteFile(bean: FileDaoBean)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFile(bean: FileDaoBean)

}
