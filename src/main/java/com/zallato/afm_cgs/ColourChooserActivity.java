/*
 * Lets the user pick a colour with red, green and blue seek bars or by tapping preset swatches,
 * and returns it to the caller. The start colour comes from the "origValue" extra. Each bar change
 * redraws that bar's value label and the text and background previews, and a swatch tap pushes its
 * colour into all three bars. Pressing back always returns the current bar values as "origResult"
 * with RESULT_OK, so there is no cancel path.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallato.afm_cgs.util.Settings;

/**
 * Allows the user to choose a custom colour value.
 * */
public class ColourChooserActivity extends TrackedActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Localised channel names loaded in onCreate; each prefixes the number shown beside its bar,
	 * in the form "name: 120".
	 */
	private String redLabel;
	private String greenLabel;
	private String blueLabel;
	/**
	 * Each swatch is a 60x60 view whose tag holds its packed colour as an Integer, which onClick
	 * reads back; every swatch uses this activity as its click listener.
	 */
	private void addColourSwatch(int rowRed, int rowGreen, int rowBlue, LinearLayout pane)
	{	Integer rgb = Color.rgb(rowRed, rowGreen, rowBlue);
		View view = new View(ColourChooserActivity.this);
		view.setBackgroundColor(rgb);
		view.setTag(rgb);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
		params.setMargins(5, 5, 5, 5);
		view.setLayoutParams(params);
		view.setOnClickListener(ColourChooserActivity.this);
		pane.addView(view);
	}
	
	@Override
	protected String getScreenName()
	{	return "Colour Chooser";
	}
	
	@Override
	public void onBackPressed()
	{	SeekBar sbRed = (SeekBar)findViewById(ViewIds.seekBar_Red);
		SeekBar sbGreen = (SeekBar)findViewById(ViewIds.seekBar_Green);
		SeekBar sbBlue = (SeekBar)findViewById(ViewIds.seekBar_Blue);
		Intent data = new Intent();
		data.putExtra("origResult",  Color.rgb(sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress()));
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onClick(View v)
	{	try
		{	Object tagValue = v.getTag();
		// Views without a tag are ignored; swatch tags are the colour ints stored by
		// addColourSwatch.
		if(tagValue != null)
		{	int intValue = (Integer)tagValue;
			
			TextView text = (TextView)findViewById(ViewIds.TextView_ColourChooser_Preview);
			text.setTextColor(intValue);
			
			findViewById(ViewIds.surfaceView_ColourChooser_Preview).setBackgroundColor(intValue);
			
			// The channels are unpacked from the colour int, so a swatch of rgb(240, 80, 0) moves
			// the bars to 240, 80 and 0.
			int red = Color.red(intValue);
			int green = Color.green(intValue);
			int blue = Color.blue(intValue);
			
			SeekBar sbRed = (SeekBar)findViewById(ViewIds.seekBar_Red);
			// The bars already have this activity as listener, so each setProgress that changes a
			// value also runs onProgressChanged, which redraws the preview from a mix of new and
			// old channels. Once the blue bar is set, the preview matches the tapped colour again.
			sbRed.setProgress(red);
			TextView labelRed = (TextView)findViewById(ViewIds.colourChooser_TextView_Red);
			labelRed.setText(this.redLabel + ": " + red);
			
			SeekBar sbGreen = (SeekBar)findViewById(ViewIds.seekBar_Green);
			sbGreen.setProgress(green);
			TextView labelGreen = (TextView)findViewById(ViewIds.colourChooser_TextView_Green);
			labelGreen.setText(this.greenLabel + ": " + green);
			
			SeekBar sbBlue = (SeekBar)findViewById(ViewIds.seekBar_Blue);
			sbBlue.setProgress(blue);
			TextView labelBlue = (TextView)findViewById(ViewIds.colourChooser_TextView_Blue);
			labelBlue.setText(this.blueLabel + ": " + blue);
			
			trackUiAction("Used Colour Chooser Template", Settings.formatColor(intValue));
		}
		}
		catch(Exception ex)
		{	HymnApplication.getLogger().error(ex);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		int color = Color.BLACK;
		Intent data = getIntent();
		// Without an intent the preview starts black; with one, its extras bundle is read for
		// "origValue".
		if(data != null)
		{	Bundle bundle = data.getExtras();
			color = bundle.getInt("origValue");
		}
		setContentView(LayoutIds.activity_colour_chooser);
		
		this.redLabel = getString(StringResources.red);
		this.greenLabel = getString(StringResources.green);
		this.blueLabel = getString(StringResources.blue);
		SeekBar sbRed = (SeekBar)findViewById(ViewIds.seekBar_Red);
		// Progress is set before the listener is attached, so these starting values do not run
		// onProgressChanged; the labels are therefore written directly.
		sbRed.setProgress(Color.red(color));
		sbRed.setOnSeekBarChangeListener(this);
		TextView labelRed = (TextView)findViewById(ViewIds.colourChooser_TextView_Red);
		labelRed.setText(this.redLabel + ": " + sbRed.getProgress());
		
		SeekBar sbGreen = (SeekBar)findViewById(ViewIds.seekBar_Green);
		sbGreen.setProgress(Color.green(color));
		sbGreen.setOnSeekBarChangeListener(this);
		TextView labelGreen = (TextView)findViewById(ViewIds.colourChooser_TextView_Green);
		labelGreen.setText(this.greenLabel + ": " + sbGreen.getProgress());
		
		SeekBar sbBlue = (SeekBar)findViewById(ViewIds.seekBar_Blue);
		sbBlue.setProgress(Color.blue(color));
		sbBlue.setOnSeekBarChangeListener(this);
		TextView labelBlue = (TextView)findViewById(ViewIds.colourChooser_TextView_Blue);
		labelBlue.setText(this.blueLabel + ": " + sbBlue.getProgress());
		
		TextView text = (TextView)findViewById(ViewIds.TextView_ColourChooser_Preview);
		text.setTextColor(color);
		
		findViewById(ViewIds.surfaceView_ColourChooser_Preview).setBackgroundColor(color);
		
		
		//Populate Color Swatches
		int red = 0;
		int green = 0;
		int blue = 0;
		LinearLayout pane = (LinearLayout)findViewById(ViewIds.colourChooser_LinearLayout_TemplateColours);
		pane.removeAllViews();

		for(red = 0; red < 210; red += 40)
		{	addColourSwatch(red, green, blue, pane);
		}
		
		for(green = 0; green < 210; green += 40)
		{	addColourSwatch(red, green, blue, pane);
		}
		
		for(blue = 0; blue < 210; blue += 40)
		{	addColourSwatch(red, green, blue, pane);
		}
		
		
		for(red = red; red >= 40; red -= 40)
		{	addColourSwatch(red, green, blue, pane);
		}
		
		for(green = green; green >= 40; green -= 40)
		{	addColourSwatch(red, green, blue, pane);
		}
		
		for(blue = blue; blue >= 40; blue -= 40)
		{	addColourSwatch(red, green, blue, pane);
		}
	}
				
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuIds.activity_colour_chooser, menu);
		return true;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser)
	{	int red = seekBar.getId() == ViewIds.seekBar_Red ? 
			progress :((SeekBar)findViewById(ViewIds.seekBar_Red)).getProgress();
		if(seekBar.getId() == ViewIds.seekBar_Red)
		{	TextView txtCtrl = (TextView)findViewById(ViewIds.colourChooser_TextView_Red);
			txtCtrl.setText(this.redLabel + ": " + progress);
		}
		
		int green = seekBar.getId() == ViewIds.seekBar_Green ? 
			progress :((SeekBar)findViewById(ViewIds.seekBar_Green)).getProgress();
		
		if(seekBar.getId() == ViewIds.seekBar_Green)
		{	TextView txtCtrl = (TextView)findViewById(ViewIds.colourChooser_TextView_Green);
			txtCtrl.setText(this.greenLabel + ": " + progress);
		}
		
		int blue = seekBar.getId() == ViewIds.seekBar_Blue ?
			progress :((SeekBar)findViewById(ViewIds.seekBar_Blue)).getProgress();
		
		if(seekBar.getId() == ViewIds.seekBar_Blue)
		{	TextView txtCtrl = (TextView)findViewById(ViewIds.colourChooser_TextView_Blue);
			txtCtrl.setText(this.blueLabel + ": " + progress);
		}
		// The combined colour drives both the preview text colour and the preview background.
		Integer color = Color.rgb(red, green, blue);
		TextView text = (TextView)findViewById(ViewIds.TextView_ColourChooser_Preview);
		text.setTextColor(color);
		
		findViewById(ViewIds.surfaceView_ColourChooser_Preview).setBackgroundColor(color);
	}
	/**
	 * Only progress changes matter here; touch start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
