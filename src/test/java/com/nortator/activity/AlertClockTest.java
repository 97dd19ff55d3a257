/*
 * Drives the alarm clock screen through one alarm's life: adding it with the two number wheels,
 * turning it off with its row switch, then opening the long-press dialog twice, dismissing it with
 * back and then accepting it. Each step is checked both on the screen and in the alarms FinalDb
 * keeps, so the list rows, the enabled flag and the stored records must agree.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.entity.Alert;

import java.time.Duration;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AlertClockTest extends JobTest {

	@Test
	public void anAlarmAddedSwitchedOffAndDeleted() {
		AlertClockActivity clock = open(startAppPlaying(), "6");
		ListView list = clock.findViewById(R.id.clocklist);
		FinalDb db = FinalDb.create(clock, true);

		clock.findViewById(R.id.addbtn).performClick();
		// wheelView1 sets the hour and wheelView2 the minute: values 7 and 5 show as "7:05" below,
		// with the minute padded to two digits and the hour not.
		Dialog pick = ShadowDialog.getLatestDialog();
		((NumberPicker) pick.findViewById(R.id.wheelView1)).setValue(7);
		((NumberPicker) pick.findViewById(R.id.wheelView2)).setValue(5);
		pick.findViewById(R.id.confirm_btn).performClick();
		assertFalse(pick.isShowing());
		// The alarm's row is read as child 1 of the list, so the wait is for more than one child.
		waitUntil("the alarm in the list", () -> list.getChildCount() > 1);
		View row = list.getChildAt(1);
		assertEquals("7:05", text(row, R.id.alert_hour));
		List<Alert> saved = db.findAll(Alert.class);
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).isEnabled());
		assertEquals(View.VISIBLE, clock.findViewById(R.id.addbtn).getVisibility());

		row.findViewById(R.id.alert_switch).performClick();
		// The row's switch turns the stored alarm off without removing the record, since get(0)
		// still finds it.
		assertFalse(db.findAll(Alert.class).get(0).isEnabled());

		// dismissed with back, the add button and the tip come back
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle(Duration.ofMillis(1));
		assertEquals(View.VISIBLE, clock.findViewById(R.id.addbtn).getVisibility());
		assertEquals(View.VISIBLE, clock.findViewById(R.id.tiptext).getVisibility());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A second long press opens the dialog titled "删除闹钟", and its positive button removes the
		// stored alarm.
		assertEquals("删除闹钟", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(Duration.ofMillis(1));
		assertTrue(db.findAll(Alert.class).isEmpty());
		// With no alarm stored, the list adapter still counts two entries.
		assertEquals(2, list.getAdapter().getCount());
	}
}
