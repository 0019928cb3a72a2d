package com.nordero.malayalam_keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class BackupUtility extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_utility);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbrBackupUtility);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Export writes to and import reads from external storage.
        SubjectWisePrediction.verifyStoragePermissions(this);
    }

    /**
     * Tab 0 exports the ticked tables to a file and tab 1 imports such a file.
     */
    private void setupViewPager(ViewPager viewPager) {
        SubjectWisePrediction.ViewPagerAdapter adapter = new SubjectWisePrediction.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BackupUtilityExportFrgmnt(), "Export");
        adapter.addFragment(new BackupUtilityImportFrgmnt(), "Import");
        viewPager.setAdapter(adapter);
    }
}
