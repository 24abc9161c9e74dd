package com.aj.frame;

import android.app.Activity;
import android.os.Bundle;

import com.aj.frame.daemon.R;

/**
 * Shows the abo_mainlist layout when created and keeps no state of its own.
 */
public class AJFrameAndroidActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abo_mainlist);
   }
}
