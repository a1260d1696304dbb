/*
 * Binds account card trade records to list rows, showing each record's time, type and amount.
 * Positive amounts get a leading plus sign and the red text color; all other amounts keep their
 * plain text and get the blue color. Rows are recycled through a holder stored in the view's tag
 * that caches the three text views, so each row is looked up only once.
 */
package com.solrodor.hunter.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.AccountCardTradeInfo;

import java.util.List;

@SuppressLint("InflateParams")
public class AccountCardTradeAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<AccountCardTradeInfo> tradeInfos;
    private LayoutInflater inflater;

    public AccountCardTradeAdapter(BaseActivity activity, List<AccountCardTradeInfo> tradeInfos) {
        this.activity = activity;
        this.tradeInfos = tradeInfos;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are then never asked for a
        // position.
        return this.tradeInfos != null ? tradeInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tradeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only when it already carries a holder; a view without a tag is
        // inflated again.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.account_card_list_view_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AccountCardTradeInfo accountCardTradeInfo = tradeInfos.get(position);
        viewHolder.timeText.setText(accountCardTradeInfo.getOccur_time());
        viewHolder.typeText.setText(accountCardTradeInfo.getType());
        // The plain amount is written first, so a negative amount such as -20 keeps this text,
        // while a positive one is rewritten below with a leading plus.
        viewHolder.totalText.setText(accountCardTradeInfo.getAmount() + "");
        
        // Zero counts as non-positive, so it gets no plus sign and the blue color.
        if (accountCardTradeInfo.getAmount()>0) {
            viewHolder.totalText.setText("+"+accountCardTradeInfo.getAmount()+"");
            viewHolder.totalText.setTextColor(activity.getResources().getColor(R.color.text_red) );
        }else{
            viewHolder.totalText.setTextColor(activity.getResources().getColor(R.color.text_blue) );
        }
        return view;
    }

    private static class ViewHolder {
        private TextView typeText;
        private TextView timeText;
        private TextView totalText;

        public ViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.time_tv);
            totalText = (TextView) view.findViewById(R.id.transaction_total_tv);
            typeText = (TextView) view.findViewById(R.id.transaction_type_tv);
        }
    }
}
