/*
 * Runnable posted by UtteranceListener onto the UI thread, where it acts on VoiceAssistant
 * according to its mode.
 */
package zennotec.launcher.orbitui.ui.activities;

public final class UtteranceTask implements Runnable {
    public final int mode;
    public final UtteranceListener owner;

    public UtteranceTask(UtteranceListener listener, int mode) {
        this.mode = mode;
        this.owner = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        UtteranceListener listener = this.owner;
        // Modes 0 (greeting error) and 1 (greeting done) both start listening; mode 2 and any
        // other value set the mic state to 1.
        switch (i) {
            case 0:
                listener.assistant.startListening();
                return;
            case 1:
                listener.assistant.startListening();
                return;
            default:
                listener.assistant.setMicState(1);
                return;
        }
    }
}
