/*
 * Base for toolbar screens: onCreate inflates the layout a subclass names, then finds R.id.toolbar
 * in it and installs it as the action bar.
 */
package biz.cyvevo.subs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import biz.cyvevo.subs.R;

/**
 * Общая основа экранов с тулбаром: разметка из {@link #getLayoutId()}, тулбар как action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The lookup has to come after setContentView, because before that the activity has no
        // views and the search finds nothing.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
