/*
 * Binds each hunter detail to a list row showing a picture count, a one-row picture grid, a status
 * checkbox, content text and a date. The constructor reads the grid spacing once. getView sizes
 * the grid from the screen width through calcColumnWidth and hands the pictures to a
 * PictureAdapter. Taps on the checkbox and on grid pictures go to listeners that receive this
 * adapter, and setHunters replaces the contents in place.
 */
package com.solrodor.hunter.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.List;

public class HunterDetailAdapter2 extends BaseAdapter {



	private Resources resources;
	 /**
	  * Horizontal gap between grid pictures in pixels, used both in the column width and in the
	  * grid's total width.
	  */
	 private int itemSpacing;

	 private ImageLoader imageLoader;

	 private List<HunterDetail> hunters;
	 BaseActivity activity;
	 
	 public HunterDetailAdapter2(BaseActivity activity,List<HunterDetail> hunters,
	   ImageLoader imageLoader){
	  this.activity = activity;
	  resources =  activity.getResources();
	  this.hunters = hunters;
	  this.imageLoader = imageLoader;
	  itemSpacing = resources
	    .getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
	 }
	 
	 /**
	  * Splits the screen width among size columns after taking off size + 4 gaps, or among four
	  * columns after eight gaps once there are four or more pictures. For example, at 1080 px wide
	  * with a 10 px gap, 2 pictures give (1080 - 60) / 2 = 510 and 6 pictures give (1080 - 80) / 4
	  * = 250. getView calls this only for a non-empty list.
	  */
	 private int calcColumnWidth(int size){
	  DisplayMetrics dm = resources.getDisplayMetrics();
	  int screenWidth = (int)dm.widthPixels;
	  int columnWidth;
	  if(size < 4){
	   columnWidth = (screenWidth - itemSpacing * (size+3+1)) / size;
	  }else{
	   columnWidth = (screenWidth - itemSpacing * 8) / 4;
	  }
	  return columnWidth;
	 }
	 
	 /**
	  * Replaces the contents of the existing list rather than swapping the reference, and does
	  * nothing while that list is null.
	  */
	 public void setHunters(List<HunterDetail> newHunters){
		  if(hunters != null){
		   hunters.clear();
		   hunters.addAll(newHunters);
		   notifyDataSetChanged();
		  }
		 }
	 
	 @Override
	 public int getCount() {
		 return hunters != null ? hunters.size(): 0;
	 }

	 @Override
	 public Object getItem(int position) {
		 return hunters.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
		 return position;
	 }

	 @Override
	 public View getView(int position, View view, ViewGroup parent) {
		 HunterDetailHolder holder;
		 if(view == null){
			 holder = new HunterDetailHolder();
			 view = LayoutInflater.from(activity).inflate(R.layout.add_treasure_list_hunter_item, null);
			 holder.numberText = (TextView)view.findViewById(R.id.numberPictureTv);
			 holder.timeText = (TextView)view.findViewById(R.id.timeTv);
			 holder.contentText = (TextView)view.findViewById(R.id.newsContentTv);
			 holder.gridView = (GridView)view.findViewById(R.id.menu_grid_view);
			 holder.checkBox = (CheckBox)view.findViewById(R.id.select_check_box);

			 view.setTag(holder);
		 }else{
			 holder = (HunterDetailHolder)view.getTag();
		 }

		 HunterDetail hunter = hunters.get(position);
		 List<ImageInfo> imageInfos = hunter.getPictureUrls();
		 if(imageInfos != null && imageInfos.size() > 0){
			 String totalPicture = String.format(resources.getString(R.string.totalPictures),String.valueOf(imageInfos.size()));
			 holder.numberText.setText(totalPicture);
			 holder.numberText.setVisibility(View.VISIBLE);
			 holder.gridView.setVisibility(View.VISIBLE);
			 int columnWidth = calcColumnWidth(imageInfos.size());
			 // Because the column count equals the picture count, all pictures sit in one row, and
			 // the grid width is the columns plus the gaps between them: 2 pictures of 510 px with
			 // a 10 px gap give 1030 px.
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageInfos.size()
					 * columnWidth + itemSpacing * (imageInfos.size()-1),
					 LinearLayout.LayoutParams.WRAP_CONTENT);
			 holder.gridView.setLayoutParams(layoutParams);
			 holder.gridView.setColumnWidth(columnWidth);
			 holder.gridView.setNumColumns(imageInfos.size());

			 holder.gridView.setAdapter(new PictureAdapter(activity, imageInfos,imageLoader,columnWidth));
		 }else{
			 holder.numberText.setVisibility(View.GONE);
			 holder.gridView.setVisibility(android.view.View.GONE);
		 }

		 // Only status 1 shows as checked; any other value clears a box that a recycled row may
		 // still have checked.
		 if(hunter.status == 1){
			 holder.checkBox.setChecked(true);
		 }else{
			 holder.checkBox.setChecked(false);
		 }

		 // New listeners are attached on every bind, so a recycled row acts on its current hunter
		 // and pictures, not the ones it showed before.
		 holder.checkBox.setOnClickListener(new StatusToggleListener(this,hunter));

		 holder.contentText.setText(hunter.content);
		 String time = hunter.time;

		 String dateTime = "";
		 if (!TextUtils.isEmpty(time)) {
			 // Shows only the first 10 characters, which assumes the time starts with a date of
			 // that length. A shorter string is shown whole.
			 dateTime = time.length() > 10 ? time.substring(0, 10) : time;
		 }
		 // An empty time clears the old text from a recycled row.
		 holder.timeText.setText(dateTime);

		 holder.gridView.setOnItemClickListener(new ImageItemClickListener2(this,imageInfos));

		 return view;
	 }
	 
	 private static class HunterDetailHolder{
		 private TextView numberText;
		 private TextView timeText;
		 private TextView contentText;
		 private GridView gridView;
		 private CheckBox checkBox;
	 }

}
