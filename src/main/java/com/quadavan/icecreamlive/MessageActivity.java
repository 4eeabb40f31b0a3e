/*
 * Shows a full-screen, centred text for the number of milliseconds passed in the launching Intent,
 * then finishes with RESULT_OK so that AdManager.handleResult goes on to show the pending
 * interstitial. On creation it also copies the value under faqs into compressor.
 */
package com.quadavan.icecreamlive;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageActivity extends Activity {
     /**
      * resultKey is read from the handmade pref and names the extra put into the returned Intent.
      */
     String resultKey;
    SharedPreferences prefs;
    Bundle extras;
    long durationMillis;
    String message;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it, which returns RESULT_CANCELED and shows no ad.
        if (extras == null) {
            durationMillis= 0;
            message="";
        } else {
            // swallow carries the delay in milliseconds and strait the message, matching the
            // extras AdManager puts.
            durationMillis = extras.getLong("swallow");
            message=extras.getString("strait");
        }

        prefs=getSharedPreferences("unfair",MODE_PRIVATE);
        resultKey=prefs.getString("handmade","");

        //sets faqs as compressor
        SharedPreferences.Editor editor = prefs.edit();

        String resultKeyNew=prefs.getString("faqs","");
        editor.putString("compressor",resultKeyNew).apply();

        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        final TextView textView=new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        layout.addView(textView,layoutParams1);

        this.setContentView(layout);

        // The interval equals the duration, so the timer makes one wait and onTick has nothing to
        // do. A zero or negative delay skips the timer altogether.
        if(durationMillis>0)
        new CountDownTimer(durationMillis, durationMillis) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(resultKey,"");

                // RESULT_OK is the only result handleResult accepts as a signal to show the ad.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }


        }.start();



    }

     @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();



    }
}
