/*
 * A first-launch onboarding screen. If the stored first-launch flag is already cleared it forwards
 * straight to HomeActivity; otherwise it shows a four-page pager where each page takes its color,
 * icon, title and description from parallel arrays indexed by position. A row of dots marks the
 * page, and Skip and Next move through the pages. The pager's adapter is created only when window
 * insets arrive, so each card can pad itself above the navigation bar. Next on the last page
 * clears the first-launch flag and opens Home, while Skip there just closes the screen.
 */
package torrivia.screenplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import helper.AppPreferences;
import helper.AppUtils;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager pager;
    /**
     * Parallel arrays indexed by page. titleResIds sets the page count, and descriptionResIds has
     * one entry fewer because the last page takes its text elsewhere.
     */
    private int[] backgroundColors;
    private int[] iconResIds;
    private int[] titleResIds;
    private int[] descriptionResIds;
    private LinearLayout dotsContainer;
    private TextView skipLabel, nextLabel;
    private RelativeLayout skipButton, nextButton;
    private AppPreferences prefs;

    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateDots(position);

                    // On the last page Next reads as done and Skip as back, matching what onClick
                    // does there.
                    nextLabel.setText(getString(
                            position == titleResIds.length - 1 ?
                                    R.string.welcome_done :
                                    R.string.welcome_next));
                    skipLabel.setText(getString(
                            position == titleResIds.length - 1 ?
                                    R.string.welcome_back : R.string.welcome_skip));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    private void setClickListeners() {
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Rebuilds every dot on each call. Both color arrays are indexed by the current page: on page
     * 2, all dots use inactiveColors[2] and dot 2 uses activeColors[2], so each array needs an
     * entry per page.
     */
    private void updateDots(int current) {
        TextView[] dots = new TextView[titleResIds.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        dotsContainer.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColors[current]);
            dotsContainer.addView(dots[i]);
        }

        // Protects dots[current] from an out-of-range index when there are no pages.
        if (dots.length > 0) {
            dots[current].setTextColor(activeColors[current]);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Transparent status bar, so page colors show behind it.
        window.setStatusBarColor(0);
    }

    private int getNextPageIndex() {
        return pager.getCurrentItem() + 1;
    }

    private void findViews() {
        pager = findViewById(R.id.welcome_pager);
        dotsContainer = findViewById(R.id.layout_welcome_dots);
        skipLabel = findViewById(R.id.label_welcome_skip);
        nextLabel = findViewById(R.id.label_welcome_next);
        skipButton = findViewById(R.id.button_skip);
        nextButton = findViewById(R.id.button_next);
        pager.addOnPageChangeListener(pageChangeListener);
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.home_background),
                (v, windowInsets) -> applyInsets(v, windowInsets)
        );
    }

    private WindowInsetsCompat applyInsets(View v, WindowInsetsCompat windowInsets) {
        // Apply bottom inset to the root layout
        v.setPadding(0, 0, 0, windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()).bottom);
        // A new adapter is built on each inset pass, so every card gets the latest bottom inset as
        // its padding.
        pager.setAdapter(new IntroPagerAdapter(windowInsets));
        return windowInsets;
    }

    private void openHomeActivity() {
        // Cleared before leaving so the next launch takes the early branch in onCreate.
        prefs.setFirstLaunch(false);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_skip:
                // On the last page Skip closes the screen without clearing the first-launch flag,
                // so onboarding returns next time. Elsewhere it asks for index length, and the
                // pager clamps that to the last page.
                if (pager.getCurrentItem() == titleResIds.length - 1)
                    finish();
                else
                    pager.setCurrentItem(titleResIds.length);
                break;

            case R.id.button_next:
                int nextIndex = getNextPageIndex();
                // With four pages, Next on page 2 gives 3 and moves there; Next on page 3 gives 4,
                // which is not below 4, so Home opens.
                if (nextIndex < titleResIds.length)
                    pager.setCurrentItem(nextIndex);
                else
                    openHomeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setTheme(R.style.LightTheme);

        prefs = new AppPreferences(this);
        // Returning users never see the pager: openHomeActivity finishes this screen at once.
        if (!prefs.isFirstLaunch()) {
            openHomeActivity();
        } else {
            // Lays out content behind the system bars; the inset listener then supplies the bottom
            // padding.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            setContentView(R.layout.activity_welcome);
            backgroundColors = new int[]{R.color.welcome_color_1, R.color.welcome_color_3,
                    R.color.welcome_color_2, R.color.welcome_color_0};
            iconResIds = new int[]{R.drawable.ic_welcome_security, R.drawable.ic_logo,
                R.drawable.ic_welcome_loops, R.drawable.ic_welcome_security};
            titleResIds = new int[]{R.string.welcome_screen1_title, R.string.welcome_screen4_title,
                R.string.welcome_screen2_title, R.string.welcome_screen3_title};
            descriptionResIds = new int[]{R.string.welcome_screen1_description,
                    R.string.welcome_screen4_description,
                    R.string.welcome_screen2_description};

            findViews();
            // Draws the dots for page 0 before any page change happens.
            updateDots(0);
            setupWindow();
            setClickListeners();
        }
    }

    class IntroPagerAdapter extends PagerAdapter {

        private final WindowInsetsCompat insets;

        public IntroPagerAdapter(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(
                    LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_welcome_card, container, false);
            // Null insets leave the card without extra padding.
            if (insets != null) {
                view.findViewById(R.id.layout_welcome_card_main).setPadding(
                        0,
                        0,
                        0,
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            }
            container.addView(view);
            view.findViewById(R.id.layout_welcome_card_main).setBackgroundColor(
                    getResources().getColor(backgroundColors[position]));
            ((ImageView) view.findViewById(R.id.image_welcome_card)).setImageResource(
                    iconResIds[position]);
            ((TextView) view.findViewById(R.id.label_welcome_card_main)).
                    setText(titleResIds[position]);
            TextView textView = view.findViewById(R.id.label_welcome_card_description);
            // Positions 0 to 2 read descriptionResIds; the last position (3) uses formatted text
            // from a separate string, since the array has no fourth entry.
            if (position != titleResIds.length - 1) {
                textView.setText(descriptionResIds[position]);
            } else if ((position + 1) == titleResIds.length) {
                AppUtils.setFormattedText(WelcomeActivity.this, textView,
                        getString(R.string.welcome_screen3_description));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view returned by instantiateItem is the page's key object, which is why
            // isViewFromObject compares them directly.
            container.removeView((View) object);
        }

    }

}
