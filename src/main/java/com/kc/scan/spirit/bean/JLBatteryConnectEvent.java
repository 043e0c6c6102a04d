/*
 * A holder whose private fields can only be set, each by its own setter.
 */
package com.kc.scan.spirit.bean;

/**
 * The charger was connected or disconnected.
 */
public class JLBatteryConnectEvent {
    private boolean connected;
    /**
     * Stored exactly as passed in; no value is checked here.
     */
    private int conncectType;
    private int percent;
    private int batteryHealth;
    private String batteryTem;

    public void setConnected(boolean connected) { this.connected = connected; }
    public void setConncectType(int conncectType) { this.conncectType = conncectType; }
    public void setPercent(int percent) { this.percent = percent; }
    public void setBatteryHealth(int batteryHealth) { this.batteryHealth = batteryHealth; }
    public void setBatteryTem(String batteryTem) { this.batteryTem = batteryTem; }
}
