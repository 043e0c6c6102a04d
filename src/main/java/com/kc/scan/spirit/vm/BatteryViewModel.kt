/*
 * Turns system battery and power broadcasts into LiveData events for the UI. Construction
 * registers an inner receiver on the Application, and onCleared unregisters it. A battery-changed
 * broadcast fills both a change event and a connection event. Power-connected and
 * power-disconnected broadcasts post connection events, and power-connected also posts true to
 * chargeEventLiveData. The percentage from the last battery-changed broadcast is kept in a field
 * and reused by later power-connected events.
 */
package com.kc.scan.spirit.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.kc.scan.spirit.bean.JLBatteryChangeEvent
import com.kc.scan.spirit.bean.JLBatteryConnectEvent

import java.text.DecimalFormat

class BatteryViewModel @JvmOverloads constructor(val mApp: Application) : AndroidViewModel(mApp) {

    private val batteryBroadcastReceiver = BatteryBroadcastReceiver()
    /**
     * This is the last percentage computed from a battery-changed broadcast. Power-connected
     * events copy it, so they carry 0 until such a broadcast has arrived.
     */
    private var percent: Int = 0
    val batteryChangeEventMutableLiveData = MutableLiveData<JLBatteryChangeEvent>()
    val batteryConnectEventMutableLiveData = MutableLiveData<JLBatteryConnectEvent>()

    /**
     * Only the power-connected branch posts to this, and it always posts true.
     */
    val chargeEventLiveData = MutableLiveData<Boolean>()

    init {
        // Registering in init means the receiver is active for the whole life of the view model.
        // Because ACTION_BATTERY_CHANGED is a sticky broadcast, the current battery state is
        // delivered right after registration.
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        filter.addAction(Intent.ACTION_BATTERY_OKAY)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        // The receiver is registered on the Application context, so it stays live until onCleared
        // removes it.
        application.registerReceiver(batteryBroadcastReceiver, filter)
    }

    override fun onCleared() {
        super.onCleared()
        // unregisterReceiver throws if the receiver is not registered, and any such exception is
        // swallowed here.
        try {
            mApp.unregisterReceiver(batteryBroadcastReceiver)
        }catch (e:Exception){}
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {

        /**
         * Results go out through postValue, which delivers them to observers on the main thread.
         * If several posts happen before delivery, only the last value reaches observers.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                Intent.ACTION_BATTERY_CHANGED -> {
                    val jlBatteryChangeEvent = JLBatteryChangeEvent()
                    //电池电压
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                    // EXTRA_VOLTAGE is in millivolts. For example, 4123 becomes 4.123, which is
                    // formatted to one decimal as "4.1" and then "4.1V".
                    val format = DecimalFormat("#0.0").format(
                        voltage.toDouble() / 1000
                    )
                    jlBatteryChangeEvent.setBatteryVoltage("${format}V")
                    //电池技术
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=${technology}")
                    //电池温度
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=${temperature}")
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                    // truncates, so 315 becomes "31".
                    val temStr = "" + (temperature / 10).toString()
                    jlBatteryChangeEvent.setBatteryTem(temStr)
                    //电池当前状态
                    val status = intent.getIntExtra(
                        BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN
                    )
                    jlBatteryChangeEvent.setStatus(status)
                    Log.d(
                        "BatteryState", "status=${status}"
                    )
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=${level}")
                    val scalel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=${scalel}")
                    // For example, level 57 and scale 100 give 57. If the scale extra is missing
                    // it is 0, and the float division then gives Infinity (which toInt turns into
                    // Int.MAX_VALUE) or, when level is also 0, NaN (which becomes 0).
                    percent = (level / scalel.toFloat() * 100).toInt()
                    Log.d("BatteryState", "levelPercent=${percent}%")
                    jlBatteryChangeEvent.setPercent(percent)
                    jlBatteryChangeEvent.setBatteryPercent(percent.toString() + "%")
                    //电池健康情况
                    val health = intent.getIntExtra(
                        BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN
                    )
                    jlBatteryChangeEvent.setBatteryHealth(health)
                    // This when only logs the health value. Values it does not list, such as
                    // BATTERY_HEALTH_UNKNOWN, fall through without output.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        }
                        BatteryManager.BATTERY_HEALTH_DEAD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        }
                        BatteryManager.BATTERY_HEALTH_GOOD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        }
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        }
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        }
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        }
                    }
                    batteryChangeEventMutableLiveData.postValue(jlBatteryChangeEvent)
                    //这个广播内也返回连接信息
                    val isCharging =
                        status == BatteryManager.BATTERY_STATUS_CHARGING
                    val connectEvent=JLBatteryConnectEvent()
                    connectEvent.setConnected(isCharging)
                    // The plug type is passed through as given, including 0 when the battery runs
                    // unplugged. The AC constant is used only when the extra is absent.
                    connectEvent.setConncectType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
                    connectEvent.setPercent(percent)
                    connectEvent.setBatteryHealth(health)
                    connectEvent.setBatteryTem(temStr)
                    batteryConnectEventMutableLiveData.postValue(connectEvent)
                }
                Intent.ACTION_BATTERY_LOW -> {
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // The plug-type when below only logs; the raw plugged value is what goes into
                    // the event.
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)
                    when (plugged) {
                        BatteryManager.BATTERY_PLUGGED_AC -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        }
                        BatteryManager.BATTERY_PLUGGED_USB -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        }
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                        }
                    }
                    // If the intent lacks these extras, health falls back to
                    // BATTERY_HEALTH_UNKNOWN and the temperature string becomes "0".
                    val health = intent.getIntExtra(
                        BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN
                    )
                    //电池温度
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    val temStr = "" + (temperature / 10).toString()
                    val batteryConnectEvent = JLBatteryConnectEvent()
                    batteryConnectEvent.setConnected(true)
                    batteryConnectEvent.setConncectType(plugged)
                    batteryConnectEvent.setPercent(percent)
                    batteryConnectEvent.setBatteryHealth(health)
                    batteryConnectEvent.setBatteryTem(temStr)
                    batteryConnectEventMutableLiveData.postValue(batteryConnectEvent)
                    chargeEventLiveData.postValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Only the connected flag is set here; percent, health, temperature and plug
                    // type are not filled in.
                    val batteryConnectEvent = JLBatteryConnectEvent()
                    batteryConnectEvent.setConnected(false)
                    batteryConnectEventMutableLiveData.postValue(batteryConnectEvent)
                }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")

                }

            }


        }
    }
}
