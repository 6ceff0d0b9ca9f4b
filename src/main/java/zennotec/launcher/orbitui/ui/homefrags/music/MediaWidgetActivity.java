/*
 * Media screen opened from the home page's sixth shortcut icon: a list of the device's audio
 * tracks (title and artist) read from MediaStore on a background thread; tapping a track opens it
 * in the system's player. Without access to the audio files the list stays empty.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import base.BaseActivity;

public class MediaWidgetActivity extends BaseActivity {

    public ListView listView;
    /** Content URIs of the tracks, in list order. */
    public final ArrayList<Uri> trackUris = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < trackUris.size()) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(trackUris.get(position), "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        new Thread(this::loadTracks).start();
    }

    private void loadTracks() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    String artist = cursor.getString(2);
                    titles.add(artist == null ? cursor.getString(1) : cursor.getString(1) + " - " + artist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;
            trackUris.clear();
            trackUris.addAll(uris);
            showList(listView, titles);
        });
    }

    /** Shows the entries' text in the list. */
    public void showList(ListView list, ArrayList entries) {
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, entries);
        list.setAdapter(adapter);
    }
}
