/*
 * The start command (mvn -B -q test -Dtest=Launch): runs MainActivity under Robolectric as Android
 * does and prints the title, then every text on the screen, top to bottom, one a line.
 */
package com.bellebex.english;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test public void start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(a.getTitle());
        print(a.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
