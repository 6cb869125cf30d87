/*
 * Persists the English app's progress as key–value entries in a Store opened under the name
 * "english". The learned and favourite word sets are each kept as one comma-joined string, rebuilt
 * into a fresh HashSet on every read and written back whole after a change. Saving a newly learned
 * word also updates a daily streak, kept as two entries: the streak count and the last day a word
 * was learned.
 */
package com.bellebex.english;

import android.content.Context;

import com.bellebex.core.Store;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Single-purpose store for the English app. */
public class EnglishStore {
    private final Store store;

    public EnglishStore(Context ctx) { store = new Store(ctx, "english"); }

    // learned = set of English words the user has marked as memorized
    public Set<String> learned() { return split(store.getString("learned", "")); }

    /**
     * Set.add returns false for a word that is already present, so a repeat call writes nothing
     * and never touches the streak.
     */
    public void markLearned(String en) {
        Set<String> s = learned();
        if (s.add(en)) {
            store.put("learned", join(s));
            bumpStreak();
        }
    }

    public Set<String> favs() { return split(store.getString("favs", "")); }

    /**
     * Returns the new state: true if the word is now a favourite, false if it was just removed.
     */
    public boolean toggleFav(String en) {
        Set<String> s = favs();
        boolean now;
        if (s.contains(en)) { s.remove(en); now = false; } else { s.add(en); now = true; }
        store.put("favs", join(s));
        return now;
    }

    // daily streak: consecutive days with at least one learned word
    public int streak() { return store.getInt("streak", 0); }
    /**
     * The streak moves at most once per calendar day. If the last day is yesterday, a streak of 3
     * becomes 4; if the last day is older or empty, it resets to 1; if it is today, nothing
     * changes.
     */
    private void bumpStreak() {
        String today = day(0);
        String last = store.getString("lastDay", "");
        if (today.equals(last)) return;
        String yesterday = day(-1);
        int s = store.getInt("streak", 0);
        int n = yesterday.equals(last) ? s + 1 : 1;
        store.put("streak", n);
        store.put("lastDay", today);
    }
    public String lastDay() { return store.getString("lastDay", ""); }

    public int cursor() { return store.getInt("cursor", 0); }
    public void setCursor(int i) { store.put("cursor", i); }

    public int quizBest() { return store.getInt("quizBest", 0); }
    public void setQuizBest(int v) { store.put("quizBest", v); }

    /**
     * Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so these strings are
     * only compared for equality, never sorted.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
                + c.get(Calendar.DAY_OF_MONTH);
    }
    private static Set<String> split(String s) {
        Set<String> out = new HashSet<>();
        // An empty stored value gives an empty set, not a set holding one empty word; empty pieces
        // from stray commas are also dropped.
        if (s == null || s.length() == 0) return out;
        for (String p : s.split(",")) if (p.length() > 0) out.add(p);
        return out;
    }
    private static String join(Set<String> s) {
        StringBuilder b = new StringBuilder();
        for (String x : s) { if (b.length() > 0) b.append(','); b.append(x); }
        return b.toString();
    }
}
