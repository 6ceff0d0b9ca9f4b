/*
 * Posts the assistant's text results and errors to the UI thread of the owning VoiceAssistant,
 * choosing the runnable by the mode fixed at construction. In mode 0 a response is only logged
 * through SpeechTask kind 0, and an error posts a UiTask. Every other mode hands the text to
 * ResponseHandler, with 0 to parse a reply and 1 to report an error.
 */
package zennotec.launcher.orbitui.ui.activities;

import tasks.UiTask;

public final class AssistantCallbacks {
    public final VoiceAssistant assistant;
    public final int mode;

    public AssistantCallbacks(VoiceAssistant assistant, int mode) {
        this.mode = mode;
        this.assistant = assistant;
    }

    public final void handleError(String errText) {
        switch (mode) {
            case 0:
                final UiTask errRunnable = new UiTask(1);
                assistant.runOnUiThread(errRunnable);
                break;
            default:
                final ResponseHandler errHandler = new ResponseHandler(this, errText, 1);
                assistant.runOnUiThread(errHandler);
                break;
        }
    }

    public final void handleResponse(String responseText) {
        switch (mode) {
            case 0:
                final SpeechTask successTask = new SpeechTask(responseText, 0);
                assistant.runOnUiThread(successTask);
                break;
            default:
                final ResponseHandler successHandler = new ResponseHandler(this, responseText, 0);
                assistant.runOnUiThread(successHandler);
                break;
        }
    }
}
