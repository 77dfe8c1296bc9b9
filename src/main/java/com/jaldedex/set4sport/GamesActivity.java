/*
 * Root of the Games tab group: on creation it starts the game gallery as its first child under the
 * id "gallery".
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

public class GamesActivity extends TabGroupActivity {
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		startChildActivity("gallery", new Intent(this, GameGalleryActivity.class));
	}
}
