/*
 * Covers three pieces under Robolectric: HNCUnionSDK.quit on a fully set-up MainActivity, the
 * PromptDialog constructor, and DrawableUtils.createPressableBackground, whose corner radii,
 * colours and state sets are read back from the drawables it builds.
 */
package com.hn.cc.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.solrivel.union.hnunionsdkdemo.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest {

    /** Quit with no exit ad, no delegate and no exit box (meta-data key hidden) answers onQuit once. */
    @Test
    public void quitWithoutDelegateOrExitBoxQuits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        // The listener appends one word per answer, so the list shows both which answer came and
        // how many times.
        HNCUnionSDK.quit(main, new IHNQuitResultListener() {
            @Override
            public void onQuit() {
                answers.add("quit");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        // Idling the main looper runs any task that quit posted there before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[quit]", answers.toString());
    }

    /** The prompt dialog's hidden colours are empty strings, so it cannot be built (Color.parseColor). */
    @Test
    public void promptDialogEndsAtItsHiddenColours() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor is expected to throw StringIndexOutOfBoundsException, so no dialog
        // instance is ever produced here.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new PromptDialog(activity));
    }

    /** DrawableUtils: the pressable background rounds bottom-left (0) or bottom-right (1), else has no states. */
    @Test
    public void pressableBackgroundRoundsTheChosenCorner() {
        // GradientDrawable corner radii are four x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so with radius 8 and side 0 only the last pair, bottom-left,
        // is 8.
        StateListDrawable left = DrawableUtils.createPressableBackground(8f, Color.RED, Color.BLUE, 0);
        assertEquals(2, left.getStateCount());
        // State 0 has the normal colour RED and state 1 the pressed colour BLUE under
        // state_pressed, so the arguments run radius, normal colour, pressed colour, side.
        GradientDrawable normal = (GradientDrawable) left.getStateDrawable(0);
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 0, 8, 8}, normal.getCornerRadii(), 0f);
        assertEquals(Color.RED, normal.getColor().getDefaultColor());
        GradientDrawable pressed = (GradientDrawable) left.getStateDrawable(1);
        assertEquals(Color.BLUE, pressed.getColor().getDefaultColor());
        assertArrayEquals(new int[]{android.R.attr.state_pressed}, left.getStateSet(1));

        // Side 1 moves the two 8s into the third pair, which is bottom-right.
        StateListDrawable right = DrawableUtils.createPressableBackground(8f, Color.RED, Color.BLUE, 1);
        assertArrayEquals(new float[]{0, 0, 0, 0, 8, 8, 0, 0},
                ((GradientDrawable) right.getStateDrawable(0)).getCornerRadii(), 0f);

        // Any other side value gives an empty StateListDrawable with no states instead of an
        // exception.
        assertEquals(0, DrawableUtils.createPressableBackground(8f, Color.RED, Color.BLUE, 2).getStateCount());
    }
}
