/*
 * Re-exports the app's R.id ids as public static int constants named exactly like their R fields,
 * each holding the same integer, read when the class is initialised. Distinct names get distinct
 * R.id values, while one name reused across several layouts yields one shared value, so
 * findViewById returns whichever match lies in the hierarchy it searches. These are ids, not
 * views; lookups still go through findViewById on a view or activity. Deleting or renaming an
 * android:id without updating the matching line here stops this file compiling.
 */
package com.zallato.afm_cgs;

public final class ViewIds {
    /**
     * TextView01 and TextView08 follow the casing of their android:id values; each right-hand side
     * must match the R field character for character, since Java names are case-sensitive.
     */
    public static final int TextView01 = R.id.TextView01;
    public static final int TextView08 = R.id.TextView08;
    public static final int TextView_ColourChooser_Preview = R.id.TextView_ColourChooser_Preview;
    public static final int TextView_WelcomeMessage = R.id.TextView_WelcomeMessage;
    public static final int action_settings = R.id.action_settings;
    /**
     * The button_ ids below are plain ints, so nothing here checks that the view found under each
     * one is really a Button; a wrong cast fails only at runtime.
     */
    public static final int button_Add_To_Existing = R.id.button_Add_To_Existing;
    public static final int button_Add_To_New = R.id.button_Add_To_New;
    public static final int button_Do_It_Now = R.id.button_Do_It_Now;
    public static final int button_Download_Help_Packs = R.id.button_Download_Help_Packs;
    public static final int button_Load = R.id.button_Load;
    public static final int button_LoadChorus = R.id.button_LoadChorus;
    public static final int button_Ok = R.id.button_Ok;
    public static final int button_Search = R.id.button_Search;
    public static final int button_Search_Title_Only = R.id.button_Search_Title_Only;
    public static final int button_Settings = R.id.button_Settings;
    /**
     * Ids with a cmenu_ or menu_ prefix are constants like the rest; whether each names a menu
     * item or a view is set in the resources, not here.
     */
    public static final int cmenu_CopyVerse = R.id.cmenu_CopyVerse;
    public static final int cmenu_Delete_Song_Group = R.id.cmenu_Delete_Song_Group;
    public static final int cmenu_My_SongGroups_Remove_Song = R.id.cmenu_My_SongGroups_Remove_Song;
    public static final int cmenu_SongGroups_LoadRandom = R.id.cmenu_SongGroups_LoadRandom;
    public static final int cmenu_playTune = R.id.cmenu_playTune;
    public static final int cmenu_settings = R.id.cmenu_settings;
    public static final int colourChooser_LinearLayout_TemplateColours = R.id.colourChooser_LinearLayout_TemplateColours;
    public static final int colourChooser_TextView_Blue = R.id.colourChooser_TextView_Blue;
    public static final int colourChooser_TextView_Green = R.id.colourChooser_TextView_Green;
    public static final int colourChooser_TextView_Red = R.id.colourChooser_TextView_Red;
    /**
     * This is the app's own R.id.content, a different value from android.R.id.content; looking up
     * one where the other was assigned finds nothing.
     */
    public static final int content = R.id.content;
    public static final int editText_NewGroupName = R.id.editText_NewGroupName;
    /**
     * DeleteSongGroupRunnable and RemoveSongRunnable look this id up on MySongGroupActivity and
     * cast the result to ExpandableListView; changing the view type or moving the id out of that
     * activity's layout makes those lookups fail, which they catch and log.
     */
    public static final int expandableListView1 = R.id.expandableListView1;
    public static final int horizontalScrollView1 = R.id.horizontalScrollView1;
    public static final int imageView_Content = R.id.imageView_Content;
    public static final int imageView_Favourite_Gray = R.id.imageView_Favourite_Gray;
    public static final int imageView_Favourite_Red = R.id.imageView_Favourite_Red;
    public static final int layout_ChorusVerseListContainer = R.id.layout_ChorusVerseListContainer;
    public static final int layout_HymnContainer = R.id.layout_HymnContainer;
    public static final int layout_SearchResultContainer = R.id.layout_SearchResultContainer;
    public static final int layout_SongInfo = R.id.layout_SongInfo;
    public static final int layout_VerseListContainer = R.id.layout_VerseListContainer;
    /**
     * menu_ ids such as menu_settings are values distinct from cmenu_settings, action_settings,
     * button_Settings and toolbar_Item_Settings, so a check against one never matches another.
     */
    public static final int menu_About = R.id.menu_About;
    public static final int menu_AddToMySongGroup = R.id.menu_AddToMySongGroup;
    public static final int menu_Help = R.id.menu_Help;
    public static final int menu_LoadRandomSong = R.id.menu_LoadRandomSong;
    public static final int menu_MailDeveloper = R.id.menu_MailDeveloper;
    public static final int menu_Restore_Song_Screen_Default = R.id.menu_Restore_Song_Screen_Default;
    public static final int menu_Song_Screen_Templates = R.id.menu_Song_Screen_Templates;
    public static final int menu_SwitchToAnotherSong = R.id.menu_SwitchToAnotherSong;
    public static final int menu_Switch_Language = R.id.menu_Switch_Language;
    public static final int menu_ViewMySongGroup = R.id.menu_ViewMySongGroup;
    public static final int menu_ViewSongAutoGroup = R.id.menu_ViewSongAutoGroup;
    public static final int menu_ViewSongGroup = R.id.menu_ViewSongGroup;
    public static final int menu_playTune = R.id.menu_playTune;
    public static final int menu_settings = R.id.menu_settings;
    public static final int pager = R.id.pager;
    public static final int progressBar_Search = R.id.progressBar_Search;
    public static final int ratingBar_SongRating = R.id.ratingBar_SongRating;
    public static final int relativeLayout_Container = R.id.relativeLayout_Container;
    public static final int relativeLayout_ToolBar = R.id.relativeLayout_ToolBar;
    public static final int relativeLayout_ViewSongActivity_ViewRoot = R.id.relativeLayout_ViewSongActivity_ViewRoot;
    public static final int scrollView1 = R.id.scrollView1;
    public static final int scrollView_Body = R.id.scrollView_Body;
    public static final int scrollView_HymnContainer = R.id.scrollView_HymnContainer;
    public static final int scrollView_Toolbar = R.id.scrollView_Toolbar;
    public static final int scroll_VerseList = R.id.scroll_VerseList;
    /**
     * The three seekBar_ ids, like the three colourChooser_TextView_ ids, are independent values;
     * nothing here orders or groups them, so code cannot step from one to the next by adding one.
     */
    public static final int seekBar_Blue = R.id.seekBar_Blue;
    public static final int seekBar_Green = R.id.seekBar_Green;
    public static final int seekBar_Red = R.id.seekBar_Red;
    public static final int spinner_MySongGroups = R.id.spinner_MySongGroups;
    public static final int surfaceView_ColourChooser_Preview = R.id.surfaceView_ColourChooser_Preview;
    public static final int textView1 = R.id.textView1;
    public static final int textView2 = R.id.textView2;
    public static final int textView_CategoryName = R.id.textView_CategoryName;
    public static final int textView_ContactInstruction = R.id.textView_ContactInstruction;
    public static final int textView_Get_More_Languages_Error = R.id.textView_Get_More_Languages_Error;
    public static final int textView_Has_All_Languages = R.id.textView_Has_All_Languages;
    public static final int textView_HymnSource = R.id.textView_HymnSource;
    public static final int textView_IntroText = R.id.textView_IntroText;
    public static final int textView_No_Group_Message = R.id.textView_No_Group_Message;
    public static final int textView_No_Help_Message = R.id.textView_No_Help_Message;
    public static final int textView_SongInfo_Message = R.id.textView_SongInfo_Message;
    public static final int textView_Template_Name = R.id.textView_Template_Name;
    public static final int textView_TuneSource = R.id.textView_TuneSource;
    public static final int text_CGSNo = R.id.text_CGSNo;
    public static final int text_ChorusNo = R.id.text_ChorusNo;
    public static final int text_Main_ChorusTitle = R.id.text_Main_ChorusTitle;
    public static final int text_Main_SongTitle = R.id.text_Main_SongTitle;
    public static final int text_SearchString = R.id.text_SearchString;
    /**
     * toolbar_Item_ ids are unrelated to DrawableIds constants with similar names; both are ints,
     * so passing one where the other is expected compiles but refers to the wrong resource.
     */
    public static final int toolbar_Item_About = R.id.toolbar_Item_About;
    public static final int toolbar_Item_Add_To_My_Song_Groups = R.id.toolbar_Item_Add_To_My_Song_Groups;
    public static final int toolbar_Item_Auto_Song_Groups = R.id.toolbar_Item_Auto_Song_Groups;
    public static final int toolbar_Item_Done = R.id.toolbar_Item_Done;
    public static final int toolbar_Item_Help = R.id.toolbar_Item_Help;
    public static final int toolbar_Item_Load_Random_Song = R.id.toolbar_Item_Load_Random_Song;
    public static final int toolbar_Item_MailDeveloper = R.id.toolbar_Item_MailDeveloper;
    public static final int toolbar_Item_My_Song_Groups = R.id.toolbar_Item_My_Song_Groups;
    public static final int toolbar_Item_Next = R.id.toolbar_Item_Next;
    public static final int toolbar_Item_PlayTune = R.id.toolbar_Item_PlayTune;
    public static final int toolbar_Item_Previous = R.id.toolbar_Item_Previous;
    public static final int toolbar_Item_Restore_Song_Screen = R.id.toolbar_Item_Restore_Song_Screen;
    public static final int toolbar_Item_Settings = R.id.toolbar_Item_Settings;
    public static final int toolbar_Item_Song_Groups = R.id.toolbar_Item_Song_Groups;
    public static final int toolbar_Item_SwitchToAnotherSong = R.id.toolbar_Item_SwitchToAnotherSong;
    public static final int toolbar_Item_Use_A_Song_Screen_Template = R.id.toolbar_Item_Use_A_Song_Screen_Template;
    /**
     * toolbar_Item_switch_language uses a lower-case s unlike its neighbours; the constant must
     * keep the R field's exact casing.
     */
    public static final int toolbar_Item_switch_language = R.id.toolbar_Item_switch_language;
}
