/*
 * Draws a row of equal-width text tabs inside a horizontal scroll view and keeps them in step with
 * a ViewPager2. setViewPager builds the tabs from the pager's adapter and registers a page
 * callback. That callback stores the scroll position and fraction for onDraw, recolours the titles
 * through updateTabs, and passes each event on to an optional listener written against the older
 * ViewPager interface. The indicator and dividers are painted on the canvas rather than held as
 * views, so their colour setters only need a redraw.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A strip of tabs over a ViewPager2: one tab per page, titled by the adapter's PageTitleProvider,
 * with an indicator under the current page and dividers between the tabs. A tab click moves the
 * pager unless the OnTabClickListener answers false.
 */
public class TabStrip extends HorizontalScrollView {

    public interface PageTitleProvider {
        CharSequence getPageTitle(int position);
    }

    public interface OnTabClickListener {
        /** Returns false to keep the current tab. */
        boolean onTabClick(int position);
    }

    /**
     * Sole child of the scroll view; it holds one TextView per page in page order, so child index
     * equals page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager2 pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    private int indicatorColor = Color.WHITE;
    private int dividerColor = Color.GRAY;
    private int textColor = Color.LTGRAY;
    private int selectedTextColor = Color.WHITE;
    /**
     * Page at the left of the current scroll and the fraction toward the next page, as last
     * reported by onPageScrolled; onDraw reads both.
     */
    private int scrollPosition;
    /**
     * Last page passed on as selected; it starts as the pager's current item so the first report
     * of that page is not forwarded.
     */
    private int selectedPosition;
    private float scrollOffset;

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full width when the tabs are narrower than the screen, so
        // the weighted tabs share that width.
        setFillViewport(true);
        // Scroll views skip onDraw by default; without this the indicator and dividers would never
        // be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /**
     * Text colours live on the tab views, so they are reapplied to every tab.
     */
    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Precondition: the pager already has an adapter that implements PageTitleProvider. Titles and
     * tab count are read once here.
     */
    public void setViewPager(ViewPager2 pager) {
        this.pager = pager;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours first, so the new page's title is highlighted even when the early
                // return below skips forwarding.
                updateTabs();
                // ViewPager2 also reports its first page once laid out; only a change is passed on,
                // as ViewPager does.
                if (position == selectedPosition) {
                    return;
                }
                selectedPosition = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Tabs from an earlier call are dropped before rebuilding from the adapter.
        tabsContainer.removeAllViews();
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(((PageTitleProvider) adapter).getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            final int position = i;
            // A null listener allows every click; otherwise the pager moves only when the listener
            // answers true. The move comes back through onPageSelected, which recolours the tabs.
            tab.setOnClickListener(v -> {
                if (tabClickListener == null || tabClickListener.onTabClick(position)) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share: three tabs in a 900 px strip
            // are 300 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Seeds the indicator and the selection with the current page, so the strip is right
        // before any callback arrives.
        scrollPosition = pager.getCurrentItem();
        selectedPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        // Before a pager is attached, the first tab counts as selected.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        // Clamped to the last tab in case a position past the built tabs is reported.
        View tab = tabsContainer.getChildAt(Math.min(scrollPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges part way toward the next tab. For example, with the current tab at
        // 0–300, the next at 300–600 and an offset of 0.5, the indicator spans 150–450. The last
        // tab has no next tab, so the indicator stays on it.
        if (scrollOffset > 0 && scrollPosition < count - 1) {
            View next = tabsContainer.getChildAt(scrollPosition + 1);
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        // A bar 3 dp tall along the bottom edge; density converts dp to pixels.
        canvas.drawRect(left, height - 3 * density, right, height, paint);
        paint.setColor(dividerColor);
        // One divider at the right edge of every tab but the last, 1 dp wide and inset 12 dp from
        // the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            float x = tabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, 12 * density, x + density, height - 12 * density, paint);
        }
    }
}
