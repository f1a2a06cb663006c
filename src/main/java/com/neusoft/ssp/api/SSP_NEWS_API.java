/*
 * Serves news requests on the "News" application id. onRecvRequest builds a Hashtable holding
 * funcID, flowID and, for list requests, typeID, then passes it to the matching
 * NEWS_RequestListener callback. That same table must come back as the data argument of
 * replyNewsList or replyTypeList, which read funcID and flowID from it to address the reply. Both
 * reply methods build nested tuples and arrays through SSPProtocol handles, turn the outermost
 * handle into a string and wrap it with DataParser.createData before sending it with replay.
 */
package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SSP_NEWS_API extends SSP_API {
	private static final String NEWS_APP_ID = "News";
	private static final String FUNC_ID_NEWS_TYPE = "FUNC_ID_NEWS_TYPE";
	private static final String FUNC_ID_NEWS_FOCUS_LIST_TOP4 = "FUNC_ID_NEWS_FOCUS_LIST_TOP4";
	private static final String FUNC_ID_NEWS_LIST_TOP4 = "FUNC_ID_NEWS_LIST_TOP4";
	private static final String FUNC_ID_NEWS_FOCUS_LIST_ALL = "FUNC_ID_NEWS_FOCUS_LIST_ALL";
	private static final String FUNC_ID_NEWS_LIST_ALL = "FUNC_ID_NEWS_LIST_ALL";
	
	/**
	 * This is a holder idiom: the singleton is created once, on first use in getInstance.
	 */
	private static class APIHandler {
		private static SSP_NEWS_API api = new SSP_NEWS_API(NEWS_APP_ID);
	}

	private SSP_NEWS_API(String appID) {
		super(appID);
	}
	
	/**
	 * NewsItem is a non-static inner class, so it needs an enclosing instance; this method
	 * supplies the singleton as that instance.
	 */
	public NewsItem newsItemNew() {
		return new NewsItem();
	}

	public static SSP_NEWS_API getInstance() {
		return APIHandler.api;
	}

	private NEWS_RequestListener news_listener;

	public void setListener(NEWS_RequestListener listener) {
		news_listener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID,
			String[] datas) {
		Log.v("xy", "ccccc->datas:" + datas.length);
		for (int i = 0; i < datas.length; i++) {
			Log.v("xy", "ccccc->datas:" + i + ":" + datas[i]);
		}
		Log.v("xy", "ccccc->appID:" + appID);
		Log.v("xy", "ccccc->funcID:" + funcID);
		Log.v("xy", "ccccc->flowID:" + flowID);

		// Without a listener, or with a null appID or funcID, the request is dropped.
		if (news_listener != null && appID != null && funcID != null) {
			Log.v("xy", "if..................");
			Hashtable<String, Object> m = new Hashtable<String, Object>();
			m.put("funcID", funcID);
			m.put("flowID", flowID);

			String typeID = "";
			// Every function except FUNC_ID_NEWS_TYPE needs a type id, decoded with format "s"
			// from the first data item. If that value is not a non-empty string, nothing is
			// notified. When there is no data item at all, the request still reaches its callback,
			// only without a typeID entry.
			if (!FUNC_ID_NEWS_TYPE.equalsIgnoreCase(funcID)) {

				if (datas != null && datas.length > 0) {
					Log.v("xy", "datas != null");
					String data = datas[0];
					SSPProtocol handle = SSPProtocol.getInstance();
					Log.v("xy", "handle != null");
					Object[] objs = handle.sspDataGetBaseType_x64(data, "s");
					Log.v("xy", "objs.len:" + objs.length);
					Object obj0 = objs[0];
					if (obj0 instanceof String) {
						typeID = (String) obj0;
						m.put("typeID", typeID);
					}
					if ("".equals(typeID)) {
						Log.v("xy", "type and statusid not has");
						return;
					}

					Log.v("xy", "typeID !== ");

					
					Log.d("SSP", "notifyPlayInfo");
				}
			}

			if (FUNC_ID_NEWS_TYPE.equalsIgnoreCase(funcID)) {
				Log.v("xy", "FUNC_ID_NEWS_TYPE ssplib start");
				news_listener.notifyNewsType(m);
				Log.v("xy", "FUNC_ID_NEWS_TYPE ssplib end");
			} else if (FUNC_ID_NEWS_FOCUS_LIST_TOP4.equalsIgnoreCase(funcID)) {
				Log.v("xy", "FUNC_ID_NEWS_FOCUS_LIST_TOP4 ssplib start");
				// The top4 and focus entries tell the listener which list was asked for. "top4" or
				// "all" gives the size and "focus" or "new" gives the kind, so
				// FUNC_ID_NEWS_LIST_ALL carries "all" and "new".
				m.put("top4", "top4");
				m.put("focus", "focus");
				news_listener.notifyNewsListFocusTop4(m);
				Log.v("xy", "FUNC_ID_NEWS_FOCUS_LIST_TOP4 ssplib end");
			} else if (FUNC_ID_NEWS_LIST_TOP4.equalsIgnoreCase(funcID)) {
				Log.v("xy", "FUNC_ID_NEWS_LIST_TOP4 ssplib start");
				m.put("top4", "top4");
				m.put("focus", "new");
				news_listener.notifyNewsListNewTop4(m);
				Log.v("xy", "FUNC_ID_NEWS_LIST_TOP4 ssplib end");
			} else if (FUNC_ID_NEWS_FOCUS_LIST_ALL.equalsIgnoreCase(funcID)) {
				Log.v("xy", "FUNC_ID_NEWS_FOCUS_LIST_ALL ssplib start");
				m.put("top4", "all");
				m.put("focus", "focus");
				news_listener.notifyNewsListFocusAll(m);
				Log.v("xy", "FUNC_ID_NEWS_FOCUS_LIST_ALL ssplib end");
			} else if (FUNC_ID_NEWS_LIST_ALL.equalsIgnoreCase(funcID)) {
				Log.v("xy", "FUNC_ID_NEWS_LIST_ALL start");
				m.put("top4", "all");
				m.put("focus", "new");
				news_listener.notifyNewsListNewAll(m);
				Log.v("xy", "FUNC_ID_NEWS_LIST_ALL end");
			}
		}
		Log.v("xy", "not if ......................");
	}

	/**
	 * data must be the table built by onRecvRequest, holding funcID and flowID.
	 */
	public void replyNewsList(Object data, int count, int total, String desc,
			ArrayList<NewsItem> listNews) {

		Hashtable<String, Object> m = (Hashtable<String, Object>) data;

		String replydata = "";
		Log.v("xy", "replyNewsList start....ssplib");

		// /get funcid
		String funcID = (String) m.get("funcID");

		// /get flowid
		int flowID = (Integer) m.get("flowID");

		// Example: two items with count 10, total 50 and desc "ok" give an array of two
		// seven-string tuples. The payload is then (isiv) = 10, "ok", 50, array; note that total
		// comes after desc.
		if (listNews != null && listNews.size() > 0) {

			SSPProtocol handle = SSPProtocol.getInstance();

			Handle_x64 numberList = handle.sspDataNewArrayType_x64();

			int newsCount = listNews.size();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			for (int i = 0; i < newsCount; i++) {
				String newsTitle = listNews.get(i).title;
				String newsLink = listNews.get(i).link;
				String newsDescription = listNews.get(i).description;
				String newsPubDate = listNews.get(i).pubDate;
				String newsSource = listNews.get(i).source;
				String newsAuthor = listNews.get(i).author;
				String newsDetail = listNews.get(i).detail;

				// The tuple fields are in this order: title, link, description, pubDate, source,
				// author, detail.
				Handle_x64 newsitem = handle.sspDataNewBaseType_x64(
								"(sssssss)", newsTitle, newsLink,
						newsDescription, newsPubDate, newsSource,
						newsAuthor, newsDetail);
				handle.dataAddArrayType_x64(numberList, newsitem);
			}
			Handle_x64 data2 = handle.sspDataNewBaseType_x64("(isiv)", count,
					desc, total, numberList);

			String s = handle.getStr_x64(data2);
			replydata = DataParser.createData(flowID, "News", funcID,
					new String[] { s });
			
			Log.v("xy", " reply msg: " + replydata);
			replay(replydata);
		} else {
			// A null or empty list sends count 1 and total 0 with an empty array; the count and
			// total arguments are not used on this path.
			Log.v("xy", "error.........................else");
			SSPProtocol handle = SSPProtocol.getInstance();
			Handle_x64 numberList = handle.sspDataNewArrayType_x64();

			Log.v("xy", "error.........................else handle...");
			Handle_x64 data2 = handle.sspDataNewBaseType_x64("(isiv)", 1,
					desc, 0, numberList);

			String s = handle.getStr_x64(data2);
			Log.v("xy", "replay result==1" + s);

			replydata = DataParser.createData(flowID, "News", funcID,
					new String[] { s });
			replay(replydata);

		}
	}

	/**
	 * topicName and both maps must cover every entry of topicID. Names are taken by index, and
	 * sub-topics are keyed by the topic id. Each sub-name array must be at least as long as its id
	 * array.
	 */
	public void replyTypeList(Object data, int count, String[] topicID,
            String[] topicName,
            HashMap<String, String[]> mapSubTopicIDs, 
            HashMap<String, String[]> mapSubTopicNames) {
		Hashtable<String, Object> m = (Hashtable<String, Object>) data;
		String replydata = "";
		Log.v("xy", "replyTypeList start");

		// /get funcid
		String funcID = (String) m.get("funcID");
		Log.v("xy", "replyTypeList startfuncID:" + funcID);
		// /get flowid
		int flowID = (Integer) m.get("flowID");

		int loopCount = topicID.length;
		Log.v("xy", "replyTypeList start loopCount:" + loopCount);
		if (loopCount > 0) {
			Log.v("xy", "replyTypeList start SSPProtocol start");
			SSPProtocol h = SSPProtocol.getInstance();
			Handle_x64 handleTopicList = h.sspDataNewArrayType_x64();
			Handle_x64 handleSubTopicList;
			Handle_x64 handleSubItem;

			for (int i = 0; i < loopCount; i++) {
				String typeID = topicID[i];
				Log.v("xy", "typeId:" + typeID);
				String typeName = topicName[i];
				Log.v("xy", "typeName:" + typeName);
				String[] tempSubTopicIDs = mapSubTopicIDs.get(typeID);
				String[] tempSubTopicNames = mapSubTopicNames.get(typeID);

				handleSubTopicList = h.sspDataNewArrayType_x64();
                int subTypeCount = tempSubTopicIDs.length;
				if (subTypeCount > 0) {
					for (int j = 0; j < subTypeCount; j++) {
						handleSubItem = h.sspDataNewBaseType_x64("(ss)",
								tempSubTopicIDs[j], tempSubTopicNames[j]);
						Log.v("xy",
								"          typeSubId:" + tempSubTopicIDs[j]);
						Log.v("xy", "          typeSubName:"
								+ tempSubTopicNames[j]);
						h.dataAddArrayType_x64(handleSubTopicList,
								handleSubItem);
					}
				}

				// Each topic tuple carries its sub-topic count ahead of the sub-topic array; with
				// no sub-topics, the count is 0 and the array is empty.
				Handle_x64 handleTopicItem = h.sspDataNewBaseType_x64(
                        "(ssiv)", typeID, typeName, subTypeCount,
						handleSubTopicList);
				h.dataAddArrayType_x64(handleTopicList, handleTopicItem);
			}

			// Example: ids {"a","b"} with 3 and 0 sub-topics and count 5 give (iiv) = 5, 2,
			// followed by a list of two topic tuples.
			Handle_x64 pl_handle = h.sspDataNewBaseType_x64("(iiv)", count,
                    loopCount, handleTopicList);
			String s = h.getStr_x64(pl_handle);

			replydata = DataParser.createData(flowID, "News", funcID,
                    new String[] { s });
			Log.v("xy", " reply msg: " + replydata);

		} else {
			// With no topics, the data item is the literal "{}" rather than an encoded payload.
			replydata = DataParser.createData(flowID, "News", funcID,
                    new String[] { "{}" });
		}

		replay(replydata);
	}

	public class NewsItem{
		public String title;
		public String link;
		public String description;
		public String pubDate;
		public String source;
		public String author;
		public String detail;
	}
}
