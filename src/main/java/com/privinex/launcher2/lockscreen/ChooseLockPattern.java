/*
 * Walks the user through choosing a lock pattern by moving through numbered stages, each of which
 * sets the message, the two buttons and whether the pattern view takes input. The pattern view's
 * callbacks move the flow forward: a first drawing of at least four cells is kept as firstPattern,
 * then a second drawing must produce the same string before the Save button is offered. Opened
 * from the settings, the first drawing is instead checked against the stored pattern or the secret
 * code, and a match opens the security selection. The confirming flag, the stage and both patterns
 * are written to and restored from the instance state bundle.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.util.List;

/**
 * Prompts the user to choose a lock pattern:
 * - prompts for initial pattern
 * - asks for confirmation / restart
 * - saves chosen password when confirmed
 *
 * When opened from the settings, the current pattern is checked first and the
 * security selection is opened instead.
 */
public class ChooseLockPattern extends Activity implements PatternListener {

    /**
     * String form of the stored pattern, reloaded in onResume; the settings-mode check in
     * onPatternDetected compares the first drawing against it.
     */
    private String savedPattern;
    /**
     * Read once in onCreate; when true, the first drawing checks the current pattern instead of
     * starting a new one.
     */
    private boolean fromSetting;

    /**
     * String form of the first drawing; the confirmation drawing must produce an equal string.
     */
    private String firstPattern;
    /**
     * Built in handleConfirmation by appending each confirmed cell's code, then stored by
     * saveLockSettings as the pattern secret code.
     */
    String confirmText = "";

    /**
     * Bundle keys for the stage, the pattern of the current phase, the first pattern and the
     * confirm text across activity recreation.
     */
    private static final String KEY_UI_STAGE = "privinex_configuration_state_state";
    private static final String KEY_PATTERN_CHOICE = "privinex_configuration_state_pattern";
    private static final String KEY_FIRST_PATTERN = "privinex_configuration_state_first_pattern";
    private static final String KEY_CONFIRM_TEXT = "privinex_configuration_state_confirm_text";
    
    
    // Current step of the pattern choice, see setStage()
    private int stage;
    /**
     * Package-private so the static nested click listeners can clear it and re-enable input.
     */
    LockPatternView patternView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    
    /**
     * String form of the confirmation drawing; SaveClickListener hands it on to be stored.
     */
    String secondPattern;
	/**
	 * False during the first drawing and set true by ContinueClickListener; onPatternStart and
	 * onPatternDetected branch on it.
	 */
	boolean confirming;    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// CrashReport
        Utilities.sendCrashReport(this);
        Intent intent = getIntent();
        // A missing extra counts as false, so the normal new-pattern flow runs.
        fromSetting = intent.getBooleanExtra("privinex_is_from_setting", false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lock_pattern_content);

