/*
 * Base for screens that inflate a layout id supplied by the subclass and pass the root view to
 * initUI. Before that call it creates a Handler and reads ROOT_PATH, so subclasses can use both
 * inside initUI. Pending handler work is cleared on pause.
 */
package com.quarelor.accessCtrl.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarelor.accessCtrl.activity.MainActivity;
import com.quarelor.comm.utils.AccessSharedPreferences;

public abstract class UpdatableFragment extends Fragment {
    protected Handler mHandler;
    protected String mRootPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mHandler = new Handler();
        mRootPath = AccessSharedPreferences.getInstance().readProperty("ROOT_PATH", null);
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // A null token removes every pending callback and message, so posted work does not run
        // after pause.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Ignores the command and returns false by default; subclasses override this to handle it.
     */
    public boolean update(String cmd, int result, String data) {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initUI(View rootView);

    /**
     * Returns null when the fragment is not attached, and the cast throws if the host is a
     * different activity type.
     */
    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
