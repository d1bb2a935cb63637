/*
 * Computes N, P and K totals, plus P2O5 and K2O, from eleven groups of numeric fields and writes
 * them into five labels, recomputing after every edit. onCreate scales all text to the display
 * height and attaches one shared TextWatcher to each input field and one selection listener to
 * both unit spinners. Both listeners call Convert, which rereads every field from the views and
 * keeps no state of its own. Convert parses each field through ParseValue, applies a per-group
 * fraction or per-hundred rate, scales by a pUnitMatrix factor picked by the two spinners, and
 * formats each result with FormatValue. Touches that no view consumes hide the soft keyboard.
 */
package whu.yuanhui.fertilizercalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * Builds its screen from activity_t and keeps no input values in fields: only the constant unit
 * table and the two listener objects live here.
 */
public class ActivityT extends Activity {

    /**
     * 3x3 row-major table: the row is the input-spinner position and the column is the
     * output-spinner position, so the entry at in*3+out scales every total. The diagonal is 1 and
     * each mirrored pair multiplies to 1 (15 and 1/15, 1.5 and 2/3, 0.1 and 10), so converting one
     * way and back returns the original value. Also 15 × 0.1 = 1.5, so going from position 0
     * through 1 to 2 gives the same factor as going directly.
     */
    private double[]pUnitMatrix= {1,15,1.5,
            1.0/15,1,0.1,
    2.0/3,10,1} ;

