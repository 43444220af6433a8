package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LanguageHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    @Test
    public void chosenLanguageShowsOnTheNextScreen() {
        LanguageActivity first = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Language", first.getSupportActionBar().getTitle());
        ListView list = first.mListView;
        list.getAdapter().getView(1, null, list).performClick(); // Deutsch

        assertTrue(first.isFinishing());
        assertEquals("de", LanguageHelper.getLanguage(first));
        LanguageActivity next = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Sprache", next.getSupportActionBar().getTitle());
    }
}
