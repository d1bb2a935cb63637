/*
 * Converts a nutrient quantity between three forms and three units, and recomputes the result on
 * every text edit or spinner change. onCreate scales the text of each label to the screen height
 * and wires a single TextWatcher and a single item listener, both of which call Convert. Convert
 * rereads all inputs each time, takes one factor from a 3×3 type table and one from a 3×3 unit
 * table, and shows their product with the input. FormatValue shortens the product to a compact
 * decimal, and unhandled touches hide the soft keyboard.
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

/**
 * Same logic as ActivityN, with its own form table and layout ids.
 */
public class ActivityP extends Activity {

    //定义单位间换算的存储矩阵
    private double[] pUnitMatrix = {1, 15, 1.5, 15.0/225, 1, 15.0/150, 10.0/15, 10, 1};

    //定义不同养分形态之间换算的存储矩阵
    private double[] pTypeMatrix = {1, 2.2903225806451615, 19.086021505376344, 0.43661971830985913, 1, 8.333333333333334, 0.05239436619718310, 0.12, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set first; otherwise the findViewById lookups below return
        // nothing to size.
        setContentView(R.layout.activity_p);

        WindowManager wm = getWindowManager();

        // Text sizes scale with screen height in raw pixels.
        int height = wm.getDefaultDisplay().getHeight();

        Button bnBack = (Button) findViewById(R.id.btnBackP);
        // The button and title get 0.033 of the height and the other labels 0.03; on a
        // 1920-pixel-high screen that is about 63 px and 58 px.
        bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);


        TextView tvTitle = (TextView) findViewById(R.id.tvTitleP);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);

        TextView tvInputP = (TextView) findViewById(R.id.tvInputP);
        tvInputP.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvInQuantity = (TextView) findViewById(R.id.tvInQuantityP);
        tvInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        EditText etInQuantity = (EditText) findViewById(R.id.etInQuantityP);
        etInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
        // Each change to the text calls Convert, so the output stays in step with what is typed.
        etInQuantity.addTextChangedListener(textWatcher);

        TextView tvInType = (TextView) findViewById(R.id.tvInTypeP);
        tvInType.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvInUnit = (TextView) findViewById(R.id.tvInUnitP);
        tvInUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutputP = (TextView) findViewById(R.id.tvOutputP);
        tvOutputP.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutQuantity = (TextView) findViewById(R.id.tvOutQuantityP);
        tvOutQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutQuantityValue = (TextView) findViewById(R.id.tvOutQuantityValueP);
        tvOutQuantityValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutType = (TextView) findViewById(R.id.tvOutTypeP);
        tvOutType.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutUnit = (TextView) findViewById(R.id.tvOutUnitP);
        tvOutUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        Spinner spInType = (Spinner) findViewById(R.id.spInTypeP);
        // One listener serves all four spinners, and any selection change reruns the full
        // conversion.
        spInType.setOnItemSelectedListener(itemListener);

        Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitP);
        spInUnit.setOnItemSelectedListener(itemListener);

        Spinner spOutType = (Spinner) findViewById(R.id.spOutTypeP);
        spOutType.setOnItemSelectedListener(itemListener);

        Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitP);
        spOutUnit.setOnItemSelectedListener(itemListener);

    }


    /**
     * The public (View) signature is the one an android:onClick attribute needs; it leaves the
     * screen as the Back key would.
     */
    public void btnBack_Click(View v) {
        onBackPressed();
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is reread inside Convert from the view, not taken from s.
            Convert();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Convert();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    //核心换算方法
    private void Convert() {
        // The type table here is also a 3×3 row-major table with a diagonal of 1, and its mirrored
        // entries multiply to about 1 (8.3333… × 0.12 = 1).
        try {

            EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityP);
            // Empty or non-numeric text throws here, and control jumps to the catch, so the shown
            // result keeps its last value.
            double dblInQuantity = Double.parseDouble(etInQuantity.getText().toString());

            Spinner spInType = (Spinner)findViewById(R.id.spInTypeP);
            int nInType = spInType.getSelectedItemPosition();
            Spinner spInUnit = (Spinner)findViewById(R.id.spInUnitP);
            int nInUnit = spInUnit.getSelectedItemPosition();
            Spinner spOutType = (Spinner)findViewById(R.id.spOutTypeP);
            int nOutType = spOutType.getSelectedItemPosition();
            Spinner spOutUnit = (Spinner)findViewById(R.id.spOutUnitP);
            int nOutUnit = spOutUnit.getSelectedItemPosition();
            // The row comes from the input spinner and the column from the output spinner; input
            // type 1 to output type 2 gives index 5, which is factor 8.3333….
            int nTypeIndex = nInType * 3 + nOutType;
            int nUnitIndex = nInUnit * 3 + nOutUnit;

            // For example, the same type (factor 1) with unit positions 2→1 (index 7, factor 10)
            // turns 3 into 30.
            double dblOutQuantity = pTypeMatrix[nTypeIndex] * pUnitMatrix[nUnitIndex] * dblInQuantity;
            TextView tvOutQuantityValue = (TextView)findViewById(R.id.tvOutQuantityValueP);
            tvOutQuantityValue.setText("  " + FormatValue(dblOutQuantity));

        }
        catch (Exception ex) {
            // An index outside 0–8, which a spinner position of -1 or above 2 can produce, also
            // ends here without changing the display.
            return;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method, so tapping blank space
        // closes the keyboard; false reports the event as not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                break;
        }
        return false;
    }


    /**
     * The fractional part chooses the precision: above 0.05 gives 2 places, above 0.005 gives 3,
     * above 0.0005 gives 4, and anything else gives 5. A negative value has a remainder of zero or
     * less and always gets 5 places before trimming.
     */
    public String FormatValue(double dbl) {
        int nVal = (int)dbl;
        String str = null;
        double dblRem = dbl - nVal;
        if (dblRem > 0.05) {
            DecimalFormat df = new DecimalFormat("#.00");
            str = df.format(dbl);
        }
        else if (dblRem <= 0.05 && dblRem > 0.005) {
            DecimalFormat df = new DecimalFormat("#.000");
            str = df.format(dbl);
        }
        else if (dblRem <= 0.005 && dblRem > 0.0005){
            DecimalFormat df = new DecimalFormat("#.0000");
            str = df.format(dbl);
        }
        else {
            DecimalFormat df = new DecimalFormat("#.00000");
            str = df.format(dbl);
        }

        //去除尾部的0
        while (str.contains(".") && str.contains("0")) {
            int nLen = str.length();
            boolean bTrimed = false;
            if (str.charAt(nLen-1) == '0') {
                str = str.substring(0, nLen - 1);
                bTrimed = true;
            }
            if (bTrimed == false)
                break;
        }

        int nLen = str.length();
        // A trailing '.' is removed; an input of 0 formats as ".00000", shrinks to ".", and is
        // returned as "0".
        if (str.charAt(nLen-1) == '.') {
            str = nLen == 1 ? "0" : str.substring(0, nLen-1);
        }

        return str;
    }


}
