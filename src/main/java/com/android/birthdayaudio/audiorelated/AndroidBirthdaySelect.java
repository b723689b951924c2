/*
 * Lists every audio row in the media store, sorted by title, as two parallel lists, and returns
 * the pick at the tapped index as the activity result.
 */
package com.android.birthdayaudio.audiorelated;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import birthday.birthdaymovie.birthdayvideomaker.R;

import java.util.ArrayList;

/**
 * The music picker: lists the device's audio from the media store and hands the chosen file's
 * path ("audiopath") and name ("audioname") back to the movie maker.
 */
public class AndroidBirthdaySelect extends Activity {
    /**
     * Filled in step with audioNames, so one index gives the file path and the title of the same
     * track.
     */
    ArrayList<String> audioPaths = new ArrayList<String>();
    ArrayList<String> audioNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null,
                MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists and the screen empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The DATA column holds the file path that becomes "audiopath".
                audioPaths.add(cursor.getString(0));
                audioNames.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView musicList = (ListView) findViewById(R.id.lvMusic);
        musicList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, audioNames));
        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("audiopath", audioPaths.get(position));
                result.putExtra("audioname", audioNames.get(position));
                // A result is set only on a tap; leaving with back gives the caller
                // RESULT_CANCELED with no data.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
