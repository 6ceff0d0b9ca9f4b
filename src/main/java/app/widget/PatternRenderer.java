/*
 * Base of the colour-wheel dot renderers (app.graphics.rings): render() draws the wheel onto the
 * canvas of params (a RingParams) and records every dot drawn, with its position and colour, in
 * points (a list of Dot), reusing the entries of earlier draws. kind names the wheel style.
 */
package app.widget;

import java.util.ArrayList;

import app.graphics.rings.RingParams;

public abstract class PatternRenderer {
    public final int kind;
    /** The dots of the last draw (ArrayList of app.graphics.dots.Dot). */
    public Object points = new ArrayList<>();
    /** The ring layout and target canvas (app.graphics.rings.RingParams). */
    public Object params = new RingParams();

    public PatternRenderer(int kind) {
        this.kind = kind;
    }

    public abstract void render();
}
