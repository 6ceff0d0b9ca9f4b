/*
 * Holder handed to animation and async steps: the object being animated or driven (holder), the
 * result to complete when the step ends (completion) and the callback that receives the outcome
 * (target).
 */
package motion;

public final class AnimationHost {
    public Object holder;
    public Object completion;
    public Object target;
}
