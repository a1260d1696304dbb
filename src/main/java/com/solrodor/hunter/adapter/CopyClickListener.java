/*
 * Runs the single item of the adapter's copy menu. It closes the adapter's shared dialog and
 * clears the field, puts the captured text on the clipboard and shows a short confirmation toast.
 */
package com.solrodor.hunter.adapter;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.solrodor.hunter.R;

class CopyClickListener implements View.OnClickListener {

    private final String text;
    final HunterListAdapter adapter;

    CopyClickListener(HunterListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
        adapter.dialog = null;
        // Uses the older text-only ClipboardManager, looked up by the "clipboard" service name, so
        // only plain text is stored.
        ClipboardManager cmb = (ClipboardManager) adapter.activity.getSystemService("clipboard");
        cmb.setText(text);
        Toast.makeText(adapter.activity, R.string.copy_ok, Toast.LENGTH_SHORT).show();
    }
}
