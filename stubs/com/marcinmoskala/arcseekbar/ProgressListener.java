/*
 * Stand-in for the ArcSeekBar view library's progress listener (com.marcinmoskala:arcseekbar, not
 * served here): ArcSeekBar calls invoke with the new progress each time a touch moves the arc.
 */
package com.marcinmoskala.arcseekbar;

public interface ProgressListener {
    void invoke(int progress);
}
