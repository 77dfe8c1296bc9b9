/*
 * Skills gallery that takes its gallery and list adapters from the skill data source. On exit with
 * a position, it opens that skill's tab screen in the parent tab group.
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

import com.jaldedex.set4sport.data.SkillDataSource;

public class SkillGalleryActivity extends GalleryActivity {
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _virtualPage = "/skills";
        
        setGalleryAdapter(SkillDataSource.getInstance().getGalleryAdapter(this));
        setListAdapter(SkillDataSource.getInstance().getListAdapter(this));
        
        _navigationBar.setTitle("Skills");
        
        _setPreferenceKey("skills_list_mode");
    }
	
	
	@Override
	protected void _onExit(int position) {
		Intent i = new Intent(this, SkillTabActivity.class);
		// The position becomes the "index" extra that SkillTabActivity reads to pick the skill.
		i.putExtra("index", position);
		((TabGroupActivity) getParent()).startChildActivity("skill_page", i);
	}
}
