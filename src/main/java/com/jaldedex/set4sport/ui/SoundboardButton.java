/*
 * A button that plays one sound from a SoundPool passed in by the caller; its icon and sound
 * resource are looked up by index. Each tap stops the stream this button last started and plays
 * the sound again, so repeated taps restart it instead of overlapping.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;

import com.jaldedex.set4sport.data.SoundboardDataSource;

public class SoundboardButton extends Button
{
	private SoundPool _soundPool;
	private int _sound;
	private int _stream;
	
	public SoundboardButton(Context context, SoundPool soundPool, int index)
	{
		super(context);
		
		setSoundEffectsEnabled(false);
		setBackgroundDrawable(context.getResources().getDrawable(SoundboardDataSource.getInstance().getIcon(index)));
		
		_soundPool = soundPool;
		_sound = _soundPool.load(context, SoundboardDataSource.getInstance().getSound(index), 1);
		
		setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					_soundPool.stop(_stream);
					// Full volume on both channels, priority 1, no looping, normal rate; the
					// stream ID is kept for the next stop.
					_stream = _soundPool.play(_sound, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			});
	}
}
