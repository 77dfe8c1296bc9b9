/*
 * Tab group container that starts the intro screen as its first child, under the id "gallery".
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

public class Set4SportActivity extends TabGroupActivity {
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        startChildActivity("gallery", new Intent(this, Set4SportIntroActivity.class));
    }
}
