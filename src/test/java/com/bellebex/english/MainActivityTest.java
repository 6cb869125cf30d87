package com.bellebex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int GREEN = 0xFF57B98A, RED = 0xFFE05B52;
    private final List<Words.Word> words = Words.load(RuntimeEnvironment.getApplication());
    private final Map<String, String> ar = new HashMap<>();
    private MainActivity a = start();
    { for (Words.Word w : words) ar.put(w.en, w.ar); }

    private static MainActivity start() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    private List<TextView> texts() {
        List<TextView> out = new ArrayList<>();
        collect(a.findViewById(android.R.id.content), out);
        return out;
    }
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
    private List<TextView> all(String text) {
        List<TextView> out = new ArrayList<>();
        for (TextView t : texts()) if (t.getText().toString().equals(text)) out.add(t);
        return out;
    }
    private boolean has(String text) { return !all(text).isEmpty(); }
    private TextView find(String text) {
        List<TextView> l = all(text);
        assertFalse("no view shows " + text, l.isEmpty());
        return l.get(0);
    }
    private void click(String text) { find(text).performClick(); }
    /** The text shown right after the view showing `label`. */
    private String after(String label) {
        List<TextView> l = texts();
        return l.get(l.indexOf(find(label)) + 1).getText().toString();
    }
    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }
    private String lessonWord() { return after("درس جديد"); }
    private String quizWord() { return after("إيه معنى الكلمة دي؟"); }

    /** The four options of the question on screen, the right one first in the returned list. */
    private List<TextView> options() {
        String right = ar.get(quizWord());
        List<TextView> out = new ArrayList<>();
        for (TextView t : texts()) {
            if (!ar.containsValue(t.getText().toString())) continue;
            if (t.getText().toString().equals(right)) out.add(0, t); else out.add(t);
        }
        return out;
    }

    /** Plays a whole quiz, always right or always wrong, and returns the toast it ends with. */
    private String playQuiz(boolean right) {
        click("اختبار سريع");
        for (int q = 1; q <= 10; q++) {
            options().get(right ? 0 : 1).performClick();
            click(q == 10 ? "النتيجة" : "السؤال التالي");
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test public void homeShowsWordOfTheDayAndStats() {
        Words.Word daily = words.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % words.size());
        assertEquals("إنجليزي كل يوم", a.getTitle());
        assertEquals(daily.en, after("كلمة النهاردة"));
        assertEquals(daily.ar, after(daily.en));
        assertEquals(daily.example, after(daily.ar));
        assertTrue(has("0 من " + words.size()) && has("0 يوم") && has("0/10"));
        for (String b : new String[] {"نطق الكلمة", "حفظتها", "درس جديد", "اختبار سريع", "كل الكلمات", "المفضلة (0)"})
            assertTrue(b, has(b));
    }

    @Test public void speechButtonsSpeakWordOrExample() {
        click("نطق الكلمة");
        assertEquals(after("كلمة النهاردة"), spoken());
        click("درس جديد");
        click("نطق");
        assertEquals(words.get(0).en, spoken());
        click("نطق المثال");
        assertEquals(words.get(0).example, spoken());
        click("رجوع");
        click("اختبار سريع");
        click("نطق");
        assertEquals(quizWord(), spoken());
        click("خروج من الاختبار");
        click("كل الكلمات");
        click("نطق");
        assertEquals(words.get(0).en, spoken());
    }

    @Test public void homeMarkLearnedUpdatesButtonAndStats() {
        click("حفظتها");
        assertEquals("تمام، اتسجلت", ShadowToast.getTextOfLatestToast());
        assertTrue(has("محفوظة ✓") && has("1 من " + words.size()) && has("1 يوم"));
    }

    @Test public void lessonLearnsFavouritesAndGoesBack() {
        click("درس جديد");
        assertEquals(words.get(0).en, lessonWord());
        click("حفظتها ✓");
        assertEquals(words.get(1).en, lessonWord());
        click("أضف للمفضلة");
        click("إزالة من المفضلة");
        assertTrue(has("أضف للمفضلة"));
        click("رجوع");
        assertTrue(has("كلمة النهاردة") && has("1 من " + words.size()));
    }

    @Test public void lessonAnotherWordMovesOnAndWraps() {
        click("درس جديد");
        click("كلمة تانية");
        assertEquals(words.get(1).en, lessonWord());
        prefs().edit().putInt("cursor", words.size() - 1).commit();
        click("رجوع");
        click("درس جديد");
        click("كلمة تانية");
        assertEquals(words.get(0).en, lessonWord());
    }

    @Test public void lessonCursorWrapsAndRepeatsWhenAllLearned() {
        int last = words.size() - 1;
        StringBuilder learned = new StringBuilder(words.get(last).en);
        prefs().edit().putInt("cursor", last).putString("learned", learned.toString()).commit();
        click("درس جديد");
        assertEquals(words.get(0).en, lessonWord());
        for (Words.Word w : words) learned.append(',').append(w.en);
        prefs().edit().putInt("cursor", 5).putString("learned", learned.toString()).commit();
        click("رجوع");
        click("درس جديد");
        assertEquals(words.get(5).en, lessonWord());
        assertEquals(5, prefs().getInt("cursor", -1));
    }

    @Test public void quizScoresTenQuestionsAndKeepsBest() {
        click("اختبار سريع");
        List<TextView> opts = options();
        assertEquals(4, opts.size());
        assertEquals(ar.get(quizWord()), opts.get(0).getText().toString());
        Set<String> distinct = new HashSet<>();
        for (TextView t : opts) distinct.add(t.getText().toString());
        assertEquals(4, distinct.size());
        opts.get(1).performClick();
        opts = options();
        assertEquals(GREEN, opts.get(0).getCurrentTextColor());
        assertEquals(RED, opts.get(1).getCurrentTextColor());
        opts.get(0).performClick();
        assertEquals(RED, options().get(1).getCurrentTextColor());
        click("خروج من الاختبار");
        assertEquals("نتيجتك 10 من 10", playQuiz(true));
        assertTrue(has("10/10"));
        assertEquals("نتيجتك 0 من 10", playQuiz(false));
        assertTrue(has("10/10"));
    }

    @Test public void quizHeadingShowsQuestionOnScreen() {
        click("اختبار سريع");
        for (int q = 1; q <= 10; q++) {
            assertTrue(has("اختبار " + q + " من 10"));
            options().get(0).performClick();
            assertTrue(has("اختبار " + q + " من 10"));
            if (q < 10) click("السؤال التالي");
        }
    }

    @Test public void listSearchesCapsStarsAndMarks() {
        click("كل الكلمات");
        assertEquals(80, all("نطق").size());
        EditText search = (EditText) texts().get(texts().indexOf(find("كل الكلمات")) + 1);
        search.setText("APPLE");
        assertEquals(1, all("نطق").size());
        assertTrue(has("apple"));
        search.setText("كتاب");
        assertTrue(has("book") && all("نطق").size() == 1);
        click("☆");
        assertTrue(has("★"));
        click("حفظتها");
        assertTrue(has("محفوظة ✓"));
        search.setText("zzz");
        assertTrue(has("مفيش نتائج"));
    }

    @Test public void favouritesShowOnlyStarredWords() {
        click("المفضلة (0)");
        assertTrue(has("مفيش كلمات في المفضلة"));
        click("رجوع");
        click("كل الكلمات");
        click("☆");
        click("رجوع");
        click("المفضلة (1)");
        assertEquals(1, all("نطق").size());
        assertTrue(has(words.get(0).en));
        click("★");
        assertTrue(has("مفيش كلمات في المفضلة"));
    }

    @Test public void progressOutlivesRestart() {
        click("حفظتها");
        click("كل الكلمات");
        click("☆");
        click("رجوع");
        click("درس جديد");
        click("كلمة تانية");
        String cursorWord = lessonWord();
        click("رجوع");
        playQuiz(true);
        a = start();
        assertTrue(has("1 من " + words.size()) && has("1 يوم") && has("10/10") && has("المفضلة (1)"));
        click("درس جديد");
        assertEquals(cursorWord, lessonWord());
    }

    @Test public void selfCheckFromMenuReportsWords() {
        Menu menu = shadowOf(a).getOptionsMenu();
        assertEquals("فحص ذاتي", menu.getItem(0).getTitle());
        a.onOptionsItemSelected(menu.getItem(0));
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals("قاعدة الكلمات ✓\n" + words.size() + " كلمة محمّلة · ناقصة: 0", msg);
    }

    private android.content.SharedPreferences prefs() {
        return a.getSharedPreferences("english", Context.MODE_PRIVATE);
    }
}
