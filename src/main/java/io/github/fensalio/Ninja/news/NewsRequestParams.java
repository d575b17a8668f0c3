/*
 * Builds xUtils RequestParams for the news endpoints in NewsConfig. Every request carries a single
 * body parameter named json whose value is a serialized JSON object; the channel request sends an
 * empty object.
 */
package io.github.fensalio.Ninja.news;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewsRequestParams {

    /**
     * 频道分类的请求实例
     * @return RequestParams
     */
    public static RequestParams getCatagoryRequestParams() {
        RequestParams requestParams = new RequestParams(NewsConfig.CATAGORY_URL);
        requestParams.addBodyParameter("json","{}");
        return requestParams;
    }

    /**
     * List and search requests differ only in URL and in the key holding cata (channel_name versus
     * keyword); NewsFragment passes page from 1 and limit 15, so its first call sends page 1,
     * limit 15.
     */
    public static RequestParams getNewsRequestParams(String cata,int page,int limit) throws JSONException {
        RequestParams requestParams = new RequestParams(NewsConfig.LIST_URL);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel_name",cata);
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        requestParams.addBodyParameter("json",jsonObject.toString());
        return requestParams;
    }

    public static RequestParams getNewsSearchRequestParams(String cata,int page,int limit) throws JSONException {
        RequestParams requestParams = new RequestParams(NewsConfig.MC_NEWS_URL);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword",cata);
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        requestParams.addBodyParameter("json",jsonObject.toString());
        return requestParams;
    }

}
