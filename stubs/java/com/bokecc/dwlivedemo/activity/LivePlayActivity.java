/*
 * Stand-in for LivePlayActivity of the CC live demo module. The live room is not rebuilt: this
 * screen shows what it was opened with.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LivePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("直播: " + in.getStringExtra("class_type")
                + "\n讲师: " + in.getStringExtra("name")
                + "\n头像: " + in.getStringExtra("headurl")
                + "\n课程地址: " + in.getStringExtra("class_url"));
        setContentView(text);
    }
}
