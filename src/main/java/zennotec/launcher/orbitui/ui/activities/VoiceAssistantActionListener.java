/*
 * Handles clicks for several views of VoiceAssistant, choosing behaviour from an action code fixed
 * when the listener is created. It reads and changes the assistant's public state directly:
 * listening, speechRecognizer and statusText.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class VoiceAssistantActionListener implements View.OnClickListener {
  /**
   * 0 toggles listening, 1 speaks the status text, 2 resets the status and sets mic state 1, 3
   * finishes the activity, and any other value shows a dialog.
   */
  public final int action;
  public final VoiceAssistant assistant;

  public VoiceAssistantActionListener(final VoiceAssistant assistant, final int action) {
    this.action = action;
    this.assistant = assistant;
  }

  @Override
  public final void onClick(final View v) {
    final VoiceAssistant assistant = this.assistant;
    switch (action) {
      case 0:
        // If listening is true but speechRecognizer is null, the click does nothing.
        if (!assistant.listening) {
          assistant.startListening();
        } else if (assistant.speechRecognizer != null) {
          assistant.speechRecognizer.stopListening();
          assistant.listening = false;
          assistant.setMicState(3);
        }
        break;
      case 1:
        final String text = assistant.statusText.getText().toString();
        // Empty status text is not spoken.
        if (!text.isEmpty()) {
          assistant.speak(text);
        }
        break;
      case 2:
        assistant.statusText.setText(R.string.voice_out_status);
        assistant.setMicState(1);
        break;
      case 3: {
        int mode = VoiceAssistant.defaultMode;
        assistant.finish();
        break;
      }
      default:
        int mode = VoiceAssistant.defaultMode;
        AlertDialog.Builder builder = new AlertDialog.Builder(assistant);
        // Inflated with no parent because the dialog supplies the window, and the window
        // background is made transparent so the layout's own shape shows.
        View view = assistant.getLayoutInflater().inflate(R.layout.dialog_apk_install_error, null);
        builder.setView(view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView titleView = view.findViewById(R.id.apk_component_title);
        TextView subtitleView = view.findViewById(R.id.command_text);
        TextView btnOk = view.findViewById(R.id.close);
        view.findViewById(R.id.proceed);
        if (titleView != null) titleView.setTypeface(UiHelpers.getAppTypeface(assistant));
        if (subtitleView != null) subtitleView.setTypeface(UiHelpers.getAppTypeface(assistant));
        if (btnOk != null) btnOk.setTypeface(UiHelpers.getAppTypeface(assistant));
        if (btnOk != null) {
          GradientDrawable shape = new GradientDrawable();
          shape.setCornerRadius(50f);
          shape.setColor(UiHelpers.getColor1(assistant));
          btnOk.setBackground(shape);
          // The button's click goes to a ClickDispatcher built with the dialog and code 6.
          btnOk.setOnClickListener(new ClickDispatcher(dialog, 6));
        }
        if (subtitleView != null) {
          subtitleView.setText(assistant.getString(R.string.listen_now));
        }
        dialog.show();
        break;
    }
  }
}
