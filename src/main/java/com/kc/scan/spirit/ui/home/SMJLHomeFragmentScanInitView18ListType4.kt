/*
 * Captures List<String> as a runtime type so Gson can deserialize JSON strings into it.
 */
package com.kc.scan.spirit.ui.home

import com.google.gson.reflect.TypeToken

class SMJLHomeFragmentScanInitView18ListType4 : TypeToken<List<String>>() {}
