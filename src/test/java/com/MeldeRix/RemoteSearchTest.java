/*
 * Robolectric tests of AcRemoteSearch over a node list of one folder and two devices, opened with
 * a title extra. The head row toggles a device list backed by remoteAdapter, a row tap selects a
 * device, the start field opens the date and time picker, and the search button either opens
 * AcRemotePlay or shows a refusal toast. A passing time range is recognised because, with no
 * device picked, the refusal becomes no_device_selected instead of start_big_end.
 */
package com.MeldeRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.MeldeRix.entity.PlayNode;
import com.hkstreamnew.dorling.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteSearchTest {
	AcRemoteSearch search;

	@Before
	public void setUp() {
		((AppMain) RuntimeEnvironment.getApplication()).setNodeList(
				Arrays.asList(new PlayNode("1", "Home", false), new PlayNode("2", "Door", true), new PlayNode("3", "Yard", true)));
		// The title extra must be passed on unchanged to the playback screen.
		search = Robolectric.buildActivity(AcRemoteSearch.class, new Intent().putExtra("title", "Records")).setup().get();
	}

	CheckedTextView row(int position) {
		// A null convertView inflates a fresh row on each call, so its checked state reflects the
		// adapter's selection at that moment.
		return (CheckedTextView) search.remoteAdapter.getView(position, null, search.listView);
	}

	int drawable() {
		// getCreatedFromResId tells which resource the expand arrow was last set from.
		return shadowOf(search.imgExpand.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pickedRangeAndDeviceOpenPlayback() {
		assertEquals(5, ((Spinner) search.findViewById(R.id.sp_event)).getCount());
		assertEquals(0, search.remoteAdapter.getCount());
		assertEquals(R.drawable.unexpand, drawable());
		search.headRoot.performClick();
		// Only 2 rows appear because the folder Home is left out of the three nodes.
		assertEquals(2, search.remoteAdapter.getCount());
		assertEquals(R.drawable.expand, drawable());
		// Row 1 is Yard, id 3; tapping it must check it alone.
		row(1).performClick();
		assertTrue(row(1).isChecked());
		assertFalse(row(0).isChecked());

		search.etStart.performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2024, 4, 3);
		((TimePicker) picker.findViewById(R.id.time_picker)).setHour(9);
		((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(5);
		// updateDate takes a zero-based month, so 4 means May; OK passes 5 on, and the field shows
		// month and hour unpadded but the minute as two digits.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work that the dialog posts before the field text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-5-3 9:05", search.etStart.getText().toString());

		search.findViewById(R.id.search_btn).performClick();
		Intent play = shadowOf(search).getNextStartedActivity();
		assertEquals(AcRemotePlay.class.getName(), play.getComponent().getClassName());
		assertEquals("Records", play.getStringExtra("title"));
		// currentId carries the selected device's id, Yard's 3, not its row position.
		assertEquals("3", play.getStringExtra("currentId"));

		search.headRoot.performClick();
		assertEquals(0, search.remoteAdapter.getCount());
		assertEquals(R.drawable.unexpand, drawable());
	}

	String refusal() {
		search.findViewById(R.id.search_btn).performClick();
		// A null next intent means no screen opened; the latest toast then holds the reason.
		assertNull(shadowOf(search).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void searchRefusesNoDeviceAndAReversedRange() {
		assertEquals(search.getString(R.string.no_device_selected), refusal());
		// startTime and endTime are static, so tests set them directly; a reversed range must
		// refuse before the missing device is reported.
		AcRemoteSearch.startTime.iYear = AcRemoteSearch.endTime.iYear + 1;
		assertEquals(search.getString(R.string.start_big_end), refusal());
	}

	@Test
	public void checkTimeComparesDateThenMinuteOfTheDay() {
		// a later year is in the refusals; start and end as year, month, day, hour, minute, then whether it passes
		int[][] cases = {
				{ 2024, 6, 1, 0, 0, 2024, 5, 30, 0, 0, 0 },
				{ 2024, 5, 2, 0, 0, 2024, 5, 1, 23, 0, 0 },
				{ 2024, 5, 1, 10, 30, 2024, 5, 1, 10, 30, 0 },
				{ 2024, 5, 1, 10, 30, 2024, 5, 1, 10, 31, 1 },
				{ 2024, 5, 1, 23, 0, 2024, 5, 2, 1, 0, 1 } };
		for (int[] c : cases) {
			AcRemoteSearch.startTime.iYear = c[0];
			AcRemoteSearch.startTime.iMonth = c[1];
			AcRemoteSearch.startTime.iDay = c[2];
			AcRemoteSearch.startTime.iHour = c[3];
			AcRemoteSearch.startTime.iMinute = c[4];
			AcRemoteSearch.endTime.iYear = c[5];
			AcRemoteSearch.endTime.iMonth = c[6];
			AcRemoteSearch.endTime.iDay = c[7];
			AcRemoteSearch.endTime.iHour = c[8];
			AcRemoteSearch.endTime.iMinute = c[9];
			// Case 2 is refused although its hour is earlier, because the date is compared first;
			// case 3 shows equal times are refused; case 5 passes despite hour 1 being below 23,
			// since its day is later.
			assertEquals(Arrays.toString(c), search.getString(c[10] == 1 ? R.string.no_device_selected : R.string.start_big_end), refusal());
		}
	}
}
