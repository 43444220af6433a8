/*
 * Reads the app problems and the scanned file count from the Intent built by
 * DeepScanVirusActicity. It shows the number of threats and the file count, and lists each
 * threat's app label under the subtitle. Every entry is decoded with AppManagerActivity.fromText
 * and cast to AppProblem, so the extra must hold app problems only. removeVirus sends an uninstall
 * request for each package, then swaps the threat panel for the result view and starts BootView.
 */
package com.security.protection.antivirusfree.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.BootView;

import java.util.ArrayList;

import unnamed.AppProblem;
import unnamed.BaseLayoutActivity;
import unnamed.IconHelper;

/**
 * Deep scan result: the threatening apps found and the number of files scanned. Remove asks to
 * uninstall each of them, then BootView plays the result and opens ResultActivity.
 */
public class RemoveVirus extends BaseLayoutActivity {
    public static final String EXTRA_FILE_COUNT = "files";

    public Toolbar mToolbar;
    public AntivirusTextView mVirus;
    public AntivirusTextView mCountFile;
    public AntivirusTextView mSubtitle;
    public AntivirusTextView mVirusTitle;
    public Button mRemoveVirus;
    public RelativeLayout mRemoveView;
    public BootView mBootView;
    public LinearLayout mViewThreat;

    /**
     * Filled once in initViews and read by removeVirus.
     */
    private final ArrayList<String> threatPackages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_remove_virus;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(mToolbar, R.string.remove_virus_title);

        ArrayList<String> texts = getIntent().getStringArrayListExtra(AppManagerActivity.EXTRA_PROBLEMS);
        StringBuilder names = new StringBuilder();
        if (texts != null) {
            for (String text : texts) {
                String packageName = ((AppProblem) AppManagerActivity.fromText(text)).getPackageName();
                threatPackages.add(packageName);
                // Each label goes on its own line; for example, two threats give the subtitle text
                // followed by two lines, one label each.
                names.append('\n').append(IconHelper.getAppLabel(packageName));
            }
        }

        mVirus.setText(String.valueOf(threatPackages.size()));
        // Falls back to 0 when the extra is missing.
        mCountFile.setText(getString(R.string.remove_virus_files, getIntent().getIntExtra(EXTRA_FILE_COUNT, 0)));
        // With no threats, the title and button switch to the clean state and the subtitle keeps
        // its layout text.
        if (threatPackages.isEmpty()) {
            mVirusTitle.setText(R.string.remove_virus_none);
            mRemoveVirus.setText(R.string.remove_virus_done);
        } else {
            mVirusTitle.setText(R.string.remove_virus_detected);
            mSubtitle.setText(getString(R.string.remove_virus_subtitle) + names);
        }
    }

    public void removeVirus() {
        for (String packageName : threatPackages) {
            // One delete Intent per package is started back to back; the system shows the
            // uninstall prompts, and nothing here waits for their outcome.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        }
        mViewThreat.setVisibility(View.GONE);
        mRemoveView.setVisibility(View.VISIBLE);
        mBootView.showResult(1);
    }
}
