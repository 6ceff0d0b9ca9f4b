package zennotec.launcher.orbitui.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kwabenaberko.openweathermaplib.constant.Units;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.ops.SwitchTask;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Voice assistant screen. It greets, listens through SpeechRecognizer, sends what was heard to the
 * voice reply service and shows and speaks the reply (AssistantCallbacks mode 1, ResponseHandler).
 * A reply of type "action" runs a command: "open_app" opens the app named by "app" (SpeechTask),
 * "weather" tells the weather of "city" or of the stored weather city (WeatherCallback). The
 * service address is the "Mypref" setting "voice_reply_url" (by default UiHelpers.serverUrl +
 * "voice/reply", on this machine); the request is a POST of
 * {"query": text} and the reply body is the text ResponseHandler parses. Speech is silent while
 * muted here ("is_muted") or while the voice sound setting ("isVoiceAssistantSoundOn") is off.
 */
public class VoiceAssistant extends AppCompatActivity {
    /** Read by the helper classes before they touch the activity; no mode is switched. */
    public static int defaultMode;
    public static final int DEFAULT_FLAG = 0;

    // Mic states passed to setMicState.
    public static final int MIC_READY = 1;
    public static final int MIC_LISTENING = 2;
    public static final int MIC_STOPPED = 3;
    public static final int MIC_SPEAKING = 4;

    public static final int PERMISSION_REQUEST = 31;
    /** Delay between two typed characters of a reply. */
    public static final long TYPE_DELAY_MS = 30;

    public TextToSpeech tts;
    public SpeechRecognizer speechRecognizer;
    public TextView statusText;
    public ImageView micButton;
    public View contentView;
    public boolean listening, muted, ready, pendingGreeting;

    public SharedPreferences prefs;
    public final AssistantCallbacks callbacks = new AssistantCallbacks(this, 1);
    public final Handler handler = new Handler(Looper.getMainLooper());
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        prefs = MainActivity.getSharedPreferences(this);
        muted = prefs.getBoolean("is_muted", false);
        setContentView(buildViews());

