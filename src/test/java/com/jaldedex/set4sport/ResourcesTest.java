/*
 * Checks the resources by reflection and by loading them. The first test matches every nested type
 * of R except styleable against the same-named class under com.facebook.android, comparing each
 * field and the field count. The second test inflates each layout. The third loads every page URL
 * of the first 14 games and the first 5 skills into one WebView.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.data.SkillDataSource;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void theBuiltResourcesHaveTheIdsOfRJava() throws Exception {
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds int arrays, which getInt cannot read.
			if (type.getSimpleName().equals("styleable"))
				continue;
			Class<?> built = Class.forName("com.facebook.android.R$" + type.getSimpleName());
			for (Field field : type.getFields())
				assertEquals(field.getName(), field.getInt(null), built.getField(field.getName()).getInt(null));
			// Equal counts together with the per-field check mean the built class has no extra
			// entries either.
			assertEquals(type.getFields().length, built.getFields().length);
		}
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(App.start());
		for (Field layout : R.layout.class.getFields())
			assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
	}

	@Test
	public void everyPageOfEveryGameAndSkillIsInTheAssets() throws Exception {
		MainActivity main = App.start();
		android.webkit.WebView page = new android.webkit.WebView(main);
		for (int i = 0; i < 14; i++) {
			GameDataSource.GameInfo game = GameDataSource.getInstance().getGame(i);
			for (String url : new String[] { game.getIntroURL(), game.getWhatYouNeedURL(), game.getHowToPlayURL(), game.getTipsURL() }) {
				page.loadUrl(url);
				// The result of App.page is dropped here, so any check of the loaded page rests
				// inside that helper.
				App.page(page);
			}
		}
		for (int i = 0; i < 5; i++) {
			SkillDataSource.SkillInfo skill = SkillDataSource.getInstance().getSkill(i);
			page.loadUrl(skill.getDescriptionURL());
			App.page(page);
			// Extra pages are indexed from 0 up to getExtraPageCount() - 1, so a skill with none
			// loads only its description.
			for (int extra = 0; extra < skill.getExtraPageCount(); extra++) {
				page.loadUrl(skill.getExtraPage(extra));
				App.page(page);
			}
		}
	}
}
