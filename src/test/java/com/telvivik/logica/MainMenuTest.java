package com.telvivik.logica;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsScoreAndIqFromFreshPreferences() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvivik.logica");
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
        assertEquals("Score: 0", ((TextView) menu.findViewById(R.id.scoreBox)).getText().toString());
        assertEquals("IQ: 80", ((TextView) menu.findViewById(R.id.skillBox)).getText().toString());
    }
}
