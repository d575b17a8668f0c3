/*
 * Fetches hot words asynchronously and replaces the locally stored hot keys with them. getHotWords
 * builds the request through AdsRequestParams and posts it with xUtils. The callback parses the
 * reply, tags each word with the reply's stime and hands the list to DBWebsiteUtils. Errors
 * trigger a fresh call of getHotWords itself, bounded by the shared retries counter.
 */
package io.github.fensalio.Ninja.Ad;

import android.content.Context;

import io.github.fensalio.Ninja.Database.DBWebsiteUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdsUtils {
    /**
     * Shared by every call and callback, this counts consecutive failed requests and is reset to 0
     * on any success or once the retry limit is passed.
     */
    private static int retries;

    public static void getHotWords(Context mContext){
        final ArrayList<HotWordModel> hotwords = new ArrayList<>();
        try {
            RequestParams params = AdsRequestParams.getHotWordsRequestParams(mContext);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Resetting here gives a later run of failures the full three retries again.
                    retries = 0;
                    try{
                        JSONObject jo = new JSONObject(result);
                        int code = jo.getInt("code");
                        String stime = jo.getString("stime");
                        if(code == 200){
                            JSONArray jsonAry = jo.getJSONArray("value");
                            for (int i = 0; i < jsonAry.length(); i++) {
                                //返回的json里每一项是string号 不能直接用 写强转
                                JSONObject content =new JSONObject(jsonAry.get(i).toString());
                                HotWordModel model = new HotWordModel();
                                model.content = content.getString("content");
                                // Every word from one reply carries the same reply-level stime.
                                model.stime = stime;
                                hotwords.add(model);
                            }
                            //就不返回空数据了哦
                            if(hotwords.size() != 0){
                                //清除以前,保存新的
                                DBWebsiteUtils dbWebsiteUtils = new DBWebsiteUtils();
                                dbWebsiteUtils.clearHotKeys(mContext);
                                dbWebsiteUtils.saveHotWords(mContext, hotwords);
                            }
                        }
                    }catch (Exception e){
                        // A malformed reply or a missing field lands here, and because saving runs
                        // only after the whole loop, the stored hot keys stay untouched.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //失败后最多重试3次
                    if (++retries <= 3) {
                        // Trace: the first failure makes retries 1 and reissues the request, and
                        // so do the second and third. The fourth makes it 4, which resets the
                        // counter and stops, so one call makes at most four attempts.
                        getHotWords(mContext);
                    } else {
                        retries = 0;
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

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
