package com.tormedex.reader.model;

/**
 * The battery state shown in the page footer: level 0-100, and whether it charges.
 */
public class BatteryInfo {
    private static final BatteryInfo INSTANCE = new BatteryInfo();

    public int level = 100;
    public boolean charging;

    public static BatteryInfo getInstance() {
        return INSTANCE;
    }
}
