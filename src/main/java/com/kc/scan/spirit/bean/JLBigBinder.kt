package com.kc.scan.spirit.bean

import android.os.Binder

/**
 * Passes a large object within the process through a Parcel as a binder.
 */
class JLBigBinder : Binder()
