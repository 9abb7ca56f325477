package com.bralavan.sackesmemakinesi.ui.preferences.main;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import f6.l_2;

public final class MainPreferencesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation the restored fragment is already attached; adding another here would stack
        // a duplicate.
        if (bundle == null) {
            E().p().n(android.R.id.content, new MainPreferencesFragment()).g();
        }
        ActionBar actionBar = P();
        if (actionBar != null) {
            actionBar.r(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        l_2.e(menuItem, "item");
        // The Up button closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Still passes the item to super so its default handling also runs.
        return super.onOptionsItemSelected(menuItem);
    }
}
