package com.dalvonex.android.app.main;

import android.support.v4.app.Fragment;

public class TopicMingboFragment extends Fragment {

}
