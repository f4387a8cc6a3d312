/*
 * Shows the start screen: the stored score, a derived skill figure, three toggles that pick grid
 * size 4, 5 or 6, and buttons that open the game, open the settings or close this screen. All
 * state lives in the shared preferences file also used by Game and Settings. onCreate wires the
 * views and writes back the stored totals, and onResume re-reads them each time the screen
 * returns, so results saved by a finished game appear at once. The size choice is committed on
 * each toggle click, and Game reads it when it starts.
 */
package com.telvivik.logica;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

public class MainMenu extends AppCompatActivity {

    TextView skillBox;
    TextView scoreBox;
    int currentScore;
    int noTurns;
    int noWins;
    int gSize;
    SharedPreferences sharedPreferences;
    /**
     * This single editor is created in onCreate, reused by the size toggles and committed again in
     * onStop.
     */
    SharedPreferences.Editor editor;
    protected Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        final ToggleButton play4 = (ToggleButton) findViewById(R.id.play4);
        final ToggleButton play5 = (ToggleButton) findViewById(R.id.play5);
        final ToggleButton play6 = (ToggleButton) findViewById(R.id.play6);
        skillBox = (TextView) findViewById(R.id.skillBox);
        scoreBox = (TextView) findViewById(R.id.scoreBox);
        Button playbutton = (Button) findViewById(R.id.play_button);
        Button settingsbutton = (Button) findViewById(R.id.settings_button);
        Button exitbutton = (Button) findViewById(R.id.exit_button);
    playbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                startGame();
            }
        });
        settingsbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                startSettings();
            }
        });
        exitbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                quitApp();
            }
        });

        sharedPreferences = getSharedPreferences("LOGICA_PREFS",MODE_PRIVATE);
        gSize = sharedPreferences.getInt("Size",4);
        editor = sharedPreferences.edit();
        currentScore = sharedPreferences.getInt("Score",0);
        noWins = sharedPreferences.getInt("Wins",0);
        noTurns = sharedPreferences.getInt("Turns",0);
        // Writing the stored totals back saves any key not yet present with its default 0.
        editor.putInt("Score",currentScore);
        editor.putInt("Wins",noWins);
        editor.putInt("Turns",noTurns);
        editor.apply();
        // This is assigned after the click listeners are set, which works because no click can
        // arrive before onCreate returns.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // These texts are replaced by onResume, which always runs after onCreate before the screen
        // is shown.
        scoreBox.setText(Integer.toString(currentScore));
        skillBox.setText(Integer.toString(noTurns/(noWins+1)));
        // Highlights the toggle that matches the stored size; any value other than 4 or 5 is shown
        // as 6.
        if (gSize==4 ){
            play4.setTextColor(getResources().getColor(R.color.colorScheme4));
            play5.setTextColor(getResources().getColor(R.color.colorScheme6));
            play6.setTextColor(getResources().getColor(R.color.colorScheme6));
            play4.setChecked(true);
            play5.setChecked(false);
            play6.setChecked(false);
        }else if (gSize==5) {
            play4.setTextColor(getResources().getColor(R.color.colorScheme6));
            play5.setTextColor(getResources().getColor(R.color.colorScheme4));
            play6.setTextColor(getResources().getColor(R.color.colorScheme6));
            play4.setChecked(false);
            play5.setChecked(true);
            play6.setChecked(false);
        }
        else{
            play4.setTextColor(getResources().getColor(R.color.colorScheme6));
            play5.setTextColor(getResources().getColor(R.color.colorScheme6));
            play6.setTextColor(getResources().getColor(R.color.colorScheme4));
            play4.setChecked(false);
            play5.setChecked(false);
            play6.setChecked(true);
            }
        // The three toggles act as one choice: each click stores its size with a synchronous
        // commit and resets the checked state and colours of all three, so clicking the selected
        // one again keeps it selected.
        play4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editor.putInt("Size",4);
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                play4.setTextColor(getResources().getColor(R.color.colorScheme4));
                play5.setTextColor(getResources().getColor(R.color.colorScheme6));
                play6.setTextColor(getResources().getColor(R.color.colorScheme6));
                play4.setChecked(true);
                play5.setChecked(false);
                play6.setChecked(false);
            }
        });
        play5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editor.putInt("Size",5);
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                play4.setTextColor(getResources().getColor(R.color.colorScheme6));
                play5.setTextColor(getResources().getColor(R.color.colorScheme4));
                play6.setTextColor(getResources().getColor(R.color.colorScheme6));
                play4.setChecked(false);
                play5.setChecked(true);
                play6.setChecked(false);
            }
        });
        play6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editor.putInt("Size",6);
                editor.commit();
                vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
                play4.setTextColor(getResources().getColor(R.color.colorScheme6));
                play5.setTextColor(getResources().getColor(R.color.colorScheme6));
                play6.setTextColor(getResources().getColor(R.color.colorScheme4));
                play4.setChecked(false);
                play5.setChecked(false);
                play6.setChecked(true);


            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        currentScore = sharedPreferences.getInt("Score",0);
        noWins = sharedPreferences.getInt("Wins",0);
        noTurns = sharedPreferences.getInt("Turns",0);
        gSize = sharedPreferences.getInt("Size",4);
        scoreBox.setText("Score: "+Integer.toString(currentScore));
        // Integer division happens before the float conversion, and the +1 avoids dividing by zero
        // when there are no turns; e.g. score 40 over 50 turns gives 1000/51 = 19, shown as IQ 99.
        float skill = currentScore*25/(noTurns+1);
        skillBox.setText("IQ: "+Integer.toString((int)(80+skill)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }

    /**
     * The settings menu item is consumed with no further action, and other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void quitApp(){
        this.finish();
    }

    /**
     * Commits the shared editor synchronously as the screen stops, after the writes already made
     * in onCreate and by the size toggles.
     */
    protected void onStop(){
        super.onStop();
        editor.commit();
    }

    /**
     * Opens Game on top; when it finishes, onResume here refreshes the score and skill texts.
     */
    protected void startGame(){
        Intent intent = new Intent(this, Game.class);
        this.startActivity(intent);
    }

    protected void startSettings(){
        Intent intent = new Intent(this, Settings.class);
        this.startActivity(intent);
    }
}
