package com.zallato.afm_cgs.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.ColorIds;
import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.Verse;

import java.io.Serializable;
import java.util.Date;

/**
 * Background search over the hymns and choruses of one or all languages. A result is published as
 * a String label plus song number, and progress as a lone Integer. The task survives an activity
 * restart through updateActivity.
 */
public class SongSearcher extends AsyncTask<Void, Object, SearchResult> implements Serializable {
	protected SearchActivityHost host;
	protected String query;
	protected boolean languageNonAscii;
	private int languageIds[];
    private int languageIndex;
    private int currentLanguageId;
    private Settings languageSettings;
    private ProgressBar progressBar;
    private LinearLayout resultsLayout;

    private boolean currentLanguageOnly;

    private SearchResult result;
    
    //used when activity is restarted
    private boolean completed;
    
    public static String normalizeQuery(final String query) {
        // the ligatures are written out as "oe"
        return TextNormalizer.removeAccents(query).replaceAll("[\u0152\u0153]","oe");
    }

    /**
     * Keeps only letters and whitespace, lower-cased, with whitespace runs left as they are:
     * "Amazing, Grace!" gives "amazing grace".
     */
    public static String toLowerLetters(String sample) {
        String lowerCaseSample = "";
        if (sample == null) {
            // a null string gives an empty result
            return "";
        }
        for (int i = 0; i < sample.length(); i ++) {
            char ch = sample.charAt(i);
            if (Character.isLetter(ch) || Character.isWhitespace(ch)) {
                lowerCaseSample += Character.toLowerCase(ch);
            }
        }
        return lowerCaseSample;
    }

    /**
     * Lower-cases the letters of the text and drops all other characters, except that runs of
     * whitespace and commas or apostrophes between two letters become a single space.
     * @param sample Text on which to operate.
     * @return The cleaned text, or an empty string for null.
     */
    public static String stripPunctuation(String sample) {
        if (sample == null) {
            return "";
        }
        String stripped = "";
        boolean spaceLast = false;
        for (int i = 0; i < sample.length(); i ++) {
            char ch = sample.charAt(i);
            if (Character.isLetter(ch)) {
                stripped += Character.toLowerCase(ch);
                spaceLast  = false;
            } else if (Character.isWhitespace(ch)) {
                if (!spaceLast) {
                    stripped += ' ';
                }
                spaceLast = true;
            // Apostrophes and commas enclosed by letters become a space:
            // e.g. "God's"
            } else if (((ch == ',') || (ch == '\'')) && (i > 0) && (i < (sample.length()-1))
                       && (Character.isLetter(sample.charAt(i-1)))
                       && (Character.isLetter(sample.charAt(i+1)))
                       ) {
                stripped += ' ';
                spaceLast  = true;
            } else {
                // any other character is dropped
                spaceLast = false;
            }
        }
        return stripped;
    }
	
	public SongSearcher(SearchActivityHost host)
	{
		super();

        this.host = host;

		result = new SearchResult();
		completed = false;
		languageIds = HymnApplication.getLanguageIds();

        this.initialize();
	}

    /**
     * Runs from the constructor and again from updateActivity, so every view reference comes from
     * the current host.
     */
    private void initialize()
    {
        this.progressBar = null;
        this.resultsLayout = null;
        System.gc();

        this.languageSettings = Settings.get(host.getContext());

        this.progressBar = host.getProgressBar();
        // Each language has 800 progress ticks, 700 hymns plus 100 choruses. With three languages
        // the maximum is 2400.
        this.progressBar.setMax(languageSettings.isSearchOnlyCurrentLanguage() ? 800 : (languageIds.length * 800));
        this.resultsLayout = host.getResultsLayout();
        this.currentLanguageOnly = languageSettings.isSearchOnlyCurrentLanguage();
    }

