/*
 * Hosts the main settings screen as a full-window fragment and closes itself when the action bar's
 * up arrow is pressed.
 */
package com.bralavan.sackesmemakinesi.ui.preferences.main;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainPreferencesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment itself, so adding it again would stack a second copy.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainPreferencesFragment()).commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            // Finishing does not consume the event; super still runs and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
