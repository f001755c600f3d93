/*
 * ThemeSkin gives views the drawables of the configured skin, and ThemeSkinInfo chooses which skin
 * is current. A view gets a drawable only when the skin's resource exists in R. A skin index
 * stored under "Settings_skin" wins over the configured default. With nothing stored, the default
 * is written there.
 */
package com.belrimex.data.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belrimex.AppTestRunner;
import com.belrimex.constant.BaseConstants;
import com.belrimex.util.PreferencesUtils;
import com.belrimex.wanbao.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** Skins. */
@RunWith(AppTestRunner.class)
public class ThemeSkinTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric's shadow reports the resource id the background drawable was created from.
	 */
	private static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void settersGiveTheConfiguredSkinsDrawableWhereOneExists() {
		LinearLayout titlebar = new LinearLayout(context);
		Button left = new Button(context);
		Button right = new Button(context);
		RadioButton tab = new RadioButton(context);
		ThemeSkin.setTitleBar(titlebar, left, right);
		ThemeSkin.setTabBottom(tab);

		// Both title buttons and the tab get the blue variants, the configured skin in the test
		// resources.
		assertEquals(R.drawable.titlebtn_bg_blue, drawableOf(left));
		assertEquals(R.drawable.titlebtn_bg_blue, drawableOf(right));
		assertEquals(R.drawable.tab_btnbg_blue, drawableOf(tab));
		// R.java has no top_img_blue: the title bar keeps its background
		assertNull(titlebar.getBackground());
	}

	@Test
	public void storedSkinIndexWinsOverTheConfiguredOne() {
		// The config shape: default_skin_index as a string and skin_category as a list of maps
		// with a "name" each.
		HashMap<String, Object> blue = new HashMap<String, Object>();
		blue.put("name", "blue");
		HashMap<String, Object> green = new HashMap<String, Object>();
		green.put("name", "green");
		ArrayList<Object> skins = new ArrayList<Object>();
		skins.add(blue);
		skins.add(green);
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("default_skin_index", "0");
		config.put("skin_category", skins);

		// Nothing stored yet, so the configured "0" is used and saved under "Settings_skin".
		assertEquals(0, ThemeSkinInfo.getThemeSkinInfo(config).getDefaultSkinIndex());
		assertEquals("0", PreferencesUtils.getStringPreferences(BaseConstants.Settings_NAME, "Settings_skin", null));

		PreferencesUtils.setStringPreferences(BaseConstants.Settings_NAME, "Settings_skin", "1");
		// The stored "1" now beats the configured "0", so index 1 selects the second entry, green.
		ThemeSkinInfo info = ThemeSkinInfo.getThemeSkinInfo(config);
		assertEquals(1, info.getDefaultSkinIndex());
		assertEquals("green", info.getSkinCategory().get(info.getDefaultSkinIndex()).getName());
	}
}
