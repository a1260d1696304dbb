/*
 * Shows a small wrap-content popup that plays an animation just above a given view. The
 * constructor runs init, which inflates the content, keeps the view to animate and loads the
 * animation once. Each showAt call positions the popup from the anchor's screen coordinates,
 * starts that animation and attaches an AnimationEndListener that is handed this popup.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.solrodor.hunter.R;

/**
 * 添加动效弹窗
 */
public class AddAnimationPopup extends PopupWindow {

   

    private Context context;
    private View animatedView;

    private Animation animation;

    public AddAnimationPopup(Context context) {
        super();
        init(context);
    }
    
    public void init(Context context){
        this.context=context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.add_animation_view, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        animatedView = contentView.findViewById(R.id.animation_textview);
        animation = AnimationUtils.loadAnimation(this.context,R.anim.add_good_start_up);
    }
    
    public void showAt(View addView){
        int[] location = new int[2];
        addView.getLocationOnScreen(location);
        // The popup's top-left corner sits at the anchor's screen position, lifted by the
        // add_animation_height dimension; an anchor at (120, 800) with a 60 px dimension puts it
        // at (120, 740).
        showAtLocation(new View(context), Gravity.TOP | Gravity.LEFT, location[0], location[1]-(int)context.getResources().getDimension(R.dimen.add_animation_height));
        animatedView.startAnimation(animation);
        animation.setAnimationListener(new AnimationEndListener(this));
        
    }


}
