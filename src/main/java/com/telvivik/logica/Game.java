/*
 * Runs one round of a grid puzzle in which a hidden random pattern of on/off cells is reduced to
 * per-row and per-column counts, and the player toggles buttons until the board's counts match.
 * onCreate reads the size and flags from shared preferences and builds an n-by-n grid of buttons.
 * Then gameReset draws the pattern and checkStatus recolours every cell. Each tap or clear goes
 * through checkStatus, which recomputes counts with sumValues, compares them with the target and
 * calls gameWin once all of them match. gameWin stores score, win and turn totals and closes the
 * activity two seconds later.
 */
package com.telvivik.logica;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Game extends AppCompatActivity {
    /**
     * Side length n; every grid array is sized n+1 so rows and columns are indexed 1..n and index
     * 0 is not used as a cell.
     */
    int gameSize;
    int Turns;
    /**
     * Board counts as built by sumValues: index 0 is the total of on-cells, 1..n are column
     * counts, n+1..2n are row counts.
     */
    int[] currentValues;
    /**
     * Target counts in the same layout; the array allocated in onCreate is replaced by gameReset
     * with one of length 2n+1.
     */
    int[] solutionValues;
    int[][] current_Selections;
    int[][] clear_Selections;

    protected SharedPreferences sharedPreferences;
    protected Vibrator vibrator;

    Button[][] switchMatrix;
    MediaPlayer mediaPlayer;
    TextView turnCounter;
    TextView instructionsBox;
    TextView clearMatrix;

    /**
     * Static, so it is shared by every Game instance; it runs the delayed finish scheduled in
     * gameWin.
     */
    private static final ScheduledExecutorService worker =
            Executors.newSingleThreadScheduledExecutor();

    boolean Hints;
    /**
     * Set by gameWin; it blocks a second win and stops the hint text from overwriting the win
     * message.
     */
    boolean Won;
    boolean Extreme;
    int noWins;

    /**
     * Divides by the horizontal dpi over 160 (DENSITY_DEFAULT), e.g. 100 px at 320 xdpi gives 50.
     */
    public int pxToDp(int px){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Scales a percentage against the shorter screen side but divides by 120, so 100 means about
     * 83% of it; e.g. 1080x1920 with pc 25 gives 25*1080/120 = 225 px.
     */
    public int pcToInt(int pc){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int wp =  displayMetrics.widthPixels;
        int hp =  displayMetrics.heightPixels;
        int rp = wp;
        if(wp>hp) rp=hp;
        return pc*rp/120;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        sharedPreferences = getSharedPreferences("LOGICA_PREFS",MODE_PRIVATE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        final GridLayout gridLayout = (GridLayout) this.findViewById(R.id.gridLayout);

        // Size, Hints and Extreme are read only here, so changes made in Settings apply from the
        // next game.
        gameSize = sharedPreferences.getInt("Size",4);
        this.current_Selections = new int[gameSize+1][gameSize+1];
        this.clear_Selections = new int[gameSize+1][gameSize+1];
        this.solutionValues = new int[gameSize*2];
        Hints = sharedPreferences.getBoolean("Hints",false);
        Won = false;
        noWins = sharedPreferences.getInt("Wins",0);
        Extreme = sharedPreferences.getBoolean("Extreme",false);

        turnCounter = (TextView) findViewById(R.id.turnCounter);
        instructionsBox = (TextView) findViewById(R.id.instructions);
        switchMatrix = new Button[gameSize+1][gameSize+1];

        gridLayout.setColumnCount(gameSize);
        gridLayout.setRowCount(gameSize);
        for (int i = 1; i <= gameSize; i++) {
            for (int j = 1; j <= gameSize; j++) {

                switchMatrix[i][j] = new Button(this);

                switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg));

                // The tag n*(i-1)+j numbers buttons row by row from 1 to n*n; checkCoord turns it
                // back into (i, j).
                switchMatrix[i][j].setTag(gameSize*(i-1)+j);

                // The cell side uses integer 100/gameSize, so n=6 gives 16 per cell and 96 across
                // the row.
                gridLayout.addView(switchMatrix[i][j], pcToInt(100/gameSize), pcToInt(100/gameSize));
                switchMatrix[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(v);
                    }
                });
            }
        }
        // Hint text uses the highlight colour when hints are on or no game has been won yet.
        if (Hints|noWins==0)
            instructionsBox.setTextColor(getResources().getColor(R.color.colorScheme4));
        else
            instructionsBox.setTextColor(getResources().getColor(R.color.colorSchemet));
        // gameReset must precede checkStatus, which needs solutionValues, the buttons and
        // turnCounter; if every random cell comes out 0, the empty board already matches and this
        // first check wins at once.
        gameReset();
        checkStatus();

        clearMatrix = (TextView) findViewById(R.id.Clear);
        clearMatrix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing counts as one turn and goes through checkStatus to repaint and test for
                // a win.
                Turns++;
                for (int i = 1; i <= gameSize; i++)
                    Arrays.fill(current_Selections[i], 0);
                checkStatus();
            }
        });
    }

    /**
     * Inverts the button tag: for n=4 and tag 7, (7-1)/4=1 gives row 2 and 7-4*1=3 gives column 3;
     * index 0 stays 0.
     */
    protected int[] checkCoord(int x){
        int [] coord = new int[3];
        int v = (x-1)/gameSize;
        coord[1] = v+1;
        coord[2]=x-gameSize*(coord[1]-1);
        return coord;
    }

    /**
     * Each tap costs one turn, flips the cell between 0 and 1 and re-evaluates the board.
     */
    public void updateSelection(View v) {
        int button = (int) v.getTag();
        vibrator.vibrate(getResources().getInteger(R.integer.vib_length));
        Turns++;

        int[] tempCoord = checkCoord(button);
        int x = tempCoord[1];
        int y = tempCoord[2];
        current_Selections[x][y] = 1 - current_Selections[x][y];
        checkStatus();
        // After a win the message is left alone; otherwise the box is cleared and then names the
        // tapped row and/or column whose current count equals its target, with the column text
        // appended so both can show.
        if(!Won) {
            instructionsBox.setText("");
            if(currentValues[gameSize+x]==solutionValues[gameSize+x])
                instructionsBox.setText("Row "+x+" needs "+solutionValues[gameSize+x]+" active blocks ");
            if(currentValues[y]==solutionValues[y])
                instructionsBox.append("Column "+y+" needs "+solutionValues[y]+" active blocks ");
        }
    }

    protected void gameReset() {
        Turns = 0;
        int[][] solution_Selections = new int[gameSize + 1][gameSize + 1];
        for (int i = 1; i < gameSize + 1; i++)
            for (int j = 1; j < gameSize + 1; j++) {
                // Each cell is on with probability one half, so the target counts differ every
                // round.
                solution_Selections[i][j] = (Math.random() < 0.5) ? 1 : 0;
                current_Selections[i][j] = 0;
            }

        solutionValues = sumValues(solution_Selections);

        turnCounter.setText(String.valueOf(Turns));
    }

    /**
     * The score gain is the number of on-cells in the hidden pattern (the sum of its column
     * counts), tripled in Extreme mode; Wins and Turns are accumulated as well.
     */
    protected void gameWin(){
        Won=true;
        instructionsBox.setText("Well Done!");
        instructionsBox.setTextColor(getResources().getColor(R.color.colorScheme4));
        instructionsBox.setGravity(Gravity.CENTER);
        int currentScore = sharedPreferences.getInt("Score",0);
        int noTurns = sharedPreferences.getInt("Turns",0);
        int dScore = 0;
        for (int i=1; i<gameSize+1;i++)
            dScore+=solutionValues[i];
        int xM;
        if(Extreme)
            xM = 3;
        else xM =1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Score",currentScore+dScore*xM);
        editor.putInt("Wins",noWins+1);
        editor.putInt("Turns",Turns+noTurns);
        editor.apply();
        Runnable task = new Runnable(){
            public void run(){finish();}
        };
        // finish runs two seconds later on the shared worker thread, leaving the message visible
        // meanwhile.
        worker.schedule(task,2L, TimeUnit.SECONDS);
    }

    protected void checkStatus(){
        boolean isxHl;
        boolean isyHl;
        boolean isSl;
        currentValues = sumValues(current_Selections);
        turnCounter.setText(String.valueOf(Turns));

        // A cell gets the full highlight when both its row and column counts match; when only one
        // matches it gets the partial style, which Extreme mode suppresses so only full matches
        // show.
        for (int i = 1; i < gameSize + 1; i++)
            for (int j = 1; j < gameSize + 1; j++) {
                isxHl =false;
                isyHl =false;
                isSl =false;
                if(current_Selections[i][j]==1)
                    isSl=true;
                if(currentValues[gameSize+i]==solutionValues[gameSize+i])
                    isxHl=true;
                if(currentValues[j]==solutionValues[j])
                    isyHl=true;
                if ((isxHl)&&(isyHl)&&(isSl))
                    switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg_checked_hl));
                else if ((isxHl)&&(isyHl)&&(!isSl))
                    switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg_hl));
                else if (((isxHl)||(isyHl))&&(isSl)&&(!Extreme))
                    switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg_checked_hl2));
                else if (((isxHl)||(isyHl))&&(!isSl)&&(!Extreme))
                    switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg_hl2));
                else {
                    if (isSl)
                        switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg_checked));
                    else
                        switchMatrix[i][j].setBackground(getResources().getDrawable(R.drawable.layout_bg));
                }
            }
        // Whole-array comparison including index 0, the total count; a game is won only once.
        if (!Won && Arrays.equals(solutionValues, currentValues))
            gameWin();
    }

    /**
     * Column i's count goes to index i and row i's count to n+i; total adds each cell twice (as
     * [i][j] and as [j][i]), so it is halved; e.g. n=2 with only [1][2] set gives [1, 0, 1, 1, 0].
     */
    protected int[] sumValues(int[][] selections){
        int[]  sumValues= new int[gameSize * 2 + 1];
        int total = 0;
            for (int i = 1; i < gameSize + 1; i++)
                for (int j = 1; j <= gameSize; j++) {
                    sumValues[i] += selections[j][i];
                    sumValues[gameSize+i] += selections[i][j];
                    total += selections[i][j]+selections[j][i];
                }
            sumValues[0] = total/2;
        return sumValues;
    }

}
