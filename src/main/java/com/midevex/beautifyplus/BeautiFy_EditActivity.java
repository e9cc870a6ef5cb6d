package com.midevex.beautifyplus;

import android.support.v7.app.AppCompatActivity;

// TEMPORARY placeholder so that the tree compiles; the editor helper replaces this file.
public class BeautiFy_EditActivity extends AppCompatActivity {
    public static float scaleFactor;
    public static int savedWidth, blemishLevel;
}
