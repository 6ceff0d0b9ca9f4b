/*
 * Routes clicks from many unrelated views through a single listener. The constructor stores a
 * target object and an int kind, and onClick switches on kind to cast target to the type that case
 * expects and act on it. The caller must pair each kind with a matching target type, because a
 * mismatch fails with ClassCastException only when the view is clicked. Three cases close the
 * shared app popup before running a task, others dismiss a dialog or finish an activity, and some
 * change the state of a text field or checklist row.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import actions.FadeOutEndAction;
import app.categories.ChecklistViewHolder;
import app.categories.CategoryAdapter2;
import app.categories.CategoryItem;
import app.ops.DispatchTask;
import app.ops.SwitchTask;
import callbacks.Action;
import dialogs.ThemedDialog;
import effects.ClickEffects;
import status.StatusUpdater;
import textfield.ClearableHolder;

import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;

// One click listener for several screens; kind selects what a click does with target
public final class ClickDispatcher implements View.OnClickListener {

  /**
   * Object that the chosen case casts and acts on; its runtime type must match what kind expects.
   */
  public final Object target;
  /**
   * Selects the case in onClick: 0 to 13 have explicit cases, and any other value is treated as an
   * AppPickerActivity target.
   */
  public final int kind;

  public ClickDispatcher(Object target, int what) {
    this.kind = what;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        MainActivity.dismissBackgroundSheet((ThemedDialog) target, view);
        return;
      case 1:
        {
          SettingsPage self = (SettingsPage) target;
          // ClickEffects.apply returns a view that accepts postDelayed, so the FadeOutEndAction
          // for the page runs 150 ms after the click effect starts.
          ClickEffects.apply(view).postDelayed(new FadeOutEndAction(self, 10), 150L);
          return;
        }
      case 2:
        {
          IllegalInstallBlockerActivity self =
              (IllegalInstallBlockerActivity) target;
          String packageName = self.getPackageName();
          // Tries the store app's market URI first; if starting it throws, for example when no
          // installed app handles that scheme, the same listing opens as a web page.
          try {
            Intent intent =
                new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            // NEW_TASK starts the listing as a task separate from this activity's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);
          } catch (Exception e) {
            Intent intent =
                new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id="
                            + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);
          }
          // Runs whichever URI succeeded, closing this activity and those below it in the task
          // with the same affinity.
          self.finishAffinity();
          return;
        }
      case 3:
        LiveWallpaperActivity.onBackClicked((LiveWallpaperActivity) target, view);
        return;
      case 4:
        ParallaxWallpaperActivity.onCloseClick((ParallaxWallpaperActivity) target, view);
        return;
      case 5:
        {
          ShortcutPickerActivity self =
              (ShortcutPickerActivity) target;
          self.finish();
          return;
        }
      case 6:
        {
          AlertDialog dialog =
              (AlertDialog) target;
          dialog.dismiss();
          return;
        }
      case 7:
        {
          SwitchTask task = (SwitchTask) target;
          // Dismisses the popup first, then runs the task for this click.
          zennotec.launcher.orbitui.ui.customs.AppPopups.dismissPopup();
          task.run();
          return;
        }
      case 8:
        {
          Action action = (Action) target;
          // The static popupWindow is checked for null because no popup may be showing; the action
          // runs either way.
          if (zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow
              != null) {
            zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow.dismiss();
          }
          action.run();
          return;
        }
      case 9:
        {
          StatusUpdater updater =
              (StatusUpdater) target;
          // Same guard as kind 8, here before the status updater runs.
          if (zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow
              != null) {
            zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow.dismiss();
          }
          updater.run();
          return;
        }
      case 10:
        {
          TextInputLayout holder = (TextInputLayout) target;
          // Empties the field's Editable in place; the end icon state is refreshed afterwards so
          // it matches the new content.
          if (holder.getEditText() != null) {
            Editable editable = holder.getEditText().getText();
            if (editable != null) {
              editable.clear();
            }
            holder.refreshEndIconDrawableState();
          }
          return;
        }
      case 11:
        ClearableHolder clearHolder = (ClearableHolder) target;
        clearHolder.handleClick();
        return;
      case 12:
        {
          TextInputLayout toggleHolder =
              (TextInputLayout) target;
          if (toggleHolder.getEditText() != null) {
            // The cursor end is read before the transformation changes and restored afterwards, so
            // toggling keeps the cursor in place; a negative value, meaning no selection, skips
            // the restore.
            int selection = toggleHolder.getEditText().getSelectionEnd();
            // Masked means a PasswordTransformationMethod is set; toggling swaps it for null,
            // which shows plain text, or back again.
            boolean isMasked =
                toggleHolder.getEditText() != null
                    && toggleHolder.getEditText().getTransformationMethod()
                        instanceof
                        PasswordTransformationMethod;
            if (isMasked) {
              toggleHolder.getEditText().setTransformationMethod(null);
            } else {
              toggleHolder.getEditText().setTransformationMethod(
                  PasswordTransformationMethod.getInstance());
            }
            if (selection >= 0) {
              toggleHolder.getEditText().setSelection(selection);
            }
            toggleHolder.refreshEndIconDrawableState();
          }
          return;
        }
      case 13:
        {
          ChecklistViewHolder holder =
              (ChecklistViewHolder) target;
          CategoryItem item = holder.entry;
          if (item != null) {
            // Flips the item's checked flag and shows or hides the check mark to match; INVISIBLE
            // keeps its space, so the row layout doesn't shift.
            boolean newValue = !item.checked;
            item.checked = newValue;
            holder.checkView.setVisibility(
                newValue ? View.VISIBLE : View.INVISIBLE);
            // This restyles the pill on every toggle, both on and off. The task's primary must be
            // a CategoryAdapter2 and its secondary a TextView.
            DispatchTask task = (DispatchTask) holder.adapter.dialog;
            // The pill is left untouched when the adapter's dialog is null.
            if (task != null) {
              CategoryAdapter2 controller =
                  (CategoryAdapter2)
                      task.primary;
              GradientDrawable shape = new GradientDrawable();
              shape.setColor(UiHelpers.getColor1(controller.hostActivity));
              shape.setCornerRadius(controller.dpToPx(20));
              TextView pill = (TextView) task.secondary;
              pill.setBackground(shape);
              pill.setPadding(
                  controller.dpToPx(16),
                  controller.dpToPx(6),
                  controller.dpToPx(16),
                  controller.dpToPx(6));
              pill.setTextColor(Color.BLACK);
            }
          }
          return;
        }
      // Every kind not listed above lands here, so its target must be an AppPickerActivity.
      default:
        {
          AppPickerActivity self =
              (AppPickerActivity) target;
          self.finish();
          return;
        }
    }
  }
}
