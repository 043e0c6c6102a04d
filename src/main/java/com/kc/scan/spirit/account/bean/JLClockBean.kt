/*
 * Holds one time string, copied from the constructor argument.
 */
package com.kc.scan.spirit.account.bean

class JLClockBean(time: String) {
    var time = ""

    init {
        this.time = time
    }
}
