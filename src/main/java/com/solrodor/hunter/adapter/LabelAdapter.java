/*
 * Shows labels as checkable text rows in one of three modes. Read-only rows always appear checked
 * and cannot be clicked, while the plain and selectable modes both mirror each label's check flag
 * and hand clicks to LabelClickListener. The check flags on the LabelBean objects are the shared
 * state: the listener toggles them and the getters here read them back as names, a list or a
 * count.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseAdapter {

	public static final int MODE_PLAIN = 0;// 普通
	public static final int MODE_READ_ONLY = 1;// 只读
	public static final int MODE_SELECTABLE = 2;// 可选可编辑
	private int mode;
	Context context;
	private List<LabelBean> labels;
	public LabelAdapter(Context mContext, List<LabelBean> labels,int mode) {
		super();
		this.mode = mode;
		this.context = mContext;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// The label list must not be null, since its size is read directly.
		return labels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final LabelBean l = labels.get(position);
		ViewHolder vh = null;
		if(view==null){
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.label_list_view_item, null);
			vh.checkedTextView = (CheckedTextView) view.findViewById(R.id.ctv_label);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		
		// Read-only rows get no click listener of their own and are made unclickable.
		if (this.mode == MODE_READ_ONLY) {	
			vh.checkedTextView.setChecked(true);
			vh.checkedTextView.setClickable(false);
			vh.checkedTextView.setText(l.getCodeName());
		} else if (this.mode == MODE_PLAIN) {
			// Plain mode binds the checked state from the label, then text and click handling.
			vh.checkedTextView.setChecked(l.isCheck());
			bindLabel(vh, l);
		}else{
			// This branch behaves the same as plain mode; it covers MODE_SELECTABLE and any other
			// mode value.
			if (l.isCheck()) {
				vh.checkedTextView.setChecked(true);
			} else {
				vh.checkedTextView.setChecked(false);
			}
			bindLabel(vh, l);
		}
		return view;
	}
	
	/**
	 * A new listener is bound on each call so a recycled row toggles the label it now shows.
	 */
	private void bindLabel(ViewHolder vh, LabelBean l) {
		vh.checkedTextView.setOnClickListener(new LabelClickListener(this, l));		
		vh.checkedTextView.setText(l.getCodeName());
	}
	private static class ViewHolder{ 
	     CheckedTextView checkedTextView;
	}
	
	/**
	 * 获取已选的信息 逗号分隔
	 * @return
	 */
	public String getCheckedNames(){
		String codeStr = "";
		for(LabelBean l : labels){
			if(l.isCheck()){
				codeStr += l.getCodeName();
				codeStr += ",";
			}
		}
		// Drops the trailing comma; for example checked labels A and B build "A,B," and return
		// "A,B", while no checked labels give an empty string.
		codeStr = !TextUtils.isEmpty(codeStr)? codeStr.substring(0,codeStr.length()-1):"";
		return codeStr;
	}
	
	public List<LabelBean> getCheckedLabels(){
		List<LabelBean> list = new ArrayList<LabelBean>();
		for(LabelBean l : labels){
			if(l.isCheck()){
				list.add(l);
			}
		}
		// Returns null rather than an empty list when nothing is checked.
		return list.size()>0 ? list:null;
	}
	
	/**
	 * LabelClickListener uses this count to enforce its limit of six checked labels.
	 */
	int getCheckedCount(){
		int count = 0;
		for(int i=0;i<labels.size();i++){
			if(labels.get(i).isCheck()){
				count++;
			}
		}
		return count;
	}
}
