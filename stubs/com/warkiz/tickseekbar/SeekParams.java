/*
 * Stand-in for TickSeekBar, which no registry here serves.
 */
package com.warkiz.tickseekbar;

/** Where the bar was moved: the text of the tick it is on. */
public class SeekParams {
    public final String tickText;

    SeekParams(String tickText) {
        this.tickText = tickText;
    }
}
