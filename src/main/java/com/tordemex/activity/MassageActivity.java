/*
 * Shows a list screen with a back button that finishes the activity. The list adapter is built
 * from data(), which returns a new empty list, so the list shows no rows.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tordemex.adapter.MassageAdapter;
import com.tordemex.driver.R;

import java.util.ArrayList;
import java.util.List;

public class MassageActivity extends Activity {
    private ImageButton back;
    private ListView massagelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage);
        // Must run before setAdapter, because it binds massagelist.
        initview();
        MassageAdapter adapter = new MassageAdapter(this, data());
        massagelist.setAdapter(adapter);
    }

    private void initview() {
        back = (ImageButton) findViewById(R.id.goback);
        massagelist = (ListView) findViewById(R.id.massagelist);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns a fresh, empty ArrayList on every call.
     */
    private List<String> data() {
        List<String> list = new ArrayList<String>();
        return list;
    }


}
