/*
 * Drives the Settings activity under Robolectric and checks its controls through shared
 * preferences: the reset button, the Extreme and Hints toggles and the ad banner. Several tests
 * then build a MainMenu or Game to show that the next screen uses what Settings stored.
 */
package com.telvivik.logica;

import static com.telvivik.logica.GameTest.color;
import static com.telvivik.logica.GameTest.drawn;
import static com.telvivik.logica.GameTest.gameWithDiagonalTarget;
import static com.telvivik.logica.GameTest.textColor;
import static com.telvivik.logica.MainMenuTest.assertVibrated;
import static com.telvivik.logica.MainMenuTest.prefs;
import static com.telvivik.logica.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void resetZeroesStatisticsTurnsSwitchesOffAndCloses() {
        // Every statistic and switch is set first, so the reset shows on each key.
        prefs().edit().putInt("Score", 40).putInt("Wins", 2).putInt("Turns", 19)
                .putBoolean("Extreme", true).putBoolean("Hints", true).commit();
        Settings settings = Robolectric.setupActivity(Settings.class);
        settings.findViewById(R.id.reset_Scores).performClick();

        // The -1 and true defaults differ from the reset values, so these checks fail if the keys
        // were removed instead of written as 0 and false.
        assertEquals(0, prefs().getInt("Score", -1));
        assertEquals(0, prefs().getInt("Wins", -1));
        assertEquals(0, prefs().getInt("Turns", -1));
        assertFalse(prefs().getBoolean("Extreme", true) || prefs().getBoolean("Hints", true));
        assertVibrated(settings);
        assertTrue(settings.isFinishing());
        assertEquals("Score: 0", text(Robolectric.setupActivity(MainMenu.class), R.id.scoreBox));
    }

    @Test
    public void extremeToggleStartsFromStoredValueAndNextGameUsesIt() {
        prefs().edit().putBoolean("Extreme", true).commit();
        Settings settings = Robolectric.setupActivity(Settings.class);
        ToggleButton extreme = (ToggleButton) settings.findViewById(R.id.difficulty_toggle);
        assertTrue(extreme.isChecked());
        // Each click flips the stored Extreme value at once, without leaving the screen.
        extreme.performClick();
        assertFalse(prefs().getBoolean("Extreme", true));
        assertVibrated(settings);
        extreme.performClick();
        assertTrue(prefs().getBoolean("Extreme", false));

        // With Extreme on, the next game draws row neighbour (1,2) plain, where the normal game
        // gives it the second highlight.
        Game game = gameWithDiagonalTarget();
        game.switchMatrix[1][1].performClick();
        assertEquals(R.drawable.layout_bg, drawn(game, 1, 2));
    }

    @Test
    public void hintsToggleStartsFromStoredValueAndNextGameShowsInstructions() {
        // One stored win hides the instructions, so a visible color in the next game can come only
        // from Hints.
        prefs().edit().putInt("Wins", 1).putBoolean("Hints", false).commit();
        Settings settings = Robolectric.setupActivity(Settings.class);
        ToggleButton hints = (ToggleButton) settings.findViewById(R.id.hints_toggle);
        assertFalse(hints.isChecked());
        hints.performClick();
        assertTrue(prefs().getBoolean("Hints", false));
        assertVibrated(settings);

        assertEquals(color(R.color.colorScheme4), textColor(Robolectric.setupActivity(Game.class)));
    }

    @Test
    public void adBannerGetsTheRequest() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        // The banner only records the request passed to loadAd, so a non-null value means Settings
        // built and passed one during setup.
        assertNotNull(((AdView) settings.findViewById(R.id.adView)).getLoadedRequest());
    }
}
