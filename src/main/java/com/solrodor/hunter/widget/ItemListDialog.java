/*
 * Shows a centered dialog of up to three caller-labelled options, with separators between them and
 * a cancel entry. The public constructor fills one slot per map entry in iteration order and
 * reveals a separator after each entry except the last. onCreate then sizes the window. Option
 * taps go straight to the caller's listeners, while cancel closes the dialog through
 * DismissClickListener2.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrodor.hunter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 居中显示的选项列表对话框, 最多三项, 带取消按钮
 */
public class ItemListDialog extends Dialog {
    private LayoutInflater inflater;
    private Context context;
    private TextView cancelView;
    private View contentView;
    /**
     * Separators sit only between options, so two line ids cover three options.
     */
    private int[] itemViewIds = new int[]{R.id.first_item_view, R.id.second_item_view, R.id.third_item_view};
    private int[] lineIds = new int[] {R.id.first_line, R.id.second_line};
    private List<TextView> itemViews;
    private List<View> lineViews;

    protected ItemListDialog(Context context) {
        super(context);

    }

    protected ItemListDialog(Context context, int i) {
        super(context, i);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips Dialog's default touch handling, which would cancel the dialog on an outside touch
        // when that is enabled.
        return false;
    }

    /**
     * items must hold at most three entries. The caller's listeners replace any other on their
     * option, so they must dismiss the dialog themselves if needed.
     */
    public ItemListDialog(Context context, Map<String, View.OnClickListener> items ) {
        super(context, R.style.myDialog);
        this.context = context;
        inflater =  LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.custom_popup_dialog, null);

        itemViews = new ArrayList<TextView>();
        lineViews = new ArrayList<View>();

        cancelView = (TextView) contentView.findViewById(R.id.cancel_item_view);
        cancelView.setOnClickListener(new DismissClickListener2(this));

        int index = 0;
        int j = 0;
        for (String key : items.keySet()) {
            TextView textView = (TextView) contentView.findViewById(itemViewIds[index++]);
            textView.setVisibility(View.VISIBLE);
            textView.setText(key);
            textView.setOnClickListener(items.get(key));
            itemViews.add(textView);
            if (index < items.size()) {
                View line =  contentView.findViewById(lineIds[j++]);
                line.setVisibility(View.VISIBLE);
                lineViews.add(line);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.x = 0;
        params.y = dm.widthPixels;
        // The dialog is 95% of the screen width, for example (int)(1080 * 0.95) = 1026 px.
        params.width = (int) (dm.widthPixels * 0.95);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }
}
