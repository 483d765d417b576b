/*
 * Shows the date picker fragment for a given birthday and checks both the dialog's starting month
 * and the date passed to the callback.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;

import com.norritia.norritia_kaoxue.support.utils.DateUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogDatePickerFragmentTest {

	@Test
	public void thePickerShowsTheGivenBirthdayAndSubmitsThePickedDay() throws Exception {
		FragmentActivity aty = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Date[] submitted = {null};
		DialogDatePickerFragment picker = new DialogDatePickerFragment(0, DateUtils.getDateFmt().parse("2010-03-05"),
				(tag, age, date) -> submitted[0] = date);
		picker.show(aty.getSupportFragmentManager(), "date");
		aty.getSupportFragmentManager().executePendingTransactions();
		// DatePicker counts months from 0, so March in 2010-03-05 shows as 2.
		assertEquals(2, ((DatePickerDialog) picker.getDialog()).getDatePicker().getMonth());
		// Calling onDateSet directly with month 0 and day 20 stands for a pick; the callback gets
		// 20 January, formatted as 2010-01-20.
		picker.onDateSet(null, 2010, 0, 20);
		assertEquals("2010-01-20", DateUtils.getDateFmt().format(submitted[0]));
	}
}
