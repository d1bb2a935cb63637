/*
 * Builds a menu screen whose text sizes are computed at startup from the display height, so text
 * keeps the same proportion of the screen on any device. After the layout is inflated, the title,
 * ten buttons and three footer lines are each given a fixed fraction of that height. Each of the
 * ten public handlers opens one of the other screens with an explicit Intent.
 */
package whu.yuanhui.fertilizercalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WindowManager wm = this.getWindowManager();
		// The height is read once in onCreate, in pixels, and is the only input to every size
		// below, so a new height only takes effect when the activity is created again.
		int screenHeight = wm.getDefaultDisplay().getHeight();
		
		// Text sizes are scaled in pixels relative to the screen height
		TextView tvTitle = (TextView) findViewById(R.id.tvTitleMain);
		// For a 1920-pixel-high display the title gets 1920 × 0.034 = 65.28 px.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.034F);
			
		Button bnN = (Button) findViewById(R.id.btnN);
		// All ten buttons use the same 0.03 factor, so on a 1920-pixel display each one gets 57.6
		// px of text.
		bnN.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnP = (Button) findViewById(R.id.btnP);
		bnP.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnK = (Button) findViewById(R.id.btnK);
		bnK.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnF = (Button) findViewById(R.id.btnF);
		bnF.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnT = (Button) findViewById(R.id.btnT);
		bnT.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnM = (Button) findViewById(R.id.btnM);
		bnM.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		
		Button bnL = (Button) findViewById(R.id.btnL);
		bnL.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		
		Button bnC = (Button) findViewById(R.id.btnC);
		bnC.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnS = (Button) findViewById(R.id.btnS);
		bnS.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		Button bnW = (Button) findViewById(R.id.btnW);
		bnW.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03F);
		
		TextView tvCR1 = (TextView) findViewById(R.id.tvCopyRight1);
		// The three footer lines share the smallest factor, 0.019, which gives 36.48 px on a
		// 1920-pixel display.
		tvCR1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.019F);
		
		TextView tvCR2 = (TextView) findViewById(R.id.tvCopyRight2);
		tvCR2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.019F);
		
		TextView tvCR3 = (TextView) findViewById(R.id.tvCopyRight3);
		tvCR3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.019F);
		
	}

	/**
	 * The click handlers are public, return void and take a single View, which is the signature
	 * android:onClick needs to bind a method from a layout file.
	 */
	public void btnN_Click(View v) {
		Intent intent = new Intent(this, ActivityN.class);
		startActivity(intent);
	}

	public void btnP_Click(View v) {
		Intent intent = new Intent(this, ActivityP.class);
		startActivity(intent);
	}
	
	public void btnK_Click(View v) {
		Intent intent = new Intent(this, ActivityK.class);
		startActivity(intent);
	}
	
	public void btnF_Click(View v) {
		Intent intent = new Intent(this, ActivityF.class);
		startActivity(intent);
	}
	
	public void btnT_Click(View v) {
		Intent intent = new Intent(this, ActivityT.class);
		startActivity(intent);
	}
	
	public void btnM_Click(View v) {
		Intent intent = new Intent(this, ActivityM.class);
		startActivity(intent);
	}
	
	public void btnL_Click(View v) {
		Intent intent = new Intent(this, ActivityL.class);
		startActivity(intent);
	}
	
	public void btnC_Click(View v) {
		Intent intent = new Intent(this, ActivityC.class);
		startActivity(intent);
	}
	
	public void btnS_Click(View v) {
		Intent intent = new Intent(this, ActivityS.class);
		startActivity(intent);
	}
	
	/**
	 * Like the handlers above, this one starts the target activity on top of this one without
	 * finishing this screen.
	 */
	public void btnW_Click(View v) {
		Intent intent = new Intent(this, ActivityW.class);
		startActivity(intent);
	}
	
	
	
}
