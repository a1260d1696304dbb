/*
 * Checks the trade record list for both parties to the orders that OrderTestCase sets up, opening
 * it from the my-home screen through fromMyHome, and checks the display name of one order state.
 * Orders are made on the server with createOrder before or after the list loads, and waitFor polls
 * the adapter until the expected count arrives.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.module.hunterdetail.OrderStateMapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class OrderListActivityTest extends OrderTestCase {

    @Test
    public void listsBuyRecordsLoadsMoreAndOpensARow() throws Exception {
        // 22 orders make a full first page of 20 and a second page of 2.
        for (int k = 0; k < 22; k++) {
            createOrder(1);
        }
        Intent records = fromMyHome(buyer, R.id.trade_record_manager_layout);
        assertEquals(OrderListActivity.class.getName(), records.getComponent().getClassName());
        // Type 0 is the buyer's buy records; the hunter's sale records are type 1, below.
        assertEquals(0, records.getIntExtra(OrderListActivity.orderTypeKey, -1));
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, records).setup().get();
        // The first page holds 20 rows.
        waitFor(() -> a.adapter != null && a.adapter.getCount() == 20);

        // The footer is a private field of the list, reached by reflection; clicking it loads the
        // next page.
        View footer = ReflectionHelpers.getField(a.listView, "footerView");
        footer.performClick();
        waitFor(() -> a.adapter.getCount() == 22);
        // After pages 1 and 2 have loaded, the page counter stands at 3.
        assertEquals(3, a.pageNo);

        // Row 1 (after the pull header) is the newest order.
        a.listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderBean first = (OrderBean) detail.getSerializableExtra(OrderDetailActivity.orderDetailExtra);
        // orders() lists the oldest first, so index 21, the last of the 22, is the newest and the
        // list's top row.
        assertEquals(orders().get(21).getAsJsonObject().get("id").getAsString(), first.getTransaction_id());
    }

    @Test
    public void saleRecordsAreTheHuntersAndRefreshShowsNewOnes() throws Exception {
        // The hunter's record entry opens the sale records, type 1.
        Intent records = fromMyHome(hunter, R.id.trade_record_manager_layout);
        assertEquals(1, records.getIntExtra(OrderListActivity.orderTypeKey, 0));
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, records).setup().get();
        waitFor(() -> a.adapter != null);
        assertEquals(0, a.adapter.getCount());
        // An empty list is hidden.
        assertEquals(View.GONE, a.listView.getVisibility());

        createOrder(1);
        // A refresh loads the list again and picks up the order made after opening.
        a.listView.startRefresh();
        waitFor(() -> a.adapter.getCount() == 1);
        assertEquals(View.VISIBLE, a.listView.getVisibility());
    }

    @Test
    public void aReturnShippedOrderIsNamedAsSuch() {
        // Maps a state key to its display string.
        OrderStateMapper states = new OrderStateMapper(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_state_return_shipped),
                states.getStateNameByKey("return_shipped"));
    }
}
