/*
 * Opens ImagePagerActivity when a picture in a case's grid is tapped. It passes the tapped index
 * as the start position, the case's whole picture list, image type 1 and the case itself in a
 * Bundle. The list is cast to Serializable, so the list given to this listener must be
 * serializable.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.io.Serializable;
import java.util.List;

class PictureItemClickListener2 implements AdapterView.OnItemClickListener {
	final CaseListAdapter adapter;
	private final List pictureList;
	private final CaseBean caseBean;

	PictureItemClickListener2(CaseListAdapter adapter, List pictureList, CaseBean caseBean) {
		this.adapter = adapter;
		this.pictureList = pictureList;
		this.caseBean = caseBean;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int i, long l) {
		Bundle arguments = new Bundle();
		arguments.putInt("current_position", i);
		arguments.putSerializable("image_info_list", (Serializable) pictureList);
		arguments.putInt("image_type", 1);
		arguments.putSerializable("image_casebean", caseBean);
		adapter.activity.openActivity(ImagePagerActivity.class, arguments);
	}
}
