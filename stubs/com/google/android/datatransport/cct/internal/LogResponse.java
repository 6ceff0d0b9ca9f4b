/*
 * Stand-in for Google datatransport (not served here): com.google.android.datatransport.cct
 * .internal.LogResponse, the log server's answer: how long to wait before the next request.
 */
package com.google.android.datatransport.cct.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public abstract class LogResponse {

    public abstract long getNextRequestWaitMillis();

    public static LogResponse fromJson(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            text.append(line);
        }
        final long wait;
        try {
            wait = new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return new LogResponse() {
            @Override
            public long getNextRequestWaitMillis() {
                return wait;
            }
        };
    }
}
