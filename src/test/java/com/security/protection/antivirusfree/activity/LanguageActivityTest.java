/*
 * Picks a language from the list and checks that it is stored and applied to the next screen
 * opened. The JVM default locale is saved when the test object is created and restored after each
 * test, so a language chosen here cannot leak into later tests.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import unnamed.LanguageHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void chosenLanguageShowsOnTheNextScreen() {
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Language", languages.getSupportActionBar().getTitle());
        ListView list = languages.mListView;
        list.getAdapter().getView(1, null, list).performClick(); // Deutsch

        // Choosing a row closes the language screen.
        assertTrue(languages.isFinishing());
        assertEquals("de", LanguageHelper.getLanguage(languages));
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A German title on a freshly built SettingActivity shows the choice is applied to new
        // screens, not only stored.
        assertEquals("Einstellungen", next.getSupportActionBar().getTitle());
    }
}