        contentView.setAlpha(0f);
        handler.postDelayed(new VoiceAssistantTask(this, 1), 100);

        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new HeardListener());
        }
        // VoiceInitListener greets once the engine is up, or starts listening if it fails.
        pendingGreeting = true;
        tts = new TextToSpeech(this, new VoiceInitListener(this));
    }

    private View buildViews() {
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF101018);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = width * 6 / 100;
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = content;

        statusText = new TextView(this);
        statusText.setTextColor(0xFFFFFFFF);
        statusText.setTextSize(20);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTypeface(UiHelpers.getAppTypeface(this));
        content.addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        micButton = new ImageView(this);
        micButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        micButton.setOnClickListener(new VoiceAssistantActionListener(this, 0));
        LinearLayout.LayoutParams micParams = new LinearLayout.LayoutParams(width * 25 / 100, width * 25 / 100);
        micParams.topMargin = padding;
        content.addView(micButton, micParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        content.addView(buttons, buttonsParams);

        int size = width * 10 / 100;
        addButton(buttons, android.R.drawable.ic_media_play, size, new VoiceAssistantActionListener(this, 1));
        addButton(buttons, android.R.drawable.ic_menu_revert, size, new VoiceAssistantActionListener(this, 2));
        ImageView muteButton = addButton(buttons, muted ? R.drawable.ic_volume_off : R.drawable.ic_volume_on, size, null);
        muteButton.setOnClickListener(new DialogClickListener(this, muteButton, prefs, 4));
        addButton(buttons, android.R.drawable.ic_menu_info_details, size, new VoiceAssistantActionListener(this, 4));
        addButton(buttons, android.R.drawable.ic_menu_close_clear_cancel, size, new VoiceAssistantActionListener(this, 3));
        return root;
    }

    private ImageView addButton(LinearLayout row, int icon, int size, View.OnClickListener listener) {
        ImageView button = new ImageView(this);
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 3, 0, size / 3, 0);
        row.addView(button, params);
        return button;
    }

    /** Shows the screen content with a fade. */
    public void fadeInView() {
        contentView.animate().alpha(1f).setDuration(500);
    }

    /** Shows and speaks the greeting; listening starts when it is spoken (UtteranceListener). */
    public void greet() {
        pendingGreeting = false;
        String greeting = getString(R.string.voice_out_status);
        statusText.setText(greeting);
        if (!canSpeak()) {
            startListening();
            return;
        }
        setMicState(MIC_SPEAKING);
        tts.speak(greeting, TextToSpeech.QUEUE_FLUSH, null, "GREETING_ID");
    }

    /** Speaks text; without speech the mic goes back to ready at once. */
    public void speak(String text) {
        if (!canSpeak()) {
            setMicState(MIC_READY);
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "UtteranceId");
    }

    private boolean canSpeak() {
        return ready && tts != null && !muted && prefs.getBoolean("isVoiceAssistantSoundOn", true);
    }

    /** Shows text one character at a time in the status line. */
    public void typeText(String text) {
        handler.removeCallbacksAndMessages(null);
        for (int i = 1; i <= text.length(); i++) {
            handler.postDelayed(new SwitchTask(this, 12, text.substring(0, i)), i * TYPE_DELAY_MS);
        }
    }

    /** Starts listening; asks for the microphone permission first when it is missing. */
    public void startListening() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
            return;
        }
        if (speechRecognizer == null) {
            Log.e("VoiceAssistant", "Speech recognition is not available");
            setMicState(MIC_STOPPED);
            return;
        }
        if (tts != null) {
            tts.stop();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        listening = true;
        setMicState(MIC_LISTENING);
        speechRecognizer.startListening(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else if (requestCode == PERMISSION_REQUEST) {
            setMicState(MIC_STOPPED);
        }
    }

    /**
     * 1 ready, 2 listening (accent tint), 3 stopped and 4 speaking (both dimmed). The speech
     * engine calls this from its own thread, so the change is run on the UI thread.
     */
    public void setMicState(int state) {
        runOnUiThread(() -> showMicState(state));
    }

    private void showMicState(int state) {
        switch (state) {
            case MIC_LISTENING:
                micButton.setAlpha(1f);
                micButton.setColorFilter(UiHelpers.getColor1(this), PorterDuff.Mode.SRC_ATOP);
                break;
            case MIC_STOPPED:
            case MIC_SPEAKING:
                micButton.setAlpha(0.5f);
                micButton.clearColorFilter();
                break;
            default:
                micButton.setAlpha(1f);
                micButton.clearColorFilter();
                break;
        }
    }

    /** Sends what was heard to the voice reply service; the answer goes to callbacks. */
    public void sendQuery(String text) {
        String url = prefs.getString("voice_reply_url", UiHelpers.serverUrl + "voice/reply");
        if (url.isEmpty()) {
            callbacks.handleError("voice_reply_url is not set");
            return;
        }
        final byte[] body;
        try {
            body = new JSONObject().put("query", text).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            callbacks.handleError(e.getMessage());
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> callbacks.handleResponse(response),
                error -> callbacks.handleError(error.getMessage())) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /** Runs the command of an "action" reply; unknown commands are only logged. */
    public void executeAction(String command, JSONObject obj) {
        switch (command) {
            case "open_app":
                new SpeechTask(obj.optString("app"), 1).run();
                break;
            case "weather": {
                String city = obj.optString("city");
                if (city.isEmpty()) {
                    city = UiHelpers.getWeatherCity(this);
                }
                // No weather key is held in the app. The answer is asked for in the unit that
                // WeatherCallback names (UiHelpers.isFahrenheit).
                OpenWeatherMapHelper weather = new OpenWeatherMapHelper("");
                weather.setUnits(UiHelpers.isFahrenheit(this) ? Units.IMPERIAL : Units.METRIC);
                weather.getCurrentWeatherByCityName(city, new WeatherCallback(this, getString(R.string.va_weather_error)));
                break;
            }
            default:
                Log.w("VoiceAssistant", "Unknown command: " + command);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /** Hands the first recognised phrase to the reply service. */
    public final class HeardListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            listening = false;
            ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard == null || heard.isEmpty()) {
                setMicState(MIC_READY);
                return;
            }
            String text = heard.get(0);
            statusText.setText(text);
            setMicState(MIC_STOPPED);
            sendQuery(text);
        }

        @Override
        public void onError(int error) {
            listening = false;
            Log.e("VoiceAssistant", "Recognition error " + error);
            setMicState(MIC_READY);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            setMicState(MIC_LISTENING);
        }

        @Override
        public void onEndOfSpeech() {
            setMicState(MIC_STOPPED);
        }

        // Not used: no partial text or level meter is shown.
        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