    // Searches the hymns (1 to 700) and then the choruses (1 to 100) of one language.
    // Progress and song numbers of the choruses are offset by 700.
    protected int searchLanguage(Context context, int languageId)
	{
		int r = 0;
	    Language lang = null;
	    try{
	    	lang = HymnApplication.getLanguagePack(languageId);
	    	for (int n = 1; n <= 700; n++){
	    		boolean match = false;
	    		// Any exception from here on ends the search of this language at the catch below.
	    		// Matches already published stay, and the count so far is returned.
	    		Hymn hymn = HymnApplication.getHymnForLanguage(n, context, languageId);
	    		//check if we are searching everything or just the title
	    		if (host.isFullSearch()){
	    			//for each verse, check if the content contains the query
	    			for(Verse v : hymn.getVerses()){
	    				for (int i = 0; i < v.getLines().size(); i++){
	    					//get the line and clean it as the query is cleaned
	    					String sl = v.getLines().get(i);
                            String ol = sl;
	    					sl = normalizeQuery(stripPunctuation(sl));
	    					//if the line contains the query, add it to the result
	    					if (sl.contains(query)) {
						    	// A hymn gives at most one result: the first matching line ends
						    	// the verse scan.
						    	publishProgress(String.format("%s %s Verse %s Line %s\n%s", lang.getCode(), hymn.getNumber(), v.getNumber(), (i + 1), ol), hymn.getNumber(), languageId);
						    	r++;
						    	match = true;
						    	break;
	    					}
	    				}
	    				//break if we have found a match
	    				if(match)
	    					break;
	    			}
			    	//if a verse matched, move on to the next hymn
			    	if(match)
			    	{
			    		// Progress has to be sent here because the continue skips the call at the
			    		// end of the loop.
			    		publishProgress(n);
			    		continue;
			    	}
			    	//otherwise check the chorus lines of the hymn
			    	for (int i = 0; i < hymn.getChorus().size(); i++){
			    		String sl = hymn.getChorus().get(i);
			    		if (normalizeQuery(stripPunctuation(sl)).contains(query)) {
			    			publishProgress(String.format("%s %s Chorus Line %s\n%s", lang.getCode(), hymn.getNumber(), (i + 1), sl), hymn.getNumber(), languageId);
			    			r++;
			    			break;
			    		}
			    	}
		    	}
		    	else{
                    // In title-only mode the title is the first line of the first verse. A hymn
                    // with no verse or line throws and ends this language.
                    String sl = hymn.getVerses().get(0).getLines().get(0);
                    sl = normalizeQuery(stripPunctuation(sl));
			    	if (sl.contains(query)) {
				    	publishProgress(String.format("%s %s", lang.getCode(), hymn.getNumber()), hymn.getNumber(), languageId);
				    	r++;
			    	}//if the search query is in the title, add to results.
			    }
			    publishProgress(n);
	    	}
	    	
	    	//search the choruses of the language
	    	for (int n = 1; n <= 100; n++){
	    		boolean match = false;
	    		Hymn hymn = HymnApplication.getChorusForLanguage(n, context, languageId);
	    		if (host.isFullSearch()){
					for(Verse v : hymn.getVerses()){
						for (int i = 0; i < v.getLines().size(); i++){
							String sl = v.getLines().get(i);
                            String ol = sl;
							sl = normalizeQuery(stripPunctuation(sl));
							if (sl.contains(query)) {
						    	// Chorus numbers are offset by 700 so they do not clash with hymn
						    	// numbers: chorus 12 is sent as 712.
						    	publishProgress(String.format("%s %s Verse %s Line %s\n%s", lang.getSelectedChorusWord(), hymn.getNumber(), v.getNumber(), (i + 1), ol), hymn.getNumber() + 700, languageId);
						    	r++;
						    	match = true;
						    	break;
							}
						}
						if(match)
							break;
					}
					
			    	if(match)
			    	{
			    		publishProgress(n + 700);
			    		continue;
			    	}
			    	for (int i = 0; i < hymn.getChorus().size(); i++){
			    		String sl = hymn.getChorus().get(i);
			    		if (normalizeQuery(stripPunctuation(sl)).contains(query)) {
			    			publishProgress(String.format("%s %s Chorus Line %s\n%s", lang.getSelectedChorusWord(), hymn.getNumber(), (i + 1), sl), hymn.getNumber() + 700, languageId);
			    			r++;
			    			break;
			    		}
			    	}
		    	}
		    	else{ // check the first line of the chorus against the query.
                    String sl = hymn.getVerses().get(0).getLines().get(0);
                    sl = normalizeQuery(stripPunctuation(sl));
			    	if (sl.contains(query)) {
				    	publishProgress(String.format("%s %s", lang.getSelectedChorusWord(), hymn.getNumber()), hymn.getNumber() + 700, languageId);
				    	r++;
			    	}//if the search query is in the title, add to results.
		    	}
		    	publishProgress(n + 700);
	    	}
	    }
	    catch (Exception e){
	    	HymnApplication.getLogger().error(e);

            HymnApplication.reportError("Perform Search", e, context);
		}
		return r;
	}
	
