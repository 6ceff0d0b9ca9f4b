/*
 * Stand-in for the showcase (guide view) library's ShowcaseView, which is not served: a small
 * working overlay. show() lays a dimmed layer over the activity window with a clear hole around
 * the target (a circle for shapeMode 1, else a rounded rectangle) and a title and text box below
 * the target (alignment 2) or above it (any other value). dismissMode 1 dismisses only on a tap on
 * the target; any other value dismisses on a tap anywhere. After the overlay is removed the
 * listener gets the target.
 */
package showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowcaseView extends FrameLayout {

    public int dismissMode;
    public int alignment;
    public int shapeMode;
    public DismissListener listener;

    private final View target;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout messageBox;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private final int[] location = new int[2];

    public ShowcaseView(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        messageBox = new LinearLayout(context);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setPadding(pad, pad, pad, pad);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(12 * density);
        messageBox.setBackground(box);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18f);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(14f);
        messageBox.addView(titleView);
        messageBox.addView(contentView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.leftMargin = pad;
        params.rightMargin = pad;
        addView(messageBox, params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void show() {
        if (!(getContext() instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updateTargetRect() {
        int[] own = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(location);
        float left = location[0] - own[0];
        float top = location[1] - own[1];
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTargetRect();
        float gap = 16 * getResources().getDisplayMetrics().density;
        float y = alignment == 2 ? targetRect.bottom + gap : targetRect.top - gap - messageBox.getHeight();
        messageBox.setTranslationY(Math.max(0, Math.min(y, getHeight() - messageBox.getHeight())));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        float inset = 8 * getResources().getDisplayMetrics().density;
        if (shapeMode == 1) {
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + inset;
            canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, clearPaint);
        } else {
            RectF hole = new RectF(targetRect.left - inset, targetRect.top - inset,
                    targetRect.right + inset, targetRect.bottom + inset);
            canvas.drawRoundRect(hole, inset, inset, clearPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            updateTargetRect();
            if (dismissMode != 1 || targetRect.contains(event.getX(), event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(target);
        }
    }
}
