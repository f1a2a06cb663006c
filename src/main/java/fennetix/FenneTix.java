/*
 * Singleton client that fetches a channel list and an article list over HTTP asynchronously,
 * parses the JSON into beans with GsonUtil, and hands results to listener interfaces. The key
 * stored by authenticationZaker in Constant.KEY is appended to each request URL, so it should be
 * set before either request is made. A network failure yields an empty object (an empty list or an
 * empty entity), while a missing body or missing data yields null.
 */
package fennetix;

import android.util.Log;

import cn.china.zaker.entry.ArticleBean;
import cn.china.zaker.entry.ChannelBean;
import cn.com.neusoft.http.GsonUtil;
import cn.com.neusoft.http.MyHttpClient;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.zarkerssp.Constant;
import com.neusoft.ssp.zarkerssp.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FenneTix {
	private static final String TAG ="FenneTixByWQ";
	/**
	 * Volatile so that double-checked locking in getInstance never publishes a partly constructed
	 * instance to another thread.
	 */
	private static volatile FenneTix fenneTix;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Listeners are read when a response arrives, not when the request starts, so the latest one
	 * set receives the result; if none is set, the result is dropped.
	 */
	private CallBackChannelList callBackChannelList;
	private CallBackArticleList callBackArticleList;

	public static FenneTix getInstance(){
		if (fenneTix == null) {
			synchronized (FenneTix.class) {
				if (fenneTix == null) {
					fenneTix = new FenneTix();
				}
			}

		}
		return fenneTix;
	}

	public void setCallBackChannelList(
			CallBackChannelList callBackChannelList) {
		this.callBackChannelList = callBackChannelList;
	}
	
	public void setCallBackArticaleList(
			CallBackArticleList callBackArticleList) {
		this.callBackArticleList = callBackArticleList;
	}
	
	public void authenticationZaker(String key) {
		// Stored globally and read each time a URL is built, so a change affects only requests
		// made afterwards.
		Constant.KEY = key;
	}

	
	public void requestNewsChannelList(){
		String URL = "https://api.linkservice.example/dalsabex/channelinfo?key=" + Constant.KEY;
		MyHttpClient.getInstance().get(URL,
				new okhttp3.Callback() {
			@Override
						public void onFailure(Call call, IOException e) {
				// An empty list rather than null lets the listener tell a network failure apart
				// from a response with no usable data.
				ArrayList<ChannelBean.DataEntity.ListEntity> errorList = new ArrayList<>();
				if (callBackChannelList != null) {
					callBackChannelList.responseChannelList(errorList);
				}
			}
					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						ChannelBean channelBean = null;
						ResponseBody responseBody = response.body();
						ArrayList<ChannelBean.DataEntity.ListEntity> channelList = new ArrayList<>();
						if (responseBody != null) {
							try {
								// Reading the body and parsing share one try, so a failure in
								// either ends in the null callback below.
								String json = responseBody.string();
								Log.e(TAG, "onResponse:responseBody != null" + json);
								channelBean = GsonUtil
									.getInstance()
									.GsonToBean(
											json,
											ChannelBean.class);
							}catch (Exception e){
								channelBean = null;
								Log.e(TAG, "requestGetRadioListByType gson feail:"+e.toString());
							}
						// Each level of the parsed tree may be absent; any missing level is
						// reported as null.
						if (channelBean != null && channelBean.getData() != null
								&& channelBean.getData().getList() != null) {
							List<ChannelBean.DataEntity.ListEntity> listTemp = channelBean
									.getData().getList();
							// only the first 12 channels are passed on
							ArrayList<ChannelBean.DataEntity.ListEntity> tempChannels = new ArrayList<>();
							int count = 0;
							// Entries are taken in order and the loop breaks at the cap; for
							// example, 20 channels deliver the first 12 and 5 channels deliver all
							// 5.
							for (ChannelBean.DataEntity.ListEntity it : listTemp) {
								if (count < 12) {
									tempChannels.add(it);
									count++;
								}else {
									break;
								}
							}
							if (callBackChannelList != null) {
								callBackChannelList.responseChannelList(tempChannels);
							}
						}else{
							if (callBackChannelList != null) {
								callBackChannelList.responseChannelList(null);
							}
						}
					}else {
						Log.e(TAG, "onResponse:responseBody == null" );
						if (callBackChannelList != null) {
							callBackChannelList.responseChannelList(null);
						}
					}
					}
				});
	}
	
	public void requestNewsArticleList(final String apiUrl,int pager) {
		// The key is joined with an ampersand, so apiUrl must already carry a query part.
		String URL =apiUrl+"&key="+Constant.KEY;
		MyHttpClient.getInstance().get(URL,new okhttp3.Callback() {
			@Override
						public void onFailure(Call call, IOException e) {
				ArticleBean.DataEntity errorArticle = new ArticleBean.DataEntity();
				if (callBackArticleList != null) {
					callBackArticleList.responseArticleList(errorArticle);
				}
			}
					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						ArticleBean articaleBean = null;
						ArticleBean.DataEntity articleEntity = new ArticleBean.DataEntity();
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							String json = responseBody.string();
							articaleBean = GsonUtil
									.getInstance()
									.GsonToBean(
											json,
											ArticleBean.class);
						if(articaleBean != null && articaleBean.getData() != null){
							articleEntity = articaleBean.getData();
							// The request URL, without the key, is stored on the returned entity
							// so the listener receives it with the data.
							articleEntity.setOpen_app_url(apiUrl);
							if (null != articleEntity.getList()&&articleEntity.getList().size()>0) {
								for (int i=0;i<articleEntity.getList().size();i++){
									// point each article link at the API host and append the key
									try {
										// Each item is rewritten on its own; if one throws (for
										// example, a null URL), it is logged, that item keeps its
										// old URL, and the rest are still processed.
										String newUrl = articleEntity.getList().get(i).
												getUrl().replace("https://www.linkservice.example:8100", HostSetting.url("https://api.linkservice.example"));
										String serviceUrl =newUrl+ "&key="
												+ Constant.KEY;
										Log.e(TAG, "newUrl:" + newUrl);
										articleEntity.getList().get(i).setUrl(serviceUrl);
									}catch (Exception e){
										Log.e(TAG, "excetion:" + e.toString());
									}
								}

							}
							if (callBackArticleList != null) {
								callBackArticleList.responseArticleList(articleEntity);
							}
						}else{
							// Reached when parsing produced nothing or the data section is absent.
							if (callBackArticleList != null) {
								callBackArticleList.responseArticleList(null);
							}
						}
					}else {
							if (callBackArticleList != null) {
								callBackArticleList.responseArticleList(null);
							}
					}
					}
				});
	
	}
}
