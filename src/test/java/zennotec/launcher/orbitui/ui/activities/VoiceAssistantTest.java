/*
 * Robolectric tests for the voice assistant screen that the shortcut bar opens. openAssistant sets
 * up a fake speech service and grants the microphone. It then starts the launcher and opens the
 * assistant, and reports TTS init itself, which makes the greeting speak. hear finishes that
 * greeting so listening begins, then feeds one recognised phrase to the newest recognizer. Each
 * test then watches ShadowTextToSpeech and the status text for the reply. The static main is set
 * by openAssistant and read later by the open-command test.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.launcher.home.ShortcutBarFragment;
import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 35: the voice assistant from the shortcut bar: greeting, listening, reply service, commands. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    /** Starts the launcher with a speech service and the microphone granted, opens the assistant, TTS up. */
    private static MainActivity main;

    /**
     * A null replyUrl leaves the "voice_reply_url" preference as it is. Any other value is stored
     * before the assistant opens, so the assistant already sees it on its first request.
     */
    private static VoiceAssistant openAssistant(String replyUrl) throws Exception {
        // The intent filter for RecognitionService.SERVICE_INTERFACE makes a package manager query
        // for recognition services find this component. Both steps run before the launcher starts.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = ExtrasTests.startLauncher();
        if (replyUrl != null) {
            // commit() writes synchronously, unlike apply(), so the URL is stored before the click
            // below opens the assistant.
            MainActivity.getSharedPreferences(main).edit().putString("voice_reply_url", replyUrl).commit();
        }
        ((ShortcutBarFragment) ExtrasTests.home(main).getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET")).pulseView.performClick();
        // Takes the activity the pulse click asked to start and returns it as a running
        // VoiceAssistant.
        VoiceAssistant assistant = ExtrasTests.openStarted(main, VoiceAssistant.class);
        // The shadow TTS never calls its init listener by itself. The test reports SUCCESS here,
        // and the assertion in the first test shows that this is when the greeting is spoken.
        Shadows.shadowOf(assistant.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ExtrasTests.idle();
        return assistant;
    }

    /**
     * Finishing the utterance with id "GREETING_ID" is what starts listening; the assertion fails
     * early if it did not.
     */
    private static void hear(VoiceAssistant assistant, String words) {
        Shadows.shadowOf(assistant.tts).getUtteranceProgressListener().onDone("GREETING_ID");
        ExtrasTests.idle();
        assertTrue(assistant.listening);
        Bundle results = new Bundle();
        // The results bundle holds one candidate under RESULTS_RECOGNITION, for example ["hello"].
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        // The latest recognizer is the one the assistant created when listening began, so the
        // results reach its listener.
        Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void greetsThenAnswersAWeatherQuestionAloud() throws Exception {
        VoiceAssistant assistant = openAssistant(null);
        ShadowTextToSpeech tts = Shadows.shadowOf(assistant.tts);
        assertEquals("Hi! How can I help you?", tts.getLastSpokenText());

        // The answer comes back asynchronously, so the checks below poll with waitUntil instead of
        // reading the result at once.
        hear(assistant, "what is the weather in Paris");
        // The service's 18 degrees Celsius, asked for in the unit the answer names.
        String expected = "In Paris, FR the weather is light rain, with a high of 64 degrees Fahrenheit.";
        ExtrasTests.waitUntil("weather sentence", () -> expected.equals(tts.getLastSpokenText()));
        // The holding phrase was spoken earlier, so it is found in the full spoken list rather
        // than as the last utterance.
        assertTrue(tts.getSpokenTextList().contains("Let me check the weather."));
        // The same sentence that is spoken is also written to statusText.
        ExtrasTests.waitUntil("typed sentence", () -> expected.equals(assistant.statusText.getText().toString()));

        // executeAction skips speech recognition and runs the weather action with a JSON payload,
        // here {"city":"Tokyo"}.
        assistant.executeAction("weather", new org.json.JSONObject().put("city", "Tokyo"));
        ExtrasTests.waitUntil("Tokyo", () -> "In Tokyo, JP the weather is overcast, with a high of 77 degrees Fahrenheit.".equals(tts.getLastSpokenText()));
        // The weather service knows no "Atlantis", so the action falls back to its fixed apology.
        assistant.executeAction("weather", new org.json.JSONObject().put("city", "Atlantis"));
        ExtrasTests.waitUntil("unknown city", () -> "Sorry, I could not get the weather.".equals(tts.getLastSpokenText()));
    }

    @Test
    public void replyServiceErrorIsShownAndSpoken() throws Exception {
        // The reply URL points at a missing path, so the reply request fails.
        VoiceAssistant assistant = openAssistant("http://127.0.0.1:8080/missing/reply");
        ShadowTextToSpeech tts = Shadows.shadowOf(assistant.tts);
        hear(assistant, "hello");
        // The user hears a generic apology, while the status line shows the error text prefixed
        // with "Assistant: ".
        ExtrasTests.waitUntil("error reply", () -> "Sorry, something went wrong.".equals(tts.getLastSpokenText()));
        assertEquals("Assistant: Unknown error", assistant.statusText.getText().toString());
    }

    @Test
    @Config(shadows = FakeApps.Labels.class)
    public void openCommandLaunchesTheAppOfThatName() throws Exception {
        // The app is labelled "Calculator", but the command below says "calculator", so name
        // matching must ignore case.
        FakeApps.install("com.example.calc", "com.example.calc.Main", "Calculator");
        VoiceAssistant assistant = openAssistant(null);
        hear(assistant, "open calculator");
        // The launch happens after the reply is handled, so the test polls the started activities
        // for the calculator's main class.
        ExtrasTests.waitUntil("app started", () -> {
            return ExtrasTests.started(main, "com.example.calc.Main") != null;
        });
        // The spoken confirmation repeats the name as it was heard, in lower case.
        assertEquals("Opening calculator", Shadows.shadowOf(assistant.tts).getLastSpokenText());
    }

    @Test
    public void fencedReplyIsParsedAndMutedAssistantStaysSilent() throws Exception {
        VoiceAssistant assistant = openAssistant(null);
        ShadowTextToSpeech tts = Shadows.shadowOf(assistant.tts);
        // A reply wrapped in a markdown json code fence is unwrapped, and its "speech" field is
        // spoken.
        assistant.callbacks.handleResponse("```json\n{\"type\": \"chat\", \"speech\": \"Fine, thanks.\"}\n```");
        ExtrasTests.idle();
        assertEquals("Fine, thanks.", tts.getLastSpokenText());
        // Text that is not JSON is spoken as it is.
        assistant.callbacks.handleResponse("not json");
        ExtrasTests.idle();
        assertEquals("not json", tts.getLastSpokenText());

        // The third child of the content view is the button row, and its button 2 toggles mute,
        // which writes "is_muted".
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) assistant.contentView).getChildAt(2);
        buttons.getChildAt(2).performClick();
        assertTrue(MainActivity.getSharedPreferences(assistant).getBoolean("is_muted", false));
        // While muted, a reply still reaches statusText but is not spoken, so the last spoken text
        // stays "not json".
        assistant.callbacks.handleResponse("{\"type\": \"chat\", \"speech\": \"Quiet now.\"}");
        ExtrasTests.waitUntil("typed reply", () -> "Quiet now.".equals(assistant.statusText.getText().toString()));
        assertEquals("not json", tts.getLastSpokenText());
    }

    @Test
    public void buttonsStopListeningReadAloudResetExplainAndClose() throws Exception {
        VoiceAssistant assistant = openAssistant(null);
        // Same first step as hear: ending the greeting turns listening on.
        Shadows.shadowOf(assistant.tts).getUtteranceProgressListener().onDone("GREETING_ID");
        ExtrasTests.idle();
        assertTrue(assistant.listening);
        // The mic button toggles listening off again.
        assistant.micButton.performClick();
        assertTrue(!assistant.listening);

        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) assistant.contentView).getChildAt(2);
        assistant.statusText.setText("It is sunny.");
        // Button 0 speaks whatever statusText currently holds.
        buttons.getChildAt(0).performClick();
        assertEquals("It is sunny.", Shadows.shadowOf(assistant.tts).getLastSpokenText());
        // Button 1 resets statusText to the greeting.
        buttons.getChildAt(1).performClick();
        assertEquals("Hi! How can I help you?", assistant.statusText.getText().toString());

        // Button 3 shows a help dialog whose command_text holds the listen_now string.
        buttons.getChildAt(3).performClick();
        android.app.Dialog info = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(assistant.getString(zennotec.launcher.orbitui.R.string.listen_now),
                ((android.widget.TextView) info.findViewById(zennotec.launcher.orbitui.R.id.command_text)).getText().toString());
        // The dialog's close view dismisses it.
        info.findViewById(zennotec.launcher.orbitui.R.id.close).performClick();
        assertTrue(!info.isShowing());
        // Button 4 finishes the activity.
        buttons.getChildAt(4).performClick();
        assertTrue(assistant.isFinishing());
    }
}
