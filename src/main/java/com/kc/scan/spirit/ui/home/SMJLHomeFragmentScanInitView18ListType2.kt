/*
 * Captures List<FileDaoBean> as a runtime type so Gson can deserialize JSON into that list.
 */
package com.kc.scan.spirit.ui.home

import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.dao.FileDaoBean

class SMJLHomeFragmentScanInitView18ListType2 : TypeToken<List<FileDaoBean>>() {}
