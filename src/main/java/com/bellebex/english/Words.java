/*
 * Turns each non-blank line of the bundled words asset into an immutable Word by splitting on the
 * pipe character and trimming each field, numbering accepted entries in file order.
 */
package com.bellebex.english;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

// Loads the word list from the assets/words.txt file.
public final class Words {

    // A word with its Arabic translation and an example sentence.
    public static class Word {
        public final int index;
        public final String en;
        public final String ar;
        public final String example;
        Word(int index, String en, String ar, String example) {
            this.index = index; this.en = en; this.ar = ar; this.example = example;
        }
    }

    private Words() {}

    // Reads assets/words.txt in the format "english | arabic | example".
    // Fills a List<Word> and returns it, never null.
    public static List<Word> load(Context context) {
        List<Word> words = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("words.txt"), "UTF-8"));
            String line;
            int idx = 0;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() == 0) continue;
                // The pipe is escaped because split takes a regex; trailing empty fields are
                // dropped, so "cat|قط|" yields two parts and is skipped, while extra fields past
                // the third are ignored.
                String[] parts = line.split("\\|");
                if (parts.length < 3) continue;
                words.add(new Word(idx, parts[0].trim(), parts[1].trim(), parts[2].trim()));
                // Only accepted lines advance the index, so skipped lines leave no gaps in
                // numbering.
                idx++;
            }
            br.close();
        } catch (Exception e) {
            // Returns whatever was read before the failure.
        }
        return words;
    }
}
