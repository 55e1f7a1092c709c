/*
 * Opens the main screen through its route and waits for the focus pager to fill with the selected
 * docs. It then checks that clicking a page's box starts the detail route for that page's doc id.
 */
package com.calvevia.doc;

import android.support.v4.view.ViewPager;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.MainActivity;
import com.calvevia.component.MainFocusItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18: the Home tab's top holds the focus pager of the selected docs (JINGXUAN). */
@RunWith(RobolectricTestRunner.class)
public class FocusPagerTest {

    @Test
    public void homeTabTopPagesTheSelectedDocs() throws Exception {
        TestServer.reset();
        MainActivity main = TestServer.open("/main");
        final ViewPager pager = (ViewPager) main.findViewById(R.id.focus_list);
        // The adapter is set only after loading, so it is checked for null before the child count
        // is read.
        assertTrue(TestServer.await(() -> pager.getAdapter() != null && pager.getChildCount() == 2, 5000));
        assertEquals(2, pager.getAdapter().getCount());
        MainFocusItem item = (MainFocusItem) pager.getChildAt(0);
        assertEquals(1, item.getDocModel().getIs_select());
        item.findViewById(R.id.box).performClick();
        assertEquals("calvevia://app/doc_detail?id=" + item.getDocModel().getId(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
