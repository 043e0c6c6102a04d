/*
 * One album image path with selection state, unselected by default and with its choice marker
 * shown.
 */
package com.kc.scan.spirit.bean

class PhotoAlbumBean {
    var path: String? = null
    /**
     * 是否选中
     */
    var isChoose = false
    /**
     * 是否显示
     */
    var isShowChoose = true
}
