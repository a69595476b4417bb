/*
 * Stand-in for DayNightSwitch, which no registry here serves.
 */
package com.mahfa.dnswitch;

public interface DayNightSwitchAnimListener {
    void onAnimStart();

    void onAnimEnd();

    void onAnimValueChanged(float fraction);
}
