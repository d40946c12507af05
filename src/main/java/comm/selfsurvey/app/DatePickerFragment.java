package comm.selfsurvey.app;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Lint's fragment check is silenced because the target view comes in through a constructor
 * argument, as in TimePickerFragment.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * The framework recreates the fragment through this constructor after a restart; it then has
	 * no target view and the picked date is not written.
	 */
	public DatePickerFragment() {
	}

	public DatePickerFragment(View ViewDate) {
		txtDate = ViewDate;
	}

	String date;
	View txtDate;

	/**
	 * Opens on today's date.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * The picker's month counts from zero; it is shown counting from one.
	 */
	public void onDateSet(DatePicker view, int year, int month, int day) {
		date = day + " / " + (month + 1) + " / " + year + " (DD/MM/YYYY)";
		if (txtDate == null)
			return;
		TextView dateTextField = (TextView)getActivity().findViewById(txtDate.getId());
		dateTextField.setText(date);
	}

}
