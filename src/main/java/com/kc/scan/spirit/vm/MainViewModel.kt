/*
 * Holds an SMJLMainRepository and exposes data, a MutableLiveData of JLUpdateBean, for observers.
 */
package com.kc.scan.spirit.vm

import androidx.lifecycle.MutableLiveData

import com.kc.scan.spirit.bean.JLUpdateBean
import com.kc.scan.spirit.repository.SMJLMainRepository
import com.kc.scan.spirit.vm.base.BaseViewModel

class MainViewModel @JvmOverloads constructor(val mainRepository: SMJLMainRepository) :
    BaseViewModel() {

    val data = MutableLiveData<JLUpdateBean>()


}
