/*
 * Opens the chat screen with the user tapped in a treasure row's user grid, passing that user's id
 * as contact_id and the user object as user_info.
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.vo.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

class UserItemClickListener implements AdapterView.OnItemClickListener {

    final TreasureListAdapter adapter;

    /**
     * A raw list shared with the row data, so each element must be cast to UserInfo when read.
     */
    private final ArrayList users;

    UserItemClickListener(TreasureListAdapter adapter, ArrayList users) {
        this.adapter = adapter;
        this.users = users;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(adapter.activity, IMChatActivity.class);
        intent.putExtra("contact_id", ((UserInfo) users.get(i)).userId);
        // The cast selects the Serializable putExtra overload and throws at run time if the
        // element's class is not Serializable.
        intent.putExtra("user_info", (Serializable) users.get(i));
        adapter.activity.startActivity(intent);
    }

}
