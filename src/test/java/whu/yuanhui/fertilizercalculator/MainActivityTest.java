/*
 * Checks that each menu button on the main screen has a label, starts its own screen, and that the
 * started screen builds with a usable control. It also checks that a screen's back button finishes
 * it.
 */
package whu.yuanhui.fertilizercalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * BUTTONS, SCREENS and SPINNERS are parallel arrays: entry i of each belongs to the same menu
     * item, so all three must keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.btnN, R.id.btnP, R.id.btnK, R.id.btnF, R.id.btnT,
            R.id.btnM, R.id.btnL, R.id.btnC, R.id.btnS, R.id.btnW};
    private static final Class<?>[] SCREENS = {ActivityN.class, ActivityP.class, ActivityK.class,
            ActivityF.class, ActivityT.class, ActivityM.class, ActivityL.class, ActivityC.class,
            ActivityS.class, ActivityW.class};
    /**
     * For each screen, a spinner expected to hold at least two entries. 0 marks the growth-period
     * screen, which is checked for its first date button instead.
     */
    private static final int[] SPINNERS = {R.id.spInTypeN, R.id.spInTypeP, R.id.spInTypeK,
            R.id.spTypeF, R.id.spInUnitT, R.id.spInUnitMX, R.id.spInUnitLA1, R.id.spInUnitCA1, 0,
            R.id.spInUnitWE};

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = main.findViewById(BUTTONS[i]);
            assertTrue(button.getText().length() > 0);
            button.performClick();
            // Nothing is launched for real: the test takes the intent from the shadow and builds
            // the screen from it, the same way Screens.open does.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) SCREENS[i], intent).setup().get();
            if (SPINNERS[i] != 0) {
                Spinner spinner = screen.findViewById(SPINNERS[i]);
                assertTrue(spinner.getCount() >= 2);
            } else {
                assertNotNull(screen.findViewById(R.id.btnYA));
            }
        }
    }

    @Test
    public void backButtonFinishesScreen() {
        ActivityN screen = Robolectric.buildActivity(ActivityN.class).setup().get();
        screen.findViewById(R.id.btnBackN).performClick();
        assertTrue(screen.isFinishing());
    }
}
