/*
 * Defers a fragment's first data load. onResume and setUserVisibleHint both call loadIfVisible,
 * which runs lazyLoad at most once, and only when the view exists and the fragment is visible to
 * the user. Whichever of the two events arrives last triggers the load.
 */
package cn.elnero.vmall1000000.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.elnero.vmall1000000.R;

/**
 * A fragment whose first load, lazyLoad, runs once its view exists and it is visible.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context context;
    /**
     * Set before lazyLoad is called, so a later resume or visibility change does not load again.
     */
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (!loaded && getView() != null && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    /** A failed request has no body: the network message stands in for it. */
    public void showToast(String msg) {
        Toast.makeText(context, msg == null ? context.getString(R.string.error_network) : msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        // Uses the context stored in onAttach to build the intent.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
