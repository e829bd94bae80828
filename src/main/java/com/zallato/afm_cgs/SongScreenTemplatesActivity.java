/*
 * Lets the user page through song screen templates in a ViewPager backed by TemplatePagerAdapter.
 * The Previous and Next toolbar buttons step through the pages, and Done applies the current
 * template, returns RESULT_OK and finishes. onCreate sets up pager and templatesAdapter, and
 * onClick, onResume and updateToolbarButtons all depend on them. updateToolbarButtons tints the
 * Previous and Next buttons according to whether the current page is the first or the last.
 */
package com.zallato.afm_cgs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.util.TemplatePagerAdapter;

public class SongScreenTemplatesActivity extends TrackedSupportActivity implements View.OnClickListener {

	TemplatePagerAdapter templatesAdapter;

    @Override
    public void onClick(View view) {
        if (view != null) {
            trackToolbarItem(view);
        } else {
            trackToolbarItem(null);
        }
        int viewId = view.getId();
        if (viewId == R.id.toolbar_Item_Previous) {
            // Previous is clamped at 0 and Next at count-1. For example, with 4 templates, Next on
            // page 3 stays on page 3, and Previous on page 0 stays on page 0.
            pager.setCurrentItem(Math.max(pager.getCurrentItem() - 1, 0));
        } else if (viewId == R.id.toolbar_Item_Done) {
            // The template shown on the current page is applied before the result is set and the
            // screen closes.
            templatesAdapter.applyTemplate(pager.getCurrentItem(), this);
            setResult(Activity.RESULT_OK, null);
            finish();
        } else if (viewId == R.id.toolbar_Item_Next) {
            pager.setCurrentItem(Math.min(pager.getCurrentItem() + 1, templatesAdapter.getCount() - 1));
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_screen_templates);

        try {
            // Instantiate a ViewPager and a PagerAdapter.
            pager = (ViewPager) findViewById(R.id.pager);
            templatesAdapter = new TemplatePagerAdapter(this);
            pager.setAdapter(templatesAdapter);

            // The pager starts on page 0, so the title starts at "1 of N", where N is the
            // adapter's count.
            setTitle(String.format("Song Screen Template %s of %s", 1, templatesAdapter.getCount()));

            TextView textView = (TextView) findViewById(R.id.textView_Template_Name);
            textView.setText(templatesAdapter.getTemplateName(0));

            SimpleOnPageChangeListener pageListener;
            pager.setOnPageChangeListener(pageListener = new SongScreenTemplatesPageListener(this));
            // ViewPager does not report the initial page to a newly set listener, so
            // onPageSelected(0) is called by hand to set up the first page's state.
            pageListener.onPageSelected(0);

            // Set up current toolbar actions
            ImageView button = (ImageView) findViewById(R.id.toolbar_Item_Previous);
            button.setOnClickListener(this);
            button = (ImageView) findViewById(R.id.toolbar_Item_Done);
            button.setOnClickListener(this);
            button = (ImageView) findViewById(R.id.toolbar_Item_Next);
            button.setOnClickListener(this);

        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            HymnApplication.logError(e, this);
            Toast.makeText(getApplicationContext(), R.string.sorry_could_not_open_song_screen_templates, Toast.LENGTH_LONG).show();

        }

	}

	private ViewPager pager;

    @Override
    protected String getScreenName() {
        return "Song Screen Templates";
    }

	/**
	 * Page 0 gives the Previous button the plain toolbar color and the last page does the same for
	 * Next. Every other position uses the blue group color. With a single template, both buttons
	 * get the plain color. Reaching the last page records a UI action.
	 */
	public void updateToolbarButtons(int position) {
		ImageView previousButton = (ImageView) findViewById(R.id.toolbar_Item_Previous);
		previousButton.setBackgroundColor(position == 0 ? getResources().getColor(
				R.color.background_Toolbar) : getResources().getColor(R.color.background_Toolbar_Item_Group_Blue));
		ImageView nextButton = (ImageView) findViewById(R.id.toolbar_Item_Next);
		int lastPosition = templatesAdapter.getCount() - 1;
		nextButton.setBackgroundColor(position == lastPosition ? getResources().getColor(R.color.background_Toolbar)
				: getResources().getColor(R.color.background_Toolbar_Item_Group_Blue));

		if (position == lastPosition) {
			trackUiAction("Viewed Song Screen Templates to End", null);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the button colors for whichever page is current when the screen returns to
		// the foreground.
		updateToolbarButtons(pager.getCurrentItem());
	}
	
}
