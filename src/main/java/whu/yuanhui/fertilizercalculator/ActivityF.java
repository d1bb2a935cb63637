/*
 * Screen that turns one fertilizer quantity and its three rate values into three separate output
 * amounts, shown in the views whose ids end in N, P and K. All six spinners share one selection
 * listener, and the rate and quantity fields share one text watcher. Both paths end in Convert,
 * which reads every input from the views, scales by the unit table and the three per-result
 * tables, and writes three strings produced by FormatValue. Selecting a fixed type copies its rate
 * triple from pTypeMatrixF into locked fields, while the last type position unlocks them for hand
 * entry. No result is stored in fields, so every change is recomputed from what the views show.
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

public class ActivityF extends Activity {
	
	/**
	 * Six rows of three rate values, one row per type position 0 to 5. onItemSelected reads
	 * indices nInType*3 to nInType*3+2, so type 2 fills fields A, B and C with 17, 17 and 17.
	 */
	private int[]     pTypeMatrixF = {17, 10, 18, 
									  21, 10, 19, 
									  17, 17, 17,
									  25, 10, 16,
									  15, 15, 15,
									  15, 7, 8};
	
	// Conversion factors, indexed by inUnit*3 + outUnit
	private double[]  pUnitMatrix = { 1.0, 15.0, 1.5, 
									  0.06666666666666667, 1.0, 0.1, 
									  0.6666666666666666, 10.0, 1.0};
	
	/**
	 * Multiplier for the first result, indexed directly by its output spinner position rather than
	 * by row*3+column. Position 0 gives 1.0, which leaves the computed amount unchanged.
	 */
	private double[]  pTypeMatrixN = { 1.0, 2.142857142857143, 5.642857142857143, 
									   0.4666666666666667, 1.0, 2.6333333333333333, 
									   0.17721518987341772, 0.379746835443038, 1.0};
	/**
	 * Multiplier for the second result, indexed the same way by the position of the spOutF_P
	 * spinner.
	 */
	private double[]  pTypeMatrixP = { 1.0, 2.2903225806451615, 19.086021505376344, 
									   0.43661971830985913, 1.0, 8.333333333333334, 
									   0.0523943661971831, 0.12, 1.0};
	/**
	 * Multiplier for the third result, indexed by the position of the spOutF_K spinner.
	 */
	private double[]  pTypeMatrixK = { 1.0, 1.205128205128205, 2.0085470085470085, 
									   0.8297872340425532, 1.0, 1.6666666666666667, 
									   0.4978723404255319, 0.6, 1.0};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f);
		
		WindowManager wm = this.getWindowManager();
		// Text sizes below are fractions of the display height in raw pixels. For example, a
		// height of 1920 gives 0.033*1920 = 63.36 px for the title and back button, and 0.03*1920
		// = 57.6 px for the other views.
		int height = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackF);
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.033f*height);
		
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleF);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.033f*height);
		
		TextView tvInputF = (TextView)findViewById(R.id.tvInputF);
		tvInputF.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvInType = (TextView)findViewById(R.id.tvTypeF);
		tvInType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvRateF = (TextView)findViewById(R.id.tvRateF);
		tvRateF.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		EditText etInRateFA = (EditText)findViewById(R.id.etInRateF_A);
		etInRateFA.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		// The three rate fields and the quantity field all register textWatcher, so typing in any
		// of them recomputes all three results.
		etInRateFA.addTextChangedListener(textWatcher);
		
		TextView tvMaoHaoAB = (TextView)findViewById(R.id.tvMaoHaoAB);
		tvMaoHaoAB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		EditText etInRateFB = (EditText)findViewById(R.id.etInRateF_B);
		etInRateFB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		etInRateFB.addTextChangedListener(textWatcher);
		
		TextView tvMaoHaoBC = (TextView)findViewById(R.id.tvMaoHaoBC);
		tvMaoHaoBC.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		EditText etInRateFC = (EditText)findViewById(R.id.etInRateF_C);
		etInRateFC.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		etInRateFC.addTextChangedListener(textWatcher);
		
		
		TextView tvInQuantity = (TextView)findViewById(R.id.tvInQuantityF);
		tvInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityF);
		etInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		etInQuantity.addTextChangedListener(textWatcher);
		
		TextView tvInUnit = (TextView)findViewById(R.id.tvInUnitF);
		tvInUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		
		TextView tvOutputF = (TextView)findViewById(R.id.tvOutputF);
		tvOutputF.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutQuantityValueN = (TextView)findViewById(R.id.tvOutQuantityValueF_N);
		tvOutQuantityValueN.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutQuantityValueP = (TextView)findViewById(R.id.tvOutQuantityValueF_P);
		tvOutQuantityValueP.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutQuantityValueK = (TextView)findViewById(R.id.tvOutQuantityValueF_K);
		tvOutQuantityValueK.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutUnit = (TextView)findViewById(R.id.tvOutUnitF);
		tvOutUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		
		Spinner spInType = (Spinner) findViewById(R.id.spTypeF); 
		// One shared itemListener serves every spinner. Whichever spinner changed, the listener
		// rereads the type spinner and recomputes everything.
		spInType.setOnItemSelectedListener(itemListener);
		
		Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitF); 
		spInUnit.setOnItemSelectedListener(itemListener);
		
		Spinner spOutTypeN = (Spinner) findViewById(R.id.spOutF_N); 
		spOutTypeN.setOnItemSelectedListener(itemListener);
		
		Spinner spOutTypeP = (Spinner) findViewById(R.id.spOutF_P); 
		spOutTypeP.setOnItemSelectedListener(itemListener);
		
		Spinner spOutTypeK = (Spinner) findViewById(R.id.spOutF_K); 
		spOutTypeK.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitF);
		spOutUnit.setOnItemSelectedListener(itemListener); 
	}

	/**
	 * Has the public void (View) form that an XML onClick handler needs, and leaves the screen
	 * through the normal back action.
	 */
	public void btnBack_Click(View v){
    	onBackPressed();
    }
    
    private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				EditText etInRateFA = (EditText)findViewById(R.id.etInRateF_A);
				EditText etInRateFB = (EditText)findViewById(R.id.etInRateF_B);
				EditText etInRateFC = (EditText)findViewById(R.id.etInRateF_C);
				Spinner spInType = (Spinner) findViewById(R.id.spTypeF); 
				int nInType = spInType.getSelectedItemPosition();
				// Positions 0 to 5 stay inside pTypeMatrixF's 18 entries. Outside 0 to 6, neither
				// branch runs, so the rate fields keep their text and their enabled state.
				if(nInType >= 0 && nInType < 6)
				{
					// Each setText fires textWatcher, so Convert also runs after each field is
					// set, first with the new A and the old B and C. The explicit Convert call
					// below then sees the complete triple.
					etInRateFA.setText(""+pTypeMatrixF[nInType*3]);
					etInRateFB.setText(""+pTypeMatrixF[nInType*3 + 1]);
					etInRateFC.setText(""+pTypeMatrixF[nInType*3 + 2]);
					etInRateFA.setEnabled(false);
					etInRateFB.setEnabled(false);
					etInRateFC.setEnabled(false);
					
				}
				else if(nInType == 6){
					// Position 6 keeps whatever rates are currently shown and only lets the user
					// edit them.
					etInRateFA.setEnabled(true);
					etInRateFB.setEnabled(true);
					etInRateFC.setEnabled(true);
				}
				
				// This call is needed when a unit or output spinner changes, because in that case
				// no text is set and the watcher does not fire.
				Convert();
			} catch (Exception e) {
				
			}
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
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires on every keystroke, including intermediate text such as "" or "1.". Convert
			// then fails to parse and leaves the old results displayed.
			Convert();
		}
	};
    
    /**
     * Reads the quantity, the three rates and all five spinner positions, then scales each rate's
     * share of the quantity by the unit factor and by its own output multiplier. Any parse failure
     * or out-of-range index throws into the empty catch, so no result view is updated and the
     * previous values stay on screen.
     */
    private void Convert(){
    	try {
    		EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityF);
    	    double dblInQuantity = Double.parseDouble(etInQuantity.getText().toString());
    	    Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitF); 
    	    int nInUnit = spInUnit.getSelectedItemPosition();
    	    EditText etInRateFA = (EditText)findViewById(R.id.etInRateF_A);
    	    double dblA = Double.parseDouble(etInRateFA.getText().toString());
    	    EditText etInRateFB = (EditText)findViewById(R.id.etInRateF_B);
    	    double dblB = Double.parseDouble(etInRateFB.getText().toString());
    	    EditText etInRateFC = (EditText)findViewById(R.id.etInRateF_C);
    	    double dblC = Double.parseDouble(etInRateFC.getText().toString());
    	    
    	    Spinner spOutTypeN = (Spinner) findViewById(R.id.spOutF_N); 
    	    int nOutIndexN = spOutTypeN.getSelectedItemPosition();
    	    Spinner spOutTypeP = (Spinner) findViewById(R.id.spOutF_P); 
    	    int nOutIndexP = spOutTypeP.getSelectedItemPosition();
    	    Spinner spOutTypeK = (Spinner) findViewById(R.id.spOutF_K); 
    	    int nOutIndexK = spOutTypeK.getSelectedItemPosition();
    	    Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitF); 
    	    int nOutUnit = spOutUnit.getSelectedItemPosition();
    	    
    	 
    	    // Row is the input unit and column is the output unit. Input 1 to output 0 gives index
    	    // 3, which multiplies by 0.0666…, while equal units give 1.0.
    	    int nUnitIndex = nInUnit*3+nOutUnit;
    	    
    	    // Worked example: quantity 100, same units, A=17 gives 1.0*100*17/100 = 17.
    	    double dblOutQuantityN = pUnitMatrix[nUnitIndex]*dblInQuantity*dblA/100;
    	    
    	    // With quantity 100, same units and B=10, this gives 100*10*31/7100 ≈ 4.366, before
    	    // the output multiplier is applied.
    	    double dblOutQuantityP = pUnitMatrix[nUnitIndex]*dblInQuantity*dblB*31/7100;
    	    
    	    double dblOutQuantityK = pUnitMatrix[nUnitIndex]*dblInQuantity*dblC*39/4700;
    	    
    	    // Applied after the unit and rate step, so each result can be switched to another
    	    // output form independently of the other two.
    	    dblOutQuantityN *= pTypeMatrixN[nOutIndexN];
    	    dblOutQuantityP *= pTypeMatrixP[nOutIndexP];
    	    dblOutQuantityK *= pTypeMatrixK[nOutIndexK];
    	    
    	    TextView tvOutQuantityValueN = (TextView)findViewById(R.id.tvOutQuantityValueF_N);
    	    tvOutQuantityValueN.setText("  " + FormatValue(dblOutQuantityN));
    	    
    	    TextView tvOutQuantityValueP = (TextView)findViewById(R.id.tvOutQuantityValueF_P);
    	    tvOutQuantityValueP.setText("  " + FormatValue(dblOutQuantityP));
    	    
    	    TextView tvOutQuantityValueK = (TextView)findViewById(R.id.tvOutQuantityValueF_K);
    	    tvOutQuantityValueK.setText("  " + FormatValue(dblOutQuantityK));
    	} catch (Exception e) {
		}
    }
    
    /**
     * On a touch down or up that reaches the activity, the soft keyboard is hidden, so tapping
     * outside the fields dismisses it.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
    	case MotionEvent.ACTION_DOWN:
    	case MotionEvent.ACTION_UP:
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

    		if (imm != null)

    		{
    		    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    		}
    		break;
    	}
		// Returning false reports the event as unconsumed, so normal touch handling continues.
		return false;
	}
    
    /**
     * Chooses how many decimals to print from the fractional part. Above 0.05 gives 2, above 0.005
     * gives 3, above 0.0005 gives 4, and anything else, including zero and negative values, gives
     * 5. The result is then trimmed of trailing zeros and a trailing dot.
     */
    public String FormatValue(double value){
      int nInt = (int) (value);
      
      // The cast truncates toward zero, so for 4.366 this is 0.366 (two decimals). For any
      // negative value it is zero or negative, which lands in the five-decimal branch.
      double dblDotValue = (value - nInt);
      String strValue;
      if( dblDotValue > 0.05 )
       {
           DecimalFormat df = new DecimalFormat("#.00");
           
           strValue = df.format(value);
       }
       else if( dblDotValue<=0.05 && dblDotValue>0.005 )
       {
           DecimalFormat df = new DecimalFormat("#.000");
           
           strValue = df.format(value);
       }
       else if( dblDotValue<=0.005 && dblDotValue>0.0005 )
       {
           DecimalFormat df = new DecimalFormat("#.0000");
           
           strValue = df.format(value);
       }
       else
       {
           DecimalFormat df = new DecimalFormat("#.00000");
           
           strValue = df.format(value);
       }
      
     // Strips trailing zeros one at a time and stops at the first non-zero last character.
     // "17.00000" becomes "17." and "4.370" becomes "4.37".
     while(strValue.contains(".")&&strValue.contains("0"))
      {
          boolean bTrimed = false;
          int nLength = strValue.length();
          if( strValue.charAt( nLength - 1 ) == '0' )
          {
              strValue = strValue.substring( 0, nLength - 1 );
              bTrimed = true;
          }

          if( !bTrimed )
              break;
      }
      
      int nLength = strValue.length();
      // Removes a dangling dot, so "17." becomes "17". Zero formats with "#.00000" as ".00000",
      // trims to ".", and this length-1 case turns it into "0".
      if( strValue.charAt( nLength - 1 ) == '.' )
      {
          strValue = nLength == 1 ? "0" : strValue.substring( 0, nLength - 1 );
      }
        
      return strValue;
    }

}
