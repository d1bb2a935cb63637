/*
 * Checks the growth-period screen, which takes four dates from date-picker dialogs. It shows each
 * date and the day counts between them, or a question mark and an error message when two dates are
 * out of order. Each test pins the default time zone so the date arithmetic does not depend on the
 * machine. It also checks that a picker rebuilt after the screen is recreated still fills its
 * label, and that a touch outside the input fields on the water screen hides the soft keyboard.
 */
package whu.yuanhui.fertilizercalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whu.yuanhui.fertilizercalculator.Screens.open;
import static whu.yuanhui.fertilizercalculator.Screens.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GrowthPeriodTest {

    /**
     * Holds the default zone from before each test so it can be put back afterwards, which keeps
     * the pinned zone from leaking into other tests in the same JVM.
     */
    private TimeZone zone;

    @Before
    public void useTheUsersTimeZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Clicks a date button, sets the date in the picker and confirms it. */
    private static void chooseDate(Activity s, int button, int year, int month, int day) {
        s.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Callers pass 1-based months, but DatePickerDialog counts months from 0, hence month - 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread, so the labels are updated before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void daysBetweenTheFourDates() throws Exception {
        Activity s = open(R.id.btnS);
        chooseDate(s, R.id.btnYA, 2026, 3, 1);
        chooseDate(s, R.id.btnYB, 2026, 4, 1);
        chooseDate(s, R.id.btnYC, 2026, 6, 10);
        chooseDate(s, R.id.btnYD, 2026, 8, 20);
        assertEquals("2026/3/1", text(s, R.id.tvLabelYTimeA));
        assertEquals("2026/8/20", text(s, R.id.tvLabelYTimeD));
        // OutA counts A to B (31). OutB counts A to C (31 + 30 + 31 + 9 = 101). OutC counts A to D
        // (172). OutD counts B to D (30 + 31 + 30 + 31 + 19 = 141). An empty message means no
        // ordering error.
        assertEquals("31", text(s, R.id.tvLabelYTimeOutA));
        assertEquals("101", text(s, R.id.tvLabelYTimeOutB));
        assertEquals("172", text(s, R.id.tvLabelYTimeOutC));
        assertEquals("141", text(s, R.id.tvLabelYTimeOutD));
        assertEquals("", text(s, R.id.tvLabelYMsg));
    }

    @Test
    public void datesOutOfOrderShowAnError() throws Exception {
        Activity s = open(R.id.btnS);
        chooseDate(s, R.id.btnYA, 2026, 3, 1);
        chooseDate(s, R.id.btnYB, 2026, 2, 20);
        // B before A makes only the A-to-B count unknown and shows the message about B preceding
        // A. Moving B after A clears both.
        assertEquals("?", text(s, R.id.tvLabelYTimeOutA));
        assertEquals("错误：移栽时间早于播种时间!", text(s, R.id.tvLabelYMsg));

        chooseDate(s, R.id.btnYB, 2026, 4, 1);
        assertEquals("31", text(s, R.id.tvLabelYTimeOutA));
        assertEquals("", text(s, R.id.tvLabelYMsg));

        chooseDate(s, R.id.btnYC, 2026, 8, 1);
        chooseDate(s, R.id.btnYD, 2026, 7, 1);
        // D before C turns both counts that end at D into a question mark and shows the message
        // about D preceding C.
        assertEquals("?", text(s, R.id.tvLabelYTimeOutC));
        assertEquals("?", text(s, R.id.tvLabelYTimeOutD));
        assertEquals("错误：成熟时间早于开花时间!", text(s, R.id.tvLabelYMsg));
    }

    @Test
    public void aDateConfirmedAfterRotationFillsItsLabel() {
        ActivityController<ActivityS> controller = Robolectric.buildActivity(ActivityS.class).setup();
        controller.get().findViewById(R.id.btnYC).performClick();
        // recreate destroys the screen and builds a new instance, so the picker handed out
        // afterwards has to write to the new instance's label.
        controller.recreate();
        // Android restores an open dialog by asking the new screen's onCreateDialog for it.
        DatePickerDialog dialog = (DatePickerDialog) controller.get().onCreateDialog(R.id.btnYC);
        dialog.show();
        // Month 5 is June in the 0-based picker, so the label reads 2026/6/10.
        dialog.updateDate(2026, 5, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2026/6/10", text(controller.get(), R.id.tvLabelYTimeC));
    }

    @Test
    public void touchOutsideTheFieldsHidesTheKeyboard() throws Exception {
        Activity w = open(R.id.btnW);
        InputMethodManager imm = (InputMethodManager) w.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(w.findViewById(R.id.etInParaWA), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        long now = SystemClock.uptimeMillis();
        int bottom = w.getWindow().getDecorView().getHeight() - 5;
        // A down event at x 10, five pixels above the window's bottom, counts as outside the
        // fields here. The screen's touch handling must hide the keyboard shown above.
        w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
