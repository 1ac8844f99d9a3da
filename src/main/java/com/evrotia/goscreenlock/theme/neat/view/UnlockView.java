/*
 * Builds the unlock panel. It is a frame holding a tips text over a split line, a PageControlView,
 * and a ScrollLayout of up to two AppShortcutGrid pages, each placed by a bottom margin measured
 * up from AppShortcutGrid.iconSlotHeight. loadPages reads the app list from AppDataManager, splits
 * it across the pages and rebinds the page control; refresh simply reruns it. One PanelHandler is
 * shared by the scroll layout and both pages. Edit mode is a static AppShortcutGrid flag that
 * resetPages and release switch off.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.data.AppDataManager;
import com.evrotia.goscreenlock.theme.neat.data.AppInfo;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class UnlockView extends FrameLayout {
    private Context context;
    /**
     * This single handler is handed to the scroll layout and to both pages.
     */
    private Handler handler = new PanelHandler(this);
    private AppDataManager dataStore;
    private ScrollLayout scrollLayout;
    AppShortcutGrid leftPage;
    AppShortcutGrid rightPage;
    /**
     * This holds the AppInfo list loaded from the data store. loadPages may append an
     * "unlock_plus" entry to it.
     */
    private List pageList;
    private PageControlView pageControl;

    /**
     * Each of these two helpers acts on both pages and skips a page that has already been
     * released.
     */
    static void showEditMode(UnlockView view) {
        if (view.leftPage != null)
            view.leftPage.showEditMode();
        if (view.rightPage != null)
            view.rightPage.showEditMode();
    }

    static void hideEditMode(UnlockView view) {
        if (view.leftPage != null)
            view.leftPage.hideEditMode();
        if (view.rightPage != null)
            view.rightPage.hideEditMode();
    }

    public UnlockView(Context context) {
        super(context);
        this.context = context;
        this.dataStore = new AppDataManager(this.context);

        // Inflating with no parent means the layout params are set by hand on the next lines.
        this.scrollLayout = ((ScrollLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.scrolllayout, null));
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                -1, -1);
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        this.scrollLayout.setLayoutParams(localLayoutParams);
        this.scrollLayout.setHandler(this.handler);

        this.leftPage = new AppShortcutGrid(this.context, 0, this.handler);
        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        this.leftPage.setLayoutParams(localLayoutParams);

        // The right page reuses the left page's params object, so changing one page's params
        // changes both.
        this.rightPage = new AppShortcutGrid(this.context, 1, this.handler);
        this.rightPage.setLayoutParams(localLayoutParams);

        LinearLayout tipsLayout = new LinearLayout(this.context);
        tipsLayout.setOrientation(LinearLayout.VERTICAL);
        tipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // This bottom margin, i, places the tips block above the icon slots. The drag line is
        // derived from it below.
        int i = AppShortcutGrid.iconSlotHeight + ScreenUtils.toPixels(46.666668F);
        localLayoutParams.bottomMargin = i;
        tipsLayout.setLayoutParams(localLayoutParams);

        TextView localTextView = new TextView(this.context);
        localTextView.setText(R.string.unlock_tips);
        localTextView.setTextColor(Color.BLACK);
        localTextView.setTextSize(12.0F);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                -2, -2);
        // The negative bottom margin pulls the split line up, closer to the tips text.
        localLayoutParams1.bottomMargin = ScreenUtils.toPixels(-5.0F);
        localTextView.setLayoutParams(localLayoutParams1);
        localTextView.setPadding(0, 0, 0, 0);

        tipsLayout.addView(localTextView);

        ImageView localImageView = new ImageView(this.context);
        localImageView.setImageResource(R.drawable.split_line);
        localImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

        tipsLayout.addView(localImageView);

        // The drag line sits a fixed converted distance below the tips block. For example, if
        // iconSlotHeight is 150 and the two conversions give 70 and 45, i is 220 and the drag line
        // is 175.
        int j = i - ScreenUtils.toPixels(30.0F);
        this.leftPage.setDragLine(j);
        this.rightPage.setDragLine(j);

        addView(tipsLayout);

        this.pageControl = new PageControlView(this.context);
        localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The page indicator sits a little lower than the tips block, measured from the same slot
        // height.
        localLayoutParams.bottomMargin = AppShortcutGrid.iconSlotHeight + ScreenUtils.toPixels(38.666668F);
        this.pageControl.setLayoutParams(localLayoutParams);

        addView(this.pageControl);

        // The scroll layout is added last, so it is drawn above the tips and the page indicator.
        loadPages();

        addView(this.scrollLayout);
    }

    // Fills the pages with at most 4 shortcuts each; an "unlock_plus" entry is appended when there is room
    final void loadPages() {
        if (this.scrollLayout == null)
            return;
        // Old pages are detached first, because addView throws IllegalStateException for a view
        // that already has a parent.
        this.scrollLayout.removeAllViews();
        if (this.dataStore != null)
            this.pageList = this.dataStore.getApps();
        if (this.pageList != null) {
            int i = this.pageList.size();
            // With fewer than four apps, everything goes on the left page plus an "unlock_plus"
            // entry. Three apps make four items on one page, and zero apps leave the plus entry
            // alone.
            if (i < 4) {
                AppInfo localAppInfo = new AppInfo();
                localAppInfo.name = "unlock_plus";
                this.pageList.add(localAppInfo);
                if (this.leftPage != null)
                    this.leftPage.setAppInfos(this.pageList);
                this.scrollLayout.addView(this.leftPage);
            } else {
                // With four or more apps, the first four go to the left page and every later app
                // goes to the right page. Only exactly four apps leave the right page holding a
                // lone "unlock_plus" entry, while six apps put two on the right page with no plus.
                List localArrayList = new ArrayList();
                final ArrayList localArrayList1 = new ArrayList();
                for (int j = 0; j < 4; j++)
                    localArrayList.add(this.pageList.get(j));
                if (i == 4) {
                    AppInfo localPlusInfo = new AppInfo();
                    localPlusInfo.name = "unlock_plus";
                    localArrayList1.add(localPlusInfo);
                } else {
                    for (int k = 4; k < i; k++)
                        localArrayList1.add(this.pageList.get(k));
                }
                if (this.leftPage != null)
                    this.leftPage.setAppInfos(localArrayList);
                if (this.rightPage != null)
                    this.rightPage.setAppInfos(localArrayList1);
                this.scrollLayout.addView(this.leftPage);
                this.scrollLayout.addView(this.rightPage);
            }
        } else {
            // A null list still yields one page holding only the plus entry.
            List plusOnly = new ArrayList();
            AppInfo plusInfo = new AppInfo();
            plusInfo.name = "unlock_plus";
            plusOnly.add(plusInfo);
            if (this.leftPage != null)
                this.leftPage.setAppInfos(plusOnly);
            this.scrollLayout.addView(this.leftPage);
        }
        // The page count is read after binding, so it reflects the pages just added.
        int i = 0;
        if ((this.pageControl != null) && (this.scrollLayout != null)) {
            this.pageControl.bindScrollLayout(this.scrollLayout);
            i = this.pageControl.getPageCount();
        }
        // The view stays on page 1 only if it was already there and two pages still exist.
        // Otherwise, for example when the apps drop to three and one page remains, it returns to
        // page 0.
        if (this.scrollLayout != null)
            if ((this.scrollLayout.currentPage == 1) && (i == 2))
                this.scrollLayout
                        .setCurrentPage(1);
            else
                this.scrollLayout
                        .setCurrentPage(0);
    }

    public final void setUnreadCount(int count) {
        if (this.leftPage != null)
            this.leftPage.setUnreadCount(count);
        if (this.rightPage != null)
            this.rightPage.setUnreadCount(count);
    }

    public final void setMissedCount(int count) {
        if (this.leftPage != null)
            this.leftPage.setMissedCount(count);
        if (this.rightPage != null)
            this.rightPage.setMissedCount(count);
    }

    /**
     * The static flag is cleared first, then both pages hide their edit-mode UI.
     */
    public final void resetPages() {
        AppShortcutGrid.editMode = false;
        if (this.leftPage != null)
            this.leftPage.hideEditMode();
        if (this.rightPage != null)
            this.rightPage.hideEditMode();
    }

    public final void refresh() {
        loadPages();
    }

    /**
     * After release, scrollLayout is null, so a later loadPages or refresh returns at once. The
     * pages are recycled before their references are dropped.
     */
    public final void release() {
        AppShortcutGrid.editMode = false;
        this.scrollLayout = null;
        if (this.dataStore != null)
            this.dataStore = null;
        this.pageControl = null;
        if (this.leftPage != null) {
            this.leftPage.recycle();
            this.leftPage = null;
        }
        if (this.rightPage != null) {
            this.rightPage.recycle();
            this.rightPage = null;
        }
        if (this.pageList != null) {
            this.pageList.clear();
            this.pageList = null;
        }
    }
}
