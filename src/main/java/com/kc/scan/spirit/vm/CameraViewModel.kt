/*
 * Holds the camera screen's state as LiveData and fills it from a CameraRepositor or from fixed
 * lists. File records are listed, fetched, inserted, updated and deleted through the repository
 * inside viewModelScope. Each operation posts either its result or the caller's keyEvent string.
 * Translation uploads run on the IO dispatcher and post either the response or an error flag,
 * while the language list, card types and function labels are built locally and posted whole.
 * Several methods assign a fresh MutableLiveData before posting, so the UI must observe that
 * property after the call to receive the value.
 */
package com.kc.scan.spirit.vm

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kc.scan.spirit.bean.CardTypeBean
import com.kc.scan.spirit.bean.TranslationBean
import com.kc.scan.spirit.bean.TranslationResponse
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.repository.CameraRepositor
import com.kc.scan.spirit.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CameraViewModel(val cameraRepository: CameraRepositor) : BaseViewModel() {
    /**
     * Receives the keyEvent string passed to insertFile, updateFile or deleteFile once the
     * repository call finishes, so one observer can tell which operation completed.
     */
    var status: MutableLiveData<String> = MutableLiveData()
    /**
     * Set to true whenever getTranslation gets a non-Success result; nothing in this class sets it
     * back to false.
     */
    var tanslationsError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取单个图片详情
     */
    var fileBean: MutableLiveData<FileDaoBean> = MutableLiveData()

    /**
     * 返回插入状态
     */
    var id: MutableLiveData<Long?> = MutableLiveData()

    /**
     * 获取图片列表
     */
    var fileList: MutableLiveData<MutableList<FileDaoBean>?> = MutableLiveData()

    /**
     * 翻译
     */
    val translation: MutableLiveData<TranslationResponse> = MutableLiveData()
    var  tanslations: MutableLiveData<List<TranslationBean>> = MutableLiveData()

    /**
     * 获取卡片类型
     */
    var  cardTypes: MutableLiveData<MutableList<CardTypeBean>> = MutableLiveData()



    /**
     * 功能模块显示
     */
    var functions: MutableLiveData<List<String>> = MutableLiveData()
    /**
     * 获取保存的图片
     */
    fun queryFileList(query: String? = null) = launchUI {
        viewModelScope.launch {
            // Posts the repository's full list converted to a MutableList.
            fileList.postValue(cameraRepository.getFileList().toMutableList())
        }
    }

    /**
     * 获取某一张图片
     */
    fun queryFile(id: Int) = launchUI {
          // A new instance replaces the old one on every call, so an observer attached before this
          // call does not see this result.
          fileBean= MutableLiveData()
        viewModelScope.launch {
            fileBean.postValue(cameraRepository.queryFile(id))
        }
    }

    /**
     * 插入图片，按 keyEvent 返回插入的 id 或状态
     */
    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // Both holders are recreated on each call; for the keys "save_id_insert" and
        // "complate_insert_flod" only id is posted, and for any other key only status is, e.g. key
        // "x" posts "x" to status after the insert returns.
        status= MutableLiveData()
        id= MutableLiveData()
        viewModelScope.launch {
            if (keyEvent == "save_id_insert"||keyEvent=="complate_insert_flod") {
                id.postValue(cameraRepository.insertFile(photoDaoBean))
            } else {
                cameraRepository.insertFile(photoDaoBean)
                status.postValue(keyEvent)
            }


        }
    }

    /**
     * 更新已有图片
     */
    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        status= MutableLiveData()
        viewModelScope.launch {
            cameraRepository.updateFile(photoDaoBean)
            // The keyEvent is posted only after the repository call returns, so observers can
            // treat it as a completion signal; deleteFile follows the same order.
            status.postValue(keyEvent)
        }
    }

    /**
     * 删除图片
     */
    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        status= MutableLiveData()
        viewModelScope.launch {
            cameraRepository.deleteFile(photoDaoBean)
            status.postValue(keyEvent)
        }
    }

    /**
     * 获取翻译
     */
    fun getTranslation(
        access_token: String,
        mRequstBody: HashMap<String, RequestBody>,
        request_img_part: MultipartBody.Part
    ) = launchUI() {
        // The repository call runs on Dispatchers.IO, and this block waits for its result before
        // branching on it.
        val result = withContext(Dispatchers.IO)
        {
            cameraRepository.getTranslation(
                access_token,
                mRequstBody,
                request_img_part
            )
        }
        // Any result other than Success (an error message or a failed request) reports an error.
        when (result) {
            is ResultDataSMJL.Success -> translation.postValue(result.data)
            else -> tanslationsError.postValue(true)
        }
    }

    /**
     * 获取翻译语言列表
     */
    fun getTranslations() = launchUI() {
        // The list holds 22 entries: the first and last have an empty name and code, and the 20
        // languages sit at indices 1 to 20, each pairing a display name with a short code.
        tanslations= MutableLiveData()
        var list = ArrayList<TranslationBean>()
        list.add(TranslationBean("", ""))
        list.add(TranslationBean("自动检测", "auto"))
        list.add(TranslationBean("英语", "en"))
        list.add(TranslationBean("中文", "zh"))
        list.add(TranslationBean("日语", "jp"))
        list.add(TranslationBean("韩语", "kor"))
        list.add(TranslationBean("葡萄牙语", "pt"))
        list.add(TranslationBean("法语", "fra"))
        list.add(TranslationBean("德语", "de"))
        list.add(TranslationBean("意大利语", "it"))
        list.add(TranslationBean("西班牙", "spa"))
        list.add(TranslationBean("俄语", "ru"))
        list.add(TranslationBean("荷兰语", "nl"))
        list.add(TranslationBean("马来语", "may"))
        list.add(TranslationBean("瑞典语", "swe"))
        list.add(TranslationBean("印尼语", "id"))
        list.add(TranslationBean("波兰语", "pl"))
        list.add(TranslationBean("罗马尼亚语", "rom"))
        list.add(TranslationBean("土耳其语", "tr"))
        list.add(TranslationBean("希腊语", "el"))
        list.add(TranslationBean("匈牙利语", "hu"))
        list.add(TranslationBean("", ""))
        tanslations.postValue(list)
    }

    /**
     * 获取卡片类型
     */
    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
       // Nine card types are posted, and only the first entry has its Boolean set to true.
       var list=ArrayList<CardTypeBean>()
        list.add(CardTypeBean("银行卡",true))
        list.add(CardTypeBean("身份证",false))
        list.add(CardTypeBean("户口本",false))
        list.add(CardTypeBean("户口本(双拼)",false))
        list.add(CardTypeBean("护照",false))
        list.add(CardTypeBean("驾驶证",false))
        list.add(CardTypeBean("行驶证",false))
        list.add(CardTypeBean("卡证",false))
        list.add(CardTypeBean("卡证(双拼)",false))
        cardTypes.postValue(list)
    }


    /**
     * 获取功能模块显示
     */
    fun getFuncationData(isagin:Int,contentType:Int) = launchUI {
        var list=ArrayList<String>()

            // When isagin is 0, all six labels are posted in a fixed order. For any other value at
            // most one label is posted, chosen by contentType: for example, contentType 3 gives
            // only the QR-code scan label, and a contentType outside 0 to 5 gives an empty list.
            if(isagin==0)
            {
                list.add("文档扫描")
                list.add( "拍图识字")
                list.add( "证件扫描" )
                list.add( "二维码扫描")
                list.add( "添加水印")
                list.add( "拍照翻译")
            }
            else
            {
                when (contentType) {
                    0 -> list.add("文档扫描")
                    1 -> list.add("拍图识字")
                    2 -> list.add("证件扫描")
                    3 -> list.add("二维码扫描")
                    4 -> list.add("添加水印")
                    5 -> list.add("拍照翻译")
                }
            }
        functions.postValue(list)
    }



}
