/*
 * Holds an SMJLInstallAppRepository and an apps LiveData of AppListBean lists. getApps takes an
 * AppListRequest and runs through BaseViewModel's launchUI.
 */
package com.kc.scan.spirit.vm

import androidx.lifecycle.MutableLiveData

import com.kc.scan.spirit.bean.AppListBean
import com.kc.scan.spirit.bean.AppListRequest
import com.kc.scan.spirit.repository.SMJLInstallAppRepository
import com.kc.scan.spirit.vm.base.BaseViewModel

class InstallAppViewModel @JvmOverloads constructor(val installAppRepository: SMJLInstallAppRepository) :
    BaseViewModel() {

    val apps = MutableLiveData<ArrayList<AppListBean>>()

    fun getApps(bean: AppListRequest) = launchUI {

    }


}
