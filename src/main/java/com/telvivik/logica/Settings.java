/*
 * Lets the player reset progress and switch the Extreme and Hints options, which are stored in the
 * shared preferences file that Game and MainMenu read, and shows a banner ad loaded once in
 * onCreate. Each toggle starts from the stored value and writes its new state on every click.
 */
package com.telvivik.logica;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends AppCompatActivity {
    Vibrator vibrator;
    protected SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sharedPreferences = getSharedPreferences("LOGICA_PREFS",MODE_PRIVATE);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Button resetbutton = (Button) findViewById(R.id.reset_Scores);
        // Reset zeroes score, wins and turns and turns both options off, but keeps the grid size,
        // then closes this screen.
        resetbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("Score", 0);
                editor.putInt("Wins",0);
                editor.putInt("Turns",0);
                editor.putBoolean("Extreme",false);
                editor.putBoolean("Hints",false);
                editor.apply();
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                finish();
            }
        });
        final ToggleButton extremeSwitch = (ToggleButton) findViewById(R.id.difficulty_toggle);
        extremeSwitch.setChecked(sharedPreferences.getBoolean("Extreme",false));
        // The toggle has already flipped by the time its click listener runs, so isChecked gives
        // the new value.
        extremeSwitch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("Extreme", extremeSwitch.isChecked());
                editor.apply();
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
            }
        });
        final ToggleButton hintsSwitch = (ToggleButton) findViewById(R.id.hints_toggle);
        hintsSwitch.setChecked(sharedPreferences.getBoolean("Hints",false));
        hintsSwitch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("Hints", hintsSwitch.isChecked());
                editor.apply();
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
            }
        });
    }
}