        // Capture our button fields
        messageView = (TextView) findViewById(R.id.message);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);

        // Initialize all of our pattern lock state.
        patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        // The listener is registered before setStage so the first drawing already reaches this
        // activity's callbacks.
        patternView.setOnPatternListener(this);
        // On a fresh start stage still holds its default 0; after recreation
        // onRestoreInstanceState applies the saved stage again.
        setStage(stage);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // Reloaded on every resume, which comes before any touch input, so the settings-mode
        // comparison uses the latest stored value.
        savedPattern = LauncherPreferences.getPatternLockPassword(getApplicationContext());
    }
    

    /**
     * Stages: 0 waits for the first drawing, 1 while it is drawn, 2 rejects it, 3 holds it for
     * Retry or Continue, 4 waits for the confirmation, 5 while it is drawn, 6 rejects it, 7 offers
     * Save.
     */
    void setStage(int stage) {
        this.stage = stage;

        switch (this.stage) {
            case 0 :
            {
                Resources res = getResources();
                // Stage 0 is also the Retry target, so the old drawing is cleared and input turned
                // back on.
                patternView.clearPattern();
                patternView.enableInput();
                String tempPatternStr;
                if (fromSetting) {
                	tempPatternStr = res.getString(R.string.privinex_pattern_please_input_current);
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_current_info));
                } else {
                	tempPatternStr = res.getString(R.string.privinex_pattern_activate_info);
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_draw));
                }
            	messageView.setText(tempPatternStr);
                leftButton.setText(res.getString(R.string.cancel));
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(cancelListener);
                // The right button stays disabled until a valid first drawing reaches stage 3.
                rightButton.setEnabled(false);
    
                break;
            }
            case 1:
            {
                Resources res = getResources();
                messageView.setText(res.getString(R.string.privinex_pattern_please_dragging));
                leftButton.setText(res.getString(R.string.cancel));
                // Cancel is disabled while a stroke is in progress.
                leftButton.setEnabled(false);
                if (fromSetting) {
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_current_info));
                } else {
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_draw));
                }
                rightButton.setEnabled(false);
                break;
            }
            case 2:
            {
                // Wrong mode shows the drawing as rejected; Retry goes back to stage 0 to clear
                // it.
                patternView.setDisplayMode(PatternDisplayMode.Wrong);
                Resources res = getResources();
                String message;
                if (fromSetting) {
                	message = res.getString(R.string.privinex_pattern_explaination_change_lock_must_include_notmatch_current_info);
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_current_info));
                } else {
                	message = res.getString(R.string.privinex_pattern_explaination_unlock_must_include_notmatch_info);
                	rightButton.setText(res.getString(R.string.privinex_pattern_change_draw));
                }
                messageView.setText(message);
                leftButton.setText(res.getString(R.string.privinex_pattern_change_retry));
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(createRestartListener());
                rightButton.setEnabled(false);
                break;
            }
            case 3: //second_draw
            {
                Resources res = getResources();
                // Input is turned off so the accepted first drawing stays on screen until Retry or
                // Continue.
                patternView.disableInput();

                messageView.setText(res.getString(R.string.privinex_pattern_redraw));
                leftButton.setText(res.getString(R.string.privinex_pattern_change_retry));
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(createRestartListener());
                
                rightButton.setText(res.getString(R.string.privinex_pattern_change_draw));
                rightButton.setEnabled(true);
                // A new listener is created each time stage 3 is entered; it switches the flow
                // into confirmation.
                rightButton.setOnClickListener(new ContinueClickListener(this));
                break;
            }
            case 4: //second_dragging
            {
                Resources res = getResources();
                // The first drawing is removed so the confirmation starts on an empty grid.
                patternView.clearPattern();
                patternView.enableInput();
                messageView.setText(res.getString(R.string.privinex_pattern_waiting_dragging_to_confirm));
                leftButton.setText(res.getString(R.string.cancel));
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(cancelListener);
                
                rightButton.setText(res.getString(R.string.privinex_pattern_change_draw));
                rightButton.setEnabled(false);
                break;
            }
            case 5:
            {
                Resources res = getResources();
                messageView.setText(res.getString(R.string.privinex_pattern_please_dragging));
                leftButton.setText(res.getString(R.string.cancel));
                leftButton.setEnabled(false);
                // Stage 5 is the confirmation counterpart of stage 1: both buttons are disabled
                // while drawing.
                rightButton.setText(res.getString(R.string.privinex_pattern_change_current_info));
                rightButton.setEnabled(false);
            	break;
            }
            case 6:
            {
                patternView.setDisplayMode(PatternDisplayMode.Wrong);
                Resources res = getResources();
                messageView.setText(res.getString(R.string.privinex_pattern_explaination_change_lock_must_include_notmatch_current_info));
                leftButton.setText(res.getString(R.string.cancel));
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(cancelListener);
                rightButton.setText(res.getString(R.string.privinex_pattern_change_retry));
                rightButton.setEnabled(true);
                // Retry only clears the grid and re-enables input; the stage stays 6 until the
                // next stroke start moves it to 5.
                rightButton.setOnClickListener(new RetryClickListener(this));
                break;
            }
            case 7:
            {
                Resources res = getResources();
                // Input is turned off so the confirmed pattern cannot change before Save.
                patternView.disableInput();

                messageView.setText(res.getString(R.string.privinex_pattern_confirm_pattern));
                leftButton.setText(res.getString(R.string.cancel));
                rightButton.setText(res.getString(R.string.privinex_pattern_change_current_info));
                
                leftButton.setEnabled(true);
                leftButton.setOnClickListener(cancelListener);
                rightButton.setEnabled(true);
                // Only this stage wires the Save listener, so storing is reached only after a
                // matching confirmation.
                rightButton.setOnClickListener(new SaveClickListener(this));
                break;
            }
        }
    }
    /**
     * One listener is created with the activity and shared by every stage that offers Cancel; it
     * finishes without storing anything.
     */
    private View.OnClickListener cancelListener = new CancelClickListener(this);
    private View.OnClickListener createRestartListener() {
        return new RestartClickListener(this);
    }
    
	@Override
	public final void onPatternStart() {
		// The same stroke start means stage 1 before Continue and stage 5 after it.
		if (!confirming) {
            setStage(1);
        } else {
            setStage(5);
        }
	}

	@Override
	public final void onPatternCleared() {
		
	}

	@Override
	public final void onPatternDetected(List pattern) {
		if (!confirming) {
            // A null pattern changes nothing, so the activity stays in the drawing stage.
            if (pattern != null) {
            	int pattern_length = pattern.size();
                // At least four cells are required; a three-cell drawing goes to stage 2 in both
                // modes.
                if (pattern_length >= 4) {
                	
                	// Patterns are compared by the list's string form, so cell order matters.
                	String patternStr = pattern.toString();
                	
                    if (fromSetting) {
                    	// pwd concatenates each cell's code in drawing order for the secret code
                    	// check.
                    	String pwd = "";
                    	for(int i = 0; i < pattern_length; i++){
                            PatternCell c = (PatternCell) pattern.get(i);
                            pwd = pwd + c.getCode();
                    	}

                    	// Either the stored pattern or the secret code is accepted
                    	if (!savedPattern.equals(patternStr)) {
                    			LockUtil.getInstance();
                    			if(!LockUtil.matchesSecretCode(this.getApplicationContext() , pwd)){
                                    setStage(2);
                                    return;
                    			}
                    	}

                    	// A match opens the security selection in a new task and leaves this flow
                    	// without saving.
                    	Intent intent = new Intent(ChooseLockPattern.this , SelectSecurityActivity.class);
        	               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	               startActivity(intent);
        	               return;
                    }

            		// In the normal flow the drawing is kept and stage 3 waits for Continue or
            		// Retry.
            		firstPattern = patternStr;
                    
                    setStage(3);
                } else {
                    setStage(2);
                }
            }
        } else {
        	// Once confirming, every detected drawing goes to the confirmation check.
        	handleConfirmation(pattern);
        }
	}
	
    private void handleConfirmation(List pattern) {
        if (pattern != null && confirming) {
        // A confirmation shorter than four cells is rejected with stage 6, like a mismatch.
        if (pattern.size() <4) {
            setStage(6);            
        } else {
            secondPattern = pattern.toString();

            // Equality of the string forms is the only match test; any other drawing leads to
            // stage 6.
            if (secondPattern.equals(firstPattern)) {
                setStage(7);
            	// The codes are appended to whatever confirmText already holds; with cell codes 1,
            	// 2, 5 and 9 an empty confirmText becomes "1259".
            	for(int i = 0; i < pattern.size(); i++){
                	PatternCell c = (PatternCell) pattern.get(i);
                    this.confirmText = confirmText + c.getCode();
                }             
            } else {
                setStage(6);
                
            }
            
        }
        }
    }

    // Stores the confirmed pattern and turns the pattern lock on
    void saveLockSettings(String pattern) {
        Context context = getApplicationContext();
        // Security type 2 and the enabled flag are written first, then the secret code from
        // confirmText and the pattern string given by the caller.
        LauncherPreferences.setLockSecurityType(context, 2);
        LauncherPreferences.setLockEnabled(context, true);
        LauncherPreferences.setPatternSecretCode(context, confirmText);
        LauncherPreferences.setPatternLockPassword(context, pattern);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LockEntry tmp;
        // The stage is saved together with firstPattern before confirmation, or with secondPattern
        // after it.
        if (!confirming) {
        	tmp = new LockEntry(this.stage, this.firstPattern);
        } else {
        	tmp = new LockEntry(this.stage, this.secondPattern);
        }
        outState.putInt(KEY_UI_STAGE, tmp.code);
        outState.putString(KEY_PATTERN_CHOICE, tmp.label);
        // firstPattern is saved on its own as well, because after confirmation the stage entry
        // carries secondPattern.
        outState.putString(KEY_FIRST_PATTERN, this.firstPattern);
        outState.putString(KEY_CONFIRM_TEXT, this.confirmText);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a missing key, which restores the initial stage.
        int tmpCode = savedInstanceState.getInt(KEY_UI_STAGE);
        String tmpStr = savedInstanceState.getString(KEY_PATTERN_CHOICE);
        
    	this.stage = tmpCode;
        // confirming is derived from the stage: stages 4 and above belong to the confirmation.
        confirming = tmpCode >= 4;
        // For stages 0 to 3 the saved pattern is the first drawing; from stage 4 on it is the
        // confirmation, and the first drawing comes from its own key.
        if (!confirming) {
        	firstPattern = tmpStr;
        } else {
        	firstPattern = savedInstanceState.getString(KEY_FIRST_PATTERN);
        	secondPattern = tmpStr;
        }
        String tmpConfirm = savedInstanceState.getString(KEY_CONFIRM_TEXT);
        confirmText = tmpConfirm != null ? tmpConfirm : "";
        // Re-applies the stage so the buttons and message match the restored state.
        setStage(this.stage);
    }

    /**
     * Clears the grid and re-enables input without changing the stage; used in stage 6.
     */
    private static class RetryClickListener implements View.OnClickListener {
        final ChooseLockPattern activity;

        RetryClickListener(ChooseLockPattern activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.patternView.clearPattern();
            activity.patternView.enableInput();
        }
    }

    private static class ContinueClickListener implements View.OnClickListener {
        final ChooseLockPattern activity;

        ContinueClickListener(ChooseLockPattern activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // setStage(4) does not read confirming, so setting the flag afterwards still routes
            // the next drawing to handleConfirmation.
            activity.setStage(4);
            activity.confirming = true;
        }
    }

    private static class SaveClickListener implements View.OnClickListener {
        final ChooseLockPattern activity;

        SaveClickListener(ChooseLockPattern activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Storing runs on a separate thread, started with the confirmation string, before the
            // result and the return to the settings screen.
            new DeferredPatternThread(activity, "LockPattern_Preference", activity.secondPattern.toString()).start();
            activity.setResult(Activity.RESULT_OK);
            Intent i = new Intent(activity, LockSettingActivity.class);
            // CLEAR_TOP brings an existing LockSettingActivity forward and removes the activities
            // above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
        }
    }

    private static class RestartClickListener implements View.OnClickListener {
        final ChooseLockPattern activity;
        final int restartStage;

        RestartClickListener(ChooseLockPattern activity) {
            this.activity = activity;
            // Always 0, so Retry goes back to the first drawing.
            restartStage = 0;
        }

        @Override
        public void onClick(View v) {
            activity.setStage(restartStage);
        }
    }

    private static class CancelClickListener implements View.OnClickListener {
        final ChooseLockPattern activity;

        CancelClickListener(ChooseLockPattern activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishing leaves the stored pattern and preferences untouched.
            activity.finish();
        }
    }
}
