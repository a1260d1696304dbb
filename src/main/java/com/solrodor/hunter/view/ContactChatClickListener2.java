/*
 * Opens the chat screen with the fragment's user, passing the user id as contact_id along with the
 * whole user object. fragment.user must be set, and only newBrandInstance sets it.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.IMChatActivity;

class ContactChatClickListener2 implements View.OnClickListener {
    final CaseListFragment fragment;

    ContactChatClickListener2(CaseListFragment $owner) {

        fragment = $owner;
    }

    @Override
    public void onClick(View view) {
        Intent goMessage = new Intent(fragment.activity, IMChatActivity.class);
        goMessage.putExtra("contact_id", fragment.user.userId);
        goMessage.putExtra("user_info", fragment.user);
        fragment.activity.startActivity(goMessage);
    }
}
