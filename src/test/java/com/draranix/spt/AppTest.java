/*
 * Robolectric tests drive the app from the launcher list through the category pager, with Start's
 * helpers to launch, wait out the splash and read rows. The helpers below build a pager on
 * category "3" turned to its third page, read the label of the page on screen, and press a view
 * found by the text of a string resource. The tests check the started intents, the clipboard, the
 * latest toast and the pager titles. The shown code puts no state shared across tests.
 */
package com.draranix.spt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startShowsSeededCategoriesAfterSplash() throws Exception {
        // The launched list still shows its splash, because setup returns before the splash ends;
        // passSplash then runs the main looper until it hides.
        Activity list = Start.launch();
        assertEquals(View.VISIBLE, list.findViewById(R.id.splash).getVisibility());
        Start.passSplash(list);
        assertEquals(View.GONE, list.findViewById(R.id.splash).getVisibility());
        assertEquals(Arrays.asList("Greetings", "Proverbs", "Wishes"), Start.rows(list));
    }

    @Test
    public void tappedRowOpensPagerOfThatCategoryOnly() throws Exception {
        Activity list = Start.launch();
        Start.passSplash(list);
        // Position 1 is the second row, "Proverbs", so the list must map that position to category
        // id "2".
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(new ComponentName(list, PagerActivity.class), intent.getComponent());
        assertEquals("2", intent.getStringExtra(PagerActivity.CATEGORY_ID));

        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        // The titles go into a set, so only which proverbs the pager holds is checked, not their
        // order.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < pager.mSectionsPagerAdapter.getCount(); i++) {
            titles.add(pager.mSectionsPagerAdapter.getPageTitle(i).toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(
                "Slow and steady wins the race.", "Many hands make light work.", "Look before you leap.")), titles);
        assertEquals(pager.mSectionsPagerAdapter.getPageTitle(0), page(pager));
        pager.mViewPager.setCurrentItem(1);
        // Idling the main looper lets the pager create and attach the fragment for the new page,
        // which page needs to find it by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pager.mSectionsPagerAdapter.getPageTitle(1), page(pager));
    }

    @Test
    public void copyPutsCurrentPageOnClipboard() {
        ActivityController<PagerActivity> controller = swipedPager();
        PagerActivity pager = controller.get();
        click(pager, R.string.copy);
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page(pager), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(pager.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // Ten rounds of destroy and rebuild: each rebuilt pager must copy the page shown just
        // before recreation, so the current item has to survive restore and copy must read the
        // rebuilt page.
        for (int turn = 0; turn < 10; turn++) {
            String shown = page(pager);
            pager = controller.recreate().get();
            click(pager, R.string.copy);
            assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void shareSendsCurrentPageAsPlainText() {
        PagerActivity pager = swipedPager().get();
        click(pager, R.string.share);
        Intent sent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(page(pager), sent.getStringExtra(Intent.EXTRA_TEXT));
        // Share sends the page text alone, with no subject extra.
        assertFalse(sent.hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreAppsOpensMarketElseWebPage() throws Exception {
        // The list is not taken past its splash here, so the menu entry must work while the splash
        // is still up.
        Activity list = Start.launch();
        click(list, R.string.apps);
        assertEquals(Uri.parse("market://search?q=pub:sample.publisher"),
                shadowOf(list).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/developer?id=sample.publisher");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets an activity that resolves it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the market intent now fails and the pager has to fall back to the
        // web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PagerActivity pager = swipedPager().get();
        click(pager, R.string.apps);
        assertEquals(web, shadowOf(pager).getNextStartedActivity().getData());
    }

    @Test
    public void backFinishesList() throws Exception {
        Activity list = Start.launch();
        // Back is pressed while the splash still shows, and the list must finish all the same.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    /**
     * Returns the controller rather than the activity so a test can recreate it; category "3" and
     * item 2 give a pager already moved off its first page.
     */
    private static ActivityController<PagerActivity> swipedPager() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class)
                .putExtra(PagerActivity.CATEGORY_ID, "3");
        ActivityController<PagerActivity> pager = Robolectric.buildActivity(PagerActivity.class, intent).setup();
        pager.get().mViewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static String page(PagerActivity pager) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
        // item id, which by default is the position; if that fragment was never created,
        // findFragmentByTag gives null and this throws.
        String tag = "android:switcher:" + R.id.pager + ":" + pager.mViewPager.getCurrentItem();
        View view = pager.getSupportFragmentManager().findFragmentByTag(tag).getView();
        return ((TextView) view.findViewById(R.id.section_label)).getText().toString();
    }

    private static void click(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case; the
        // first match is pressed, and no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
