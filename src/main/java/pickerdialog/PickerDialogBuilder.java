/*
 * Builder of the launcher's own colour-picker dialog (it takes the place of the colour-picker
 * library the code was written against, which is not served here). with() makes the wheel
 * (pickerView) and the dialog texts (((PickerBridge) dialogBuilder).params); the caller seeds
 * initialColors[0] with the colour to start from, may turn on presetsEnabled (a swatch under the
 * wheel showing the chosen colour), and sets the buttons before build().
 */
package pickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import alert.DialogParams;
import bridge.PickerBridge;
import pickerview.OnColorChangedListener;
import pickerview.PickerView;

public final class PickerDialogBuilder {
    public final Context context;
    public Object dialogBuilder;
    public Object initialColors;
    public boolean presetsEnabled;
    public Object pickerView;

    private PickerDialogBuilder(Context context) {
        this.context = context;
        this.dialogBuilder = new PickerBridge(context);
        this.initialColors = new Integer[]{null, null, null, null, null};
        this.pickerView = new PickerView(context);
    }

    public static PickerDialogBuilder with(Context context) {
        return new PickerDialogBuilder(context);
    }

    /** The colour the user picked, or the start colour while nothing was picked. */
    public int getSelectedColor() {
        return ((PickerView) pickerView).getSelectedColor();
    }

    public AlertDialog build() {
        PickerView wheel = (PickerView) pickerView;
        Integer start = ((Integer[]) initialColors)[0];
        if (start != null) {
            wheel.setInitialColor(start);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        content.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (presetsEnabled) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setCornerRadius(padding / 2f);
            swatch.setColor(wheel.getSelectedColor());
            android.view.View preview = new android.view.View(context);
            preview.setBackground(swatch);
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 2);
            previewParams.topMargin = padding;
            content.addView(preview, previewParams);
            wheel.listeners.add(new SwatchUpdater(swatch));
        }
        DialogParams params = (DialogParams) ((PickerBridge) dialogBuilder).params;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setView(content);
        if (params.positiveText != null) {
            builder.setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            builder.setNegativeButton(params.negativeText, params.negativeListener);
        }
        return builder.create();
    }

    /** Keeps the preview swatch in the colour under the finger. */
    private static final class SwatchUpdater implements OnColorChangedListener {
        private final GradientDrawable swatch;

        SwatchUpdater(GradientDrawable swatch) {
            this.swatch = swatch;
        }

        @Override
        public void onColorChanged(int selectedColor) {
            swatch.setColor(selectedColor);
        }
    }
}
