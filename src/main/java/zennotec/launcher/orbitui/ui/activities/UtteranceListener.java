/*
 * Forwards text-to-speech progress events to VoiceAssistant, acting only on the utterance ids
 * "GREETING_ID" and "UtteranceId". Done and error events are posted to the UI thread as
 * UtteranceTask runnables, each with a mode number. The start event calls setMicState directly.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.speech.tts.UtteranceProgressListener;

public final class UtteranceListener extends UtteranceProgressListener {
    public final VoiceAssistant assistant;

    public UtteranceListener(VoiceAssistant assistant) {
        this.assistant = assistant;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String str) {
        // The end of the greeting starts listening (mode 1), and the end of "UtteranceId" sets the
        // mic state to 1 (mode 2).
        if ("GREETING_ID".equals(str)) {
            this.assistant.runOnUiThread(new UtteranceTask(this, 1));
        } else if ("UtteranceId".equals(str)) {
            this.assistant.runOnUiThread(new UtteranceTask(this, 2));
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String str) {
        // A failed greeting still leads to listening (mode 0); errors on other ids are ignored.
        if ("GREETING_ID".equals(str)) {
            this.assistant.runOnUiThread(new UtteranceTask(this, 0));
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String str) {
        if ("GREETING_ID".equals(str)) {
            // Unlike the other callbacks, this runs on the callback's own thread without posting
            // to the UI thread.
            this.assistant.setMicState(4);
        }
    }
}
