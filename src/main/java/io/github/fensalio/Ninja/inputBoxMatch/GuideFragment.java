/*
 * Shows the site entries that BrowserActivity.browserActivity holds in mCmdAdData.mSiteAd as a
 * grid of icon-and-label cells. The list is copied once when the view is built and handed to a
 * GuideReycleAdapter. That adapter loads the icons and handles taps, so this fragment needs the
 * browser activity and its site data to exist before onCreateView runs.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Ad.WebAdData;

import java.util.ArrayList;

public class GuideFragment extends Fragment{

    FragmentActivity mActivity;
    View mRootView;
    LinearLayoutManager mLinearLayoutManager;

    private RecyclerView recyclerView;
    private GuideReycleAdapter reycleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity=getActivity();
        mRootView = inflater.inflate(R.layout.guide_fragment_layout, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.guide_recyclerview);
        mLinearLayoutManager= new LinearLayoutManager(mActivity);
        // Reads the static browserActivity field directly, so it and mCmdAdData must be non-null
        // at this point. The copy means later changes to mSiteAd do not reach this grid.
        ArrayList<WebAdData.AdData> siteDatas=new ArrayList<WebAdData.AdData>(BrowserActivity.browserActivity.mCmdAdData.mSiteAd);
        reycleAdapter=new GuideReycleAdapter(mActivity,siteDatas);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // This grid manager replaces the linear one set two lines above and is the one in effect.
        // It places five cells per row, so 12 sites fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(reycleAdapter);
        return mRootView;
    }
}
