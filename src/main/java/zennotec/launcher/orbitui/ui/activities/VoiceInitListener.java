/*
 * Completes TextToSpeech setup for a VoiceAssistant once the engine reports its init status. On
 * success it sets US English at normal pitch and rate and tries to select a better US voice. It
 * then marks the assistant ready, attaches an UtteranceListener, and runs greet on the UI thread
 * if a greeting is pending. On failure it logs, and with a pending greeting it goes straight to
 * startListening instead.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.util.Iterator;
import java.util.Locale;

public final class VoiceInitListener implements TextToSpeech.OnInitListener {
    public final VoiceAssistant assistant;

    public VoiceInitListener(VoiceAssistant voiceAssistant) {
        this.assistant = voiceAssistant;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        VoiceAssistant voiceAssistant = this.assistant;
        // 0 is TextToSpeech.SUCCESS; any other status takes the failure path, and ready stays
        // unset.
        if (i != 0) {
            int mode = VoiceAssistant.defaultMode;
            Log.e("VoiceAssistant", "TTS Initialization failed");
            if (voiceAssistant.pendingGreeting) {
                voiceAssistant.runOnUiThread(new VoiceAssistantTask(voiceAssistant, 2));
                return;
            }
            return;
        }
        // The result is checked only after setup below: LANG_MISSING_DATA (-1) and
        // LANG_NOT_SUPPORTED (-2) are logged, not fatal.
        int language = voiceAssistant.tts.setLanguage(Locale.US);
        voiceAssistant.tts.setPitch(1.0f);
        voiceAssistant.tts.setSpeechRate(1.0f);
        try {
            // Pick the first US voice that is high quality or network-backed
            Iterator<Voice> it = voiceAssistant.tts.getVoices().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Voice next = it.next();
                if (next.getLocale().getLanguage().equals(Locale.US.getLanguage()) && (next.getQuality() >= 400 || next.isNetworkConnectionRequired())) {
                    voiceAssistant.tts.setVoice(next);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("VoiceAssistant", "Error setting custom voice: " + e.getMessage());
        }
        // ready is set even when the language turned out unsupported, so speech is still attempted
        // with whatever language the engine has.
        voiceAssistant.ready = true;
        voiceAssistant.tts.setOnUtteranceProgressListener(new UtteranceListener(voiceAssistant));
        if (language == -1 || language == -2) {
            Log.e("VoiceAssistant", "Language not supported");
        }
        if (voiceAssistant.pendingGreeting) {
            voiceAssistant.runOnUiThread(new VoiceAssistantTask(voiceAssistant, 3));
        }
    }
}
