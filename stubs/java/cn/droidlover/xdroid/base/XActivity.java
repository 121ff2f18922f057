/*
 * Stand-in for XDroid's cn.droidlover.xdroid.base.XActivity (the library is served by no registry).
 * Written from this app's callers: the screen's layout comes from getLayoutId(), then initData(Bundle) runs.
 */
package cn.droidlover.xdroid.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class XActivity extends AppCompatActivity {

    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);
}
