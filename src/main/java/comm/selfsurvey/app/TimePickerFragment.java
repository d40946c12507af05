package comm.selfsurvey.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Lint's fragment check is silenced because the target view comes in through a constructor
 * argument.
 */
@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener  {

	/**
	 * The framework recreates the fragment through this constructor after a restart; it then has
	 * no target view and the picked time is not written.
	 */
	public TimePickerFragment() {
	}

	public TimePickerFragment(View ViewTime) {
		txtTime = ViewTime;
	}
	
	String time;
	View txtTime;
	
	/**
	 * Opens on the current time; the clock style follows the device's 24-hour setting.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
				final Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				
				// Create a new instance of TimePickerDialog and return it
				return new TimePickerDialog(getActivity(), this, hour, minute,
						DateFormat.is24HourFormat(getActivity()));
	}

	/**
	 * Minutes are not zero-padded: 9:05 is shown as "9 : 5 (HH:MM)".
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Do something with the time chosen by the user
		time = hourOfDay + " : " + minute + " (HH:MM)";
		if (txtTime == null)
			return;
		// The passed view must carry an id found in the hosting activity's current layout.
		TextView timeTextField = (TextView)getActivity().findViewById(txtTime.getId());
		timeTextField.setText(time);
		
	}

}
