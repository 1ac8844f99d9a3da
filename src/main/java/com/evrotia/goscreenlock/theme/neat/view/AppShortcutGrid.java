/*
 * Builds one page of four shortcut tiles, fills them from a list of AppInfo, and provides the
 * static hooks that the touch, long-click and click listeners call. The constructor inflates the
 * tiles at fixed home positions. setAppInfos binds icons and labels, then applies the shared
 * editMode. setMissedCount and setUnreadCount put counts on the phone and messages tiles. The
 * listeners read and write touchState, the touch start point and the offsets. After recycle, the
 * null-guarded methods do nothing.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.data.AppDataManager;
import com.evrotia.goscreenlock.theme.neat.data.AppInfo;
import com.evrotia.goscreenlock.theme.neat.data.AppPickedReceiver;
import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the bottom panel: four shortcut slots side by side along its bottom edge. A tile is
 * dragged up past dragLine (its bottomMargin) to launch its app; the listeners in this package
 * read the fields below.
 */
public final class AppShortcutGrid extends FrameLayout {
    /**
     * Marks the plus tile; it is compared against AppInfo.name, not the package.
     */
    private static final String PLUS = "unlock_plus";

    /** Shared by every page: while set, the delete badges show and tile drags are ignored. */
    static boolean editMode = false;
    /** A tile's height, set when a page is constructed. */
    static int iconSlotHeight = 0;

    Context context;
    Handler handler;
    AppDataManager dataManager;
    List<ViewItem> itemHolders = new ArrayList<ViewItem>();
    int touchStartX;
    int touchStartY;
    /**
     * 0 is the idle state that goHome and leaveDragLine return to; the listeners set the other
     * values.
     */
    int touchState;
    int dragLine;
    /**
     * Left edge of the rightmost slot: a 480-pixel screen gives 120-pixel slots and an offset of
     * 360.
     */
    int rightOffset;
    int bottomOffset;

    /**
     * Launches the app, or for the plus tile opens the app picker, and unlocks.
     */
    static void launch(AppShortcutGrid grid, AppInfo appInfo) {
        Intent intent;
        if (PLUS.equals(appInfo.name))
            intent = AppPickedReceiver.pickIntent(grid.context);
        else
            intent = grid.context.getPackageManager().getLaunchIntentForPackage(
                    appInfo.packageName);
        // getLaunchIntentForPackage returns null for a package with no launch activity, and
        // AppLauncher.launch then only unlocks.
        AppLauncher.launch(grid.context, intent);
    }

    /**
     * Puts the tile back home; the next drag past the line vibrates again.
     */
    static void goHome(AppShortcutGrid grid, ViewItem item) {
        item.applyLayout();
        grid.touchState = 0;
    }

    static void leaveDragLine(AppShortcutGrid grid) {
        grid.touchState = 0;
    }

