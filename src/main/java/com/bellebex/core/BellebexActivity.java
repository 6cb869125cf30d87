/*
 * Base screen of the Bellebex apps: the subclass's title in the action bar and a scrolling column,
 * `body`, on a dark background, which build() fills once the content is set. The options menu
 * holds a self-check that shows what selfCheckExtra() reports.
 */
package com.bellebex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

public abstract class BellebexActivity extends Activity {
    private static final int SELF_CHECK = 1;

    protected LinearLayout body;

    protected abstract String screenTitle();
    protected abstract void build();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(screenTitle());
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Ui.DARK);
        body = Ui.col(this);
        body.setPadding(dp(16), dp(16), dp(16), dp(16));
        scroll.addView(body, Ui.full());
        setContentView(scroll);
        build();
    }

    protected LinearLayout addCard() {
        LinearLayout c = Ui.card(this, 16);
        LinearLayout.LayoutParams lp = Ui.full();
        lp.bottomMargin = dp(12);
        body.addView(c, lp);
        return c;
    }

    protected void addSection(String title) {
        body.addView(Ui.tv(this, title, 14, Ui.GOLD, true));
        body.addView(Ui.spacer(this, 8));
    }

    protected void toast(String msg) { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); }

    protected int dp(int v) { return Ui.px(this, v); }

    /** {label, "1" when the check passed else "0", detail}, or null when the app adds no check. */
    protected String[] selfCheckExtra() { return null; }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SELF_CHECK, Menu.NONE, "فحص ذاتي");
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != SELF_CHECK) return super.onOptionsItemSelected(item);
        String[] r = selfCheckExtra();
        String msg = r == null ? "" : r[0] + " " + ("1".equals(r[1]) ? "✓" : "✗") + "\n" + r[2];
        new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
