/*
 * Drives the schedule screen the way a user does: it turns scheduling on, ticks only tomorrow's
 * weekday, enters 3:15 AM and saves. It then reads the next alarm from Robolectric's shadow
 * AlarmManager and checks three things: the trigger falls on that weekday, it fires at 03:15, and
 * its PendingIntent carries the START_SYNC action.
 */
package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.update.UpdateScheduledActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduledSyncTest {

    /**
     * Indexed by Calendar day-of-week values, from SUNDAY=1 to SATURDAY=7, so slot 0 is never
     * read; for example, DAY_BOXES[Calendar.MONDAY] is DAY_BOXES[2], the Monday box.
     */
    private static final int[] DAY_BOXES = {0, R.id.update_check_sunday, R.id.update_check_monday,
            R.id.update_check_tuesday, R.id.update_check_wednesday, R.id.update_check_thursday,
            R.id.update_check_friday, R.id.update_check_saturday};

    @Test
    public void savingAScheduleSetsTheSyncAlarmForTheNextScheduledDayAndTime() {
        UpdateScheduledActivity activity = Robolectric.buildActivity(UpdateScheduledActivity.class).setup().get();
        // Tomorrow at 3:15 is always in the future, so the next alarm must land on that day
        // whatever the current time is.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        ((CheckBox) activity.findViewById(R.id.update_check_scheduleOn)).setChecked(true);
        // Every box is set explicitly, which unticks any box the screen ticked by default;
        // otherwise an earlier day could become the next alarm.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            ((CheckBox) activity.findViewById(DAY_BOXES[day])).setChecked(day == tomorrow.get(Calendar.DAY_OF_WEEK));
        }
        ((TextView) activity.findViewById(R.id.update_sheduled_hour)).setText("3");
        ((TextView) activity.findViewById(R.id.update_sheduled_minute)).setText("15");
        ((Spinner) activity.findViewById(R.id.update_schedule_ampm)).setSelection(Calendar.AM);
        activity.findViewById(R.id.update_schedule_btn).performClick();

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(tomorrow.get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        // An hour of 3 rather than 15 shows that the AM spinner choice (Calendar.AM is 0) was
        // applied.
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertEquals("com.melsanex.START_SYNC", shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
