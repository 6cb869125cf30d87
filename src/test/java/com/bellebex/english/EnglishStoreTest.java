package com.bellebex.english;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EnglishStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final EnglishStore st = new EnglishStore(ctx);

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** A streak of 3 whose last day is `offset` days from today, then one new word learned. */
    private int streakAfterLearningWithLastDay(int offset) {
        SharedPreferences p = ctx.getSharedPreferences("english", Context.MODE_PRIVATE);
        p.edit().clear().putInt("streak", 3).putString("lastDay", day(offset)).commit();
        st.markLearned("cat");
        return st.streak();
    }

    @Test public void streakGrowsFromYesterdayResetsWhenOlderAndHoldsToday() {
        assertEquals(4, streakAfterLearningWithLastDay(-1));
        assertEquals(1, streakAfterLearningWithLastDay(-2));
        assertEquals(3, streakAfterLearningWithLastDay(0));
        assertEquals(day(0), st.lastDay());
    }

    @Test public void learningAWordTwiceWritesOnce() {
        streakAfterLearningWithLastDay(-1);
        ctx.getSharedPreferences("english", Context.MODE_PRIVATE).edit().putString("lastDay", day(-1)).commit();
        st.markLearned("cat");
        assertEquals(4, st.streak());
        assertEquals(1, st.learned().size());
    }
}
