/*
 * Opens the city account's alarm menu, checks the first list and its newest row, then moves the
 * start date later and searches again. The list must shrink by one, the "Gateway offline" alarm
 * must be gone, and the close button must finish the screen.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.lantevex.intelligent.R;

import org.junit.Test;

/** Alarm menu: alarms of all devices in a date range, newest first. */
public class CityAlarmTest extends CityBase {

    @Test
    public void alarmsOfTheChosenDaysAreListed() throws Exception {
        // openMenu logs in as the city account and follows the screen that the "alarm" menu entry
        // starts.
        Activity alarms = openMenu("alarm");
        ListView list = alarms.findViewById(R.id.lv_alarm);
        // The screen opens on 2019-06-22 .. 2019-07-22.
        waitFor("first query", () -> list.getAdapter().getCount() == 3);
        // Index 0 means this alarm is listed first, which is the newest-first order.
        assertEquals(0, row(list, "Loop 2 current low"));
        alarms.findViewById(R.id.rl_start_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so 6 selects the seventh month.
        picker.updateDate(2019, 6, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date listener, so the label is updated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2019-07-01", text(alarms, R.id.tv_start_time_value));
        // Search is tapped only once the screen's refresh has finished.
        waitFor("idle", () -> settled(alarms));
        alarms.findViewById(R.id.tv_search).performClick();
        waitFor("from July", () -> list.getAdapter().getCount() == 2);
        assertEquals(-1, row(list, "Gateway offline"));
        alarms.findViewById(R.id.fl_right_close).performClick();
        assertEquals(true, alarms.isFinishing());
    }
}