    public AppShortcutGrid(Context context, int page, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.dataManager = new AppDataManager(context);

        // 76 dip, which is 114 pixels at density 1.5; every page writes the same value.
        iconSlotHeight = ScreenUtils.toPixels(76.0F);
        // Integer division: a 481-pixel screen gives 120-pixel slots and leaves one pixel unused.
        int slotWidth = ScreenUtils.screenWidth / 4;
        this.rightOffset = ScreenUtils.screenWidth - slotWidth;

        OnTouchListener touchListener = new ItemTouchListener(this);
        OnLongClickListener longClickListener = new LongPressListener(this);
        OnClickListener clickListener = new ItemClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < 4; i++) {
            ViewItem item = new ViewItem();
            // Inflated without a parent, so the layout root's own params are dropped and the
            // FrameLayout params below decide its size.
            item.view = inflater.inflate(R.layout.shortcut_item, null);
            item.container = (MyRelativeLayout) item.view.findViewById(R.id.container);
            item.topImage = (MyImageView) item.view.findViewById(R.id.topImage);
            item.bottomImage = (MyImageView) item.view.findViewById(R.id.bottomImage);
            item.titleView = (TextView) item.view.findViewById(R.id.titleView);
            item.subtitleView = (TextView) item.view.findViewById(R.id.subtitleView);
            // Home position: slot i starts at i times the slot width, 10 dip above the bottom
            // edge, so 120-pixel slots start at 0, 120, 240 and 360.
            item.savedLeft = i * slotWidth;
            item.savedBottom = ScreenUtils.toPixels(10.0F);
            // Bottom-left gravity makes the margins count from the page's left and bottom edges.
            item.layoutParams = new FrameLayout.LayoutParams(slotWidth, iconSlotHeight,
                    Gravity.LEFT | Gravity.BOTTOM);
            item.applyLayout();
            item.view.setOnTouchListener(touchListener);
            item.view.setOnLongClickListener(longClickListener);
            // Clicks are taken on the delete badge only; the tile itself is for dragging and long
            // presses.
            item.bottomImage.setOnClickListener(clickListener);
            this.itemHolders.add(item);
            addView(item.view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A tile may be dragged up until its top meets the top of the page.
        this.bottomOffset = h - iconSlotHeight;
    }

    /**
     * Sets the drag line: a tile released with its bottomMargin at or above it launches.
     */
    public final void setDragLine(int line) {
        this.dragLine = line;
    }

    /**
     * Fills the slots in order, puts every tile back home and hides the slots left over.
     */
    public final void setAppInfos(List appInfos) {
        PackageManager packageManager = this.context.getPackageManager();
        for (int i = 0; i < this.itemHolders.size(); i++) {
            ViewItem item = this.itemHolders.get(i);
            // Position and count badge are reset before rebinding, so a count shown for the app
            // that was last in this slot does not stay on the new one.
            item.applyLayout();
            item.subtitleView.setVisibility(View.GONE);
            // A null list hides all four slots. A list of two fills slots 0 and 1 and hides slots
            // 2 and 3. Entries past the fourth are ignored.
            if (appInfos == null || i >= appInfos.size()) {
                item.appInfo = null;
                item.view.setVisibility(View.GONE);
                continue;
            }
            // The list is raw, so each entry is cast, and anything other than an AppInfo throws
            // ClassCastException.
            AppInfo appInfo = (AppInfo) appInfos.get(i);
            item.appInfo = appInfo;
            item.view.setVisibility(View.VISIBLE);
            if (PLUS.equals(appInfo.name)) {
                item.topImage.setImageDrawable(ScreenUtils.getDrawable(this.context, appInfo.name));
                item.titleView.setText("");
            } else {
                try {
                    // An unknown or uninstalled package goes to the catch and shows the default
                    // icon, titled with its package name.
                    ApplicationInfo info = packageManager.getApplicationInfo(appInfo.packageName, 0);
                    item.topImage.setImageDrawable(packageManager.getApplicationIcon(info));
                    item.titleView.setText(packageManager.getApplicationLabel(info));
                } catch (PackageManager.NameNotFoundException e) {
                    item.topImage.setImageResource(android.R.drawable.sym_def_app_icon);
                    item.titleView.setText(appInfo.packageName);
                }
            }
        }
        // Applied last, because badge visibility depends on the appInfo just bound.
        if (editMode)
            showEditMode();
        else
            hideEditMode();
    }

    public final void setMissedCount(int count) {
        showCount(AppDataManager.PHONE_PACKAGE, count);
    }

    public final void setUnreadCount(int count) {
        showCount(AppDataManager.MESSAGES_PACKAGE, count);
    }

    // The count badge of the app's tile, if the page holds it; none at 0
    private void showCount(String packageName, int count) {
        // Null only after recycle.
        if (this.itemHolders == null)
            return;
        for (ViewItem item : this.itemHolders) {
            // Every tile bound to the package is updated; a page without it is left unchanged.
            if (item.appInfo != null && packageName.equals(item.appInfo.packageName)) {
                item.subtitleView.setText(String.valueOf(count));
                item.subtitleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows the delete badge on every app tile; the plus tile has none.
     */
    public final void showEditMode() {
        if (this.itemHolders == null)
            return;
        for (ViewItem item : this.itemHolders) {
            // Empty slots have no appInfo, so they get no badge either.
            boolean app = item.appInfo != null && !PLUS.equals(item.appInfo.name);
            item.bottomImage.setVisibility(app ? View.VISIBLE : View.GONE);
        }
    }

    public final void hideEditMode() {
        if (this.itemHolders == null)
            return;
        for (ViewItem item : this.itemHolders)
            item.bottomImage.setVisibility(View.GONE);
    }

    public final void recycle() {
        // The holder list is nulled after the views are removed, and this null is what the other
        // methods check for.
        removeAllViews();
        if (this.itemHolders != null) {
            this.itemHolders.clear();
            this.itemHolders = null;
        }
        this.dataManager = null;
        this.handler = null;
    }
}
