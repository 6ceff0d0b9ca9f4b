/*
 * Runs one VoiceAssistant step chosen by actionId, so the step can be posted to the UI thread or a
 * handler. Action 0 calls setMicState(1), 1 calls fadeInView, 2 calls startListening, and any
 * other value calls greet. VoiceInitListener posts 2 when text-to-speech fails and 3 when it is
 * ready.
 */
package zennotec.launcher.orbitui.ui.activities;

public final class VoiceAssistantTask implements Runnable {
    public final int actionId;
    public final VoiceAssistant assistant;

    public VoiceAssistantTask(VoiceAssistant voiceAssistant, int i) {
        this.actionId = i;
        this.assistant = voiceAssistant;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VoiceAssistant voiceAssistant = this.assistant;
        switch (this.actionId) {
            case 0: {
                int i = VoiceAssistant.defaultMode;
                voiceAssistant.setMicState(1);
                return;
            }
            case 1: {
                int i = VoiceAssistant.defaultMode;
                voiceAssistant.fadeInView();
                return;
            }
            case 2: {
                int i = VoiceAssistant.defaultMode;
                voiceAssistant.startListening();
                return;
            }
            default: {
                int i = VoiceAssistant.defaultMode;
                voiceAssistant.greet();
                return;
            }
        }
    }
}
