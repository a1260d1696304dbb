/*
 * On click, opens IMChatActivity for the user shown in the UserHomeFragment.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.IMChatActivity;

class ContactChatClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    ContactChatClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, IMChatActivity.class);
        // Passes the fragment's userId under the contact_id extra.
        intent.putExtra("contact_id", owner.userId);
        // Launched from the fragment's activity field rather than through the fragment itself.
        owner.activity.startActivity(intent);
    }
}
