/*
 * Builds a small screen on BaseSlidingFragmentActivity, with a grid of home menu items as its
 * menu, and checks where content and menu end up in the view tree. It then checks that the menu
 * opens, that back closes it before leaving the screen, and that an open menu stays open after
 * recreation.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.HomeMenuAdapter;
import com.solrodor.hunter.widget.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Nothing in the app extends it; a screen with the home menu behind its content. */
public class BaseSlidingFragmentActivityTest extends AppTestCase {

    /**
     * Sets the content layout first, then the menu. HomeMenuAdapter gets 5, which the test expects
     * as the red-point count on item 1.
     */
    public static class MenuScreen extends BaseSlidingFragmentActivity {
        GridView menu;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.hunter_detail_info_activity);
            menu = new GridView(this);
            menu.setAdapter(new HomeMenuAdapter(this, 5));
            setMenuContentView(menu);
        }
    }

    /**
     * Walks up the parent chain from v and stops at the first parent that is not a View, such as
     * the view root; v itself is never compared.
     */
    private static boolean isInside(View v, View ancestor) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuOpensAndClosesBehindTheContent() {
        ActivityController<MenuScreen> controller = Robolectric.buildActivity(MenuScreen.class).setup();
        MenuScreen screen = controller.get();
        SlidingMenu sliding = screen.getSlidingMenu();
        assertTrue(isInside(screen.findViewById(R.id.content_fragment), sliding));
        assertTrue(isInside(screen.menu, sliding));
        settle(100);
        // The grid only has children once it is laid out, hence the settle just before. Item 1
        // shows the 5 given to the adapter.
        TextView chat = (TextView) screen.menu.getChildAt(1).findViewById(R.id.red_point_text_view);
        assertEquals("5", chat.getText().toString());
        assertEquals(View.VISIBLE, chat.getVisibility());
        // A lookup across the whole screen finds the label inside menu item 0, so views in the
        // menu are reachable through the activity's findViewById.
        assertSame(screen.menu.getChildAt(0).findViewById(R.id.menu_name_text_view), screen.findViewById(R.id.menu_name_text_view));

        screen.showMenu();
        // The wait lets the opening animation finish before the showing state is read.
        settle(500);
        assertTrue(sliding.isMenuShowing());
        assertTrue(screen.menu.isShown());

        // Back closes the menu first, and the screen stays.
        assertTrue(screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        settle(500);
        assertFalse(sliding.isMenuShowing());
        assertFalse(screen.menu.isShown());
        assertFalse(screen.isFinishing());

        screen.toggle();
        settle(500);
        assertTrue(sliding.isMenuShowing());
        // An open menu is open again after the screen is recreated.
        MenuScreen again = controller.recreate().get();
        assertTrue(again.getSlidingMenu().isMenuShowing());
    }
}
