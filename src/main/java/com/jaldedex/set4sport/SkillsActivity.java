/*
 * Opens the skill gallery as the first child activity, under the id gallery, when the tab group is
 * created.
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

public class SkillsActivity extends TabGroupActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("gallery", new Intent(this, SkillGalleryActivity.class));
    }
}
