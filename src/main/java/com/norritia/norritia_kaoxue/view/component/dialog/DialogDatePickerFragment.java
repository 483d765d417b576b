/*
 * Shows a date picker opened at a given date, or at today when none is given, and turns the picked
 * date into an age. onDateSet formats the picked day as text, parses it with DateUtils and
 * computes the age. Ages from 1 to 100 go to the callback with the tag and date; other ages, or a
 * parse failure, show the ageErrTip toast.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DialogDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	/**
	 * Caller-chosen value passed back unchanged in submit, so one callback can tell pickers apart.
	 */
	private int tag;
    private Date date;
	private CallBackDialogDatePicker callback;

    public interface CallBackDialogDatePicker {
		void submit(int tag, Integer content, Date date);
	}

	@SuppressLint("ValidFragment")
	public DialogDatePickerFragment(int tag, Date date, CallBackDialogDatePicker callback) {
		this.tag = tag;
        this.date = date;
		this.callback = callback;
	}

    /**
     * Leaves callback null, so picked dates are still checked but never delivered.
     */
    public DialogDatePickerFragment(){

    }

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Default to the current date, or to the given date
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if(date != null){
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, which DatePickerDialog also expects, so no offset is
        // applied here.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new MyDatePickerDialog(getActivity(),
        		this, year, month, day);
        return datePickerDialog;
	}

    static public class MyDatePickerDialog extends DatePickerDialog{

		public MyDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			// Theme 0 selects the default dialog theme.
			super(context, 0, callBack, year, monthOfYear, dayOfMonth);
		}
		
		/**
		 * Empty override, so DatePickerDialog's own onStop work does not run.
		 */
		@Override 
	     protected void onStop() { 

      } 
    } 

	@Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            // The month from the picker is 0-based, so March 5 becomes "yyyy-3-5" before parsing.
            Date date = DateUtils.getDateFmt().parse(year + "-" + (month + 1) + "-" + day);
            Integer content = Integer.parseInt(DateUtils.getAge(date) + "");
            // Only ages 1 through 100 pass. For example, 0 or 101 shows the toast and nothing is
            // submitted.
            if(content <= 0 || content > 100){
                Toast.makeText(getActivity(), R.string.ageErrTip, Toast.LENGTH_SHORT).show();
                return;
            }
            if (callback != null) {
                callback.submit(tag, content, date);
            }
        } catch (ParseException e) {
            // A date the formatter cannot parse shows the same age tip, and nothing is submitted.
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.ageErrTip, Toast.LENGTH_SHORT).show();
        }
    }
}
