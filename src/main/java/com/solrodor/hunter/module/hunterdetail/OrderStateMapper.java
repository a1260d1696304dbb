/*
 * Translates order state keys from text into integer codes, and codes into localized display
 * names. The constructor fills both maps once, reading names from string resources through the
 * given Context, so the names reflect the configuration at construction time. getStateNameByKey
 * chains the two lookups. Every miss falls back to STATE_UNKNOWN or its name instead of returning
 * null.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Context;

import com.solrodor.hunter.R;

import java.util.HashMap;

public class OrderStateMapper {

    /**
     * Code returned for keys missing from stateCodes; it also has its own display name in
     * stateNames.
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * The codes are not consecutive: 3 has no key and no name, so a lookup of 3 yields the unknown
     * name.
     */
    public static final int STATE_STARTED = 1;
    public static final int STATE_DEPOSIT_PAID = 2;
    public static final int STATE_PURCHASED = 4;
    public static final int STATE_FINAL_PAID = 5;
    public static final int STATE_SHIPPED = 6;
    public static final int STATE_CONFIRMED = 7;
    public static final int STATE_FINISHED = 8;

    public static final int STATE_ON_CANCEL = 20;
    public static final int STATE_CANCELED = 21;

    public static final int STATE_ON_RETURN = 22;
    public static final int STATE_RETURN_OK = 23;
    public static final int STATE_RETURN_SHIPPED = 24;

    public static final int STATE_INTERVENING = 25;

    public static final int STATE_CLOSED = 30;

    public static final String HUNTER = "HUNTER";
    public static final String BUYER = "BUYER";

    public static final String AUTO = "AUTO";

    /**
     * Maps lower-case state keys to codes; lookups are case-sensitive, so Shipped misses while
     * shipped maps to 6.
     */
    private HashMap<String, Integer> stateCodes;
    /**
     * Maps codes to names, including STATE_UNKNOWN; these are the only codes with a name here.
     */
    private HashMap<Integer, String> stateNames;

    private Context context;

    /**
     * Keeps the Context, because getStateNameByCode reads the unknown name from it again on a
     * miss.
     */
    public OrderStateMapper(Context c) {
        context = c;
        stateCodes = new HashMap<String, Integer>();
        stateCodes.put("started", STATE_STARTED);
        stateCodes.put("deposit_paid", STATE_DEPOSIT_PAID);
        stateCodes.put("purchased", STATE_PURCHASED);
        stateCodes.put("final_paid", STATE_FINAL_PAID);
        stateCodes.put("shipped", STATE_SHIPPED);
        stateCodes.put("confirmed", STATE_CONFIRMED);
        stateCodes.put("finished", STATE_FINISHED);
        stateCodes.put("on_cancel", STATE_ON_CANCEL);
        stateCodes.put("canceled", STATE_CANCELED);
        stateCodes.put("on_return", STATE_ON_RETURN);
        stateCodes.put("return_ok", STATE_RETURN_OK);
        stateCodes.put("return_shipped", STATE_RETURN_SHIPPED);
        stateCodes.put("intervening", STATE_INTERVENING);
        stateCodes.put("closed", STATE_CLOSED);

        stateNames = new HashMap<Integer, String>();
        stateNames.put(STATE_STARTED, this.context.getString(R.string.order_state_started));
        stateNames.put(STATE_DEPOSIT_PAID, this.context.getString(R.string.order_state_deposit_paid));
        stateNames.put(STATE_PURCHASED, this.context.getString(R.string.order_state_purchased));
        stateNames.put(STATE_FINAL_PAID, this.context.getString(R.string.order_state_final_paid));
        stateNames.put(STATE_SHIPPED, this.context.getString(R.string.order_state_shipped));
        stateNames.put(STATE_CONFIRMED, this.context.getString(R.string.order_state_confirmed));
        stateNames.put(STATE_FINISHED, this.context.getString(R.string.order_state_finished));
        stateNames.put(STATE_ON_CANCEL, this.context.getString(R.string.order_state_on_cancel));
        stateNames.put(STATE_CANCELED, this.context.getString(R.string.order_state_canceled));
        stateNames.put(STATE_CLOSED, this.context.getString(R.string.order_state_closed));
        stateNames.put(STATE_ON_RETURN, this.context.getString(R.string.order_state_on_return));
        stateNames.put(STATE_RETURN_OK, this.context.getString(R.string.order_state_return_ok));
        stateNames.put(STATE_RETURN_SHIPPED, this.context.getString(R.string.order_state_return_shipped));
        stateNames.put(STATE_INTERVENING, this.context.getString(R.string.order_state_intervening));
        // This entry lets getStateCode's fallback of -1 resolve directly to the unknown name.
        stateNames.put(STATE_UNKNOWN, this.context.getString(R.string.order_state_unkonwn));
    }

    /**
     * Never returns null: a null or unmapped key gives STATE_UNKNOWN.
     */
    public Integer getStateCode(String stateKey) {
        Integer stateCode = stateCodes.get(stateKey);
        if (stateCode == null)
            stateCode = STATE_UNKNOWN;
        return stateCode;
    }

    /**
     * Example: shipped maps to 6 and then to the order_state_shipped text, while an unmapped key
     * maps to -1 and then to the unknown text.
     */
    public String getStateNameByKey(String stateKey) {
        return getStateNameByCode(getStateCode(stateKey));
    }

    /**
     * A code with no entry, such as 3 or 99, falls back to the unknown text, which -1 also reaches
     * through its map entry.
     */
    public String getStateNameByCode(int code) {
        String stateName = stateNames.get(code);
        if (stateName == null)
            stateName = context.getString(R.string.order_state_unkonwn);
        return stateName;
    }

}
