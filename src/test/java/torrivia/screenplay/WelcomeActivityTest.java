/*
 * Drives WelcomeActivity under Robolectric. It checks the four pages' colours, icons and texts,
 * the dot indicator, and Next and Skip through to Home. It also covers the direct jump to Home
 * once the first launch is recorded, and Back on the last page. The first-launch flag is written
 * and read through AppPreferences, so each test's own writes decide which path the activity takes.
 */
package torrivia.screenplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import helper.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asserts four dots on every call, so a dot count out of step with the pages fails here; it
     * returns the text colour of the dot at that index.
     */
    private static int dotColor(WelcomeActivity activity, int dot) {
        LinearLayout dots = activity.findViewById(R.id.layout_welcome_dots);
        assertEquals(4, dots.getChildCount());
        return ((TextView) dots.getChildAt(dot)).getCurrentTextColor();
    }

    @Test
    public void firstLaunchPagesThroughToHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.welcome_pager);
        // The colour and icon order does not follow resource numbering; page i is expected to use
        // colors[i] and icons[i].
        int[] colors = {R.color.welcome_color_1, R.color.welcome_color_3,
                R.color.welcome_color_2, R.color.welcome_color_0};
        int[] icons = {R.drawable.ic_welcome_security, R.drawable.ic_logo,
                R.drawable.ic_welcome_loops, R.drawable.ic_welcome_security};
        String[] titles = {"Safe to use", "Screenplay", "Always in sync", "Ready to cast"};
        String[] descriptions = {"Your screen goes only to the display you pick.",
                "Mirror your phone on a TV over Wi-Fi display.",
                "What you see on your phone plays on the big screen.",
                "Turn on Wi-Fi on both devices, then tap Wi-Fi display."};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // instantiateItem into a throwaway FrameLayout builds each page without moving the
            // pager.
            View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), i);
            assertEquals(activity.getColor(colors[i]),
                    ((ColorDrawable) page.getBackground()).getColor());
            assertEquals(icons[i], shadowOf(((ImageView) page.findViewById(
                    R.id.image_welcome_card)).getDrawable()).getCreatedFromResId());
            assertEquals(titles[i], text(page, R.id.label_welcome_card_main));
            assertEquals(descriptions[i], text(page, R.id.label_welcome_card_description));
            if (i == 3) {
                Spanned formatted = (Spanned) ((TextView) page.findViewById(
                        R.id.label_welcome_card_description)).getText();
                // The last page's description is formatted, and two StyleSpans means two styled
                // runs of text.
                assertEquals(2, formatted.getSpans(0, formatted.length(), StyleSpan.class).length);
            }
        }
        // Both colour arrays are indexed by page: on page i the current dot takes active[i] and
        // the others take inactive[i].
        int[] active = activity.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = activity.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(active[0], dotColor(activity, 0));
        assertEquals(inactive[0], dotColor(activity, 1));
        assertEquals("Next", text(activity.getWindow().getDecorView(), R.id.label_welcome_next));
        assertEquals("Skip", text(activity.getWindow().getDecorView(), R.id.label_welcome_skip));

        // Next moves to page 1, where dot 1 takes active[1] and dot 0 takes inactive[1].
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(active[1], dotColor(activity, 1));
        assertEquals(inactive[1], dotColor(activity, 0));

        // Skip from page 1 jumps to the last page, 3, where the labels turn into Done and Back.
        activity.findViewById(R.id.button_skip).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Done", text(activity.getWindow().getDecorView(), R.id.label_welcome_next));
        assertEquals("Back", text(activity.getWindow().getDecorView(), R.id.label_welcome_skip));

        // Done records the first launch as false, starts Home and finishes the activity.
        activity.findViewById(R.id.button_next).performClick();
        assertFalse(new AppPreferences(activity).isFirstLaunch());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningLaunchGoesStraightHome() {
        // buildActivity without setup runs no lifecycle and serves only as a context for writing
        // the flag.
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).get();
        new AppPreferences(first).setFirstLaunch(false);

        // With the first launch recorded, setup forwards to Home and finishes at once.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheLastPageClosesWithoutRecordingTheFirstLaunch() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first Skip reaches the last page, where this button reads Back; the second click
        // closes without starting Home, so first launch stays true.
        activity.findViewById(R.id.button_skip).performClick();
        activity.findViewById(R.id.button_skip).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new AppPreferences(activity).isFirstLaunch());
    }
}
