/*
 * Drives the MainMenu activity under Robolectric: the launch entry, the score and IQ shown from
 * stored statistics, the board size toggles, and the buttons and options menu that open Game or
 * Settings or close the menu. It also holds the helpers that GameTest and SettingsTest import.
 * prefs opens the LOGICA_PREFS store the activities use, text reads a TextView, assertVibrated
 * checks the last vibration length, and nextStarted names the activity just launched. Preferences
 * are seeded before an activity is built because the menu reads them when it is created and again
 * when it resumes.
 */
package com.telvivik.logica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    static SharedPreferences prefs() {
        // Must match the app's store name and mode, or tests would seed and read a different store
        // from the activities.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGICA_PREFS", Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertVibrated(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Compares the shadow vibrator's last duration with the vib_length resource, so feedback
        // with any other length fails.
        assertEquals(activity.getResources().getInteger(R.integer.vib_length), shadowOf(vibrator).getMilliseconds());
    }

    static String nextStarted(Activity activity) {
        // Takes the next intent queued by startActivity from the shadow without launching it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsScoreAndIqFromFreshPreferences() {
        // Resolving the package's launch intent checks that MainMenu is the entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvivik.logica");
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
        assertEquals("Score: 0", text(menu, R.id.scoreBox));
        // All statistics at zero give IQ 80, and the three keys exist after setup, so the menu
        // writes them when absent.
        assertEquals("IQ: 80", text(menu, R.id.skillBox));
        assertTrue(prefs().contains("Score") && prefs().contains("Wins") && prefs().contains("Turns"));
    }

    @Test
    public void storedStatisticsShowAndRefreshOnResume() {
        prefs().edit().putInt("Score", 40).putInt("Wins", 2).putInt("Turns", 19).commit();
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        assertEquals("Score: 40", text(controller.get(), R.id.scoreBox));
        assertEquals("IQ: 130", text(controller.get(), R.id.skillBox));

        // Only Score changes, so IQ moving from 130 to 161 comes from the score alone; pause then
        // resume makes the menu reread without recreating it.
        prefs().edit().putInt("Score", 65).commit();
        controller.pause().resume();
        assertEquals("Score: 65", text(controller.get(), R.id.scoreBox));
        assertEquals("IQ: 161", text(controller.get(), R.id.skillBox));
    }

    @Test
    public void sizeChoiceIsStoredShownAndReadByGame() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        ToggleButton play4 = (ToggleButton) menu.findViewById(R.id.play4);
        ToggleButton play5 = (ToggleButton) menu.findViewById(R.id.play5);
        ToggleButton play6 = (ToggleButton) menu.findViewById(R.id.play6);
        // Size 4 is preselected when no Size is stored.
        assertTrue(play4.isChecked());
        play5.performClick();

        // One click stores the size, unchecks the other toggles and recolors all three: the chosen
        // one colorScheme4, the others colorScheme6.
        assertEquals(5, prefs().getInt("Size", 0));
        assertVibrated(menu);
        assertTrue(play5.isChecked());
        assertFalse(play4.isChecked() || play6.isChecked());
        int chosen = GameTest.color(R.color.colorScheme4);
        int other = GameTest.color(R.color.colorScheme6);
        assertEquals(chosen, play5.getCurrentTextColor());
        assertEquals(other, play4.getCurrentTextColor());
        assertEquals(other, play6.getCurrentTextColor());

        Game game = Robolectric.setupActivity(Game.class);
        // A Game created afterwards reads Size 5 and builds 5 x 5 = 25 cells.
        assertEquals(25, ((GridLayout) game.findViewById(R.id.gridLayout)).getChildCount());
    }

    @Test
    public void storedSizeOtherThanFourOrFiveShowsAsSix() {
        // A stored size other than 4 or 5, here 7, checks the six toggle.
        prefs().edit().putInt("Size", 7).commit();
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        assertTrue(((ToggleButton) menu.findViewById(R.id.play6)).isChecked());
        assertFalse(((ToggleButton) menu.findViewById(R.id.play4)).isChecked());
    }

    @Test
    public void playVibratesAndOpensGame() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        menu.findViewById(R.id.play_button).performClick();
        assertVibrated(menu);
        assertEquals(Game.class.getName(), nextStarted(menu));
    }

    @Test
    public void settingsButtonVibratesAndOpensSettings() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        menu.findViewById(R.id.settings_button).performClick();
        assertVibrated(menu);
        assertEquals(Settings.class.getName(), nextStarted(menu));
    }

    @Test
    public void exitVibratesAndClosesMenu() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        menu.findViewById(R.id.exit_button).performClick();
        assertVibrated(menu);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void optionsMenuHasSettingsItemThatIsHandled() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // RoboMenu lets the menu be inflated without an action bar; the inflated item must carry
        // the Settings title and be reported as handled.
        Menu options = new RoboMenu(menu);
        assertTrue(menu.onCreateOptionsMenu(options));
        MenuItem item = options.findItem(R.id.action_settings);
        assertEquals("Settings", item.getTitle().toString());
        assertTrue(menu.onOptionsItemSelected(item));
    }
}
