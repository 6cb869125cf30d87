/*
 * Runs the whole English app on one screen: a home card with the word of the day and stats, a
 * step-by-step lesson, a ten-question multiple-choice quiz, and a searchable list of all words or
 * only favourites. The `mode` field picks which screen render() rebuilds. Every button handler
 * changes state, through `mode`, EnglishStore or the quiz fields, and then calls render(), which
 * clears `body` and draws the current mode from scratch. The word list is loaded once in build(),
 * and every mode assumes it is non-empty. A text-to-speech engine set to US English reads words
 * and examples aloud.
 */
package com.bellebex.english;

import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellebex.core.BellebexActivity;
import com.bellebex.core.Ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/** Home + word of the day + lesson mode + quiz mode + browse/search. */
public class MainActivity extends BellebexActivity {

    @Override protected String screenTitle() { return "إنجليزي كل يوم"; }

    private EnglishStore st;
    private List<Words.Word> words = new ArrayList<>();
    private TextToSpeech tts;

    /**
     * Only `mode` decides what render() draws; any value not listed falls through to the home
     * screen.
     */
    private static final int HOME = 0, LESSON = 1, QUIZ = 2, BROWSE = 3, FAVS = 4;
    private int mode = HOME;

    @Override protected void build() {
        st = new EnglishStore(this);
        words = Words.load(this);
        // Language and speech rate can only be set once the engine reports successful init. If
        // init fails, speak() still calls the engine, and any exception there is swallowed.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int s) {
                if (s == TextToSpeech.SUCCESS) {
                    try { tts.setLanguage(Locale.US); tts.setSpeechRate(0.9f); }
                    catch (Exception ignored) {}
                }
            }
        });
        // render() reads `words`, so the list must be loaded before this first draw.
        render();
    }

    @Override protected void onDestroy() {
        if (tts != null) { tts.stop(); tts.shutdown(); }
        super.onDestroy();
    }

    /**
     * The empty-list guard comes first because the home, lesson and quiz screens all index into
     * `words` by modulo or a random number, which would fail on a size of zero.
     */
    private void render() {
        body.removeAllViews();
        if (words.isEmpty()) {
            body.addView(Ui.tv(this, "تعذر تحميل الكلمات", 14, 0xFFE05B52, false));
            return;
        }
        switch (mode) {
            case LESSON: renderLesson(); break;
            case QUIZ:   renderQuiz();   break;
            case BROWSE: renderBrowse(false); break;
            case FAVS:   renderBrowse(true); break;
            default:     renderHome();
        }
    }

    /**
     * QUEUE_FLUSH drops anything still being spoken, so quick repeated taps don't pile up. Errors
     * are ignored because speech is optional.
     */
    private void speak(String en) {
        try {
            if (tts != null) tts.speak(en, TextToSpeech.QUEUE_FLUSH, null, "w");
        } catch (Exception ignored) {}
    }

    // ---------------- HOME ----------------
    private void renderHome() {
        Set<String> learned = st.learned();
        // word of the day: stable by day-of-year
        int doy = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The index depends only on the day of the year, so it is the same word all day. For
        // example, with 200 words on day 250, the index is 250 % 200 = 50.
        final Words.Word daily = words.get(doy % words.size());

        LinearLayout card = addCard();
        card.addView(Ui.tv(this, "كلمة النهاردة", 12, Ui.GOLD, true));
        card.addView(Ui.spacer(this, 6));
        card.addView(Ui.tv(this, daily.en, 32, Ui.CREAM, true));
        card.addView(Ui.tv(this, daily.ar, 20, 0xFFF0D98A, true));
        TextView ex = Ui.tv(this, daily.example, 13, 0xFF9A958B, false);
        ex.setPadding(0, dp(6), 0, 0);
        card.addView(ex);
        card.addView(Ui.spacer(this, 12));
        LinearLayout r = Ui.row(this);
        TextView sp = Ui.button(this, "نطق الكلمة", false);
        sp.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { speak(daily.en); } });
        // The label reflects the learned set read at the top of this method; tapping calls
        // render() again, so the label and stats refresh after marking.
        TextView done = Ui.button(this, learned.contains(daily.en) ? "محفوظة ✓" : "حفظتها", true);
        done.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            st.markLearned(daily.en); toast("تمام، اتسجلت"); render();
        }});
        Ui.addButton(r, sp, 1f); Ui.addButton(r, done, 1f);
        card.addView(r);

        // stats card
        LinearLayout stats = addCard();
        LinearLayout row = Ui.row(this);
        row.addView(stat("تعلّمت", learned.size() + " من " + words.size()), weight());
        row.addView(stat("السلسلة", st.streak() + " يوم"), weight());
        row.addView(stat("أفضل اختبار", st.quizBest() + "/10"), weight());
        stats.addView(row);

        addSection("ابدأ");
        LinearLayout modes = addCard();
        TextView lesson = Ui.button(this, "درس جديد", true);
        lesson.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // The lesson word is chosen before switching mode, so renderLesson() finds it already
            // set.
            nextLessonWord(); mode = LESSON; render();
        }});
        modes.addView(lesson, Ui.full());
        modes.addView(Ui.spacer(this, 10));
        LinearLayout qb = Ui.row(this);
        TextView quiz = Ui.button(this, "اختبار سريع", false);
        quiz.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { startQuiz(); }});
        TextView browse = Ui.button(this, "كل الكلمات", false);
        browse.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // Clearing the query makes the list open unfiltered instead of keeping the last
            // search.
            mode = BROWSE; query = ""; render();
        }});
        Ui.addButton(qb, quiz, 1f); Ui.addButton(qb, browse, 1f);
        modes.addView(qb);
        TextView favs = Ui.button(this, "المفضلة (" + st.favs().size() + ")", false);
        favs.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            mode = FAVS; query = ""; render();
        }});
        modes.addView(Ui.spacer(this, 10)); modes.addView(favs, Ui.full());
    }

    private LinearLayout stat(String label, String value) {
        LinearLayout c = Ui.col(this); c.setGravity(Gravity.CENTER);
        TextView v = Ui.tv(this, value, 17, 0xFFF0D98A, true); v.setGravity(Gravity.CENTER);
        TextView l = Ui.tv(this, label, 11, 0xFF9A958B, false); l.setGravity(Gravity.CENTER);
        c.addView(v); c.addView(l);
        return c;
    }
    private LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    // ---------------- LESSON (word by word) ----------------
    private Words.Word lessonWord;

    /**
     * The search starts at the saved cursor, clamped to a valid index, and walks the list
     * circularly to the first word not yet learned. That position is saved as the new cursor. For
     * example, with 50 words and cursor 49, it checks 49, then 0, 1, and so on.
     */
    private void nextLessonWord() {
        Set<String> learned = st.learned();
        int start = Math.max(0, Math.min(st.cursor(), words.size() - 1));
        for (int i = 0; i < words.size(); i++) {
            Words.Word w = words.get((start + i) % words.size());
            if (!learned.contains(w.en)) { lessonWord = w; st.setCursor((start + i) % words.size()); return; }
        }
        // When every word is learned, the word at the clamped cursor is shown again and the cursor
        // is left unchanged.
        lessonWord = words.get(start); // all learned -> repeat
    }

    private void renderLesson() {
        if (lessonWord == null) nextLessonWord();
        final Words.Word w = lessonWord;
        addSection("درس جديد");
        LinearLayout card = addCard();
        card.addView(Ui.tv(this, w.en, 34, Ui.CREAM, true));
        card.addView(Ui.tv(this, w.ar, 21, 0xFFF0D98A, true));
        TextView ex = Ui.tv(this, w.example, 14, 0xFF9A958B, false);
        ex.setPadding(0, dp(8), 0, 0); card.addView(ex);
        card.addView(Ui.spacer(this, 14));
        LinearLayout r = Ui.row(this);
        TextView sp = Ui.button(this, "نطق", false);
        sp.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { speak(w.en); } });
        TextView spx = Ui.button(this, "نطق المثال", false);
        spx.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { speak(w.example); } });
        Ui.addButton(r, sp, 1f); Ui.addButton(r, spx, 1f); card.addView(r);
        card.addView(Ui.spacer(this, 10));
        LinearLayout act = Ui.row(this);
        TextView known = Ui.button(this, "حفظتها ✓", true);
        known.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // Marking the word learned before picking the next one moves the cursor past it,
            // because nextLessonWord() skips learned words.
            st.markLearned(w.en); nextLessonWord(); render();
        }});
        TextView next = Ui.button(this, "كلمة تانية", false);
        next.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // The search starts past the word on screen, so another word comes up.
            st.setCursor((w.index + 1) % words.size()); nextLessonWord(); render();
        }});
        Ui.addButton(act, known, 1f); Ui.addButton(act, next, 1f); card.addView(act);
        TextView fav = Ui.button(this, st.favs().contains(w.en) ? "إزالة من المفضلة" : "أضف للمفضلة", false);
        fav.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // render() rebuilds the button, so its label flips between add and remove.
            st.toggleFav(w.en); render();
        }});
        card.addView(Ui.spacer(this, 10)); card.addView(fav, Ui.full());

        TextView back = Ui.button(this, "رجوع", false);
        back.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { mode = HOME; render(); }});
        body.addView(back, Ui.full());
    }

    // ---------------- QUIZ (multiple choice) ----------------
    private Words.Word quizWord;
    private String[] quizOptions;
    /**
     * A value of -1 for quizChosen means the current question is not yet answered. quizDone counts
     * answered questions and ends the quiz at 10.
     */
    private int quizChosen = -1, quizScore = 0, quizDone = 0;
    private final Random rnd = new Random();

    /**
     * The counters are reset and the first question is drawn before render(), because renderQuiz()
     * reads quizWord and quizOptions directly.
     */
    private void startQuiz() { quizScore = 0; quizDone = 0; mode = QUIZ; nextQuestion(); render(); }

    private void nextQuestion() {
        quizChosen = -1;
        // Questions are picked at random with replacement, so the same word can come up more than
        // once in a quiz.
        quizWord = words.get(rnd.nextInt(words.size()));
        // 3 distractors
        List<String> opts = new ArrayList<>();
        opts.add(quizWord.ar);
        // Arabic meanings are compared as strings, so the four options are always distinct, even
        // if two words share a meaning.
        while (opts.size() < 4) {
            String d = words.get(rnd.nextInt(words.size())).ar;
            if (!opts.contains(d)) opts.add(d);
        }
        // Shuffling keeps the correct answer from always being first; the right option is found
        // later by comparing text, not by position.
        Collections.shuffle(opts, rnd);
        quizOptions = opts.toArray(new String[0]);
    }

    private void renderQuiz() {
        // quizDone already counts the question on screen once it is answered.
        addSection("اختبار " + (quizChosen >= 0 ? quizDone : quizDone + 1) + " من 10");
        LinearLayout card = addCard();
        card.addView(Ui.tv(this, "إيه معنى الكلمة دي؟", 12, 0xFF9A958B, false));
        card.addView(Ui.tv(this, quizWord.en, 30, Ui.CREAM, true));
        TextView sp = Ui.button(this, "نطق", false);
        sp.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { speak(quizWord.en); } });
        card.addView(Ui.spacer(this, 8)); card.addView(sp, Ui.full());
        for (int i = 0; i < quizOptions.length; i++) {
            final int idx = i; final String opt = quizOptions[i];
            boolean isRight = opt.equals(quizWord.ar);
            TextView b = Ui.button(this, opt, quizChosen >= 0 && isRight);
            // After an answer, the correct option is shown in green and, if different, the chosen
            // wrong option in red. Other options keep their plain style.
            if (quizChosen >= 0) {
                if (isRight) {
                    b.setBackground(Ui.box(0xFF1F3B2C, 14f, 0xFF57B98A, 1, this));
                    b.setTextColor(0xFF57B98A);
                } else if (quizChosen == idx) {
                    b.setBackground(Ui.box(0xFF3B1F1F, 14f, 0xFFE05B52, 1, this));
                    b.setTextColor(0xFFE05B52);
                }
            }
            b.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                // This guard makes each question count only once, even if the buttons are tapped
                // again before moving on.
                if (quizChosen >= 0) return;
                quizChosen = idx; if (isRight) quizScore++; quizDone++; render();
            }});
            LinearLayout.LayoutParams lp = Ui.full(); lp.topMargin = dp(8);
            card.addView(b, lp);
        }
        if (quizChosen >= 0) {
            TextView nxt = Ui.button(this, quizDone >= 10 ? "النتيجة" : "السؤال التالي", true);
            nxt.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                if (quizDone >= 10) {
                    // The best score is saved only when the full ten questions are done. Leaving
                    // early through the exit button discards the run.
                    if (quizScore > st.quizBest()) st.setQuizBest(quizScore);
                    mode = HOME; toast("نتيجتك " + quizScore + " من 10"); render();
                } else { nextQuestion(); render(); }
            }});
            card.addView(Ui.spacer(this, 12)); card.addView(nxt, Ui.full());
        }
        TextView back = Ui.button(this, "خروج من الاختبار", false);
        // Exiting leaves the quiz fields as they are; they are reset only the next time
        // startQuiz() runs.
        back.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { mode = HOME; render(); }});
        body.addView(back, Ui.full());
    }

    // ---------------- BROWSE / FAVS (search) ----------------
    private String query = "";
    /**
     * Holds the current result list so the search watcher and the star and learned buttons can
     * refill it without rebuilding the whole screen.
     */
    private LinearLayout results;

    private void renderBrowse(final boolean favsOnly) {
        addSection(favsOnly ? "المفضلة" : "كل الكلمات");
        if (!favsOnly) {
            EditText s = new EditText(this);
            s.setHint("بحث بالعربي أو الإنجليزي");
            s.setTextColor(Ui.CREAM); s.setHintTextColor(0xFF9A958B);
            // The query is restored before the listener is added, so setting the text does not
            // trigger a refill of its own.
            s.setText(query);
            s.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence a, int b, int c, int d) {}
                // Each keystroke refills only `results`. The EditText stays in place, so it keeps
                // focus and its cursor.
                public void onTextChanged(CharSequence s, int a, int b, int c) { query = s.toString(); fillResults(favsOnly); }
                public void afterTextChanged(Editable e) {}
            });
            body.addView(s, Ui.full());
        }
        results = Ui.col(this);
        body.addView(results, Ui.full());
        fillResults(favsOnly);

        TextView back = Ui.button(this, "رجوع", false);
        back.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { mode = HOME; query = ""; render(); }});
        body.addView(Ui.spacer(this, 12)); body.addView(back, Ui.full());
    }

    private void fillResults(boolean favsOnly) {
        // `results` is null until the first browse or favourites screen is built.
        if (results == null) return;
        results.removeAllViews();
        Set<String> learned = st.learned(), favs = st.favs();
        // Only the English side is lowercased, and the query is lowercased to match it. Arabic
        // text is matched as typed.
        String q = query.trim().toLowerCase(Locale.ROOT);
        int shown = 0;
        for (final Words.Word w : words) {
            if (favsOnly && !favs.contains(w.en)) continue;
            if (q.length() > 0
                    && !w.en.toLowerCase(Locale.ROOT).contains(q)
                    && !w.ar.contains(q)) continue;
            // At most 80 cards are shown. On the 81st match the counter passes the check, becomes
            // 81 and the loop stops, so the empty-state test below still works.
            if (shown++ >= 80) break;
            LinearLayout c = Ui.card(this, 12);
            LinearLayout head = Ui.row(this);
            head.addView(Ui.tv(this, w.en, 17, Ui.CREAM, true),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            head.addView(Ui.tv(this, w.ar, 15, 0xFFF0D98A, false));
            c.addView(head);
            c.addView(Ui.tv(this, w.example, 12, 0xFF9A958B, false));
            LinearLayout act = Ui.row(this); act.setPadding(0, dp(6), 0, 0);
            TextView sp = Ui.button(this, "نطق", false);
            sp.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { speak(w.en); } });
            TextView fav = Ui.button(this, favs.contains(w.en) ? "★" : "☆", false);
            fav.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                // In the favourites view, the refill drops a word that was just unstarred.
                st.toggleFav(w.en); fillResults(favsOnly);
            }});
            TextView mark = Ui.button(this, learned.contains(w.en) ? "محفوظة ✓" : "حفظتها",
                    learned.contains(w.en));
            mark.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                st.markLearned(w.en); fillResults(favsOnly);
            }});
            Ui.addButton(act, sp, 1f); Ui.addButton(act, fav, 0.6f); Ui.addButton(act, mark, 1.4f);
            c.addView(act);
            results.addView(c);
        }
        // Shown both for an empty favourites list and for a search with no match.
        if (shown == 0) {
            TextView e = Ui.tv(this, favsOnly ? "مفيش كلمات في المفضلة" : "مفيش نتائج", 13, 0xFF9A958B, false);
            e.setGravity(Gravity.CENTER); e.setPadding(0, dp(20), 0, dp(20));
            results.addView(e);
        }
    }

    /**
     * Loads the word list again on its own and reports three strings: a label, "1" only if at
     * least one word loaded and none lacks English or Arabic text, otherwise "0", and a count
     * detail.
     */
    @Override protected String[] selfCheckExtra() {
        try {
            List<Words.Word> all = Words.load(this);
            int missing = 0;
            for (Words.Word w : all) {
                if (w.en == null || w.en.length() == 0 || w.ar == null || w.ar.length() == 0) missing++;
            }
            return new String[] {
                    "قاعدة الكلمات",
                    (all.size() > 0 && missing == 0) ? "1" : "0",
                    all.size() + " كلمة محمّلة · ناقصة: " + missing
            };
        } catch (Throwable t) {
            // Throwable is caught so a loading failure shows up as a failed check with its class
            // name instead of crashing.
            return new String[] { "قاعدة الكلمات", "0", "خطأ: " + t.getClass().getSimpleName() };
        }
    }
}