	@Override
	protected SearchResult doInBackground(Void... params) {

        HymnApplication.getLogger().info("Starting " + (host.isFullSearch() ? "Full" : "Title Only") + " Search for: " + query);
        Date queryStartTime = new Date();

		int results=0;
		
    	Context context = host.getContext();

        if(languageSettings.isSearchOnlyCurrentLanguage())
    	{
    		HymnApplication.getLogger().info("Searching Current Language Only");

            currentLanguageId = languageSettings.getSongLanguage();
            languageNonAscii = HymnApplication.getLanguagePack(currentLanguageId).isNonAscii();

            results = searchLanguage(context, currentLanguageId);
    	}
    	else
    	{
    		HymnApplication.getLogger().info("Searching All Languages");

    		for (int i=0; i<languageIds.length; i++)
    		{
                // onProgressUpdate reads languageIndex on the UI thread to offset progress, so it
                // is set before this language is searched.
                languageIndex = i;
                currentLanguageId = languageIds[languageIndex];
                languageNonAscii = HymnApplication.getLanguagePack(currentLanguageId).isNonAscii();

                results += searchLanguage(context, currentLanguageId);
    		}
    	}

        Date queryEndTime = new Date();

        long duration = queryEndTime.getTime() - queryStartTime.getTime();


        // A failure while reporting the timing is ignored, so the result is still returned.
        try
        {
            // report the search timing
            EasyTracker tracker = HymnApplication.getTracker();

            tracker.set(Fields.customDimension(2), 0 == languageSettings.getSongLanguage() ? "English" : "Yoruba");

            String trackerEventString = (host.isFullSearch()
                    ? (languageSettings.isSearchOnlyCurrentLanguage() ? "Song Search Timing: Current Language, Full" : "Song Search Timing: All Language, Full")
                    : (languageSettings.isSearchOnlyCurrentLanguage() ? "Song Search Timing: Current Language, Title Only" : "Song Search Timing: All Language, Title Only"));

            MapBuilder timingEvent = MapBuilder.createTiming("Song Searcher", duration, trackerEventString, query);

            tracker.send(timingEvent.build());
        }
        catch (Exception ignored)
        {

        }

        HymnApplication.getLogger().info("Completed Search for: " + query + " in: " + duration + "ms");

        // The label is no_result for 0, "1 song found" for 1, and "5 songs found" for 5, with the
        // words taken from the string resources.
        result.setLabel((results==0) ? host.getContext().getString(StringResources.no_result) : results + " " + host.getContext().getString(results==1 ? StringResources.song : StringResources.songs) +" "+ host.getContext().getString(StringResources.found));
		
		return result;
	}

	@Override
	protected void onPostExecute(SearchResult result) {
		showResults(result);
	}

