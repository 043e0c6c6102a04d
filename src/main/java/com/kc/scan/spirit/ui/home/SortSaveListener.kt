/*
 * Maps the option chosen in SortDialog to the fragment's sortType code and direction flag, then
 * re-sorts the list with sortData.
 */
package com.kc.scan.spirit.ui.home

import com.kc.scan.spirit.R
import com.kc.scan.spirit.dialog.SortDialog

class SortSaveListener(private val listener: SortClickListener) :
    SortDialog.OnSelectSaveListener {
    override fun save(choosenType: Int) {
        // Codes 0 to 5 come in pairs: the two creation options, the two update options, and the a
        // and z options. isInvertSord is true for codes 0, 2 and 5 and false for 1, 3 and 4.
        // NewFolderConfirmListener reads the same flag to decide whether a new folder goes to the
        // front. An id not listed here leaves both fields and the order unchanged.
        when (choosenType) {
            R.id.rv_sort_creat -> {
                listener.fragment.sortType = 0
                listener.fragment.isInvertSord = true
                listener.fragment.sortData()
            }

            R.id.rv_sort_creat_u -> {
                listener.fragment.sortType = 1
                listener.fragment.isInvertSord = false
                listener.fragment.sortData()
            }

            R.id.rv_sort_update -> {
                listener.fragment.sortType = 2
                listener.fragment.isInvertSord = true
                listener.fragment.sortData()
            }

            R.id.rv_sort_update_u -> {
                listener.fragment.sortType = 3
                listener.fragment.isInvertSord = false
                listener.fragment.sortData()
            }

            R.id.rb_sort_a -> {
                listener.fragment.sortType = 4
                listener.fragment.isInvertSord = false
                listener.fragment.sortData()
            }

            R.id.rb_sort_z -> {
                listener.fragment.sortType = 5
                listener.fragment.isInvertSord = true
                listener.fragment.sortData()
            }
        }
    }
}
