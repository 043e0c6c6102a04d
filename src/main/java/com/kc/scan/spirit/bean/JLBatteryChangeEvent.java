/*
 * A holder whose private fields can only be set, one setter each, by whoever builds the event from
 * the broadcast.
 */
package com.kc.scan.spirit.bean;

/**
 * Battery state read from a BATTERY_CHANGED broadcast.
 */
public class JLBatteryChangeEvent {
    private String batteryVoltage;
    private String batteryTem;
    private int status;
    /**
     * percent and batteryPercent are set separately, and nothing here keeps the int and the text
     * in step.
     */
    private int percent;
    private String batteryPercent;
    /**
     * Stored as given; no range is checked.
     */
    private int batteryHealth;

    public void setBatteryVoltage(String batteryVoltage) { this.batteryVoltage = batteryVoltage; }
    public void setBatteryTem(String batteryTem) { this.batteryTem = batteryTem; }
    public void setStatus(int status) { this.status = status; }
    public void setPercent(int percent) { this.percent = percent; }
    public void setBatteryPercent(String batteryPercent) { this.batteryPercent = batteryPercent; }
    public void setBatteryHealth(int batteryHealth) { this.batteryHealth = batteryHealth; }
}
