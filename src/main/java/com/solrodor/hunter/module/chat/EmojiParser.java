/*
 * Turns chat text into a SpannableString in which bracketed emoji keys are drawn as images, and
 * also hands out single emoji drawables by index or key. EMOJI_IDS fixes the order. The static
 * block derives one key per entry from its position, and the singleton's constructor builds the
 * reverse map from key to index that getDrawable and parse use. Drawables are loaded through the
 * application context, with bounds set to their intrinsic size.
 */
package com.solrodor.hunter.module.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solrodor.hunter.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情解析: 文本中的表情写作 "[key]", key 是 EMOJI_KEYS 中的一项, 对应同序号的 smiley 图片.
 * 表情面板按 EMOJI_KEYS 的顺序分页显示.
 */
public class EmojiParser {

	/**
	 * The position in this array is the emoji index, and EMOJI_KEYS and keyIndex come from this
	 * order and length, so inserting an entry in the middle shifts every later key.
	 */
	private static final int[] EMOJI_IDS = {
			R.drawable.smiley_0,
			R.drawable.smiley_1,
			R.drawable.smiley_2,
			R.drawable.smiley_3,
			R.drawable.smiley_4,
			R.drawable.smiley_5,
			R.drawable.smiley_6,
			R.drawable.smiley_7,
			R.drawable.smiley_8,
			R.drawable.smiley_9,
			R.drawable.smiley_10,
			R.drawable.smiley_11,
			R.drawable.smiley_12,
			R.drawable.smiley_13,
			R.drawable.smiley_14,
			R.drawable.smiley_15,
			R.drawable.smiley_16,
			R.drawable.smiley_17,
			R.drawable.smiley_18,
			R.drawable.smiley_19,
			R.drawable.smiley_20,
			R.drawable.smiley_21,
			R.drawable.smiley_22,
			R.drawable.smiley_23,
			R.drawable.smiley_24,
			R.drawable.smiley_25,
			R.drawable.smiley_26,
			R.drawable.smiley_27,
			R.drawable.smiley_28,
			R.drawable.smiley_29,
			R.drawable.smiley_30,
			R.drawable.smiley_31,
			R.drawable.smiley_32,
			R.drawable.smiley_33,
			R.drawable.smiley_34,
			R.drawable.smiley_35,
			R.drawable.smiley_36,
			R.drawable.smiley_37,
			R.drawable.smiley_38,
			R.drawable.smiley_39,
			R.drawable.smiley_40,
			R.drawable.smiley_41,
			R.drawable.smiley_42,
			R.drawable.smiley_43,
			R.drawable.smiley_44,
			R.drawable.smiley_45,
			R.drawable.smiley_46,
			R.drawable.smiley_47,
			R.drawable.smiley_48,
			R.drawable.smiley_49,
			R.drawable.smiley_50,
			R.drawable.smiley_51,
			R.drawable.smiley_52,
			R.drawable.smiley_53,
			R.drawable.smiley_54,
			R.drawable.smiley_55,
			R.drawable.smiley_56,
			R.drawable.smiley_57,
			R.drawable.smiley_58,
			R.drawable.smiley_59,
			R.drawable.smiley_60,
			R.drawable.smiley_61,
			R.drawable.smiley_62,
			R.drawable.smiley_63,
			R.drawable.smiley_64,
			R.drawable.smiley_65,
			R.drawable.smiley_66,
			R.drawable.smiley_67,
			R.drawable.smiley_68,
			R.drawable.smiley_69,
			R.drawable.smiley_70,
			R.drawable.smiley_71
	};

	/**
	 * 表情的 key, 即对应图片的资源名.
	 */
	public static final String[] EMOJI_KEYS = new String[EMOJI_IDS.length];

	static {
		// For 72 entries this gives smiley_0 through smiley_71; EMOJI_KEYS[5] is smiley_5 and maps
		// back to index 5.
		for (int i = 0; i < EMOJI_KEYS.length; i++) {
			EMOJI_KEYS[i] = "smiley_" + i;
		}
	}

	/**
	 * Created once on the first getInstance call; later calls return it whatever context they
	 * pass.
	 */
	private static EmojiParser instance = null;

	private Context context = null;
	private Map<String, Integer> keyIndex = new HashMap<String, Integer>();

	private EmojiParser(Context context) {
		// Keeping the application context stops the singleton from holding on to the first
		// caller's activity.
		this.context = context.getApplicationContext();
		for (int i = 0; i < EMOJI_KEYS.length; i++) {
			keyIndex.put(EMOJI_KEYS[i], i);
		}
	}

	public static synchronized EmojiParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiParser(context);
		}
		return instance;
	}

	/**
	 * 第 index 个表情的图片, index 越界时返回 null.
	 */
	public Drawable getEmotionDrawable(int index) {
		// Both ends are guarded, so -1 or 72 gives null rather than an index error.
		if (index < 0 || index >= EMOJI_IDS.length) {
			return null;
		}
		return loadDrawable(EMOJI_IDS[index]);
	}

	/**
	 * key 对应的表情图片, 未知的 key 返回 null.
	 */
	public Drawable getDrawable(String key) {
		Integer index = keyIndex.get(key);
		return index == null ? null : getEmotionDrawable(index);
	}

	public Drawable getDeleteDrawable() {
		return loadDrawable(R.drawable.emotion_delete);
	}

	/**
	 * 把文本中的每个 "[key]" 换成表情图片; text 为 null 时返回 null.
	 */
	public SpannableString parse(String text) {
		if (text == null) {
			return null;
		}
		SpannableString spannable = new SpannableString(text);
		// Example: in "a[b[smiley_1]c" the '[' at 1 pairs with the ']' at 12, but "b[smiley_1" is
		// no key, so the search resumes at the '[' at 3. "smiley_1" then matches, and the span
		// covers 3 to 13, brackets included.
		int start = text.indexOf('[');
		while (start != -1) {
			int end = text.indexOf(']', start + 1);
			// An unclosed '[' ends the scan, so the rest of the text stays plain.
			if (end == -1) {
				break;
			}
			Drawable drawable = getDrawable(text.substring(start + 1, end));
			if (drawable != null) {
				spannable.setSpan(new ImageSpan(drawable), start, end + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// After a match the scan continues past the ']', so spans never overlap.
				start = text.indexOf('[', end + 1);
			} else {
				start = text.indexOf('[', start + 1);
			}
		}
		return spannable;
	}

	private Drawable loadDrawable(int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// ImageSpan draws with the drawable's bounds, so without setBounds the emoji would have
		// zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
