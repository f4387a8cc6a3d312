/*
 * Drives the Game activity under Robolectric and checks grid size, turn counting, cell drawing,
 * hint text, clearing and the statistics stored on a win. Most tests start from
 * gameWithDiagonalTarget, which gives clicks predictable results, and read preferences through
 * MainMenuTest.prefs. The stored Score, Wins, Turns, Extreme and Hints keys are what tie these
 * checks to the menu and settings screens.
 */
package com.telvivik.logica;

import static com.telvivik.logica.MainMenuTest.assertVibrated;
import static com.telvivik.logica.MainMenuTest.prefs;
import static com.telvivik.logica.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Opens a 4x4 game whose hidden solution has cells (1,1) and (2,2) on. */
    static Game gameWithDiagonalTarget() {
        // The activity is built first with the stored or default size, and only its solution is
        // replaced afterwards.
        Game game = Robolectric.setupActivity(Game.class);
        // Tests click cells 1 to 4, so the array is one larger than a 4x4 grid and row and column
        // 0 stay unset.
        int[][] target = new int[5][5];
        target[1][1] = 1;
        target[2][2] = 1;
        // Passing the grid through the game's own sumValues keeps solutionValues in whatever form
        // the win check compares against.
        game.solutionValues = game.sumValues(target);
        return game;
    }

    static int drawn(Game game, int row, int column) {
        // Gives the drawable resource a cell's background came from, so cell state is checked by
        // resource id.
        return shadowOf(game.switchMatrix[row][column].getBackground()).getCreatedFromResId();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static int textColor(Game game) {
        return ((TextView) game.findViewById(R.id.instructions)).getCurrentTextColor();
    }

    @Test
    public void opensGridOfStoredSizeWithTurnCounterAtZero() {
        // Size is stored before each activity is created because the grid is built from it: 4, 5
        // and 6 give 16, 25 and 36 cells.
        for (int size = 4; size <= 6; size++) {
            prefs().edit().putInt("Size", size).commit();
            Game game = Robolectric.setupActivity(Game.class);
            GridLayout grid = (GridLayout) game.findViewById(R.id.gridLayout);
            assertEquals(size * size, grid.getChildCount());
            assertEquals(size, grid.getColumnCount());
            assertEquals("0", text(game, R.id.turnCounter));
        }
    }

    @Test
    public void instructionsShowWithHintsOrBeforeFirstWinAndHideOtherwise() {
        int shown = color(R.color.colorScheme4);
        // With no wins stored the instructions use colorScheme4, one win switches them to
        // colorSchemet, and Hints brings colorScheme4 back despite that win.
        assertEquals(shown, textColor(Robolectric.setupActivity(Game.class)));
        prefs().edit().putInt("Wins", 1).commit();
        assertEquals(color(R.color.colorSchemet), textColor(Robolectric.setupActivity(Game.class)));
        prefs().edit().putBoolean("Hints", true).commit();
        assertEquals(shown, textColor(Robolectric.setupActivity(Game.class)));
    }

    @Test
    public void togglingCellCountsTurnAndDrawsEveryCellByItsState() {
        Game game = gameWithDiagonalTarget();
        game.switchMatrix[1][1].performClick();
        assertVibrated(game);
        assertEquals("1", text(game, R.id.turnCounter));
        assertEquals(1, game.current_Selections[1][1]);
        // Pins the drawable for each cell state, including (2,2) and (3,3), which share no row or
        // column with the clicked cell.
        assertEquals(R.drawable.layout_bg_checked_hl, drawn(game, 1, 1));
        assertEquals(R.drawable.layout_bg_hl2, drawn(game, 1, 2));
        assertEquals(R.drawable.layout_bg, drawn(game, 2, 2));
        assertEquals(R.drawable.layout_bg_hl, drawn(game, 3, 3));
        assertEquals("Row 1 needs 1 active blocks Column 1 needs 1 active blocks ",
                text(game, R.id.instructions));

        game.switchMatrix[1][3].performClick();
        assertEquals("2", text(game, R.id.turnCounter));
        assertEquals(R.drawable.layout_bg_checked, drawn(game, 1, 3));
        // (1,1) stays checked but takes the second highlight once (1,3) has been clicked.
        assertEquals(R.drawable.layout_bg_checked_hl2, drawn(game, 1, 1));
        assertEquals("", text(game, R.id.instructions));
    }

    @Test
    public void clearTurnsEveryCellOffAndCountsATurn() {
        Game game = gameWithDiagonalTarget();
        game.switchMatrix[1][2].performClick();
        game.switchMatrix[4][4].performClick();
        game.findViewById(R.id.Clear).performClick();
        // Two cell clicks plus Clear give 3, so Clear counts as a turn.
        assertEquals("3", text(game, R.id.turnCounter));
        for (int i = 1; i <= 4; i++)
            for (int j = 1; j <= 4; j++)
                assertEquals(0, game.current_Selections[i][j]);
        assertEquals(R.drawable.layout_bg, drawn(game, 1, 2));
    }

    @Test
    public void winStoresStatisticsAndClosesTheScreen() throws InterruptedException {
        prefs().edit().putInt("Score", 10).putInt("Wins", 2).putInt("Turns", 30).commit();
        Game game = gameWithDiagonalTarget();
        // Turning (3,3) on and off leaves the board unchanged but adds two turns, so the win
        // records four: Turns 30 + 4 = 34, Score 10 + 2 = 12, Wins 2 + 1 = 3.
        game.switchMatrix[3][3].performClick();
        game.switchMatrix[3][3].performClick();
        game.switchMatrix[1][1].performClick();
        game.switchMatrix[2][2].performClick();

        assertFalse(game.isFinishing());
        assertEquals("Well Done!", text(game, R.id.instructions));
        assertEquals(color(R.color.colorScheme4), textColor(game));
        assertEquals(12, prefs().getInt("Score", 0));
        assertEquals(3, prefs().getInt("Wins", 0));
        assertEquals(34, prefs().getInt("Turns", 0));
        // Closing happens after a delay, so this polls every 50 ms for up to 20 seconds.
        for (int waited = 0; !game.isFinishing() && waited < 20000; waited += 50)
            Thread.sleep(50);
        assertTrue(game.isFinishing());
    }

    @Test
    public void extremeWinTriplesTheScore() {
        prefs().edit().putBoolean("Extreme", true).commit();
        Game game = gameWithDiagonalTarget();
        game.switchMatrix[1][1].performClick();
        game.switchMatrix[2][2].performClick();
        // From no stored score the same win adds 6 rather than the 2 of a normal game.
        assertEquals(6, prefs().getInt("Score", 0));
    }
}
