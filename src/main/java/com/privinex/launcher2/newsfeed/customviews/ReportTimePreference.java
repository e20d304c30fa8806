/*
 * Shows a single-choice list of times, choosing the am or pm string arrays by the "selected_key"
 * intent extra. It stores the tapped entry's display text under that key, and its paired value
 * under "selected_am_id" or "selected_pm_id", in the default shared preferences. onCreate loads
 * the two parallel arrays, builds the inner adapter, then fills the dialog layout and titles. The
 * adapter reads the stored text to decide which radio button starts checked, and seeds an empty
 * key with the last entry. Activity and adapter share mKey, the arrays, mPrefs and mEditor, so
 * those must be set before the adapter is built.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

public class ReportTimePreference extends PreferenceActivity {
    static final String TAG = ReportTimePreference.class.getSimpleName();

    private Context mContext;

    LayoutInflater mInflater;

    /**
     * Holds the radio button of every row view inflated so far, one per inflated row; a row tap
     * walks this list to leave only its own button checked.
     */
    ArrayList<RadioButton> mRadioButtonList;

    //Preference関係して
    SharedPreferences mPrefs;
    /**
     * One editor is reused for every write on this screen, and each batch of puts ends with
     * apply().
     */
    SharedPreferences.Editor mEditor;
    //selectionされたタイプ
    String mKey;

    //entry : view
    //entry_values : id
    CharSequence[] mEntries;
    /**
     * Parallel to mEntries: index i holds the stored value for the display text at index i.
     */
    CharSequence[] mEntryValues;

    /**
     * Set on each row tap to the text and value that were stored just before that tap overwrote
     * them.
     */
    String mPreviousTimeDisplay;
    String mPreviousTimeId;

    private TimeListPreferenceAdapter mPreferenceAdapter;

    private ListView mListView;

    //Title&SubTitle
    private TextView mTitleText;
    private TextView mSubtitleText;
    //閉まるbutton
    private Button mCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        //View
        mInflater = LayoutInflater.from(mContext);
        //RadioButtonの状態
        mRadioButtonList = new ArrayList<RadioButton>();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPrefs.edit();

        // Expected to be "selected_am" or "selected_pm": any other value loads the am arrays
        // below, yet the id key and titles fall to the pm branches, which test only for
        // "selected_am".
        mKey = getIntent().getStringExtra("selected_key");

        int entryArrId = jp.trilltrill.newsfeed.R.array.am_keys; //am entries
        int entryValuesArrId = jp.trilltrill.newsfeed.R.array.am_values; //am entryvalues
        if ("selected_pm".equals(mKey)) {
            //query entries and entryvalues.
            entryArrId = jp.trilltrill.newsfeed.R.array.pm_keys;  // pm entries
            entryValuesArrId = jp.trilltrill.newsfeed.R.array.pm_values; //pm entryvalues
        }
        mEntries = getResources().getStringArray(entryArrId);
        mEntryValues = getResources().getStringArray(entryValuesArrId);
        // Position i in one array must describe position i in the other, so arrays of differing
        // length stop the screen here.
        if  (mEntryValues == null || mEntryValues == null || mEntries.length != mEntryValues.length ) {
            throw new IllegalStateException( "ListPreference requires an entries array and an entryValues array which are both the same length");
        }
        // Built before the seeding further down, so its constructor is the first to write a
        // default when nothing is stored yet.
        mPreferenceAdapter = new TimeListPreferenceAdapter(mContext);

        //:::::DialogLayout:::
        setContentView(jp.trilltrill.newsfeed.R.layout.trill_dialog_setting_layout);
        // The layout must hold a ListView with android.R.id.list, which the ListActivity base of
        // PreferenceActivity also looks up.
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setAdapter(mPreferenceAdapter);
        mCloseButton = (Button) findViewById(jp.trilltrill.newsfeed.R.id.close_button);
        // Closing writes nothing, because each row tap has already applied its choice.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //::::::PrefrenceValue初期設定::::::
        if ("selected_am".equals(mKey)) {
            mPrefs.getString("selected_am_id", "");
        } else {
            mPrefs.getString("selected_pm_id", "");
        }

        String timeDisplay = mPrefs.getString(mKey, "");
        LogUtils.logD(TAG, "timeDisplay : " + timeDisplay);
        // apply() updates the in-memory preferences at once, and the adapter above has already
        // stored the last entry for an empty key, so this branch runs only when that stored entry
        // is itself an empty string.
        if("".equals(timeDisplay)) {
            String selectedDisplay = (String) mEntries[0];
            String selectedId = (String) mEntryValues[0];
            mEditor.putString(mKey, selectedDisplay);
            if ("selected_am".equals(mKey)) {
                mEditor.putString("selected_am_id", selectedId);
            } else {
                mEditor.putString("selected_pm_id", selectedId);
            }
            mEditor.apply();
        }
        //更新 mEntries[0] -> Entryの最初
        timeDisplay = mPrefs.getString(mKey, "");
        LogUtils.logD(TAG, "timeDisplay : " + timeDisplay);

        //::::::::::タイトル＆サブタイトル ::::::::::::
        mTitleText = (TextView) findViewById(jp.trilltrill.newsfeed.R.id.title);
        mSubtitleText = (TextView) findViewById(jp.trilltrill.newsfeed.R.id.sub_title);
        if ("selected_am".equals(mKey)) {
            mTitleText.setText(mContext.getResources().getString(jp.trilltrill.newsfeed.R.string.setting_time_am_title_dialog));
            mSubtitleText.setText(mContext.getResources().getString(jp.trilltrill.newsfeed.R.string.setting_time_am_sub_title_dialog));
        } else {
            mTitleText.setText(mContext.getResources().getString(jp.trilltrill.newsfeed.R.string.setting_time_pm_title_dialog));
            mSubtitleText.setText(mContext.getResources().getString(jp.trilltrill.newsfeed.R.string.setting_time_pm_sub_title_dialog));
        }

        //::::::Click Listener:::::::
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("selected_am".equals(mKey)) {
                } //TODO 何にするか
            }
        });

    } // onCreate

    //タイムadapter
    class TimeListPreferenceAdapter extends BaseAdapter {

        /**
         * Value and display text of the current choice; getView compares the display text, and a
         * row tap replaces both.
         */
        String timeId;

        String timeDisplay;

        public TimeListPreferenceAdapter(Context context) {
            if ("selected_am".equals(mKey)) {
                timeId = mPrefs.getString("selected_am_id","");
            } else {
                timeId = mPrefs.getString("selected_pm_id","");
            }
            timeDisplay = mPrefs.getString(mKey, "");
            LogUtils.logD(TAG, "timeDisplay : " + timeDisplay);

            // With nothing stored yet, defaults to the last entry and value and writes them at
            // once; an empty entries array would throw here on index -1.
            if("".equals(timeDisplay)) {
                //TODO これか最初の値か分からない。
                timeDisplay = (String) mEntries[mEntries.length - 1];
                timeId = (String) mEntryValues[mEntryValues.length - 1];
                mEditor.putString(mKey, timeDisplay);
                if ("selected_am".equals(mKey)) {
                    mEditor.putString("selected_am_id", timeId);
                } else {
                    mEditor.putString("selected_pm_id", timeId);
                }
                mEditor.apply();
            }
            //更新 mEntries[mEntries.length -1] -> Entryの最後
            timeDisplay = mPrefs.getString(mKey, "");
            LogUtils.logD(TAG, "timeDisplay : " + timeDisplay);
        }

        @Override
        public int getCount() {
            // One row per entry; position i maps straight to mEntries[i] and mEntryValues[i].
            return mEntries.length;
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position itself, boxed as an Integer, not the entry text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is offered for reuse, so mRadioButtonList
            // grows by one per inflated row, not per bound position.
            if (convertView == null) {
                convertView = mInflater.inflate(jp.trilltrill.newsfeed.R.layout.trill_dialog_setting_item, parent, false);
                holder = new ViewHolder();
                //タイム名
                holder.text = (TextView) convertView
                        .findViewById(jp.trilltrill.newsfeed.R.id.item_text);
                //ボタン
                holder.rButton = (RadioButton) convertView
                        .findViewById(jp.trilltrill.newsfeed.R.id.item_check);
                mRadioButtonList.add(holder.rButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // set data on list
            //名を設定
            holder.text.setText(mEntries[i]);

            //ボタンID
            holder.rButton.setId(i);
            // The button's id was just set to the row position, which the tap handler uses to find
            // it; a row is checked when its text equals timeDisplay, so equal texts in two rows
            // would both show checked.
            holder.rButton.setChecked(timeDisplay.equals(mEntries[i]));

            convertView.setClickable(true);
            convertView.setOnClickListener(null);
            // A fresh listener is attached on every bind so that it captures this bind's position
            // i, replacing the one left from the row's earlier position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //すべてbuttonoff
                    for (RadioButton radioButton : mRadioButtonList) {
                        if (radioButton.getId() == i) {
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                    //表示タイム
                    String displayStr = (String) mEntries[i];
                    String[] buff = displayStr.split(":");
                    timeDisplay = buff[0] + getResources().getString(jp.trilltrill.newsfeed.R.string.hour);
                    timeDisplay = (String) mEntries[i];
                    // The pair written below is the entry and value at i, so the stored text
                    // matches mEntries[i] exactly, as the checked-state test in getView needs.
                    timeId = (String) mEntryValues[i];
                    // Reads the old pair before the editor overwrites it; the id key is picked by
                    // the same am/pm test used elsewhere.
                    mPreviousTimeDisplay = mPrefs.getString(mKey,"");
                    if ("selected_am".equals(mKey)) {
                        mPreviousTimeId = mPrefs.getString("selected_am_id","");
                        mEditor.putString("selected_am_id", timeId);
                    } else {
                        mPreviousTimeId = mPrefs.getString("selected_pm_id","");
                        mEditor.putString("selected_pm_id", timeId);
                    }
                    mEditor.putString(mKey, timeDisplay);
                    // apply() makes the new values readable from mPrefs at once and writes them to
                    // disk in the background; rows rebound later compare against the updated
                    // timeDisplay.
                    mEditor.apply();
                }

            });

            return convertView;
        }

        /**
         * Caches a row's two child views as the row view's tag, so recycled rows skip
         * findViewById.
         */
        class ViewHolder {

            public RadioButton rButton;
            public TextView text;
        }

    } //adapter(inner) ends

} // preference.. ends
