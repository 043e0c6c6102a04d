/*
 * Provides one lazily built Room database named _APP_DATABASE, holding the FileDaoBean table at
 * schema version 2, and reached through getInstance and its FileDao.
 */
package com.kc.scan.spirit.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.kc.scan.spirit.app.JLMyApplication

/**
 * Description : AppDatabase
 */
@Database(entities = [FileDaoBean::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun FileDao(): com.kc.scan.spirit.dao.FileDao

    // 伴生对象
    companion object {

        private var instance: AppDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one database; later calls return
         * the cached instance.
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                // The onCreate callback only delegates to super and adds no seed data.
                instance = Room.databaseBuilder(JLMyApplication.CONTEXT, AppDatabase::class.java, "_APP_DATABASE").addCallback(object :
                    Callback() {
                    // 数据库创建的时候执行
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                }).build()
            }
            return instance!!
        }
    }
}
