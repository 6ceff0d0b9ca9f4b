/*
 * Stand-in for an internal of AndroidX Core (ListViewAutoScrollHelper and its ClampedScroller,
 * whose fields are not public): the state of a list that scrolls by itself while a finger rests
 * near its edge. TaskRunner kind 12 is its animation step.
 */
package scrolling;

import android.view.View;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public class ListAutoScroller {
    public final ClampedScroller mScroller = new ClampedScroller();
    public final View mTarget;
    public final ListView mList;
    public boolean mAnimating;
    public boolean mNeedsReset;
    public boolean mNeedsCancel;

    public ListAutoScroller(ListView list) {
        this.mTarget = list;
        this.mList = list;
    }

    /** Scrolling goes on while there is a vertical direction and the list can still move that way. */
    public boolean shouldAnimate() {
        float velocity = mScroller.mTargetVelocityY;
        int direction = velocity > 0 ? 1 : velocity < 0 ? -1 : 0;
        return direction != 0 && ListViewCompat.canScrollList(mList, direction);
    }

    public void scrollTargetBy(int deltaX, int deltaY) {
        ListViewCompat.scrollListBy(mList, deltaY);
    }

    /** Ramp-up and ramp-down timing of the scroll speed. */
    public static class ClampedScroller {
        public int mRampUpDuration = 500;
        public int mEffectiveRampDown = 500;
        public float mTargetVelocityY;
        public long mStartTime = Long.MIN_VALUE;
        public long mStopTime = -1;
        public long mDeltaTime;
        public float mStopValue;

        /** 0 to 0.5 while ramping up, then up to 1 while ramping down after the stop time. */
        public float getValueAt(long currentTime) {
            if (currentTime < mStartTime) {
                return 0f;
            }
            if (mStopTime < 0 || currentTime < mStopTime) {
                long elapsed = currentTime - mStartTime;
                return 0.5f * clamp(elapsed / (float) mRampUpDuration);
            }
            long elapsedSinceEnd = currentTime - mStopTime;
            return (1 - mStopValue) + mStopValue * clamp(elapsedSinceEnd / (float) mEffectiveRampDown);
        }

        private static float clamp(float value) {
            return value > 1f ? 1f : value < 0f ? 0f : value;
        }
    }
}
