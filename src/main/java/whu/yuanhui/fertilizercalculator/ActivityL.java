/*
 * Runs two fertilizer calculators on two tabs, each turning six numeric fields and three unit
 * spinners into two results, Y and Z. onCreate scales every text size to the screen height and
 * attaches one shared TextWatcher and one shared OnItemSelectedListener to all inputs. Every
 * keystroke or spinner change calls Convert, which recomputes both calculators from the current
 * widget contents. FormatValue then picks how many decimals to show and trims trailing zeros.
 * Touching the background hides the soft keyboard.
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ActivityL extends Activity 
{	
	/**
	 * Row-major 3x3 factor table, read as pUnitMatrix[row * 3 + col]; Convert only reads row 0, so
	 * its effective output factors are 1.0 for position 0, 15.0 for position 1 and 1.5 for
	 * position 2.
	 */
	private double[] pUnitMatrix = new double[]{
			1.0 , 15.0  , 1.5,
			1/15.0, 1   , 0.1,
			2/3.0 , 10.0, 1.0};
	private double[] pTypeMatrix = new double[]{
			1.0, 2.0085470085470085, 0.4978723404255319, 1.0};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_l);
		
		WindowManager wm = this.getWindowManager();
		// Raw display height in pixels; every text size below is a fraction of it, so fonts grow
		// with the screen rather than with density.
		int nHeight = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackL);
		// COMPLEX_UNIT_PX makes the value absolute pixels, e.g. a 1920 px tall display gives 0.033
		// * 1920 = 63.36 px for the back button and title.
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.033f);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleL);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.033f);
		
		// Calculator 1
		TextView tvInputL1 = (TextView)findViewById(R.id.tvInputL1); 
		tvInputL1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelLA1 = (TextView)findViewById(R.id.tvLabelLA1); 
		tvLabelLA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLA1 = (EditText)findViewById(R.id.etInParaLA1); 
		etInParaLA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		// All edit fields share the single textWatcher field, so a change in any of them
		// recomputes both calculators, not just the one on the visible tab.
		etInParaLA1.addTextChangedListener(textWatcher);
		TextView tvLabelLB1 = (TextView)findViewById(R.id.tvLabelLB1); 
		tvLabelLB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLB1 = (EditText)findViewById(R.id.etInParaLB1); 
		etInParaLB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLB1.addTextChangedListener(textWatcher);
		TextView tvLabelLC1 = (TextView)findViewById(R.id.tvLabelLC1); 
		tvLabelLC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLC1 = (EditText)findViewById(R.id.etInParaLC1); 
		etInParaLC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLC1.addTextChangedListener(textWatcher);
		TextView tvLabelLD1 = (TextView)findViewById(R.id.tvLabelLD1); 
		tvLabelLD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLD1 = (EditText)findViewById(R.id.etInParaLD1); 
		etInParaLD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLD1.addTextChangedListener(textWatcher);
		TextView tvLabelUnitLD1 = (TextView)findViewById(R.id.tvLabelUnitLD1); 
		tvLabelUnitLD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvLabelLE1 = (TextView)findViewById(R.id.tvLabelLE1); 
		tvLabelLE1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLE1 = (EditText)findViewById(R.id.etInParaLE1); 
		etInParaLE1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLE1.addTextChangedListener(textWatcher);
		TextView tvLabelLF1 = (TextView)findViewById(R.id.tvLabelLF1); 
		tvLabelLF1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLF1 = (EditText)findViewById(R.id.etInParaLF1); 
		etInParaLF1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLF1.addTextChangedListener(textWatcher);
		TextView tvLabelUnitLF1 = (TextView)findViewById(R.id.tvLabelUnitLF1); 
		tvLabelUnitLF1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvOutputL1 = (TextView)findViewById(R.id.tvOutputL1); 
		tvOutputL1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelLY1 = (TextView)findViewById(R.id.tvLabelLY1); 
		tvLabelLY1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvResultLY1 = (TextView)findViewById(R.id.tvResultLY1); 
		tvResultLY1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvLabelLZ1 = (TextView)findViewById(R.id.tvLabelLZ1); 
		tvLabelLZ1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvResultLZ1 = (TextView)findViewById(R.id.tvResultLZ1); 
		tvResultLZ1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		
		Spinner spInUnitLA1 = (Spinner)findViewById(R.id.spInUnitLA1);
		// Changing any unit spinner also triggers a full recompute through itemListener.
		spInUnitLA1.setOnItemSelectedListener(itemListener);
		Spinner spOutUnitLY1 = (Spinner)findViewById(R.id.spOutUnitLY1);
		spOutUnitLY1.setOnItemSelectedListener(itemListener);
		Spinner spOutUnitLZ1 = (Spinner)findViewById(R.id.spOutUnitLZ1);
		spOutUnitLZ1.setOnItemSelectedListener(itemListener);
		
		//Calculator 2
		TextView tvInputL2 = (TextView)findViewById(R.id.tvInputL2); 
		tvInputL2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelLA2 = (TextView)findViewById(R.id.tvLabelLA2); 
		tvLabelLA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLA2 = (EditText)findViewById(R.id.etInParaLA2); 
		etInParaLA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLA2.addTextChangedListener(textWatcher);
		TextView tvLabelLB2 = (TextView)findViewById(R.id.tvLabelLB2); 
		tvLabelLB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLB2 = (EditText)findViewById(R.id.etInParaLB2); 
		etInParaLB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLB2.addTextChangedListener(textWatcher);
		TextView tvLabelLC2 = (TextView)findViewById(R.id.tvLabelLC2); 
		tvLabelLC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLC2 = (EditText)findViewById(R.id.etInParaLC2); 
		etInParaLC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLC2.addTextChangedListener(textWatcher);
		TextView tvLabelLD2 = (TextView)findViewById(R.id.tvLabelLD2); 
		tvLabelLD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLD2 = (EditText)findViewById(R.id.etInParaLD2); 
		etInParaLD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLD2.addTextChangedListener(textWatcher);
		TextView tvLabelUnitLD2 = (TextView)findViewById(R.id.tvLabelUnitLD2); 
		tvLabelUnitLD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvLabelLE2A = (TextView)findViewById(R.id.tvLabelLE2A); 
		tvLabelLE2A.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLE2A = (EditText)findViewById(R.id.etInParaLE2A); 
		etInParaLE2A.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLE2A.addTextChangedListener(textWatcher);
		TextView tvLabelLE2B = (TextView)findViewById(R.id.tvLabelLE2B); 
		tvLabelLE2B.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLE2B = (EditText)findViewById(R.id.etInParaLE2B); 
		etInParaLE2B.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLE2B.addTextChangedListener(textWatcher);
		TextView tvLabelUnitLE2B = (TextView)findViewById(R.id.tvLabelUnitLE2B); 
		tvLabelUnitLE2B.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvLabelLF2 = (TextView)findViewById(R.id.tvLabelLF2); 
		tvLabelLF2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaLF2 = (EditText)findViewById(R.id.etInParaLF2); 
		etInParaLF2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaLF2.addTextChangedListener(textWatcher);
		TextView tvLabelUnitLF2 = (TextView)findViewById(R.id.tvLabelUnitLF2); 
		tvLabelUnitLF2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvOutputL2 = (TextView)findViewById(R.id.tvOutputL2); 
		tvOutputL2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelLY2 = (TextView)findViewById(R.id.tvLabelLY2); 
		tvLabelLY2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvResultLY2 = (TextView)findViewById(R.id.tvResultLY2); 
		tvResultLY2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvLabelLZ2 = (TextView)findViewById(R.id.tvLabelLZ2); 
		tvLabelLZ2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvResultLZ2 = (TextView)findViewById(R.id.tvResultLZ2); 
		tvResultLZ2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		
		Spinner spInUnitLA2 = (Spinner)findViewById(R.id.spInUnitLA2);
		spInUnitLA2.setOnItemSelectedListener(itemListener);
		Spinner spOutUnitLY2 = (Spinner)findViewById(R.id.spOutUnitLY2);
		spOutUnitLY2.setOnItemSelectedListener(itemListener);
		Spinner spOutUnitLZ2 = (Spinner)findViewById(R.id.spOutUnitLZ2);
		spOutUnitLZ2.setOnItemSelectedListener(itemListener);
		
		// Tab
		TabHost tabHost = (TabHost)findViewById(R.id.tabHostL);
		// A TabHost found by id has to be set up before tabs are added; addTab depends on the
		// widgets that setup wires in.
		tabHost.setup();
		
		TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setIndicator("算法1");
		// Each tab shows an existing page from the layout by id, so both calculators' widgets
		// exist from onCreate on, whichever tab is selected.
		spec1.setContent(R.id.pageL1);
		tabHost.addTab(spec1);
		
		TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setIndicator("算法2");
		spec2.setContent(R.id.pageL2);
		tabHost.addTab(spec2);
	}

	
	/**
	 * Public with one View parameter, the form a layout onClick attribute binds to; it behaves
	 * exactly like the system back key.
	 */
	public void btnBack_Click(View v)
	{
		onBackPressed();
	}
	
	
	/**
	 * Field initializers run before onCreate, so this listener and textWatcher are already built
	 * when onCreate registers them.
	 */
	private OnItemSelectedListener itemListener = new OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			Convert();
		}
		
		public void onNothingSelected(AdapterView<?> arg0)
		{
			
		}
	};
	

	private TextWatcher textWatcher = new TextWatcher()
	{
		public void afterTextChanged(Editable s) 
		{
			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		// Fires on every keystroke, so partial input such as "" or "-" reaches Convert and is
		// absorbed by its catch blocks.
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			Convert();
		}		
	};
	
	
	/**
	 * Recomputes both calculators in two independent try blocks, reading every value fresh from
	 * the widgets; nothing is cached between calls.
	 */
	private void Convert()
	{
		try
		{
			EditText etInParaLA1 = (EditText)findViewById(R.id.etInParaLA1);
			// parseDouble throws on empty or non-numeric text, which skips the rest of this block
			// and leaves the previously displayed Y and Z unchanged.
			double a = Double.parseDouble(etInParaLA1.getText().toString());
			EditText etInParaLB1 = (EditText)findViewById(R.id.etInParaLB1);
			double b = Double.parseDouble(etInParaLB1.getText().toString());
			EditText etInParaLC1 = (EditText)findViewById(R.id.etInParaLC1);
			double c = Double.parseDouble(etInParaLC1.getText().toString());
			EditText etInParaLD1 = (EditText)findViewById(R.id.etInParaLD1);
			double d = Double.parseDouble(etInParaLD1.getText().toString());
			EditText etInParaLE1 = (EditText)findViewById(R.id.etInParaLE1);
			double e = Double.parseDouble(etInParaLE1.getText().toString());
			EditText etInParaLF1 = (EditText)findViewById(R.id.etInParaLF1);
			double f = Double.parseDouble(etInParaLF1.getText().toString());
			Spinner spInUnitLA1 = (Spinner)findViewById(R.id.spInUnitLA1);
			int nUnitA = spInUnitLA1.getSelectedItemPosition();
			Spinner spOutUnitLY1 = (Spinner)findViewById(R.id.spOutUnitLY1);
			int nUnitY = spOutUnitLY1.getSelectedItemPosition();
			Spinner spOutUnitLZ1 = (Spinner)findViewById(R.id.spOutUnitLZ1);
			int nUnitZ = spOutUnitLZ1.getSelectedItemPosition();
			
			// 计算
			double X = 6000*100.0*c / (a*b);
			// Spinner position 1 rescales X by 100/9, so 3000 becomes about 33333.33; any other
			// position keeps X as computed.
			if(nUnitA == 1)
			{
				X = X * 100/9;
			}
			// Continuing with X = 3000, e = 10, d = 5: Y = 96 * 3000 * 10 * 5 / 86500000 =
			// 14400000 / 86500000, about 0.1665.
			double Y = (4*24*X*e*d)/86500000;
			// Z scales Y by (100 - f) / 86, so f = 14 gives Z = Y, and larger f gives a smaller Z.
			double Z = Y*(100 - f)/86;
			
			// 输出单位换算
			if(nUnitY == 1)
			{
				// Unit conversion happens after Z is derived from Y, so Z always starts from Y in
				// its base unit and the two output spinners act independently.
				Y *= pUnitMatrix[0 * 3 + 1];
			}
			else if(nUnitY == 2)
			{
				Y *= pUnitMatrix[0 * 3 + 2];
			}
			
			if(nUnitZ == 1)
			{
				Z *= pUnitMatrix[0 * 3 + 1];
			}
			else if(nUnitZ == 2)
			{
				Z *= pUnitMatrix[0 * 3 + 2];
			}
			
			TextView tvResultLY1 = (TextView)findViewById(R.id.tvResultLY1);
			// Results are prefixed with two spaces to separate them from their labels.
			String strY = FormatValue(Y);
			tvResultLY1.setText("  " + strY);
			TextView tvResultLZ1 = (TextView)findViewById(R.id.tvResultLZ1);
			String strZ = FormatValue(Z);
			tvResultLZ1.setText("  " + strZ);
		}
		catch(Exception ex)
		{
			
		}
		
		// Calculator 2 repeats calculator 1's formulas, differing only in how e is built; a parse
		// failure in calculator 1 does not stop this block from running.
		try
		{
			EditText etInParaLA2 = (EditText)findViewById(R.id.etInParaLA2);
			double a = Double.parseDouble(etInParaLA2.getText().toString());
			EditText etInParaLB2 = (EditText)findViewById(R.id.etInParaLB2);
			double b = Double.parseDouble(etInParaLB2.getText().toString());
			EditText etInParaLC2 = (EditText)findViewById(R.id.etInParaLC2);
			double c = Double.parseDouble(etInParaLC2.getText().toString());
			EditText etInParaLD2 = (EditText)findViewById(R.id.etInParaLD2);
			double d = Double.parseDouble(etInParaLD2.getText().toString());
			EditText etInParaLE2A = (EditText)findViewById(R.id.etInParaLE2A);
			double e = Double.parseDouble(etInParaLE2A.getText().toString());
			EditText etInParaLE2B = (EditText)findViewById(R.id.etInParaLE2B);
			double e1 = Double.parseDouble(etInParaLE2B.getText().toString());
			// Example: 20 and 50 give e = 20 * 50 / 100 = 10, which then feeds the same Y formula.
			e = e*e1/100.0;		// e由两个输入值合成
			
			EditText etInParaLF2 = (EditText)findViewById(R.id.etInParaLF2);
			double f = Double.parseDouble(etInParaLF2.getText().toString());
			Spinner spInUnitLA2 = (Spinner)findViewById(R.id.spInUnitLA2);
			int nUnitA = spInUnitLA2.getSelectedItemPosition();
			Spinner spOutUnitLY2 = (Spinner)findViewById(R.id.spOutUnitLY2);
			int nUnitY = spOutUnitLY2.getSelectedItemPosition();
			Spinner spOutUnitLZ2 = (Spinner)findViewById(R.id.spOutUnitLZ2);
			int nUnitZ = spOutUnitLZ2.getSelectedItemPosition();
			
			// 计算
			double X = 6000*100.0*c / (a*b);
			if(nUnitA == 1)
			{
				X = X * 100/9;
			}
			double Y = (4*24*X*e*d)/86500000;
			double Z = Y*(100 - f)/86;
			
			// 输出单位换算
			if(nUnitY == 1)
			{
				Y *= pUnitMatrix[0 * 3 + 1];
			}
			else if(nUnitY == 2)
			{
				Y *= pUnitMatrix[0 * 3 + 2];
			}
			
			if(nUnitZ == 1)
			{
				Z *= pUnitMatrix[0 * 3 + 1];
			}
			else if(nUnitZ == 2)
			{
				Z *= pUnitMatrix[0 * 3 + 2];
			}
			
			TextView tvResultLY2 = (TextView)findViewById(R.id.tvResultLY2);
			String strY = FormatValue(Y);
			tvResultLY2.setText("  " + strY);
			TextView tvResultLZ2 = (TextView)findViewById(R.id.tvResultLZ2);
			String strZ = FormatValue(Z);
			tvResultLZ2.setText("  " + strZ);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	
	/**
	 * Called for touches that no child view consumes, so tapping empty space closes the keyboard
	 * opened by an edit field.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null)
			{
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			}
			break;
		}
		
		// Returning false leaves the event unconsumed, so default handling continues.
		return false;
	}
	
	
	/**
	 * Chooses decimal places from the fractional part, formats, then strips trailing zeros and a
	 * dangling point.
	 */
	public String FormatValue(double value)
	{
		String strReturn = "";
		DecimalFormat df;
		
		// The int cast truncates toward zero, so dottedValue is the fractional part, e.g. 3.14159
		// gives 0.14159.
		int nInt = (int)value;
		double dottedValue = value - nInt;
		// Smaller fractions get more decimals so small values keep significant digits: 3.14159
		// takes "#.00" and gives "3.14", while 2.003 falls in the 0.005 to 0.0005 tier and gives
		// "2.0030".
		if(dottedValue > 0.05)
		{
			df = new DecimalFormat("#.00");
			strReturn = df.format(value);
		}
		else if(dottedValue <= 0.05 && dottedValue > 0.005)
		{
			df = new DecimalFormat("#.000");
			strReturn = df.format(value);
		}
		else if(dottedValue <= 0.005 && dottedValue > 0.0005)
		{
			df = new DecimalFormat("#.0000");
			strReturn = df.format(value);
		}
		else
		{
			df = new DecimalFormat("#.00000");
			strReturn = df.format(value);
		}
		
		// 去掉多余的0以及小数点
		while(strReturn.contains(".") && strReturn.contains("0"))
		{
			// Removes one trailing '0' per pass and stops at the first non-zero final character,
			// e.g. "2.0030" becomes "2.003" and "2.00000" becomes "2.".
			int nLength = strReturn.length();
			boolean bTrimed = false;
			if(strReturn.charAt(nLength - 1) == '0')
			{
				strReturn = strReturn.substring(0, nLength - 1);
				bTrimed = true;
			}
			
			if(!bTrimed) break;
		}
		int nLength = strReturn.length();
		// Drops a point left with no digits after it, e.g. "2." becomes "2".
		if(strReturn.charAt(nLength-1) == '.')
		{
			// With the "#" integer pattern, 0 formats as ".00000", which trims down to "."; the
			// length-1 check turns that lone point into "0".
			strReturn = nLength == 1 ? "0" : strReturn.substring(0, nLength - 1);
		}
		
		return strReturn;
	}
}
