/*
 * Reads TAB_LABEL for the title and TAB_FRAGMENT to choose a fragment, which it adds over the
 * content root only on first creation. It is also the holder that CommonFragment casts
 * getActivity() to. getTabId() reads the tab's numeric id back from the intent. The progress
 * dialog field holds whatever was passed to setProgressBar; CommonFragment.loadData shows and
 * dismisses it around a download and skips it when none was set.
 */
package com.prisalor.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.prisalor.fragments.shoppingcart.redesign.ShoppingCartCategoryFragmentNew;
import com.prisalor.fragments.shoppingcart.redesign.ShoppingCartProductsFragmentNew;
import com.prisalor.fragments.single.AroundUsFragment;
import com.prisalor.fragments.single.HomeFragment;
import com.prisalor.fragments.single.SongInfoFragment;

/**
 * Shows the one screen named by the TAB_FRAGMENT extra, titled with TAB_LABEL. Names of screens
 * that are not part of this program show no fragment.
 */
public class SingleFragmentActivity extends Activity {
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TAB_LABEL"));
        Fragment fragment = createFragment(getIntent().getStringExtra("TAB_FRAGMENT"));
        // After a recreation the saved state is non-null and the framework restores the fragment
        // added before, so adding again would stack a second copy; the fragment created above is
        // then simply dropped.
        if (savedInstanceState == null && fragment != null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Matches names exactly and case-sensitively: "homeviewcontroller" gives HomeFragment, while
     * "HomeViewController" or a missing extra (null) gives null.
     */
    private static Fragment createFragment(String name) {
        if ("homeviewcontroller".equals(name)) {
            return new HomeFragment();
        } else if ("aroundusviewcontroller".equals(name)) {
            return new AroundUsFragment();
        } else if ("shoppingcartviewcontroller".equals(name)) {
            return new ShoppingCartCategoryFragmentNew();
        } else if ("SHOPPPING_CART_PRODUCTS".equals(name)) {
            return new ShoppingCartProductsFragmentNew();
        } else if ("SONG_INFO".equals(name)) {
            return new SongInfoFragment();
        }
        return null;
    }

    public long getTabId() {
        // Returns -1 when TAB_UNIQUE_ID is absent or was not stored as a long.
        return getIntent().getLongExtra("TAB_UNIQUE_ID", -1);
    }

    public void setProgressBar(ProgressDialog progressBar) {
        this.progressBar = progressBar;
    }

    public ProgressDialog getProgressBar() {
        return progressBar;
    }
}
