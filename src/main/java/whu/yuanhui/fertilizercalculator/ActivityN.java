/*
 * Converts a nutrient quantity between three forms and three units, and redraws the result
 * whenever the text or any of the four spinners changes. onCreate sizes every label from the
 * screen height and attaches one shared TextWatcher and one shared item listener, and both of
 * these call Convert. Convert reads the current input and spinner positions on each call, looks up
 * two factors in 3×3 tables, and multiplies them into the input. FormatValue turns the product
 * into a short decimal string. Touches that reach the activity itself hide the soft keyboard.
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
 * Both tables are flattened 3×3 matrices read as row*3+column, where the row is the input spinner
 * position and the column is the output position. Each table has 1 on its diagonal, and each entry
 * times its mirror entry is about 1 (15 × 15/225 = 1, and 2.142857… × 0.466667 ≈ 1).
 */
public class ActivityN extends Activity {

    //定义单位间换算的存储矩阵
    private double[] pUnitMatrix = {1, 15, 1.5, 15.0/225, 1, 15.0/150, 10.0/15, 10, 1};

    //定义不同养分形态之间换算的存储矩阵
    private double[] pTypeMatrix = {1, 2.142857142857143, 5.642857142857143, 0.4666666666666667, 1, 2.6333333333333333, 0.17721518987341772, 0.379746835443038, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_n);

        WindowManager wm = getWindowManager();

        // All text sizes are fractions of the screen height in raw pixels.
        int height = wm.getDefaultDisplay().getHeight();

        Button bnBack = (Button) findViewById(R.id.btnBackN);
        // The button and title use 0.033 of the height and the other labels use 0.03; a
        // 1920-pixel-high display gives about 63 px and 58 px.
        bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);


        TextView tvTitle = (TextView) findViewById(R.id.tvTitleN);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);

        TextView tvInputN = (TextView) findViewById(R.id.tvInputN);
        tvInputN.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvInQuantity = (TextView) findViewById(R.id.tvInQuantityN);
        tvInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        EditText etInQuantity = (EditText) findViewById(R.id.etInQuantityN);
        etInQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
        // Every edit triggers Convert through onTextChanged, so the result follows the input
        // without a submit step.
        etInQuantity.addTextChangedListener(textWatcher);

        TextView tvInType = (TextView) findViewById(R.id.tvInTypeN);
        tvInType.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvInUnit = (TextView) findViewById(R.id.tvInUnitN);
        tvInUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutputN = (TextView) findViewById(R.id.tvOutputN);
        tvOutputN.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutQuantity = (TextView) findViewById(R.id.tvOutQuantityN);
        tvOutQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutQuantityValue = (TextView) findViewById(R.id.tvOutQuantityValueN);
        tvOutQuantityValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutType = (TextView) findViewById(R.id.tvOutTypeN);
        tvOutType.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        TextView tvOutUnit = (TextView) findViewById(R.id.tvOutUnitN);
        tvOutUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);

        Spinner spInType = (Spinner) findViewById(R.id.spInTypeN);
        // All four spinners share itemListener, so any selection change recomputes the whole
        // conversion.
        spInType.setOnItemSelectedListener(itemListener);

        Spinner spInUnit = (Spinner) findViewById(R.id.spInUnitN);
        spInUnit.setOnItemSelectedListener(itemListener);

        Spinner spOutType = (Spinner) findViewById(R.id.spOutTypeN);
        spOutType.setOnItemSelectedListener(itemListener);

        Spinner spOutUnit = (Spinner) findViewById(R.id.spOutUnitN);
        spOutUnit.setOnItemSelectedListener(itemListener);
    }

    /**
     * Has the public (View) signature that an android:onClick attribute requires, and leaves the
     * screen the same way the Back key does.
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
            // Convert reads the text back from the EditText itself and does not use s.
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
        // Any exception leaves the previous output text unchanged. Empty or non-numeric text makes
        // parseDouble throw, and a spinner position outside 0–2, such as -1 with nothing selected,
        // can give an index outside the nine-entry tables.
        try {

            EditText etInQuantity = (EditText)findViewById(R.id.etInQuantityN);
            double dblInQuantity = Double.parseDouble(etInQuantity.getText().toString());

            Spinner spInType = (Spinner)findViewById(R.id.spInTypeN);
            int nInType = spInType.getSelectedItemPosition();
            Spinner spInUnit = (Spinner)findViewById(R.id.spInUnitN);
            int nInUnit = spInUnit.getSelectedItemPosition();
            Spinner spOutType = (Spinner)findViewById(R.id.spOutTypeN);
            int nOutType = spOutType.getSelectedItemPosition();
            Spinner spOutUnit = (Spinner)findViewById(R.id.spOutUnitN);
            int nOutUnit = spOutUnit.getSelectedItemPosition();
            // Input position picks the row and output position picks the column; for example,
            // input type 1 to output type 2 gives 1*3+2 = 5, which is factor 2.6333….
            int nTypeIndex = nInType * 3 + nOutType;
            int nUnitIndex = nInUnit * 3 + nOutUnit;

            // The type and unit factors are independent, so they multiply: with the same type
            // (factor 1) and unit positions 0→1 (index 1, factor 15), an input of 2 gives 30.
            double dblOutQuantity = pTypeMatrix[nTypeIndex] * pUnitMatrix[nUnitIndex] * dblInQuantity;
            TextView tvOutQuantityValue = (TextView)findViewById(R.id.tvOutQuantityValueN);
            // The two leading spaces become part of the displayed value.
            tvOutQuantityValue.setText("  " + FormatValue(dblOutQuantity));
        }
        catch (Exception ex) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no child view consumed, so tapping
        // empty space hides the keyboard; returning false leaves the event unconsumed.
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
     * Picks the number of decimals from the fractional part: two above 0.05, three above 0.005,
     * four above 0.0005, otherwise five, so small fractions keep their significant digits.
     * Negative values have a remainder of zero or below and so always take the five-place branch
     * before trimming.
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
        // Drops a dangling '.'. Because the # pattern prints no leading zero, 0 formats as
        // ".00000", trims to ".", and becomes "0"; 0.02 ends as ".02".
        if (str.charAt(nLen-1) == '.') {
            str = nLen == 1 ? "0" : str.substring(0, nLen-1);
        }

        return str;
    }

}