	@Override
	protected void onPreExecute() {

        // hide the keyboard
		EditText edt = host.getSearchField();
		InputMethodManager imm=(InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
		
		// The query is built here on the UI thread before doInBackground reads it.
		query = edt.getText().toString();
		query = stripPunctuation(query);
        query = normalizeQuery(query);
		progressBar.setVisibility(View.VISIBLE);

        // remove all the songs that have been currently searched
		resultsLayout.removeAllViews();
		host.clearSearchViews();
		
		// The status view is the first child added, and showResults later writes the label to
		// child 0, so it has to stay first.
		TextView statusBar  = new TextView(host.getContext());
		statusBar.setFocusable(false);
		statusBar.setEnabled(false);

		statusBar.setTextColor(host.getContext().getResources().getColor(ColorIds.foreground_verseText));
		statusBar.setTextSize(20);
		statusBar.setTextAppearance(host.getContext(), android.R.attr.textAppearanceLarge);
		String lang;
        if(languageSettings.isSearchOnlyCurrentLanguage())
        {
            lang = HymnApplication.getLanguagePack(languageSettings.getSongLanguage()).getLanguageName();
        }
		else if (languageIds.length == 2)
    	{
            lang = String.format("%s and %s", HymnApplication.getLanguagePack(languageIds[0]).getLanguageName(), HymnApplication.getLanguagePack(languageIds[1]).getLanguageName());
    	}
    	else
        {
            lang = host.getContext().getString(StringResources.all_languages);
        }

        statusBar.setText(String.format("%s %s%s...", host.getContext().getString(StringResources.searching), lang, host.isFullSearch() ? "" : " "+host.getContext().getString(StringResources.titles)));

        // add a loading message to the results list
		resultsLayout.addView(statusBar);
		
		super.onPreExecute();
	}
	
    /*
     * This method gets called on the UI Thread, and it handles the addition of the songs to the screen
     */
    @Override
    protected void onProgressUpdate(Object... songResults) {
    	try
    	{
	        Object nextresult = songResults[0];
	        // An Integer alone is progress. Otherwise [0] is the button text, [1] is the song
	        // number and [2] the language it was found in.
	        if(nextresult instanceof Integer){
                Integer updatedProgress = (Integer) nextresult;
                // In all-languages mode progress is offset by 800 per language: chorus 5 of the
                // second language gives 705 + 800 = 1505.
                progressBar.setProgress(currentLanguageOnly?updatedProgress:updatedProgress + (languageIndex * 800));
	        }
	        else{
	        	Button btn = new Button(host.getContext());
	        	btn.setText((String)nextresult);
	        	// The tag is "songNumber|languageId", for example "712|3" for chorus 12.
	        	btn.setTag(String.format("%s|%s", songResults[1], songResults[2]));
	        	btn.setOnClickListener(host.getClickListener());
	        	result.addSong((Integer)songResults[1], (String)nextresult);
	        	resultsLayout.addView(btn);
	        }
	
	        super.onProgressUpdate(songResults);
    	}
    	catch(Exception e)
    	{
    		HymnApplication.getLogger().error(e);
    	}
    }

	protected void showResults(SearchResult result) {
        // search is complete, hide the load bar and let the user do something else
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
		
		host.onSearchFinished();

        ((TextView)resultsLayout.getChildAt(0)).setText(result.getLabel());
		
		// References are dropped so the finished task does not hold the activity's views. After
		// this, completed makes updateActivity return before it touches them.
		host = null;
		resultsLayout = null;
		progressBar = null;
		System.gc();

        completed = true;

        super.onPostExecute(result);
	}
		
	/**
	 * Moves the results and progress state to a new host's views. It does nothing once the search
	 * has completed.
	 */
	public void updateActivity(SearchActivityHost host)
	{
		if (completed) {
			HymnApplication.getLogger().info("Updating Searcher. Searcher already Completed");
			return;
		}
		
		try
		{

            HymnApplication.getLogger().info("Updating Activity. Layout Child Count: " + resultsLayout.getChildCount());
			
			// The children are copied before removeAllViews because a view can only have one
			// parent. They are then re-added to the new layout.
			View[] oldItems = new View[resultsLayout.getChildCount()];
	        
			for (int i = 0; i < oldItems.length; i++ )
	        {
	        	oldItems[i] = resultsLayout.getChildAt(i);
	        }
	        
	        resultsLayout.removeAllViews();
	        
			//record the progress bars status
			int visibility = this.progressBar.getVisibility();
			int progress = this.progressBar.getProgress();
	
			//remove the context from the task
			this.host = null;
			this.host = host;
			
			//recreate any missing variables
	        this.initialize();          

	        // The original order is kept, so the status view stays at index 0.
	        for (int i = 0; i < oldItems.length; i++)
	        {
	        	resultsLayout.addView(oldItems[i]);
	        }

	        //restore the progress bar
			this.progressBar.setProgress(progress);
			this.progressBar.setVisibility(visibility);
		}
    	catch(Exception e)
    	{
    		HymnApplication.getLogger().error(e);
    	}
	}

    public boolean isCompleted() {
        return completed;
    }

    public SearchResult getResult() {
        return result;
    }
}
