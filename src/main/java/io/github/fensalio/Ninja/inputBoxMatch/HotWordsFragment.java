/*
 * Shows hot words in a two-column grid, starting from the words stored in the local database.
 * getHotWords can then post a request, add the words from the response to the same list, and
 * signal a Handler, which pushes a fresh copy of the list into the adapter. onCreateView must run
 * before getHotWords, because the request uses the activity and the Handler uses the adapter.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Ad.AdsRequestParams;
import io.github.fensalio.Ninja.Ad.HotWordModel;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotWordsFragment extends Fragment{

    FragmentActivity mActivity;
    View mRootView;
    LinearLayoutManager mLinearLayoutManager;
    private RecyclerView recyclerView;
    private HotWordsAdapter hotWordsAdapter;
    /**
     * Starts empty but is replaced by the database list in onCreateView. getHotWords then appends
     * to whichever list is current, so repeated calls keep adding words.
     */
    ArrayList<HotWordModel> mData=new ArrayList<>();

    /**
     * Created with the no-argument constructor, so messages are handled on the thread that created
     * the fragment. That is where the adapter is updated.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.e("get message","get message infomation");
            // Ignores the message contents. resetData copies mData, so the adapter gets the list
            // as it was at this moment.
            hotWordsAdapter.resetData(mData);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity=getActivity();
        mRootView = inflater.inflate(R.layout.guide_fragment_layout, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.guide_recyclerview);
        DBWebsiteUtils dbWebsiteUtils=new DBWebsiteUtils();
        // Each cell is filled from this list, so it must not be null when the adapter copies it
        // two lines below.
        mData=dbWebsiteUtils.getAllHotWords(mActivity);
        mLinearLayoutManager=new LinearLayoutManager(mActivity);
        hotWordsAdapter=new HotWordsAdapter(mActivity,mData);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // This grid manager replaces the linear one set just above. With two cells per row, 5
        // words fill rows of 2, 2 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
        recyclerView.setAdapter(hotWordsAdapter);
        return mRootView;
    }
    /**
     * 获取热词数据
     */
    public void getHotWords() {
        try {
            RequestParams requestParams=AdsRequestParams.getHotWordsRequestParams(mActivity);
            // The response is handled in the callback below. This method returns without waiting
            // for it.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try{
                        JSONObject jo=new JSONObject(result);
                        int resultCode=jo.getInt("code");
                        // The server time is read before the code is checked. With org.json a
                        // missing code or stime throws, and the response is dropped by the catch
                        // below.
                        String stime=jo.getString("stime");
                        // Only a code of 200 adds words. Any other code leaves the list and the
                        // grid unchanged.
                        if(resultCode==200){
                            JSONArray value=jo.getJSONArray("value");
                            for(int i=0;i<value.length();i++){
                                // Each array element is parsed again from its string form, so
                                // every element must be a JSON object with a content field.
                                JSONObject content=new JSONObject(value.get(i).toString());
                                final HotWordModel hotWordModel=new HotWordModel();
                                hotWordModel.content=content.getString("content");
                                // Every word from one response gets the same server time.
                                hotWordModel.stime=stime;
                                // Appends after the database words already in mData. For example,
                                // 3 stored words and 4 fetched ones give 8 rows.
                                mData.add(hotWordModel);
                            }
                            for(HotWordModel wordModel:mData){
                                Log.e("hotwordmodel",wordModel.content);
                            }
                            // Counts all of mData, not just this response, so the grid is
                            // refreshed whenever any words exist, even if the response added none.
                            if(mData.size()!=0){
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Failed and cancelled requests are ignored, and the grid keeps what it already
                // shows.
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                }
                @Override
                public void onCancelled(Callback.CancelledException e) {
                }
                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
