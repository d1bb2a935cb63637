/*
 * Lets the user pick up to four crop-stage dates (sowing, transplanting, flowering, maturity) and
 * shows the whole-day counts between them. Each date button opens a managed date-picker dialog and
 * records in labelID which label gets the result. The shared listener writes the picked date to
 * that label, stores it in the matching Date field, sets its flag and then recomputes every
 * interval. The four bHas flags decide which intervals are computed, so a result appears only once
 * both ends of a pair are set. On creation, text sizes are scaled to screen height and the picker
 * is seeded with today's date.
 */
package whu.yuanhui.fertilizercalculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class ActivityS extends Activity {

	/**
	 * Year, zero-based month and day of the last pick, or of today after onCreate; they seed new
	 * picker dialogs and are what displayDate prints.
	 */
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * View id of the date label that the next picked date is written to; set by btnDate_Click
	 * before the dialog returns a date, and kept in the saved state for a dialog that Android
	 * restores after a rotation.
	 */
	int labelID;
	
	/**
	 * Each flag is set only together with its Date field, and CalculateShengYuQi skips any
	 * interval whose two flags are not both true, so it reads no Date field that is still unset.
	 */
	boolean bHasA = false;
	boolean bHasB = false;
	boolean bHasC = false;
	boolean bHasD = false;
	
	Date dtA;	//播种日期
	Date dtB;	//移栽日期
	Date dtC;	//开花日期
	Date dtD;	//成熟日期
	
	//日期选择对话框
	private DatePickerDialog.OnDateSetListener mdateListener = 
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked values are stored first because displayDate reads these fields rather
			// than the callback arguments.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			displayDate(labelID);
			
			// The date is built at midnight from the picked values, and only whole-day differences
			// between such dates are used later.
			Date dt = new Date(mYear, mMonth, mDay, 0, 0, 0);
			// The labelID set by btnDate_Click sends the date to its stage field and flag.
			switch(labelID){
			case R.id.tvLabelYTimeA:	//播种日期
				dtA = dt;
				bHasA = true;
				break;
			case R.id.tvLabelYTimeB:	//移栽日期
				dtB = dt;
				bHasB = true;
				break;
			case R.id.tvLabelYTimeC:	//开花日期
				dtC = dt;
				bHasC = true;
				break;
			case R.id.tvLabelYTimeD:	//成熟日期
				dtD = dt;
				bHasD = true;
				break;
			}
			// All intervals are recomputed after every pick, so changing one date refreshes or
			// flags every pair it belongs to.
			CalculateShengYuQi();
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s);
		// Restores the target label for a picker dialog that Android recreates after a
		// configuration change; the picked dates and flags are not saved, so they start unset
		// again.
		if (savedInstanceState != null) labelID = savedInstanceState.getInt("labelID");
		
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		
		Button bnBack = (Button)findViewById(R.id.btnBackY);
		// Text sizes are raw pixels scaled to screen height; for example, 0.033 of 1920 px is
		// about 63 px.
		bnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitleY);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.033f);
		
		TextView tvLabelIn = (TextView)findViewById(R.id.tvLabelYIn);
		tvLabelIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
		
		TextView tvLabelYA = (TextView)findViewById(R.id.tvLabelYA);
		tvLabelYA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeA = (TextView)findViewById(R.id.tvLabelYTimeA);
		tvLabelYTimeA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Button tbnYA = (Button)findViewById(R.id.btnYA);
		tbnYA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.02f);
		
		TextView tvLabelYB = (TextView)findViewById(R.id.tvLabelYB);
		tvLabelYB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeB = (TextView)findViewById(R.id.tvLabelYTimeB);
		tvLabelYTimeB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Button tbnYB = (Button)findViewById(R.id.btnYB);
		tbnYB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.02f);
		
		TextView tvLabelYC = (TextView)findViewById(R.id.tvLabelYC);
		tvLabelYC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeC = (TextView)findViewById(R.id.tvLabelYTimeC);
		tvLabelYTimeC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Button tbnYC = (Button)findViewById(R.id.btnYC);
		tbnYC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.02f);
		
		TextView tvLabelYD = (TextView)findViewById(R.id.tvLabelYD);
		tvLabelYD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeD = (TextView)findViewById(R.id.tvLabelYTimeD);
		tvLabelYTimeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		Button tbnYD = (Button)findViewById(R.id.btnYD);
		tbnYD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.02f);
		
		TextView tvLabelYMsg = (TextView)findViewById(R.id.tvLabelYMsg);
		tvLabelYMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.026f);
		
		TextView tvLabelOut = (TextView)findViewById(R.id.tvLabelYOut);
		tvLabelOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.03f);
		
		TextView tvLabelYOutA = (TextView)findViewById(R.id.tvLabelYOutA);
		tvLabelYOutA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeOutA = (TextView)findViewById(R.id.tvLabelYTimeOutA);
		tvLabelYTimeOutA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTA = (TextView)findViewById(R.id.tvLabelYTA);
		tvLabelYTA.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYOutB = (TextView)findViewById(R.id.tvLabelYOutB);
		tvLabelYOutB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeOutB = (TextView)findViewById(R.id.tvLabelYTimeOutB);
		tvLabelYTimeOutB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTB = (TextView)findViewById(R.id.tvLabelYTB);
		tvLabelYTB.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYOutC = (TextView)findViewById(R.id.tvLabelYOutC);
		tvLabelYOutC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeOutC = (TextView)findViewById(R.id.tvLabelYTimeOutC);
		tvLabelYTimeOutC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTC = (TextView)findViewById(R.id.tvLabelYTC);
		tvLabelYTC.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYOutD = (TextView)findViewById(R.id.tvLabelYOutD);
		tvLabelYOutD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTimeOutD = (TextView)findViewById(R.id.tvLabelYTimeOutD);
		tvLabelYTimeOutD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		TextView tvLabelYTD = (TextView)findViewById(R.id.tvLabelYTD);
		tvLabelYTD.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.028f);
		
		//获取当前日期
		Calendar ca = Calendar.getInstance();
		// Today's date seeds the first picker, and the month stays zero-based as Calendar returns
		// it, which is what DatePickerDialog expects.
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);
		
	}

	/**
	 * 返回按钮单击事件处理
	 * @param v
	 */
	public void btnBack_Click(View v) {
		onBackPressed();
	}
	
	
	/**
	 * 触摸按键事件处理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed: a down or up there hides the soft
		// keyboard, and returning false leaves the event unconsumed.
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
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("labelID", labelID);
	}
	
	/**
	 * 日期按钮单击事件处理
	 * @param v
	 */
	public void btnDate_Click(View v){	
		// The dialog id is the button's view id, so each button gets its own managed dialog, built
		// by onCreateDialog on first use and reused after that. Setting labelID after showDialog
		// is still in time, because the date callback runs only later, when the user confirms a
		// date.
		showDialog(v.getId());
		switch(v.getId()){
		case R.id.btnYA:	//播种
			labelID=R.id.tvLabelYTimeA;
			break;
		case R.id.btnYB:	//移栽
			labelID=R.id.tvLabelYTimeB;
			break;
		case R.id.btnYC:	//开花
			labelID=R.id.tvLabelYTimeC;
			break;
		case R.id.btnYD:	//成熟
			labelID=R.id.tvLabelYTimeD;
			break;
		}
	}
	
	/**
	 * 日期对话框创建
	 * @param id
	 * @return
	 */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets the same listener, and the dialog starts at the current mYear, mMonth and
        // mDay as they are when it is first created.
        return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
    }
    
    /**
     * 显示所选日期
     * @param id
     */
    public void displayDate(int id) {
        TextView tv=(TextView)findViewById(id);
        // One is added because mMonth is zero-based; for example, a picked month index of 0 is
        // shown as 1.
        tv.setText(new StringBuffer().append(mYear).append("/").append(mMonth + 1).append("/").append(mDay));
    }    
    
	/**
	 * 根据输入日期计算出输出时间间隔
	 */
	private void CalculateShengYuQi(){
		long nDateA;	//播种
		long nDateB;	//移栽
		long nDateC;	//开花
		long nDateD;	//成熟
		long nDays;
		
		String strMsg = "";
		// Clears the four results first, so a "?" left by an earlier error goes once the dates
		// are corrected, even when no count is printed in its place.
		((TextView)findViewById(R.id.tvLabelYTimeOutA)).setText("");
		((TextView)findViewById(R.id.tvLabelYTimeOutB)).setText("");
		((TextView)findViewById(R.id.tvLabelYTimeOutC)).setText("");
		((TextView)findViewById(R.id.tvLabelYTimeOutD)).setText("");
		// Pairs are checked in a fixed order and each failing check overwrites strMsg, so only the
		// last failing pair's message is shown, while the "?" of every failing pair stays.
		try{
			//播种到移栽
			if(bHasA && bHasB){
				// Integer division turns each millisecond timestamp into a day number, so the
				// difference is in whole days; for example, sowing and transplanting ten days
				// apart give nDays = 10 in the first result label.
				nDateA = dtA.getTime()/(1000*60*60*24);
				nDateB = dtB.getTime()/(1000*60*60*24);
				nDays = nDateB - nDateA;
				// Zero days counts as valid; only a later stage dated before an earlier one is an
				// error.
				if(nDays >= 0){
					TextView tv = (TextView)findViewById(R.id.tvLabelYTimeOutA);
					tv.setText(new StringBuffer().append(nDays));
				}else{
					((TextView)findViewById(R.id.tvLabelYTimeOutA)).setText("?");
					strMsg="错误：移栽时间早于播种时间!";
				}
			}
					
			//播种到开花
			if(bHasA && bHasC){
				nDateA = dtA.getTime()/(1000*60*60*24);
				nDateC = dtC.getTime()/(1000*60*60*24);
				nDays = nDateC - nDateA;
				if(nDays >= 0){
					TextView tv = (TextView)findViewById(R.id.tvLabelYTimeOutB);
					tv.setText(new StringBuffer().append(nDays));
				}else{
					((TextView)findViewById(R.id.tvLabelYTimeOutB)).setText("?");
					strMsg="错误：开花时间早于播种时间!";
				}
			}
			
			//播种到成熟
			if(bHasA && bHasD){
				nDateA = dtA.getTime()/(1000*60*60*24);
				nDateD = dtD.getTime()/(1000*60*60*24);
				nDays = nDateD - nDateA;
				if(nDays >= 0){
					TextView tv = (TextView)findViewById(R.id.tvLabelYTimeOutC);
					tv.setText(new StringBuffer().append(nDays));
				}else{
					((TextView)findViewById(R.id.tvLabelYTimeOutC)).setText("?");
					strMsg="错误：成熟时间早于播种时间!";
				}
			}
			
			//移栽到成熟
			if(bHasB && bHasD){
				nDateB = dtB.getTime()/(1000*60*60*24);
				nDateD = dtD.getTime()/(1000*60*60*24);
				nDays = nDateD - nDateB;
				if(nDays >= 0){
					TextView tv =(TextView)findViewById(R.id.tvLabelYTimeOutD);
					tv.setText(new StringBuffer().append(nDays));
				}else{
					((TextView)findViewById(R.id.tvLabelYTimeOutD)).setText("?");
					strMsg="错误：成熟时间早于移栽时间!";
				}
			}
			
			//移栽到开花
			if(bHasB && bHasC){
				nDateB = dtB.getTime()/(1000*60*60*24);
				nDateC = dtC.getTime()/(1000*60*60*24);
				nDays = nDateC - nDateB;
				// Transplanting to flowering has no result label of its own, so a wrong order only
				// marks the sowing-to-flowering result with "?".
				if(nDays < 0){
					((TextView)findViewById(R.id.tvLabelYTimeOutB)).setText("?");
					strMsg="错误：开花时间早于移栽时间!";
				}
			}
			
			//开花到成熟
			if(bHasC && bHasD){
				nDateC = dtC.getTime()/(1000*60*60*24);
				nDateD = dtD.getTime()/(1000*60*60*24);
				nDays = nDateD - nDateC;
				// Maturity before flowering marks both results that end at maturity, the one from
				// sowing and the one from transplanting.
				if(nDays < 0){
					((TextView)findViewById(R.id.tvLabelYTimeOutC)).setText("?");
					((TextView)findViewById(R.id.tvLabelYTimeOutD)).setText("?");
					strMsg="错误：成熟时间早于开花时间!";
				}
			}
			
		}catch(Exception ex){
		}
		
		// An empty message clears any error left by an earlier run.
		TextView tv = (TextView)findViewById(R.id.tvLabelYMsg);
		tv.setText(strMsg);
	}	

}
