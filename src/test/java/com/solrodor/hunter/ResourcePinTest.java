/*
 * Checks in two ways that AppResources and aapt's R agree. One test inflates the register layout
 * using AppResources ids and checks the types of the views found. The other walks every nested
 * class of AppResources, maps its name to an R inner class, and compares each static field with
 * R's field of the same name. The number of compared fields must exceed 700, so a mapping that
 * silently matches nothing fails.
 */
package com.solrodor.hunter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * R, made by aapt from src/main/res, must give each resource the value AppResources holds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

	@Test
	public void registerLayoutInflatesWithPinnedIds() {
		// The values are compared before inflating, so a mismatch is reported as a mismatch rather
		// than as a missing view.
		assertEquals(AppResources.LayoutRes.register_activity, R.layout.register_activity);
		assertEquals(AppResources.IdRes.user_name_edit_text, R.id.user_name_edit_text);
		assertEquals(AppResources.IdRes.titleTv, R.id.titleTv);

		View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(AppResources.LayoutRes.register_activity, null);
		assertTrue(root.findViewById(AppResources.IdRes.user_name_edit_text) instanceof EditText);
		assertTrue(root.findViewById(AppResources.IdRes.password_edit_text) instanceof EditText);
		assertTrue(root.findViewById(AppResources.IdRes.reconfirm_edit_text) instanceof EditText);
		assertTrue(root.findViewById(AppResources.IdRes.register_text_view) instanceof TextView);
		assertTrue(root.findViewById(AppResources.IdRes.titleTv) instanceof TextView);
		assertNotNull(root.findViewById(AppResources.IdRes.leftIv));
		assertEquals("Login", RuntimeEnvironment.getApplication().getString(AppResources.StringRes.login));
	}

	@Test
	public void everyNameInBothHasTheSameValue() throws Exception {
		int compared = 0;
		for (Class<?> group : AppResources.class.getDeclaredClasses()) {
			Class<?> rType = rTypeFor(group.getSimpleName());
			// Groups that have no R class in the mapping, or whose R class was not generated, are
			// skipped.
			if (rType == null) {
				continue;
			}
			for (Field field : group.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Field rField;
				try {
					rField = rType.getField(field.getName());
				} catch (NoSuchFieldException absent) {
					// Names that R lacks are skipped and not counted.
					continue;
				}
				String name = rType.getSimpleName() + "." + field.getName();
				if (field.getType() == int[].class) {
					// Styleable groups hold int[] attribute lists, which are compared element by
					// element.
					assertArrayEquals(name, (int[]) field.get(null), (int[]) rField.get(null));
				} else {
					assertEquals(name, field.getInt(null), rField.getInt(null));
				}
				compared++;
			}
		}
		assertTrue(compared > 700);
	}

	private static Class<?> rTypeFor(String group) {
		String type;
		switch (group) {
		case "IdRes": type = "id"; break;
		case "AttrRes": type = "attr"; break;
		case "StringRes": type = "string"; break;
		case "StyleRes": type = "style"; break;
		case "AnimRes": type = "anim"; break;
		case "MenuRes": type = "menu"; break;
		case "RawRes": type = "raw"; break;
		// The GeneralRes group is pinned against R.integer.
		case "GeneralRes": type = "integer"; break;
		case "StyleableRes": type = "styleable"; break;
		case "DrawableRes": type = "drawable"; break;
		case "ColorRes": type = "color"; break;
		case "DimenRes": type = "dimen"; break;
		case "LayoutRes": type = "layout"; break;
		default: return null;
		}
		try {
			// R's inner classes are loaded by their binary names, such as R$id.
			return Class.forName(R.class.getName() + "$" + type);
		} catch (ClassNotFoundException absent) {
			return null;
		}
	}
}
