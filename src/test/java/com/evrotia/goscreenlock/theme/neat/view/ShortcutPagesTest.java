/*
 * Robolectric tests of the shortcut tiles on the unlock panel's two AppShortcutGrid pages. They
 * cover dragging a tile past or short of the drag line, edit mode with removal badges, the plus
 * tile's app picker, and swiping between pages once apps overflow the left page. Apps come from
 * the shadow package manager or are saved through AppDataManager before the Screen is built, and
 * every touch goes through Screen.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.data.AppDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPagesTest {
    private Screen screen;

    @After
    public void close() {
        screen.close();
    }

    /**
     * Saved before the Screen is built, so the panel's first layout already includes them.
     */
    private static void saveApps(String... packageNames) {
        AppDataManager data = new AppDataManager(RuntimeEnvironment.getApplication());
        for (String packageName : packageNames)
            data.addApp(packageName);
    }

    private AppShortcutGrid page(int index) {
        UnlockView panel = screen.find(UnlockView.class);
        return index == 0 ? panel.leftPage : panel.rightPage;
    }

    /** Drags the tile by the given part of the way from its home to the drag line, and releases. */
    private void dragTile(ViewItem item, float partOfTheWay) {
        // A negative dy moves up. With savedBottom 100 and dragLine 300, dy is -240 for 1.2,
        // overshooting the line by a fifth, and -160 for 0.8, stopping short. The line is always
        // read from the left page.
        screen.drag(item.view, -(page(0).dragLine - item.savedBottom) * partOfTheWay);
    }

    /**
     * With count 0, only the absence of dots is checked; otherwise the selected dot must show
     * indicate_selected, compared by ConstantState.
     */
    private void assertDots(int count, int selected) {
        PageControlView dots = screen.find(PageControlView.class);
        assertEquals(count, dots.getChildCount());
        if (count > 0)
            assertSame(screen.host.getResources().getDrawable(R.drawable.indicate_selected)
                    .getConstantState(), ((ImageView) dots.getChildAt(selected)).getDrawable()
                    .getConstantState());
    }

    @Test
    public void tileDraggedPastTheLineLaunchesItsAppAndUnlocks() {
        Screen.installApp(AppDataManager.PHONE_PACKAGE, "Phone");
        screen = new Screen(Screen.start());
        dragTile(page(0).itemHolders.get(0), 1.2f);

        Intent started = shadowOf(screen.host).getNextStartedActivity();
        assertEquals(AppDataManager.PHONE_PACKAGE, started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(Screen.vibrating());
        assertTrue(screen.host.isFinishing());
    }

    @Test
    public void tileReleasedBelowTheLineGoesHome() {
        Screen.installApp(AppDataManager.PHONE_PACKAGE, "Phone");
        screen = new Screen(Screen.start());
        ViewItem phone = page(0).itemHolders.get(0);
        dragTile(phone, 0.8f);

        assertEquals(phone.savedBottom, phone.layoutParams.bottomMargin);
        assertNull(shadowOf(screen.host).getNextStartedActivity());
        assertFalse(Screen.vibrating());
        assertFalse(screen.host.isFinishing());
    }

    @Test
    public void longPressEditsAndABadgeRemovesItsApp() {
        saveApps("org.example.one", "org.example.two");
        screen = new Screen(Screen.start());
        // With two saved apps, the plus tile is the first tile on the right page, so the left page
        // is full.
        assertEquals("unlock_plus", page(1).itemHolders.get(0).appInfo.name);

        screen.longPress(page(0).itemHolders.get(1).view);
        for (ViewItem item : page(0).itemHolders)
            assertTrue(item.bottomImage.isShown());
        assertFalse(page(1).itemHolders.get(0).bottomImage.getVisibility() == View.VISIBLE);

        screen.tap(page(0).itemHolders.get(0).bottomImage);
        // Removing tile 0 leaves three apps and moves Messages to the front. The plus tile then
        // fits at index 3, so one page remains and no dots are drawn.
        assertEquals(3, new AppDataManager(screen.host).getApps().size());
        assertEquals(AppDataManager.MESSAGES_PACKAGE, page(0).itemHolders.get(0).appInfo.packageName);
        assertEquals("unlock_plus", page(0).itemHolders.get(3).appInfo.name);
        assertEquals(1, screen.find(ScrollLayout.class).getChildCount());
        assertDots(0, 0);

        ScrollLayout pages = screen.find(ScrollLayout.class);
        screen.tap(pages);
        assertFalse(AppShortcutGrid.editMode);
        assertFalse(page(0).itemHolders.get(0).bottomImage.isShown());
    }

    @Test
    public void plusTileOpensThePickerAndThePickedAppShowsOnResume() throws Exception {
        Screen.installApp("org.example.notes", "Notes");
        screen = new Screen(Screen.start());
        // Tile 2 is the plus tile when no apps are saved; dragging it past the line opens a
        // chooser instead of an app.
        dragTile(page(0).itemHolders.get(2), 1.2f);

        Intent picker = shadowOf(screen.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertTrue(screen.host.isFinishing());
        // Sending the chooser's result IntentSender with EXTRA_CHOSEN_COMPONENT reports the pick
        // as the system would; idle then delivers what that triggers.
        IntentSender answer = picker.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        answer.sendIntent(screen.host, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("org.example.notes", "org.example.notes.Main")), null, null);
        Screen.idle();

        // Checked after a pause and resume: the picked app takes index 2, where the plus tile was,
        // with the label given by installApp.
        screen.controller.pause().resume();
        assertEquals("org.example.notes", page(0).itemHolders.get(2).appInfo.packageName);
        assertTrue(screen.texts().contains("Notes"));
    }

    @Test
    public void moreThanFourAppsMakeTwoPagesToSwipeBetween() {
        saveApps("org.example.one", "org.example.two", "org.example.three");
        screen = new Screen(Screen.start());
        // Three saved apps overflow the left page, so the third lands first on the right page and
        // the slot after it is hidden.
        assertEquals("org.example.three", page(1).itemHolders.get(0).appInfo.packageName);
        assertFalse(page(1).itemHolders.get(1).view.isShown());
        assertDots(2, 0);

        ScrollLayout pages = screen.find(ScrollLayout.class);
        int width = pages.getWidth();
        // Starts 30% of the width right of centre and moves left by 20% three times: with width
        // 480, the finger goes from 144 right of centre to 144 left of it.
        float[] point = Screen.at(pages, width * 0.3f, 0);
        screen.send(MotionEvent.ACTION_DOWN, point);
        for (int i = 0; i < 3; i++) {
            point[0] -= width * 0.2f;
            screen.send(MotionEvent.ACTION_MOVE, point);
        }
        screen.send(MotionEvent.ACTION_UP, point);
        assertEquals(1, pages.currentPage);
        assertEquals(1, pages.getCurrentPage());
        assertDots(2, 1);
    }
}
