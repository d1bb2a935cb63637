/*
 * Converts two entered amounts, each in its own input unit, into chosen output units and also
 * shows their sum in a third unit. Editing either input or changing any of the five unit spinners
 * calls Convert, which rereads every field and spinner and rewrites all three results, so no state
 * is kept between calls except in the widgets. Conversion factors come from a 6x6 table indexed by
 * spinner positions. FormatValue chooses how many decimals to show from the size of the fractional
 * part and then trims trailing zeros.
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
import android.widget.TextView;

import java.text.DecimalFormat;

public class ActivityW extends Activity {
	
	//质量单位转换矩阵
	private double[] pUnitMatrixW =new double[]{1.0, 	0.1,	0.001,	0.6666666666666666,		10.0,	1.0,
												10.0,	1.0,	0.01,	6.666666666666667,		100.0,	10.0,
												1000.0,	100.0,	1.0,	666.6666666666666,		10000.0,	1000.0,
												1.5,	0.15,	0.0015,	1.0,					15.0,	1.5,
												0.1,	0.01,	0.0001,	0.06666666666666667,	1.0,	0.1,
												1.0,	0.1,	0.001,	0.6666666666666666,		10.0,	1.0};
	
	//输入数据文本值变化事件监听
	private TextWatcher textWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every keystroke, so the results follow the input as it is typed.
			Convert();
		}

	};
	
	//单位选择事件监听
	private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Convert();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_w);
		
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackW);
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleW);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		TextView tvInputW = (TextView)findViewById(R.id.tvInputW);
		tvInputW.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
		
		TextView tvLabelWA = (TextView)findViewById(R.id.tvLabelWA);
		tvLabelWA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaWA = (EditText)findViewById(R.id.etInParaWA);
		etInParaWA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		// Both inputs share one watcher, so an edit to either one recomputes all three outputs.
		etInParaWA.addTextChangedListener(textWatcher);
		
		TextView tvLabelWB = (TextView)findViewById(R.id.tvLabelWB);
		tvLabelWB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		EditText etInParaWB = (EditText)findViewById(R.id.etInParaWB);
		etInParaWB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		etInParaWB.addTextChangedListener(textWatcher);
		
		TextView tvOutputW = (TextView)findViewById(R.id.tvOutputW);
		tvOutputW.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
		
		TextView tvLabelWC = (TextView)findViewById(R.id.tvLabelWC);
		tvLabelWC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultWC = (TextView)findViewById(R.id.tvResultWC);
		tvResultWC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelWD = (TextView)findViewById(R.id.tvLabelWD);
		tvLabelWD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultWD = (TextView)findViewById(R.id.tvResultWD);
		tvResultWD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelWE = (TextView)findViewById(R.id.tvLabelWE);
		tvLabelWE.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvResultWE = (TextView)findViewById(R.id.tvResultWE);
		tvResultWE.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Spinner spInUnitWA = (Spinner)findViewById(R.id.spInUnitWA);
		spInUnitWA.setOnItemSelectedListener(itemListener);
		
		Spinner spInUnitWB = (Spinner)findViewById(R.id.spInUnitWB);
		spInUnitWB.setOnItemSelectedListener(itemListener);
		
		Spinner spInUnitWC = (Spinner)findViewById(R.id.spInUnitWC);
		spInUnitWC.setOnItemSelectedListener(itemListener);
		// The three output spinners start at position 2 rather than at the first unit.
		spInUnitWC.setSelection(2);
		
		Spinner spInUnitWD = (Spinner)findViewById(R.id.spInUnitWD);
		spInUnitWD.setOnItemSelectedListener(itemListener);
		spInUnitWD.setSelection(2);
		
		Spinner spInUnitWE = (Spinner)findViewById(R.id.spInUnitWE);
		spInUnitWE.setOnItemSelectedListener(itemListener);
		spInUnitWE.setSelection(2);
		
	}

	public void btnBack_Click(View v) {
		onBackPressed();
	}
	
	
	/**
	 * 单位换算
	 */
	private void Convert(){
		try{
			//读取A
			EditText etInParaWA = (EditText)findViewById(R.id.etInParaWA);
			// Empty or unparsable text counts as 0, so a half-typed or cleared field still yields
			// results.
			double a = 0;
			try{
				a = Double.parseDouble(etInParaWA.getText().toString());
			}catch(Exception ex){
				a = 0;
			}
		
			//读取B
			EditText etInParaWB = (EditText)findViewById(R.id.etInParaWB);
			double b = 0;
			try{
				b = Double.parseDouble(etInParaWB.getText().toString());
			}catch(Exception ex){
				b = 0;
			}				
			
			Spinner spInUnitWA = (Spinner)findViewById(R.id.spInUnitWA);
			int nInUnitA = spInUnitWA.getSelectedItemPosition();
			Spinner spInUnitWB = (Spinner)findViewById(R.id.spInUnitWB);
			int nInUnitB = spInUnitWB.getSelectedItemPosition();

			Spinner spInUnitWC = (Spinner)findViewById(R.id.spInUnitWC);
			int nInUnitC = spInUnitWC.getSelectedItemPosition();
			Spinner spInUnitWD = (Spinner)findViewById(R.id.spInUnitWD);
			int nInUnitD = spInUnitWD.getSelectedItemPosition();
			Spinner spInUnitWE = (Spinner)findViewById(R.id.spInUnitWE);
			int nInUnitE = spInUnitWE.getSelectedItemPosition();
			
			// Example: input unit position 1 with output position 2 gives index 1*6+2 = 8 and
			// factor 0.01, so a = 5 shows c = 0.05.
			int nUnitIndexC = nInUnitA*6+nInUnitC;
			int nUnitIndexD = nInUnitB*6+nInUnitD;

			//换算A至C的单位
			double c = a * pUnitMatrixW[nUnitIndexC];
			//换算B至D的单位
			double d = b * pUnitMatrixW[nUnitIndexD];
			//计算A+B转换至E的单位
			double e1 = a * pUnitMatrixW[nInUnitA*6];
			double e2 = b * pUnitMatrixW[nInUnitB*6];
			// The sum passes through unit position 0: column 0 of each input's row brings a and b
			// into that unit, and row 0 at column nInUnitE converts the total onward. With both
			// inputs at position 1 and E at position 2, e = (a*10 + b*10) * 0.001.
			double e = (e1 + e2)*pUnitMatrixW[nInUnitE];
			
			//输出数据
			TextView tvResultWC = (TextView)findViewById(R.id.tvResultWC);
			tvResultWC.setText("  " + FormatValue(c));
			TextView tvResultWD = (TextView)findViewById(R.id.tvResultWD);
			tvResultWD.setText("  " + FormatValue(d));
			TextView tvResultWE = (TextView)findViewById(R.id.tvResultWE);
			tvResultWE.setText("  " + FormatValue(e));
			
		}catch(Exception ex){
		}
		
	}	
	
	/**
	 * 触摸按键事件处理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when a touch lands outside any view that handles it, and returns
		// false so the event stays unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			// 触屏事件触发软键盘隐藏
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
			}
			break;
		}
		return false;
	}	
	
	/**
	 * 格式化输出数据
	 * @param value
	 * @return
	 */
	public String FormatValue(double value){
		// The fractional part sets the decimals: above 0.05 gives two, above 0.005 three, above
		// 0.0005 four, and anything else five, including every negative fraction. For example, 2.5
		// formats as "2.50" and trims to "2.5", while 0.01 gives ".010" and trims to ".01",
		// because the # pattern prints no leading zero.
		int intValue = (int)value;
		double dotValue = value - intValue;
		String s;
		if(dotValue > 0.05){
			DecimalFormat df = new DecimalFormat( "#.00");
			s=df.format( value);
		}else if(dotValue <= 0.05 && dotValue > 0.005){
			DecimalFormat df = new DecimalFormat( "#.000");
			s=df.format( value);
		}else if(dotValue <= 0.005 && dotValue > 0.0005){
			DecimalFormat df = new DecimalFormat( "#.0000");
			s=df.format( value);
		}else{
			DecimalFormat df = new DecimalFormat( "#.00000");
			s=df.format( value);
		}
		
		//去掉小数末尾的0
		while(s.contains(".") && s.contains("0")){
			int length = s.length();
			boolean bTrimed = false;
			if(s.charAt(length-1)=='0'){
				s=s.substring(0, length-1);
				bTrimed = true;
			}
			if(!bTrimed) break;
		}
		
		int length = s.length();
		// Drops a bare trailing point; for example, "12.000" becomes "12." and then "12". A zero
		// value formats to ".00000", which trims down to a bare point and is shown as "0".
		if(s.charAt(length-1)=='.'){
			s=length==1 ? "0" : s.substring(0, length-1);
		}
		
		return s;
	}	

}
