/*
 * Toggles a label's check flag and its view together when tapped, refusing to check a new label
 * once six are already checked and showing a warning toast instead.
 */
package com.solrodor.hunter.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.LabelBean;

class LabelClickListener implements View.OnClickListener{
	private final LabelBean label;
	final LabelAdapter adapter;
	LabelClickListener(LabelAdapter adapter, LabelBean l){
		this.adapter=adapter;
		this.label = l;
	}
	public void onClick(View view) {
		CheckedTextView ctv = (CheckedTextView)view;
		if(label.isCheck()){
			label.setCheck(false);
			ctv.setChecked(false);
		}else{
			if(this.adapter.getCheckedCount()>=6){
				Toast.makeText(adapter.context, R.string.label_max_warn, Toast.LENGTH_SHORT).show();
			}else{
				label.setCheck(true);
				ctv.setChecked(true);
			}
		}
		
	}	
}
