package com.lansanex.consumer.guard.ui.account;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; TAG is the concrete class name, used as log and request tag.
 */
public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
}
