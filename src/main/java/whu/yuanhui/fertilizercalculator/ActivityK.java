/*
 * Screen that converts one quantity between input and output types and units using two 3×3 factor
 * tables. Its four spinners share one selection listener and the quantity field has a text
 * watcher. Both call Convert, which multiplies the quantity by the table entry for (input, output)
 * type and the entry for (input, output) unit, then shows the result through FormatValue. Nothing
 * is cached, so each change recomputes from the current view state.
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

public class ActivityK extends Activity {
	
	// Conversion factors, indexed by inUnit*3 + outUnit
	private double[]  pUnitMatrix = { 1.0, 15.0, 1.5, 
									  0.06666666666666667, 1.0, 0.1, 
									  0.6666666666666666, 10.0, 1.0};
	
	// Conversion factors, indexed by inType*3 + outType
	private double[]  pTypeMatrix = { 1.0, 1.205128205128205, 2.0085470085470085, 
									  0.8297872340425532, 1.0, 1.6666666666666667, 
									  0.4978723404255319, 0.6, 1.0};
	
	/**
	 * Sizes every label and control as a fraction of the display height, then wires the watcher
	 * and the listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_k);
		
		WindowManager wm = this.getWindowManager();
		// Pixel height used for text sizing. With a height of 1920, the title and button get 63.36
		// px and the other views 57.6 px.
		int height = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackK);
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.033f*height);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.033f*height);
		
		TextView tvInputK = (TextView)findViewById(R.id.tvInputK);
		tvInputK.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvInQuantity = (TextView)findViewById(R.id.tvInQuantityK);
		tvInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityK);
		etInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		// Only the quantity field is watched, since types and units come from spinners.
		etInQuantity.addTextChangedListener(textWatcher);
		
		TextView tvInType = (TextView)findViewById(R.id.tvInTypeK);
		tvInType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvInUnit = (TextView)findViewById(R.id.tvInUnitK);
		tvInUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutputK = (TextView)findViewById(R.id.tvOutputK);
		tvOutputK.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutQuantity = (TextView)findViewById(R.id.tvOutQuantityK);
		tvOutQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutQuantityValue = (TextView)findViewById(R.id.tvOutQuantityValueK);
		tvOutQuantityValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutType = (TextView)findViewById(R.id.tvOutTypeK);
		tvOutType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		TextView tvOutUnit = (TextView)findViewById(R.id.tvOutUnitK);
		tvOutUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.03f*height);
		
		Spinner spInType = (Spinner) findViewById(R.id.spInTypeK); 
		// All four spinners share itemListener, so any selection change triggers a full recompute.
		spInType.setOnItemSelectedListener(itemListener);
		
		Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitK); 
		spInUnit.setOnItemSelectedListener(itemListener);
		
		Spinner spOutType = (Spinner) findViewById(R.id.spOutTypeK); 
		spOutType.setOnItemSelectedListener(itemListener);
		
		Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitK);
		spOutUnit.setOnItemSelectedListener(itemListener); 
	}

	/**
	 * Public void (View) handler of the form used by XML onClick, and it simply performs the back
	 * action.
	 */
	public void btnBack_Click(View v){
    	onBackPressed();
    }
    
    private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Recomputes regardless of which spinner fired, because Convert rereads every spinner
			// itself.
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
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Convert();
		}
	};
    
    /**
     * Reads the quantity and all four spinner positions, then multiplies the quantity by one type
     * factor and one unit factor. An empty or non-numeric quantity throws NumberFormatException
     * into the empty catch, leaving the previous result displayed.
     */
    private void Convert(){
    	try {
    		EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityK);
    	    // Runs on every keystroke, so intermediate text such as "" or "-" fails here and skips
    	    // the update.
    	    double dblInQuantity = Double.parseDouble(etInQuantity.getText().toString());
    	    Spinner spInType = (Spinner) findViewById(R.id.spInTypeK); 
    	    int nInType = spInType.getSelectedItemPosition();
    	    Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitK); 
    	    int nInUnit = spInUnit.getSelectedItemPosition();
    	    Spinner spOutType = (Spinner) findViewById(R.id.spOutTypeK); 
    	    int nOutType = spOutType.getSelectedItemPosition();
    	    Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitK); 
    	    int nOutUnit = spOutUnit.getSelectedItemPosition();
    	    
    	    // Row-major index into the 3×3 tables, so input type 0 to output type 2 gives index 2,
    	    // which is 2.0085…
    	    int nTypeIndex = nInType*3+nOutType;
    	    int nUnitIndex = nInUnit*3+nOutUnit;
    	    // Worked example: quantity 10, type index 2 (2.0085…) and unit index 1 (15.0) give
    	    // 301.28…, which FormatValue prints as "301.28".
    	    double dblOutQuantity = pTypeMatrix[nTypeIndex]*
    	    						pUnitMatrix[nUnitIndex]*dblInQuantity;
    	    TextView tvOutQuantityValue = (TextView)findViewById(R.id.tvOutQuantityValueK);
    	    tvOutQuantityValue.setText("  " + FormatValue(dblOutQuantity));
    	} catch (Exception e) {
		}
    }
    
    /**
     * Hides the soft keyboard on a touch down or up that reaches the activity, then returns false
     * so the event counts as unconsumed.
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
		return false;
	}
        
    /**
     * Picks 2, 3, 4 or 5 decimals from the size of the fractional part, then trims trailing zeros
     * and a dangling dot. For example, 301.282 becomes "301.28" and 12.0 becomes "12".
     */
    public String FormatValue(double value){
      int nInt = (int) (value);
      
      // Truncation toward zero means negative inputs give a non-positive fraction and always use
      // five decimals.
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
      
     // Removes one trailing '0' per pass and exits as soon as the last character is not '0'. This
     // only runs while a dot is present, so integer strings keep their zeros.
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
      // A lone "." left after trimming zero's ".00000" becomes "0", and otherwise only the dot is
      // dropped.
      if( strValue.charAt( nLength - 1 ) == '.' )
      {
          strValue = nLength == 1 ? "0" : strValue.substring( 0, nLength - 1 );
      }
        
      return strValue;
    }

}
