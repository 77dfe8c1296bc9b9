/*
 * Tab group whose first child screen is the scorebook list, started under the id "list"; that list
 * later pushes note screens onto this group.
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

public class ScoresActivity extends TabGroupActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        startChildActivity("list", new Intent(this, ScoreListActivity.class));
    }
}
