/*
 * Runs a single calculator that turns three numeric fields and an input unit spinner into one
 * result X in a chosen output unit. onCreate scales text sizes to the screen height and attaches a
 * shared TextWatcher and OnItemSelectedListener, so every keystroke or spinner change calls
 * Convert. Convert reads all widgets fresh, computes X, applies the output factor and shows it
 * through FormatValue. Touching the background hides the soft keyboard.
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
import android.widget.TextView;

import java.text.DecimalFormat;

public class ActivityM extends Activity 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m);
		
		WindowManager wm = this.getWindowManager();
		// Raw display height in pixels; all text sizes below are fixed fractions of it.
		int nHeight = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackM);
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.033f);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleM);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.033f);
		
		TextView tvInputM = (TextView)findViewById(R.id.tvInputM); 
		tvInputM.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelMA = (TextView)findViewById(R.id.tvLabelMA); 
		tvLabelMA.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaMA = (EditText)findViewById(R.id.etInParaMA); 
		etInParaMA.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		// The three edit fields share one textWatcher, so any edit recomputes X.
		etInParaMA.addTextChangedListener(textWatcher);
		TextView tvLabelMB = (TextView)findViewById(R.id.tvLabelMB); 
		tvLabelMB.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaMB = (EditText)findViewById(R.id.etInParaMB); 
		etInParaMB.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaMB.addTextChangedListener(textWatcher);
		TextView tvLabelMC = (TextView)findViewById(R.id.tvLabelMC); 
		tvLabelMC.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		EditText etInParaMC = (EditText)findViewById(R.id.etInParaMC); 
		etInParaMC.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		etInParaMC.addTextChangedListener(textWatcher);
		
		TextView tvOutputM = (TextView)findViewById(R.id.tvOutputM); 
		tvOutputM.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.03f);
		TextView tvLabelMX = (TextView)findViewById(R.id.tvLabelMX); 
		tvLabelMX.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		TextView tvResultMX = (TextView)findViewById(R.id.tvResultMX); 
		tvResultMX.setTextSize(TypedValue.COMPLEX_UNIT_PX, nHeight*0.028f);
		
		Spinner spInUnitMA = (Spinner)findViewById(R.id.spInUnitMA);
		// Both spinners share itemListener; the second one, despite its id, selects the output
		// unit of X.
		spInUnitMA.setOnItemSelectedListener(itemListener);
		Spinner spInUnitMX = (Spinner)findViewById(R.id.spInUnitMX);
		spInUnitMX.setOnItemSelectedListener(itemListener);
	}

	
	/**
	 * Public with one View parameter, the form a layout onClick attribute binds to; it acts like
	 * the system back key.
	 */
	public void btnBack_Click(View v)
	{
		onBackPressed();
	}
	
	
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
		
		// Runs on every keystroke, so empty or partial input reaches Convert and is absorbed by
		// its catch.
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			Convert();
		}		
	};
	
	
	/**
	 * Any empty or non-numeric field makes parseDouble throw, so X is not shown and the previous
	 * result stays on screen.
	 */
	private void Convert()
	{
		try
		{
			EditText etInParaMA = (EditText)findViewById(R.id.etInParaMA);
			double a = Double.parseDouble(etInParaMA.getText().toString());
			EditText etInParaMB = (EditText)findViewById(R.id.etInParaMB);
			double b = Double.parseDouble(etInParaMB.getText().toString());
			EditText etInParaMC = (EditText)findViewById(R.id.etInParaMC);
			double c = Double.parseDouble(etInParaMC.getText().toString());
			Spinner spInUnitMA = (Spinner)findViewById(R.id.spInUnitMA);
			int nInUnitA = spInUnitMA.getSelectedItemPosition();
			Spinner spOutUnitMX = (Spinner)findViewById(R.id.spInUnitMX);
			int nOutUnitX = spOutUnitMX.getSelectedItemPosition();
			
			// 计算
			double X = 6000*100.0*c / (a*b);
			// Input unit position 1 rescales X by 100/9, e.g. 3000 becomes about 33333.33.
			if(nInUnitA == 1)
			{
				X = X * 100/9;
			}
			
			// 输出单位换算
			if(nOutUnitX == 1)
			{
				// Output position 1 multiplies by 15, e.g. 3000 becomes 45000.
				X *= 15.0;
			}
			else if(nOutUnitX == 2)
			{
				// Output position 2 multiplies by 15 and divides by 10000, e.g. 3000 becomes 4.5;
				// position 0 leaves X unchanged.
				X = X*15/10000.0;
			}
			
			TextView tvResultMX = (TextView)findViewById(R.id.tvResultMX);
			String strX = FormatValue(X);
			tvResultMX.setText("  " + strX);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	

	/**
	 * Hides the keyboard on down or up touches that reach the activity, and returns false so the
	 * event stays unconsumed.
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
		
		return false;
	}
	
	
	/**
	 * Same logic as ActivityL.FormatValue: decimals grow as the fractional part shrinks, e.g. 4.5
	 * formats as "4.50" and trims to "4.5".
	 */
	public String FormatValue(double value)
	{
		String strReturn = "";
		DecimalFormat df;
		
		int nInt = (int)value;
		double dottedValue = value - nInt;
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
			// Strips one trailing '0' per pass, ending at the first non-zero final character.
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
		// Removes a dangling point, e.g. "45000." becomes "45000"; a lone "." from a zero value
		// becomes "0".
		if(strReturn.charAt(nLength-1) == '.')
		{
			strReturn = nLength == 1 ? "0" : strReturn.substring(0, nLength - 1);
		}
		
		return strReturn;
	}
}
