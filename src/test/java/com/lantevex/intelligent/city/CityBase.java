package com.lantevex.intelligent.city;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Street-light tests: log in as the city account and open the dashboard's menu entries. */
public abstract class CityBase extends AppTest {

    /** Logs in as the street-light account and clicks the dashboard menu entry with this code. */
    protected <T extends Activity> T openMenu(String code) throws Exception {
        Activity main = login("city", "city1234");
        GridView grid = main.findViewById(R.id.gv_menu);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (code.equals(((LoginResultBean.MenusBean) a.getItem(i)).getCode())) {
                grid.performItemClick(a.getView(i, null, grid), i, i);
                return next(main);
            }
        }
        throw new AssertionError("no menu entry " + code);
    }

    /** The activity that the given one started, created as the system would. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        T a = AppRunner.follow(from);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", a);
        return a;
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what, AppRunner.idleUntil(condition, WAIT));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list has rows, then clicks the first one whose row view shows the text. */
    protected static void clickRow(AdapterView<?> list, String shown) {
        waitFor("no row shows " + shown, () -> row(list, shown) >= 0);
        int i = row(list, shown);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    protected static int row(AdapterView<?> list, String shown) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(shown)) {
                return i;
            }
        }
        return -1;
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The pager page of this class inside the activity. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(Activity a, Class<F> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    protected static Activity started(Activity from) {
        return shadowOf(from).peekNextStartedActivity() == null ? null : from;
    }
}
