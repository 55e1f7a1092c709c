/*
 * Checks the signed-in Mine screen, its signed-out fallback, and one live-list row built on its
 * own. The signed-in test reaches Mine through the main screen's nav bar item with index 4, then
 * opens /mine by path. It checks the figures, the live list, the grid and the links, all built
 * from the test server's user data. Links into tabs are checked by MainActivity being started and
 * by the current index of the shared nav bar from ApplicationComponents.
 */
package com.calvevia.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.MainActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.component.MineHeadNoLogin;
import com.calvevia.component.MineLiveItem;
import com.calvevia.component.NavBarItem;
import com.calvevia.editor.MainEditorActivity;
import com.calvevia.model.MineLiveModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.TestServer.*;
import static com.calvevia.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16 Mine: opened from the nav bar's last item; figures, live list, grid, tags and links. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Searches the view tree depth-first for the NavBarItem whose getIdx() equals idx. The view
     * itself is tested before its children, and null is returned when nothing matches, so a caller
     * that clicks the result throws NullPointerException.
     */
    private static NavBarItem navItem(View v, int idx) {
        if (v instanceof NavBarItem && ((NavBarItem) v).getIdx() == idx) return (NavBarItem) v;
        // A view that is not a ViewGroup fails the instanceof test and skips the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NavBarItem found = navItem(((ViewGroup) v).getChildAt(i), idx);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Takes the next started intent and asserts that it targets MainActivity. If nothing was
     * started, getComponent is called on null and throws instead of failing the assertion.
     */
    private static void assertOpensMain(Activity from) {
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsTheUsersFiguresAndOpensItsLinks() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        Activity main = open("/main");
        // Index 4 is the fifth nav item, and its click must lead to the /mine path.
        navItem(main.getWindow().getDecorView(), 4).performClick();
        assertNext(main, "/mine");

        // Mine is then opened directly by path, not through the intent the nav item started.
        Activity a = open("/mine");
        ListView live = (ListView) a.findViewById(R.id.liveListView);
        // Both the nickname and the live adapter come after loading, so the poll waits for both
        // before the counts are read.
        assertTrue(TestServer.await(() -> "小蜜".equals(text(a, R.id.nickname)) && live.getAdapter() != null, 5000));
        assertEquals("5", text(a, R.id.publish_no));
        assertEquals("2", text(a, R.id.fans_no));
        assertEquals("1", text(a, R.id.follow_no));
        assertEquals(3, live.getAdapter().getCount());

        GridView grid = (GridView) a.findViewById(R.id.gview);
        assertEquals(4, grid.getAdapter().getCount());
        // Grid row 1 is built fresh with getView. Its image click must open main with the nav bar
        // at index 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        assertOpensMain(a);
        assertEquals(1, ApplicationComponents.getInstance().getNavBar().getCurrentIndex());
        // tag3 also opens main, this time with nav index 2.
        a.findViewById(R.id.tag3).performClick();
        assertOpensMain(a);
        assertEquals(2, ApplicationComponents.getInstance().getNavBar().getCurrentIndex());

        a.findViewById(R.id.set).performClick();
        assertNext(a, "/setting");
        a.findViewById(R.id.head_img_box).performClick();
        assertNext(a, "/user_info");
        a.findViewById(R.id.edit_img).performClick();
        // edit_img starts MainEditorActivity by class, not by path.
        assertEquals(MainEditorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveRowWithAPictureAndNoTitleShowsItsContent() {
        // The model gets an image and content but no title. initData must then put the content
        // into the content view.
        MineLiveModel m = new MineLiveModel();
        m.setImg("/images/user1.png");
        m.setContent("赞了《本周精选：家居服》");
        // The row is built directly on the application context, outside any activity, with null
        // for the other two arguments.
        MineLiveItem row = new MineLiveItem(RuntimeEnvironment.getApplication(), null, null);
        row.setMineLiveModel(m);
        row.initData();
        assertEquals("赞了《本周精选：家居服》", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void signedOutMineGoesToLoginAndItsHeaderToRegister() throws Exception {
        reset();
        // No signIn follows reset(), so opening /mine must lead to /login, and the first child of
        // the content root must be MineHeadNoLogin.
        Activity a = open("/mine");
        assertNext(a, "/login");
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MineHeadNoLogin);
        // The header's two buttons lead to /registry and /login.
        a.findViewById(R.id.btn_reg).performClick();
        assertNext(a, "/registry");
        a.findViewById(R.id.btn_login).performClick();
        assertNext(a, "/login");
    }
}