    /**
     * One watcher shared by every input field. It ignores which field changed and the new text,
     * because Convert rereads all fields anyway.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke. Convert only writes to result TextViews, which carry no
            // watcher, so updating them cannot re-enter this callback.
            Convert();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by both unit spinners, so changing either unit recomputes all results.
     */
    private AdapterView.OnItemSelectedListener itemListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Convert();
        }

        // With nothing selected nothing is recomputed, and the labels keep their last text.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; otherwise the lookups return
        // null and the setTextSize calls fail.
        setContentView(R.layout.activity_t);

        // Text sizes are set in raw pixels as fractions of the display height, so they scale with
        // the screen. On a 1920-pixel-tall display the back button and title get 0.033 × 1920 ≈ 63
        // px, section labels 0.027 × 1920 ≈ 52 px and input rows 0.025 × 1920 = 48 px.
        WindowManager wm = this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();

        Button bnBack = (Button) findViewById(R.id.btnBackT);
        bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033F);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitleT);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033F);
        TextView tvInputLabelT = (TextView) findViewById(R.id.tvInputLabelT);
        tvInputLabelT.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);
        TextView tvInputUnitT = (TextView) findViewById(R.id.tvInputUnitT);
        tvInputUnitT.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);


        // These row headers and all input fields use the 2.5% size.
        TextView tvInputJiFei = (TextView) findViewById(R.id.tvInputJiFei);
        tvInputJiFei.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputZhuiFei1 = (TextView) findViewById(R.id.tvInputZhuiFei1);
        tvInputZhuiFei1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputZhuiFei2 = (TextView) findViewById(R.id.tvInputZhuiFei2);
        tvInputZhuiFei2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputZhuiFei3 = (TextView) findViewById(R.id.tvInputZhuiFei3);
        tvInputZhuiFei3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);

        TextView tvInputNiaoSu = (TextView) findViewById(R.id.tvInputNiaoSu);
        tvInputNiaoSu.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        // Each group has four amount fields, suffixed 0 to 3, which Convert adds together. Every
        // EditText also gets the shared watcher, so an edit to any of them triggers Convert.
        EditText etInNiaoSu0 = (EditText) findViewById(R.id.etInNiaoSu0);
        etInNiaoSu0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInNiaoSu0.addTextChangedListener(textWatcher);
        EditText etInNiaoSu1 = (EditText) findViewById(R.id.etInNiaoSu1);
        etInNiaoSu1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInNiaoSu1.addTextChangedListener(textWatcher);
        EditText etInNiaoSu2 = (EditText) findViewById(R.id.etInNiaoSu2);
        etInNiaoSu2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInNiaoSu2.addTextChangedListener(textWatcher);
        EditText etInNiaoSu3 = (EditText) findViewById(R.id.etInNiaoSu3);
        etInNiaoSu3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInNiaoSu3.addTextChangedListener(textWatcher);

        TextView tvInputTanSuanQinAn = (TextView) findViewById(R.id.tvInputTanSuanQinAn);
        tvInputTanSuanQinAn.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInTanSuanQinAn0 = (EditText) findViewById(R.id.etInTanSuanQinAn0);
        etInTanSuanQinAn0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInTanSuanQinAn0.addTextChangedListener(textWatcher);
        EditText etInTanSuanQinAn1 = (EditText) findViewById(R.id.etInTanSuanQinAn1);
        etInTanSuanQinAn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInTanSuanQinAn1.addTextChangedListener(textWatcher);
        EditText etInTanSuanQinAn2 = (EditText) findViewById(R.id.etInTanSuanQinAn2);
        etInTanSuanQinAn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInTanSuanQinAn2.addTextChangedListener(textWatcher);
        EditText etInTanSuanQinAn3 = (EditText) findViewById(R.id.etInTanSuanQinAn3);
        etInTanSuanQinAn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInTanSuanQinAn3.addTextChangedListener(textWatcher);

        TextView tvInputGuoLinSuanGai = (TextView) findViewById(R.id.tvInputGuoLinSuanGai);
        tvInputGuoLinSuanGai.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInGuoLinSuanGai0 = (EditText) findViewById(R.id.etInGuoLinSuanGai0);
        etInGuoLinSuanGai0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInGuoLinSuanGai0.addTextChangedListener(textWatcher);
        EditText etInGuoLinSuanGai1 = (EditText) findViewById(R.id.etInGuoLinSuanGai1);
        etInGuoLinSuanGai1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInGuoLinSuanGai1.addTextChangedListener(textWatcher);
        EditText etInGuoLinSuanGai2 = (EditText) findViewById(R.id.etInGuoLinSuanGai2);
        etInGuoLinSuanGai2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInGuoLinSuanGai2.addTextChangedListener(textWatcher);
        EditText etInGuoLinSuanGai3 = (EditText) findViewById(R.id.etInGuoLinSuanGai3);
        etInGuoLinSuanGai3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInGuoLinSuanGai3.addTextChangedListener(textWatcher);

        TextView tvInputWuYangHuaErLin = (TextView) findViewById(R.id.tvInputWuYangHuaErLin);
        tvInputWuYangHuaErLin.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInWuYangHuaErLin0 = (EditText) findViewById(R.id.etInWuYangHuaErLin0);
        etInWuYangHuaErLin0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInWuYangHuaErLin0.addTextChangedListener(textWatcher);
        EditText etInWuYangHuaErLin1 = (EditText) findViewById(R.id.etInWuYangHuaErLin1);
        etInWuYangHuaErLin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInWuYangHuaErLin1.addTextChangedListener(textWatcher);
        EditText etInWuYangHuaErLin2 = (EditText) findViewById(R.id.etInWuYangHuaErLin2);
        etInWuYangHuaErLin2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInWuYangHuaErLin2.addTextChangedListener(textWatcher);
        EditText etInWuYangHuaErLin3 = (EditText) findViewById(R.id.etInWuYangHuaErLin3);
        etInWuYangHuaErLin3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInWuYangHuaErLin3.addTextChangedListener(textWatcher);

        TextView tvInputLvHuaJia = (TextView) findViewById(R.id.tvInputLvHuaJia);
        tvInputLvHuaJia.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInLvHuaJia0 = (EditText) findViewById(R.id.etInLvHuaJia0);
        etInLvHuaJia0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInLvHuaJia0.addTextChangedListener(textWatcher);
        EditText etInLvHuaJia1 = (EditText) findViewById(R.id.etInLvHuaJia1);
        etInLvHuaJia1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInLvHuaJia1.addTextChangedListener(textWatcher);
        EditText etInLvHuaJia2 = (EditText) findViewById(R.id.etInLvHuaJia2);
        etInLvHuaJia2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInLvHuaJia2.addTextChangedListener(textWatcher);
        EditText etInLvHuaJia3 = (EditText) findViewById(R.id.etInLvHuaJia3);
        etInLvHuaJia3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInLvHuaJia3.addTextChangedListener(textWatcher);

        TextView tvInputYangHuaJia = (TextView) findViewById(R.id.tvInputYangHuaJia);
        tvInputYangHuaJia.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInYangHuaJia0 = (EditText) findViewById(R.id.etInYangHuaJia0);
        etInYangHuaJia0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInYangHuaJia0.addTextChangedListener(textWatcher);
        EditText etInYangHuaJia1 = (EditText) findViewById(R.id.etInYangHuaJia1);
        etInYangHuaJia1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInYangHuaJia1.addTextChangedListener(textWatcher);
        EditText etInYangHuaJia2 = (EditText) findViewById(R.id.etInYangHuaJia2);
        etInYangHuaJia2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInYangHuaJia2.addTextChangedListener(textWatcher);
        EditText etInYangHuaJia3 = (EditText) findViewById(R.id.etInYangHuaJia3);
        etInYangHuaJia3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInYangHuaJia3.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiA = (TextView) findViewById(R.id.tvInputFuHeFeiA);
        tvInputFuHeFeiA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInFuHeFeiA0 = (EditText) findViewById(R.id.etInFuHeFeiA0);
        etInFuHeFeiA0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiA0.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiA1 = (EditText) findViewById(R.id.etInFuHeFeiA1);
        etInFuHeFeiA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiA1.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiA2 = (EditText) findViewById(R.id.etInFuHeFeiA2);
        etInFuHeFeiA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiA2.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiA3 = (EditText) findViewById(R.id.etInFuHeFeiA3);
        etInFuHeFeiA3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiA3.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiB = (TextView) findViewById(R.id.tvInputFuHeFeiB);
        tvInputFuHeFeiB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInFuHeFeiB0 = (EditText) findViewById(R.id.etInFuHeFeiB0);
        etInFuHeFeiB0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiB0.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiB1 = (EditText) findViewById(R.id.etInFuHeFeiB1);
        etInFuHeFeiB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiB1.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiB2 = (EditText) findViewById(R.id.etInFuHeFeiB2);
        etInFuHeFeiB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiB2.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiB3 = (EditText) findViewById(R.id.etInFuHeFeiB3);
        etInFuHeFeiB3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiB3.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiC = (TextView) findViewById(R.id.tvInputFuHeFeiC);
        tvInputFuHeFeiC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        // Groups C, D and E each have three extra fields, suffixed A, B and C. Convert reads them
        // as per-hundred rates for that group, in place of the fixed rates used for groups A and
        // B.
        EditText etInFuHeFeiCA = (EditText) findViewById(R.id.etInFuHeFeiCA);
        etInFuHeFeiCA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiCA.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiCB = (EditText) findViewById(R.id.etInFuHeFeiCB);
        etInFuHeFeiCB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiCB.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiCC = (EditText) findViewById(R.id.etInFuHeFeiCC);
        etInFuHeFeiCC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiCC.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiCDt1 = (TextView) findViewById(R.id.tvInputFuHeFeiCDt1);
        tvInputFuHeFeiCDt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputFuHeFeiCDt2 = (TextView) findViewById(R.id.tvInputFuHeFeiCDt2);
        tvInputFuHeFeiCDt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);

        EditText etInFuHeFeiC0 = (EditText) findViewById(R.id.etInFuHeFeiC0);
        etInFuHeFeiC0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiC0.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiC1 = (EditText) findViewById(R.id.etInFuHeFeiC1);
        etInFuHeFeiC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiC1.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiC2 = (EditText) findViewById(R.id.etInFuHeFeiC2);
        etInFuHeFeiC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiC2.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiC3 = (EditText) findViewById(R.id.etInFuHeFeiC3);
        etInFuHeFeiC3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiC3.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiD = (TextView) findViewById(R.id.tvInputFuHeFeiD);
        tvInputFuHeFeiD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInFuHeFeiDA = (EditText) findViewById(R.id.etInFuHeFeiDA);
        etInFuHeFeiDA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiDA.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiDB = (EditText) findViewById(R.id.etInFuHeFeiDB);
        etInFuHeFeiDB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiDB.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiDC = (EditText) findViewById(R.id.etInFuHeFeiDC);
        etInFuHeFeiDC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiDC.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiDDt1 = (TextView) findViewById(R.id.tvInputFuHeFeiDDt1);
        tvInputFuHeFeiDDt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputFuHeFeiDDt2 = (TextView) findViewById(R.id.tvInputFuHeFeiDDt2);
        tvInputFuHeFeiDDt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);

        EditText etInFuHeFeiD0 = (EditText) findViewById(R.id.etInFuHeFeiD0);
        etInFuHeFeiD0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiD0.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiD1 = (EditText) findViewById(R.id.etInFuHeFeiD1);
        etInFuHeFeiD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiD1.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiD2 = (EditText) findViewById(R.id.etInFuHeFeiD2);
        etInFuHeFeiD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiD2.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiD3 = (EditText) findViewById(R.id.etInFuHeFeiD3);
        etInFuHeFeiD3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiD3.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiE = (TextView) findViewById(R.id.tvInputFuHeFeiE);
        tvInputFuHeFeiE.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        EditText etInFuHeFeiEA = (EditText) findViewById(R.id.etInFuHeFeiEA);
        etInFuHeFeiEA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiEA.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiEB = (EditText) findViewById(R.id.etInFuHeFeiEB);
        etInFuHeFeiEB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiEB.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiEC = (EditText) findViewById(R.id.etInFuHeFeiEC);
        etInFuHeFeiEC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiEC.addTextChangedListener(textWatcher);

        TextView tvInputFuHeFeiEDt1 = (TextView) findViewById(R.id.tvInputFuHeFeiEDt1);
        tvInputFuHeFeiEDt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        TextView tvInputFuHeFeiEDt2 = (TextView) findViewById(R.id.tvInputFuHeFeiEDt2);
        tvInputFuHeFeiEDt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);

        EditText etInFuHeFeiE0 = (EditText) findViewById(R.id.etInFuHeFeiE0);
        etInFuHeFeiE0.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiE0.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiE1 = (EditText) findViewById(R.id.etInFuHeFeiE1);
        etInFuHeFeiE1.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiE1.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiE2 = (EditText) findViewById(R.id.etInFuHeFeiE2);
        etInFuHeFeiE2.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiE2.addTextChangedListener(textWatcher);
        EditText etInFuHeFeiE3 = (EditText) findViewById(R.id.etInFuHeFeiE3);
        etInFuHeFeiE3.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.025F);
        etInFuHeFeiE3.addTextChangedListener(textWatcher);

        // The output labels are only sized here; Convert writes their text.
        TextView tvOutputLabelT = (TextView) findViewById(R.id.tvOutputLabelT);
        tvOutputLabelT.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);
        TextView tvOutputUnitT = (TextView) findViewById(R.id.tvOutputUnitT);
        tvOutputUnitT.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        TextView tvNLabel = (TextView) findViewById(R.id.tvNLabel);
        tvNLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        TextView tvPLabel = (TextView) findViewById(R.id.tvPLabel);
        tvPLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        TextView tvKLabel = (TextView) findViewById(R.id.tvKLabel);
        tvKLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        TextView tvLabelTP2O5 = (TextView) findViewById(R.id.tvLabelTP2O5);
        tvLabelTP2O5.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        TextView tvLabelTK2O = (TextView) findViewById(R.id.tvLabelTK2O);
        tvLabelTK2O.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.027F);

        // Convert assumes positions 0 to 2 on each spinner. A larger input position overflows the
        // nine-entry table, the exception is swallowed, and the labels keep their old text.
        Spinner spInUnit=(Spinner)findViewById(R.id.spInUnitT);
        spInUnit.setOnItemSelectedListener(itemListener);
        Spinner spOutUnit=(Spinner)findViewById(R.id.spOutUnitT);
        spOutUnit.setOnItemSelectedListener(itemListener);
    }


    /**
     * Hands off to the standard back handling, so this closes the screen the same way the system
     * back key does.
     */
    public void btnBack_Click(View v){

        this.onBackPressed();
    }

    /**
     * Recomputes every result from scratch. For each group it sums the four amounts and multiplies
     * the sum by that group's factor into running N, P and K totals. It then scales all three by
     * one unit factor and derives P2O5 and K2O from P and K. The labels are written only after all
     * the arithmetic, so any exception caught below leaves them showing their previous values.
     */
    private void Convert() {

        double dblSumNiaoSu,dblSumTanSuanQinAn,dblSumGuoLinSuanGai,dblSumWuYangHuaErLin;
        double dblSumLvHuaJia,dblSumYangHuaJia,dblSumFuHeFeiA,dblSumFuHeFeiB,dblSumFuHeFeiC,dblSumFuHeFeiD;
        double dblSumFuHeFeiE;
        // Only the three elemental totals start at zero; every other sum is assigned before it is
        // used.
        double dblSumN=0,dblSumP=0,dblSumK=0,dblSumP2O5,dblSumK2O;

        try{

            // Views are looked up again on each call instead of being cached. ParseValue turns
            // blank or non-numeric text into 0, so an empty field adds nothing.
            EditText etInNiaoSu0=(EditText)findViewById(R.id.etInNiaoSu0);
            double dblNiaoSu0=ParseValue(etInNiaoSu0.getText().toString());
            EditText etInNiaoSu1=(EditText)findViewById(R.id.etInNiaoSu1);
            double dblNiaoSu1=ParseValue(etInNiaoSu1.getText().toString());
            EditText etInNiaoSu2=(EditText)findViewById(R.id.etInNiaoSu2);
            double dblNiaoSu2=ParseValue(etInNiaoSu2.getText().toString());
            EditText etInNiaoSu3=(EditText)findViewById(R.id.etInNiaoSu3);
            double dblNiaoSu3=ParseValue(etInNiaoSu3.getText().toString());
            dblSumNiaoSu =dblNiaoSu0+dblNiaoSu1+dblNiaoSu2+dblNiaoSu3;
            // Fixed fraction for this group: a combined amount of 15 adds 7 to N.
            dblSumN+=7*dblSumNiaoSu/15;

            EditText etInTanSuanQinAn0=(EditText)findViewById(R.id.etInTanSuanQinAn0);
            double dblTanSuanQinAn0=ParseValue(etInTanSuanQinAn0.getText().toString());
            EditText etInTanSuanQinAn1=(EditText)findViewById(R.id.etInTanSuanQinAn1);
            double dblTanSuanQinAn1=ParseValue(etInTanSuanQinAn1.getText().toString());
            EditText etInTanSuanQinAn2=(EditText)findViewById(R.id.etInTanSuanQinAn2);
            double dblTanSuanQinAn2=ParseValue(etInTanSuanQinAn2.getText().toString());
            EditText etInTanSuanQinAn3=(EditText)findViewById(R.id.etInTanSuanQinAn3);
            double dblTanSuanQinAn3=ParseValue(etInTanSuanQinAn3.getText().toString());
            dblSumTanSuanQinAn=dblTanSuanQinAn0+dblTanSuanQinAn1+dblTanSuanQinAn2+dblTanSuanQinAn3;
            // A combined 79 adds 14 to N.
            dblSumN+=14*dblSumTanSuanQinAn/79;

            EditText etInGuoLinSuanGai0=(EditText)findViewById(R.id.etInGuoLinSuanGai0);
            double dblGuoLinSuanGai0=ParseValue(etInGuoLinSuanGai0.getText().toString());
            EditText etInGuoLinSuanGai1=(EditText)findViewById(R.id.etInGuoLinSuanGai1);
            double dblGuoLinSuanGai1=ParseValue(etInGuoLinSuanGai1.getText().toString());
            EditText etInGuoLinSuanGai2=(EditText)findViewById(R.id.etInGuoLinSuanGai2);
            double dblGuoLinSuanGai2=ParseValue(etInGuoLinSuanGai2.getText().toString());
            EditText etInGuoLinSuanGai3=(EditText)findViewById(R.id.etInGuoLinSuanGai3);
            double dblGuoLinSuanGai3=ParseValue(etInGuoLinSuanGai3.getText().toString());
            dblSumGuoLinSuanGai=dblGuoLinSuanGai0+dblGuoLinSuanGai1+dblGuoLinSuanGai2+dblGuoLinSuanGai3;
            // A combined 1775 adds 93 to P.
            dblSumP+=93*dblSumGuoLinSuanGai/1775;

            EditText etInWuYangHuaErLin0=(EditText)findViewById(R.id.etInWuYangHuaErLin0);
            double dblWuYangHuaErLin0=ParseValue(etInWuYangHuaErLin0.getText().toString());
            EditText etInWuYangHuaErLin1=(EditText)findViewById(R.id.etInWuYangHuaErLin1);
            double dblWuYangHuaErLin1=ParseValue(etInWuYangHuaErLin1.getText().toString());
            EditText etInWuYangHuaErLin2=(EditText)findViewById(R.id.etInWuYangHuaErLin2);
            double dblWuYangHuaErLin2=ParseValue(etInWuYangHuaErLin2.getText().toString());
            EditText etInWuYangHuaErLin3=(EditText)findViewById(R.id.etInWuYangHuaErLin3);
            double dblWuYangHuaErLin3=ParseValue(etInWuYangHuaErLin3.getText().toString());
            dblSumWuYangHuaErLin=dblWuYangHuaErLin0+dblWuYangHuaErLin1+dblWuYangHuaErLin2+dblWuYangHuaErLin3;
            // A combined 71 adds 31 to P. The P2O5 step below applies the inverse, 71/31, so this
            // group's total comes back unchanged as P2O5.
            dblSumP+=31*dblSumWuYangHuaErLin/71;

            EditText etInLvHuaJia0=(EditText)findViewById(R.id.etInLvHuaJia0);
            double dblLvHuaJia0=ParseValue(etInLvHuaJia0.getText().toString());
            EditText etInLvHuaJia1=(EditText)findViewById(R.id.etInLvHuaJia1);
            double dblLvHuaJia1=ParseValue(etInLvHuaJia1.getText().toString());
            EditText etInLvHuaJia2=(EditText)findViewById(R.id.etInLvHuaJia2);
            double dblLvHuaJia2=ParseValue(etInLvHuaJia2.getText().toString());
            EditText etInLvHuaJia3=(EditText)findViewById(R.id.etInLvHuaJia3);
            double dblLvHuaJia3=ParseValue(etInLvHuaJia3.getText().toString());
            dblSumLvHuaJia=dblLvHuaJia0+dblLvHuaJia1+dblLvHuaJia2+dblLvHuaJia3;
            // A combined 235 adds 117 to K.
            dblSumK+=117*dblSumLvHuaJia/235;

            EditText etInYangHuaJia0=(EditText)findViewById(R.id.etInYangHuaJia0);
            double dblYangHuaJia0=ParseValue(etInYangHuaJia0.getText().toString());
            EditText etInYangHuaJia1=(EditText)findViewById(R.id.etInYangHuaJia1);
            double dblYangHuaJia1=ParseValue(etInYangHuaJia1.getText().toString());
            EditText etInYangHuaJia2=(EditText)findViewById(R.id.etInYangHuaJia2);
            double dblYangHuaJia2=ParseValue(etInYangHuaJia2.getText().toString());
            EditText etInYangHuaJia3=(EditText)findViewById(R.id.etInYangHuaJia3);
            double dblYangHuaJia3=ParseValue(etInYangHuaJia3.getText().toString());
            dblSumYangHuaJia=dblYangHuaJia0+dblYangHuaJia1+dblYangHuaJia2+dblYangHuaJia3;
            // A combined 47 adds 39 to K. The K2O step applies the inverse, 47/39, so this group's
            // total reappears unchanged as K2O.
            dblSumK+=39*dblSumYangHuaJia/47;

            EditText etInFuHeFeiA0=(EditText)findViewById(R.id.etInFuHeFeiA0);
            double dblFuHeFeiA0=ParseValue(etInFuHeFeiA0.getText().toString());
            EditText etInFuHeFeiA1=(EditText)findViewById(R.id.etInFuHeFeiA1);
            double dblFuHeFeiA1=ParseValue(etInFuHeFeiA1.getText().toString());
            EditText etInFuHeFeiA2=(EditText)findViewById(R.id.etInFuHeFeiA2);
            double dblFuHeFeiA2=ParseValue(etInFuHeFeiA2.getText().toString());
            EditText etInFuHeFeiA3=(EditText)findViewById(R.id.etInFuHeFeiA3);
            double dblFuHeFeiA3=ParseValue(etInFuHeFeiA3.getText().toString());
            dblSumFuHeFeiA=dblFuHeFeiA0+dblFuHeFeiA1+dblFuHeFeiA2+dblFuHeFeiA3;
            // a, b and c are per-hundred rates. N takes a/100 directly, P takes b/100 × 31/71 and
            // K takes c/100 × 39/47, so after the final oxide conversions the group adds exactly
            // b/100 of its amount to P2O5 and c/100 to K2O. Example: a combined 100 here gives N
            // 17, P ≈ 4.37 and K ≈ 14.94, which become P2O5 10 and K2O 18.
            double a=17,b=10,c=18;
            dblSumN+=dblSumFuHeFeiA*a/100;
            dblSumP+=dblSumFuHeFeiA*b*31/7100;
            dblSumK+=dblSumFuHeFeiA*c*39/4700;

            EditText etInFuHeFeiB0=(EditText)findViewById(R.id.etInFuHeFeiB0);
            double dblFuHeFeiB0=ParseValue(etInFuHeFeiB0.getText().toString());
            EditText etInFuHeFeiB1=(EditText)findViewById(R.id.etInFuHeFeiB1);
            double dblFuHeFeiB1=ParseValue(etInFuHeFeiB1.getText().toString());
            EditText etInFuHeFeiB2=(EditText)findViewById(R.id.etInFuHeFeiB2);
            double dblFuHeFeiB2=ParseValue(etInFuHeFeiB2.getText().toString());
            EditText etInFuHeFeiB3=(EditText)findViewById(R.id.etInFuHeFeiB3);
            double dblFuHeFeiB3=ParseValue(etInFuHeFeiB3.getText().toString());
            dblSumFuHeFeiB=dblFuHeFeiB0+dblFuHeFeiB1+dblFuHeFeiB2+dblFuHeFeiB3;
            // Same formulas as the previous group, with fixed rates 15, 7 and 8.
            a=15;b=7;c=8;
            dblSumN+=dblSumFuHeFeiB*a/100;
            dblSumP+=dblSumFuHeFeiB*b*31/7100;
            dblSumK+=dblSumFuHeFeiB*c*39/4700;

            EditText etInFuHeFeiC0=(EditText)findViewById(R.id.etInFuHeFeiC0);
            double dblFuHeFeiC0=ParseValue(etInFuHeFeiC0.getText().toString());
            EditText etInFuHeFeiC1=(EditText)findViewById(R.id.etInFuHeFeiC1);
            double dblFuHeFeiC1=ParseValue(etInFuHeFeiC1.getText().toString());
            EditText etInFuHeFeiC2=(EditText)findViewById(R.id.etInFuHeFeiC2);
            double dblFuHeFeiC2=ParseValue(etInFuHeFeiC2.getText().toString());
            EditText etInFuHeFeiC3=(EditText)findViewById(R.id.etInFuHeFeiC3);
            double dblFuHeFeiC3=ParseValue(etInFuHeFeiC3.getText().toString());
            dblSumFuHeFeiC=dblFuHeFeiC0+dblFuHeFeiC1+dblFuHeFeiC2+dblFuHeFeiC3;
            // Here the rates come from the user. A blank rate field parses to 0, so that nutrient
            // gets nothing from this group whatever the amounts are.
            EditText etInFuHeFeiCA=(EditText)findViewById(R.id.etInFuHeFeiCA);
            a=ParseValue(etInFuHeFeiCA.getText().toString());
            EditText etInFuHeFeiCB=(EditText)findViewById(R.id.etInFuHeFeiCB);
            b=ParseValue(etInFuHeFeiCB.getText().toString());
            EditText etInFuHeFeiCC=(EditText)findViewById(R.id.etInFuHeFeiCC);
            c=ParseValue(etInFuHeFeiCC.getText().toString());
            dblSumN+=dblSumFuHeFeiC*a/100;
            dblSumP+=dblSumFuHeFeiC*b*31/7100;
            dblSumK+=dblSumFuHeFeiC*c*39/4700;

            EditText etInFuHeFeiD0=(EditText)findViewById(R.id.etInFuHeFeiD0);
            double dblFuHeFeiD0=ParseValue(etInFuHeFeiD0.getText().toString());
            EditText etInFuHeFeiD1=(EditText)findViewById(R.id.etInFuHeFeiD1);
            double dblFuHeFeiD1=ParseValue(etInFuHeFeiD1.getText().toString());
            EditText etInFuHeFeiD2=(EditText)findViewById(R.id.etInFuHeFeiD2);
            double dblFuHeFeiD2=ParseValue(etInFuHeFeiD2.getText().toString());
            EditText etInFuHeFeiD3=(EditText)findViewById(R.id.etInFuHeFeiD3);
            double dblFuHeFeiD3=ParseValue(etInFuHeFeiD3.getText().toString());
            dblSumFuHeFeiD=dblFuHeFeiD0+dblFuHeFeiD1+dblFuHeFeiD2+dblFuHeFeiD3;
            // Same user-supplied rate handling as the previous group, using this group's own A, B
            // and C fields.
            EditText etInFuHeFeiDA=(EditText)findViewById(R.id.etInFuHeFeiDA);
            a=ParseValue(etInFuHeFeiDA.getText().toString());
            EditText etInFuHeFeiDB=(EditText)findViewById(R.id.etInFuHeFeiDB);
            b=ParseValue(etInFuHeFeiDB.getText().toString());
            EditText etInFuHeFeiDC=(EditText)findViewById(R.id.etInFuHeFeiDC);
            c=ParseValue(etInFuHeFeiDC.getText().toString());
            dblSumN+=dblSumFuHeFeiD*a/100;
            dblSumP+=dblSumFuHeFeiD*b*31/7100;
            dblSumK+=dblSumFuHeFeiD*c*39/4700;

            EditText etInFuHeFeiE0=(EditText)findViewById(R.id.etInFuHeFeiE0);
            double dblFuHeFeiE0=ParseValue(etInFuHeFeiE0.getText().toString());
            EditText etInFuHeFeiE1=(EditText)findViewById(R.id.etInFuHeFeiE1);
            double dblFuHeFeiE1=ParseValue(etInFuHeFeiE1.getText().toString());
            EditText etInFuHeFeiE2=(EditText)findViewById(R.id.etInFuHeFeiE2);
            double dblFuHeFeiE2=ParseValue(etInFuHeFeiE2.getText().toString());
            EditText etInFuHeFeiE3=(EditText)findViewById(R.id.etInFuHeFeiE3);
            double dblFuHeFeiE3=ParseValue(etInFuHeFeiE3.getText().toString());
            dblSumFuHeFeiE=dblFuHeFeiE0+dblFuHeFeiE1+dblFuHeFeiE2+dblFuHeFeiE3;
            // Last group, again with user-supplied rates; its contributions close the running
            // totals before unit scaling.
            EditText etInFuHeFeiEA=(EditText)findViewById(R.id.etInFuHeFeiEA);
            a=ParseValue(etInFuHeFeiEA.getText().toString());
            EditText etInFuHeFeiEB=(EditText)findViewById(R.id.etInFuHeFeiEB);
            b=ParseValue(etInFuHeFeiEB.getText().toString());
            EditText etInFuHeFeiEC=(EditText)findViewById(R.id.etInFuHeFeiEC);
            c=ParseValue(etInFuHeFeiEC.getText().toString());
            dblSumN+=dblSumFuHeFeiE*a/100;
            dblSumP+=dblSumFuHeFeiE*b*31/7100;
            dblSumK+=dblSumFuHeFeiE*c*39/4700;

            Spinner spInUnit=(Spinner)findViewById(R.id.spInUnitT);
            int nInUnit=spInUnit.getSelectedItemPosition();
            Spinner spOutUnit=(Spinner)findViewById(R.id.spOutUnitT);
            int nOutUnit=spOutUnit.getSelectedItemPosition();

            // Row-major lookup: input position 1 and output position 0 give index 3, factor 1/15,
            // so an N total of 7 becomes about 0.467.
            int nUnitIndex=nInUnit*3+nOutUnit;
            // One factor applies to all three totals. It is applied before the oxide conversions,
            // so P2O5 and K2O also come out in the output unit.
            dblSumN*=pUnitMatrix[nUnitIndex];
            dblSumP*=pUnitMatrix[nUnitIndex];
            dblSumK*=pUnitMatrix[nUnitIndex];

            // The oxide forms are derived from the already scaled P and K: a P of 31 gives P2O5
            // 71, and a K of 39 gives K2O 47.
            dblSumP2O5=71*dblSumP/31;
            dblSumK2O=47*dblSumK/39;

            // Each label shows a fixed prefix plus the FormatValue text, replacing whatever it
            // showed before.
            TextView tvNLabel = (TextView) findViewById(R.id.tvNLabel);
            tvNLabel.setText("N:  "+FormatValue(dblSumN));

            TextView tvPLabel = (TextView) findViewById(R.id.tvPLabel);
            tvPLabel.setText("P:  "+FormatValue(dblSumP));

            TextView tvKLabel = (TextView) findViewById(R.id.tvKLabel);
            tvKLabel.setText("K:  "+FormatValue(dblSumK));

            TextView tvLabelTP2O5 = (TextView) findViewById(R.id.tvLabelTP2O5);
            tvLabelTP2O5.setText("P2O5:  "+FormatValue(dblSumP2O5));

            TextView tvLabelTK2O = (TextView) findViewById(R.id.tvLabelTK2O);
            tvLabelTK2O.setText("K2O:  "+FormatValue(dblSumK2O));

        }catch (Exception ex){

        }

    }

    /**
     * Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty space
     * hides the soft keyboard on both the press and the release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when the
                // manager is available.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
        // Returning false reports the touch as not handled; hiding the keyboard does not claim the
        // event.
        return false;
    }

    /**
     * Returns 0 for empty or unparseable text: Double.parseDouble throws NumberFormatException and
     * the catch keeps the default. Input such as "1e2" or " 5 " still parses, because parseDouble
     * accepts exponents and trims surrounding whitespace.
     */
    private double ParseValue(String strValue) {
        double d = 0;
        try {
            d = Double.parseDouble(strValue);
        } catch (Exception ex) {

        }
        return d;
    }

    /**
     * Shows a modal alert with a fixed title, the given message and one positive button. The
     * button's listener does nothing, so pressing it just dismisses the dialog.
     */
    private void showMessage(String string) {

        new AlertDialog.Builder(this).setTitle("提示").setMessage(string).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Picks the number of decimal places from the size of the fractional part, then strips
     * trailing zeros and a dangling point. Larger fractions get fewer places: 3.25 uses two, 0.02
     * three, 0.002 four, and anything smaller five. DecimalFormat rounds half-even, so 2.99999
     * formats as "3.00" and trims to "3".
     */
    public String FormatValue(double value) {

        // The int cast truncates toward zero. For negatives dotValue is zero or negative, so they
        // always take the five-place branch: -1.5 prints "-1.50000" and trims to "-1.5". Values
        // beyond int range saturate the cast, which leaves a huge positive dotValue and the
        // two-place branch.
        int nInt = (int) value;
        double dotValue = value - nInt;
        DecimalFormat df;
        String strValue;
        // Each threshold is ten times smaller than the one before and adds one place, so small
        // fractions are not rounded away. With two places 0.003 would show as ".00"; here it gets
        // four, ".0030", trimmed to ".003".
        if (dotValue > 0.05) {
            // With "#" the integer zero is dropped, so values below 1 print without a leading
            // digit, e.g. ".25". An input of exactly 0 becomes ".00000", which trims down to a
            // bare point and is shown as "0".
            df = new DecimalFormat("#.00");
            strValue = df.format(value);
        } else if (dotValue <= 0.05 && dotValue > 0.005) {
            df = new DecimalFormat("#.000");
            strValue = df.format(value);
        } else if (dotValue <= 0.005 && dotValue > 0.0005) {
            df = new DecimalFormat("#.0000");
            strValue = df.format(value);
        } else {
            // Also taken when the fraction is exactly zero; the all-zero decimals are trimmed away
            // afterwards.
            df = new DecimalFormat("#.00000");
            strValue = df.format(value);
        }
        boolean bTrimed;
        // The condition only checks that a '0' exists somewhere, so the bTrimed flag is what ends
        // the loop. For "10.50" one zero is removed to give "10.5"; after that the inner zero of
        // "10" alone would keep the loop spinning without the break.
        while (strValue.contains(".") && strValue.contains("0")) {
            bTrimed=false;
            int length = strValue.length();
            // Trimming cannot pass the point, since the last character then becomes '.'. "20.00"
            // stops at "20." and keeps the integer zero.
            if (strValue.charAt(length - 1) == '0') {
                strValue = strValue.substring(0, length - 1);
                bTrimed=true;
            }
            if(!bTrimed){
                break;
            }
        }
        int length = strValue.length();
        // Removes a point left behind when every decimal was zero, so "20." becomes "20".
        if (strValue.charAt(length - 1) == '.') {
            strValue = length == 1 ? "0" : strValue.substring(0, length - 1);
        }

        return strValue;
    }
}
