/*
 * Empty support-library Fragment that declares no members of its own.
 */
package com.dalvonex.android.app.main.activity;

import android.support.v4.app.Fragment;

public class TopicMingboFragment extends Fragment {

}
