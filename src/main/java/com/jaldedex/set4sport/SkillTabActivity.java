/*
 * Tab screen for one skill chosen by the "index" extra. The tabs come from the skill's page names,
 * and each tab name selects both its content view and its tracking path.
 */
package com.jaldedex.set4sport;

import android.os.Bundle;
import android.view.View;

import com.jaldedex.set4sport.data.SkillDataSource;

public class SkillTabActivity extends S4STabActivity {
	private SkillDataSource.SkillInfo _skill;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        _skill = SkillDataSource.getInstance().getSkill(getIntent().getExtras().getInt("index"));
        _virtualPage = "/skills/" + _skill.getTrackingName();
        
        _navigationBar.setTitle(_skill.getName());
        setTabs(_skill.getAllPages());
    }

	@Override
	public View createTabContent(String tab) {	
		// Description and Tips get their own page classes; any other tab name is passed to
		// SkillPage as the key of an extra page.
		if ("Description".equals(tab))
			return new SkillDescriptionPage(this, _skill);
		else if ("Tips".equals(tab))
			return new SkillTipPage(this, _skill, tab);
		else
			return new SkillPage(this, _skill, tab);
	}

	@Override
	public String getTabVirtualPage(String tab) {
		// Only spaces are replaced; for example, "Warm Up" becomes "warm-up".
		return tab.toLowerCase().replaceAll(" ", "-");
	}
}
