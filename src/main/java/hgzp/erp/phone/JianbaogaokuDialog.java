/*
 * Dialog-style screen that lets the user pick a medium and a date and returns both to the caller.
 * The choices come from a List of model_paper in the "KEY" extra and are shown through an
 * ArrayAdapter. The selected item's text is kept in current_meiti. The confirm button formats the
 * date as year-month-day and returns it with result code 14.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import java.util.List;

import model.model_paper;

public class JianbaogaokuDialog extends Activity {

	Spinner spinner;
	DatePicker datePicker;
	Button button;
	private ArrayAdapter<model_paper> adpater_meiti;
	String current_meiti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jianbaogaoku_dialog);

		Intent intent = getIntent();
		// getExtras() is null when the intent has no extras, so the caller must always supply the
		// list under "KEY".
		List<model_paper> temp = (List<model_paper>) intent.getExtras().get(
				"KEY");

		spinner = (Spinner) findViewById(R.id.spinner1);
		datePicker = (DatePicker) findViewById(R.id.datePicker1);

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnConfirmClick());

		adpater_meiti = new ArrayAdapter<model_paper>(this,
				android.R.layout.simple_spinner_item, temp);
		adpater_meiti
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpater_meiti);

		spinner.setOnItemSelectedListener(selectListener_meiti);

	}

	private OnItemSelectedListener selectListener_meiti = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Stores the item's toString text, so MEITI carries the displayed text rather than the
			// model_paper object.
			current_meiti = spinner.getSelectedItem().toString();
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private class OnConfirmClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String year = "";
			String month = "";
			String day = "";

			// Each part is zero-padded to two digits; for example, month index 0 becomes 1 and
			// then "01", and day 12 stays "12".
			year = datePicker.getYear() > 9 ? datePicker.getYear() + ""
					: "0" + datePicker.getYear();
			// DatePicker months are zero-based
			int monthValue = datePicker.getMonth() + 1;
			month = monthValue > 9 ? monthValue + "" : "0" + monthValue;
			day = datePicker.getDayOfMonth() > 9 ? datePicker.getDayOfMonth()
					+ "" : "0" + datePicker.getDayOfMonth();

			String data = year + "-" + month + "-" + day;
			Intent intent = new Intent();
			intent.putExtra("DATE", data);
			intent.putExtra("MEITI", current_meiti);
			// The caller must check for result code 14 to read DATE and MEITI.
			setResult(14, intent);
			finish();
		}
	}
}
