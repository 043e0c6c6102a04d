package com.kc.scan.spirit.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Description : FileDaoBean
 *
 * @property id int
 * @property isFolder boolean
 * @property level int
 * @property title String
 * @property fileDaoBeans String
 * @property creatTime Long?
 * @property updateTime Long?
 * @property images String
 */
@Entity(tableName = FileDaoBean.TABLE_NAME)
class FileDaoBean {
    /**
     * Leaving id at 0 lets Room generate it on insert. A nonzero id targets that row.
     */
    @PrimaryKey(autoGenerate = true) // 生成主键
    var id = 0


    var isFolder = false
    var isChoose = false
    var level = 0
    var type = 0
    var title = ""
    /**
     * Kept as one plain text column.
     */
    var fileDaoBeans = ""
    /**
     * These are nullable columns, but new beans start at 0 rather than null.
     */
    var creatTime: Long? = 0L
    var updateTime: Long? = 0L
    var images = "" //图片路径
    var cardType = "" //cardtype

    companion object {
        const val TABLE_NAME = "file"
    }
}
