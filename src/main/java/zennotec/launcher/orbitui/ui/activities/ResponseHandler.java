/*
 * Runs on the UI thread to turn one assistant reply or error text into on-screen text, speech and,
 * for action replies, a command. Mode 0 strips code-fence markers, parses the rest as a JSON
 * object, then shows and speaks its speech field. Any other mode logs the error, shows it in the
 * status line and a toast, and speaks a stock error phrase. Both paths end by clearing the
 * assistant's listening flag.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements Runnable {
    public final AssistantCallbacks owner;
    public final String payload;

    // 0 = parse the JSON reply, any other value = report an error
    public final int mode;

    public ResponseHandler(AssistantCallbacks owner, String payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    public final void run() {
        String payload = this.payload;
        AssistantCallbacks owner = this.owner;
        switch (this.mode) {
            case 0: {
                //noinspection unused
                int flag = VoiceAssistant.DEFAULT_FLAG;
                VoiceAssistant assistant = owner.assistant;
                try {
                    // Fence markers are removed so a reply wrapped as ```json {...} ``` still
                    // parses. Missing fields come back from optString as empty strings rather than
                    // throwing.
                    payload = payload.replace("```json", "").replace("```", "").trim();
                    JSONObject obj = new JSONObject(payload);
                    String type = obj.optString("type");
                    String speech = obj.optString("speech");
                    assistant.typeText(speech);
                    assistant.speak(speech);
                    
                    if ("action".equals(type)) {
                        assistant.executeAction(obj.optString("command"), obj);
                    }
                } catch (JSONException e) {
                    Log.e("VoiceAssistant", "JSON Parse Error: " + e.getMessage());
                    assistant.typeText(payload);
                    assistant.speak(payload);
                } finally {
                    assistant.listening = false;
                }
                break;
            }
            default: {
                // A null error text is reported as "Unknown error".
                String msg = payload != null ? payload : "Unknown error";
                Log.e("VoiceAssistant", "Gemini Error: " + msg);
                VoiceAssistant assistant = owner.assistant;
                assistant.statusText.setText(assistant.getString(R.string.assisntant_Title) + msg);
                Toast.makeText(assistant, assistant.getString(R.string.assisntant_Title) + msg, Toast.LENGTH_LONG).show();
                assistant.speak(assistant.getString(R.string.voice_assntant_error));
                assistant.listening = false;
                break;
            }
        }
    }
}
