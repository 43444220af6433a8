/*
 * Shows scan problems passed in as JSON strings and lets the user open each one. Callers build the
 * extras with bundle, which serializes each problem through toText; initViews reads them back with
 * fromText, which rebuilds the concrete subclass from the "type" field via ProblemFactory. Tapping
 * a row remembers that problem and starts DetailAppProblemActivity for a result, and an OK result
 * removes the remembered problem from the adapter. The detail and virus-removal screens use the
 * same toText and fromText pair, so all three share one text format.
 */
package com.security.protection.antivirusfree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseLayoutActivity;
import unnamed.Problem;
import unnamed.ProblemFactory;
import unnamed.ProblemListAdapter;

/**
 * The problems a scan found, app problems then system problems. A row opens its details; a
 * problem fixed or ignored there leaves the list.
 */
public class AppManagerActivity extends BaseLayoutActivity {
    /**
     * The problems, each as its JSON text (Problem.toJson).
     */
    public static final String EXTRA_PROBLEMS = "problems";
    /**
     * Request code checked in onActivityResult to recognise the return from the detail screen.
     */
    private static final int REQUEST_DETAIL = 1;

    public RecyclerView mRecyclerView;
    public Toolbar mToolbar;

    private ProblemListAdapter adapter;
    /**
     * The problem whose details are open; it is cleared after removal, so a later OK result
     * removes nothing.
     */
    private Problem shownProblem;

    /**
     * The list keeps the collection's iteration order; an empty collection gives an empty list,
     * which initViews shows as an empty screen.
     */
    public static Bundle bundle(Collection<? extends Problem> problems) {
        ArrayList<String> texts = new ArrayList<>();
        for (Problem problem : problems) {
            texts.add(toText(problem));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_PROBLEMS, texts);
        return bundle;
    }

    static String toText(Problem problem) {
        try {
            return problem.toJson().toString();
        } catch (JSONException e) {
            // JSON errors become unchecked, so callers need no try block and a problem that cannot
            // serialize fails at once.
            throw new IllegalArgumentException(e);
        }
    }

    static Problem fromText(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // The "type" field picks the subclass and fromJson fills in the rest; text without a
            // "type" key throws IllegalArgumentException.
            Problem problem = new ProblemFactory().createObject(json.getString("type"));
            problem.fromJson(json);
            return problem;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_app_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(mToolbar, R.string.app_manager_title);

        ArrayList<Problem> problems = new ArrayList<>();
        ArrayList<String> texts = getIntent().getStringArrayListExtra(EXTRA_PROBLEMS);
        // A missing extra leaves the list empty instead of failing.
        if (texts != null) {
            for (String text : texts) {
                problems.add(fromText(text));
            }
        }

        adapter = new ProblemListAdapter(this, problems);
        adapter.setItemClickListener(new ProblemListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Problem problemItem, ImageView imageView, Context context) {
                // Remembered so onActivityResult knows which row to drop.
                shownProblem = problemItem;
                Intent intent = new Intent(AppManagerActivity.this, DetailAppProblemActivity.class);
                intent.putExtra(DetailAppProblemActivity.EXTRA_PROBLEM, toText(problemItem));
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail request removes the row; backing out gives another
        // result code and the row stays.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && shownProblem != null) {
            adapter.removeItem(shownProblem);
            shownProblem = null;
        }
    }
}
