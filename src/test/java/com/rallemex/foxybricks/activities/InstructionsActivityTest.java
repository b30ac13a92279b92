/*
 * Checks the instructions screen under Robolectric. The screen must take the set's title as its
 * title. The pager must open on page one and move to page two. The test also checks how SetPOJO
 * builds page URLs from its folder and main image.
 */
package com.rallemex.foxybricks.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rallemex.foxybricks.fragments.InstructionFragment;
import com.rallemex.foxybricks.models.SetPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    /**
     * Every case uses folder 6000/; only the main image name varies.
     */
    private static SetPOJO set(String mainImage) {
        return MainActivityTest.set("{'LegoSetTitle':'Harbour Crane','SiteFolder':'6000/','MainImage':'" + mainImage + "'}");
    }

    private static String shownUrl(InstructionsActivity_ activity) {
        // instantiateItem returns the fragment the adapter holds or creates for that position, so
        // its arguments show which URL the page was given.
        Fragment page = (Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, activity.pager.getCurrentItem());
        assertEquals(InstructionFragment.class, page.getClass());
        return page.getArguments().getString("url");
    }

    @Test
    public void showsTheSetsPagesFromPageOne() {
        SetPOJO set = set("main.jpg");
        // The key "set" matches the @Extra field name that InstructionsActivity_ reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionsActivity_.class).putExtra("set", set);
        InstructionsActivity_ activity = Robolectric.buildActivity(InstructionsActivity_.class, intent).setup().get();

        assertEquals("Harbour Crane", activity.getTitle());
        assertEquals(set.getInstructionUrl(1), shownUrl(activity));
        activity.pager.setCurrentItem(1);
        // Runs pending main-looper work so the page switch has settled before the page is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(set.getInstructionUrl(2), shownUrl(activity));
    }

    @Test
    public void instructionUrlsPadPageNumbersAndRewriteOnlyKnownThumbnails() {
        // Page numbers pad to three digits: 7 gives 007, 42 gives 042, and 123 stays 123. A main
        // image named main.jpg or 001.jpg is replaced by the page file, while cover.png comes back
        // unchanged for any page.
        assertEquals("http://lego.brickinstructions.com/6000/007.jpg", set("main.jpg").getInstructionUrl(7));
        assertEquals("http://lego.brickinstructions.com/6000/042.jpg", set("001.jpg").getInstructionUrl(42));
        assertEquals("http://lego.brickinstructions.com/6000/123.jpg", set("main.jpg").getInstructionUrl(123));
        assertEquals("http://lego.brickinstructions.com/6000/cover.png", set("cover.png").getInstructionUrl(2));
    }
}
