/*
 * Two-tab calculator screen that turns numbers typed into text fields into computed results,
 * recalculating on every keystroke and every spinner selection. onCreate sizes all text in
 * proportion to the display height, hooks the shared text watcher and spinner listener onto each
 * input, and builds the two tabs. Both listeners call Convert, which recomputes both tabs from
 * scratch: it reads the fields, scales each result by a factor taken from pUnitMatrix, and writes
 * it through FormatValue. A tab whose inputs cannot be parsed keeps its previous results. Touches
 * that reach the activity itself hide the soft keyboard.
 */
package whu.yuanhui.fertilizercalculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * The listener fields textWatcher and itemListener are declared below onCreate but are set when
 * the object is constructed, so they are already non-null when onCreate registers them.
 */
public class ActivityC extends Activity {
	
	// 换算系数，下标为 输入单位 * 3 + 输出单位
	private double[] pUnitMatrix = { 666.6666666666666, 10000.0, 1000.0,
    								 1.0, 15.0, 1.5,
    								 100.0 / 1500, 1.0, 0.1 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c);
		
		WindowManager wm = this.getWindowManager();	// 获取屏幕尺寸
		// Every text size below is this pixel height times a fixed fraction, so text keeps the
		// same share of the screen on any device.
		int height = wm.getDefaultDisplay().getHeight();
		
