/*
 * Clickable text span for a keyword: it draws the text in a color resource without underline. When
 * tapped, and only if clickable is set, it starts SearchActivity with the keyword under data and
 * the type under type.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.SearchActivity;

public class SearchSpan extends ClickableSpan {
    private Context context;
    private int type;
    private String keyword;
    /**
     * The three-argument constructor keeps these defaults: the blue color resource and clickable
     * true.
     */
    private int colorRes = R.color.text_click_blue;
    boolean clickable = true;

    public SearchSpan(String keyword, int type, Context context) {
        this.context = context;
        this.type = type;
        this.keyword = keyword;
    }

    public SearchSpan(String keyword, int type, Context context, int colorRes,
                      boolean clickable) {
        this.context = context;
        this.type = type;
        this.keyword = keyword;
        this.colorRes = colorRes;
        this.clickable = clickable;
    }

    @Override
    public void onClick(View v) {
        // With clickable false, as for the name span in CaseActionHelper, a tap does nothing, but
        // the color is still applied.
        if (clickable) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("data", keyword);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }

}
