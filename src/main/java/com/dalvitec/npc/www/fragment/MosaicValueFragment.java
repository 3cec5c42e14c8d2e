/*
 * Shows a fixed layout with no data or listeners, inflating it once and keeping that root view
 * across view recreation; onDestroyView detaches it from its old parent so it can be attached
 * again.
 */
package com.dalvitec.npc.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvitec.npc.www.R;

public class MosaicValueFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_listimages, container, false);
        }
        return rootView;
    }

    /**
     * 销毁视图前先把缓存的rootView从父布局中移除*/

    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
