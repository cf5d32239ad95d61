package com.rendalio.pvcore.v2.common;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.CountryUtil;

public class SimpleNavActivity extends RxActivity {

    protected boolean darkMode = false;

    protected Toolbar toolbar;

    protected FrameLayout viewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (darkMode) {
            if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
                setContentView(R.layout.v2_activity_simple_nav_dark_kirsch);
            } else {
                setContentView(R.layout.v2_activity_simple_nav_dark);
            }
        } else {
            setContentView(R.layout.v2_activity_simple_nav);
        }

        toolbar = findViewById(R.id.toolbar);
        viewContainer = findViewById(R.id.view_container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setChildContent(int layoutId) {
        getLayoutInflater().inflate(layoutId, viewContainer);
    }

    public ViewDataBinding setChildContentBinding(int layoutId) {
        return DataBindingUtil.inflate(getLayoutInflater(), layoutId, viewContainer, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void setBarColor(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }
}
