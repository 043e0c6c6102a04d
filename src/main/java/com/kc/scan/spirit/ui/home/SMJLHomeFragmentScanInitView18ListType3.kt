/*
 * Captures List<FileDaoBean> as a runtime type for Gson, so JSON can be deserialized into bean
 * lists.
 */
package com.kc.scan.spirit.ui.home

import com.google.gson.reflect.TypeToken
import com.kc.scan.spirit.dao.FileDaoBean

class SMJLHomeFragmentScanInitView18ListType3 : TypeToken<List<FileDaoBean>>() {}
