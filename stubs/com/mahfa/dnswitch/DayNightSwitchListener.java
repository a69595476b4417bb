/*
 * Stand-in for DayNightSwitch, which no registry here serves.
 */
package com.mahfa.dnswitch;

public interface DayNightSwitchListener {
    void onSwitch(boolean isNight);
}