		// **************************自适应尺寸************************** //
		Button bnBack = (Button) findViewById(R.id.btnBackC);
		// For a 1920 px display, 0.033f gives about 63 px here and 0.028f gives about 54 px for
		// the field rows.
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitleC);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		// ***************************Tab - 1**************************** //
		TextView tvInputC1 = (TextView) findViewById(R.id.tvInputC1);
		tvInputC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
		
		TextView tvLabelCA1 = (TextView) findViewById(R.id.tvLabelCA1);
		tvLabelCA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCA1 = (EditText) findViewById(R.id.etInParaCA1);
		etInParaCA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		// All editable fields on both tabs share one watcher, so a change in any of them
		// recomputes both tabs.
		etInParaCA1.addTextChangedListener(textWatcher);
		
		TextView tvLabelCB1 = (TextView) findViewById(R.id.tvLabelCB1);
		tvLabelCB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCB1 = (EditText) findViewById(R.id.etInParaCB1);
		etInParaCB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCB1.addTextChangedListener(textWatcher);
		
		TextView tvLabelUnitCB1 = (TextView) findViewById(R.id.tvLabelUnitCB1);
		tvLabelUnitCB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCC1 = (TextView) findViewById(R.id.tvLabelCC1);
		tvLabelCC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCC1 = (EditText) findViewById(R.id.etInParaCC1);
		etInParaCC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCC1.addTextChangedListener(textWatcher);
		
		TextView tvLabelUnitCC1 = (TextView) findViewById(R.id.tvLabelUnitCC1);
		tvLabelUnitCC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvOutputC1 = (TextView) findViewById(R.id.tvOutputC1);
		tvOutputC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.030f);
		
		TextView tvLabelCD1 = (TextView) findViewById(R.id.tvLabelCD1);
		tvLabelCD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultCD1 = (TextView) findViewById(R.id.tvResultCD1);
		tvResultCD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCE1 = (TextView) findViewById(R.id.tvLabelCE1);
		tvLabelCE1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultCE1 = (TextView) findViewById(R.id.tvResultCE1);
		tvResultCE1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Spinner spInUnitCA1 = (Spinner) findViewById(R.id.spInUnitCA1);
		// Spinners can report a selection when they are first laid out, before any field has text;
		// Convert then fails to parse and leaves the results blank.
		spInUnitCA1.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnitCD1 = (Spinner) findViewById(R.id.spOutUnitCD1);
		spOutUnitCD1.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnitCE1 = (Spinner) findViewById(R.id.spOutUnitCE1);
		spOutUnitCE1.setOnItemSelectedListener(itemListener);
		
		// ***************************Tab - 2**************************** //
		TextView tvInputC2 = (TextView) findViewById(R.id.tvInputC2);
		tvInputC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.030f);
		
		TextView tvLabelCA2 = (TextView) findViewById(R.id.tvLabelCA2);
		tvLabelCA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCA2 = (EditText) findViewById(R.id.etInParaCA2);
		etInParaCA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCA2.addTextChangedListener(textWatcher);
		
		TextView tvLabelCB2 = (TextView) findViewById(R.id.tvLabelCB2);
		tvLabelCB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCB2 = (EditText) findViewById(R.id.etInParaCB2);
		etInParaCB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCB2.addTextChangedListener(textWatcher);
		
		TextView tvLabelUnitCB2 = (TextView) findViewById(R.id.tvLabelUnitCB2);
		tvLabelUnitCB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCC2 = (TextView) findViewById(R.id.tvLabelCC2);
		tvLabelCC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCC2 = (EditText) findViewById(R.id.etInParaCC2);
		etInParaCC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCC2.addTextChangedListener(textWatcher);
		
		TextView tvLabelUnitCC2 = (TextView) findViewById(R.id.tvLabelUnitCC2);
		tvLabelUnitCC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCD2 = (TextView) findViewById(R.id.tvLabelCD2);
		tvLabelCD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaCD2 = (EditText) findViewById(R.id.etInParaCD2);
		etInParaCD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaCD2.addTextChangedListener(textWatcher);
		
		TextView tvLabelUnitCD2 = (TextView) findViewById(R.id.tvLabelUnitCD2);
		tvLabelUnitCD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvOutputC2 = (TextView) findViewById(R.id.tvOutputC2);
		tvOutputC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.030f);
		
		TextView tvLabelCE2 = (TextView) findViewById(R.id.tvLabelCE2);
		tvLabelCE2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultCE2 = (TextView) findViewById(R.id.tvResultCE2);
		tvResultCE2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCF2 = (TextView) findViewById(R.id.tvLabelCF2);
		tvLabelCF2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultCF2 = (TextView) findViewById(R.id.tvResultCF2);
		tvResultCF2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelCG2 = (TextView) findViewById(R.id.tvLabelCG2);
		tvLabelCG2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultCG2 = (TextView) findViewById(R.id.tvResultCG2);
		tvResultCG2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelUnitCG2 = (TextView) findViewById(R.id.tvLabelUnitCG2);
		tvLabelUnitCG2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Spinner spInUnitCA2 = (Spinner) findViewById(R.id.spInUnitCA2);
		spInUnitCA2.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnitCE2 = (Spinner) findViewById(R.id.spOutUnitCE2);
		spOutUnitCE2.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnitCF2 = (Spinner) findViewById(R.id.spOutUnitCF2);
		spOutUnitCF2.setOnItemSelectedListener(itemListener);
		
		// ******************************TabHost************************* //
		TabHost tabHost = (TabHost) findViewById(R.id.tabHostC);
		// setup() must run before addTab when the TabHost is looked up by id rather than hosted by
		// a TabActivity, or adding tabs throws.
		tabHost.setup();
		
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setIndicator("算法1");
		spec1.setContent(R.id.pageC1);
		tabHost.addTab(spec1);
		
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setIndicator("算法2");
		spec2.setContent(R.id.pageC2);
		tabHost.addTab(spec2);
	}
	
	public void btnBack_Click(View v) {
		// Reuses the system back behaviour, so pressing this button works exactly like the
		// hardware back key.
		this.onBackPressed();	// 模拟执行返回键
	}
	
	/**
	 * Selecting a different unit in any spinner on either tab recomputes everything, the same as
	 * editing a field.
	 */
	private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Convert();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on each character typed, so partial input such as "1." or "-" reaches Convert,
			// fails to parse, and is ignored.
			Convert();
		}
	};
	
	/**
	 * Reads all views by id on every call instead of caching them. Each tab is handled inside its
	 * own try block, so an empty or unparsable field in one tab does not stop the other tab from
	 * updating.
	 */
	private void Convert() {
		double valueA, valueB, valueC, valueD, E, F, G;
		int nUnitA = 0, nUnitD = 0, nUnitE = 0, nUnitF = 0;
		int nUnitIndexD = 0, nUnitIndexE = 0, nUnitIndexF = 0;
		
		/// 算法1
		try {
			// Double.parseDouble throws on an empty or non-numeric string; the catch then skips
			// every remaining step of this block, so the old results stay on screen.
			EditText etInParaCA1 = (EditText) findViewById(R.id.etInParaCA1);
			valueA = Double.parseDouble(etInParaCA1.getText().toString());
			
			EditText etInParaCB1 = (EditText) findViewById(R.id.etInParaCB1);
			valueB = Double.parseDouble(etInParaCB1.getText().toString());
			
			EditText etInParaCC1 = (EditText) findViewById(R.id.etInParaCC1);
			valueC = Double.parseDouble(etInParaCC1.getText().toString());
			
			Spinner spInUnitCA1 = (Spinner) findViewById(R.id.spInUnitCA1);
			nUnitA = spInUnitCA1.getSelectedItemPosition();
			
			Spinner spOutUnitCD1 = (Spinner) findViewById(R.id.spOutUnitCD1);
			nUnitD = spOutUnitCD1.getSelectedItemPosition();
			
			Spinner spOutUnitCE1 = (Spinner) findViewById(R.id.spOutUnitCE1);
			nUnitE = spOutUnitCE1.getSelectedItemPosition();
			
			// Each spinner position selects a row or column of pUnitMatrix: input position 1 with
			// output position 0 gives index 3, factor 1.0; input 0 with output 2 gives index 2,
			// factor 1000.0.
			nUnitIndexD = nUnitA * 3 + nUnitD;
			nUnitIndexE = nUnitA * 3 + nUnitE;
			
			// With A = 2, B = 100, C = 10 and factor 1.0, D = 50 × 0.9 × 1.0 = 45. A zero A gives
			// an infinite or NaN double rather than an exception.
			double D = (valueB / valueA) * (1 - (valueC / 100)) * pUnitMatrix[nUnitIndexD];
			// Same product as D, divided by 0.86 before scaling: the example above gives 45 / 0.86
			// ≈ 52.33 once formatted.
			double E1 = (valueB / valueA) * (1 - (valueC / 100)) / 0.86 * pUnitMatrix[nUnitIndexE];
			
			TextView tvResultCD1 = (TextView) findViewById(R.id.tvResultCD1);
			tvResultCD1.setText("  " + FormatValue(D));
			
			TextView tvResultCE1 = (TextView) findViewById(R.id.tvResultCE1);
			tvResultCE1.setText("  " + FormatValue(E1));
		} catch (Exception e) {
			
		}
		
		/// 算法2
		try {
			// The second tab uses the same pattern with four inputs, and its spinners are
			// independent of those on the first tab.
			EditText etInParaCA2 = (EditText) findViewById(R.id.etInParaCA2);
			valueA = Double.parseDouble(etInParaCA2.getText().toString());
			
			EditText etInParaCB2 = (EditText) findViewById(R.id.etInParaCB2);
			valueB = Double.parseDouble(etInParaCB2.getText().toString());
			
			EditText etInParaCC2 = (EditText) findViewById(R.id.etInParaCC2);
			valueC = Double.parseDouble(etInParaCC2.getText().toString());
			
			EditText etInParaCD2 = (EditText) findViewById(R.id.etInParaCD2);
			valueD = Double.parseDouble(etInParaCD2.getText().toString());
			
			Spinner spInUnitCA2 = (Spinner) findViewById(R.id.spInUnitCA2);
			nUnitA = spInUnitCA2.getSelectedItemPosition();
			
			Spinner spOutUnitCE2 = (Spinner) findViewById(R.id.spOutUnitCE2);
			nUnitE = spOutUnitCE2.getSelectedItemPosition();
			
			Spinner spOutUnitCF2 = (Spinner) findViewById(R.id.spOutUnitCF2);
			nUnitF = spOutUnitCF2.getSelectedItemPosition();
			
			nUnitIndexE = nUnitA * 3 + nUnitE;
			nUnitIndexF = nUnitA * 3 + nUnitF;
			
			// Here the ratio is C over A and the percentage reduction comes from the fourth field,
			// D; E and F differ only by the 0.86 divisor and their own output units.
			E = (valueC / valueA) * (1 - (valueD / 100)) * pUnitMatrix[nUnitIndexE];
			F = (valueC / valueA) * (1 - (valueD / 100)) / 0.86 * pUnitMatrix[nUnitIndexF];
			// G is the percentage by which C falls short of B: B = 200 and C = 150 give (50 / 200)
			// × 100 = 25.
			G = ((valueB - valueC) / valueB) * 100;
			
			TextView tvResultCE2 = (TextView) findViewById(R.id.tvResultCE2);
			tvResultCE2.setText("  " + FormatValue(E));
			
			TextView tvResultCF2 = (TextView) findViewById(R.id.tvResultCF2);
			tvResultCF2.setText("  " + FormatValue(F));
			
			TextView tvResultCG2 = (TextView) findViewById(R.id.tvResultCG2);
			tvResultCG2.setText("  " + FormatValue(G));
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed reach the activity, such as taps on empty space. Both
		// press and release hide the keyboard; moves do nothing.
		switch (event.getAction())	// 获取事件码
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(null != imm)
					imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
				break;
			
			case MotionEvent.ACTION_MOVE:
				break;
		}
		// Returning false leaves the event unconsumed, so default handling still applies.
		return false;
	}
	
	/**
	 * Chooses how many decimals to show from the size of the fractional part, formats with
	 * DecimalFormat (half-even rounding by default), then strips trailing zeros.
	 */
	public String FormatValue(double value) {
    	int intValue = (int) value;
    	double dotValue = value - intValue;
    	
    	String sFormatValue;
    	// The fraction picks 2, 3, 4 or 5 decimals: 12.34 gives 2 places, 3.02 gives 3 ("3.020"),
    	// and 7.001 gives 4. A negative value has a negative fraction and always takes the
    	// 5-decimal branch.
    	if (dotValue > 0.05) {
    		DecimalFormat df = new DecimalFormat("#.00");
    		// The leading "#" prints no integer digit for values below one, so 0.5 formats as
    		// ".50" and trims to ".5".
    		sFormatValue = df.format(value);
    	} else if (dotValue <= 0.05 && dotValue > 0.005) {
    		DecimalFormat df = new DecimalFormat("#.000");
    		sFormatValue = df.format(value);
    	} else if (dotValue <= 0.005 && dotValue > 0.0005) {
    		DecimalFormat df = new DecimalFormat("#.0000");
    		sFormatValue = df.format(value);
    	} else {
    		DecimalFormat df = new DecimalFormat("#.00000");
    		sFormatValue = df.format(value);
    	}
    	
    	// Drops one trailing '0' per pass. Because a dot is present, trimming stops at the dot at
    	// the latest, so zeros in the integer part are kept: "3.020" → "3.02".
    	while (sFormatValue.contains(".") && sFormatValue.contains("0")) {	// 去除尾部无意义 0
    		int iStrLength = sFormatValue.length();
    		boolean bTrimed = false;
    		if (sFormatValue.charAt(iStrLength - 1) == '0') {
    			sFormatValue = sFormatValue.substring(0, iStrLength - 1);
    			bTrimed = true;
    		}
    		
    		// Stops when the last character is no longer '0', including when a '0' remains only
    		// earlier in the string; otherwise the loop would repeat without change.
    		if (!bTrimed) break;
    	}
    	
    	// When every decimal was zero, only the dot remains. For example, 10.0 becomes "10.00000",
    	// then "10.", then "10"; a zero value is left as "." and shown as "0".
    	int iStrLength = sFormatValue.length();
    	if (sFormatValue.charAt(iStrLength - 1) == '.') {
			sFormatValue = iStrLength == 1 ? "0" : sFormatValue.substring(0, iStrLength - 1);
		}
    	
    	return sFormatValue;
    }
}
