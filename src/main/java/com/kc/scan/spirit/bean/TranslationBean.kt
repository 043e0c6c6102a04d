package com.kc.scan.spirit.bean

/**
 *
Desc:翻译的数据实体类
 */
data class TranslationBean(
    var content: String,// 翻译的内容
    var lable: String       // 翻译的标签
)
