/*
 * Turns JSON response strings from the server into Java results: most methods return a HashMap
 * keyed by response field names, one returns a single string, and the registration parser also
 * persists values through EcarUtil.SharedPreferencesSaveData. Each method parses its input on its
 * own, catches every exception after printing its stack trace, and returns whatever it had built
 * when the failure occurred. Status flags are read in different forms per method: as the string
 * true, as int 1 or 0, or as a boolean; where the flag is stored in a map, its key is sucess as
 * spelled here.
 */
package com.selronia.ecarlib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc   解析Json字符串为结果
 * @json   解析来自服务器端的数据信息
 */

public class JsonTool {

	/*
	 * 解析登陆的返回字符串部分 
	 */
	public static String registeJson(Context mContext, String json) {
		// This stays null unless success is the string true and data carries a non-null cid. The
		// cid is returned rather than saved, unlike the other fields.
		String cid = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString turns a JSON boolean true into the string true, so both boolean and string
			// flags pass the check below.
			if (jsonObject != null && jsonObject.has("success")
					&& !jsonObject.isNull("success") ) {
				String success = jsonObject.getString("success");
				if (success.equals("true")) { 		// 成功
					// If data is missing or not an object, dataObj is null and the next line
					// throws. The exception is caught and null is returned with nothing saved.
					JSONObject dataObj = jsonObject.optJSONObject("data");
					// isNull is also true for an absent key, so each field is saved only when it
					// is present with a non-null value. Values saved before a later exception stay
					// saved.
					if (!dataObj.isNull("terminalId") && dataObj.has("terminalId")) {
						EcarUtil.SharedPreferencesSaveData(mContext,"terminalId", dataObj.optString("terminalId"));
					}
					if (!dataObj.isNull("token") && dataObj.has("token")) {
						EcarUtil.SharedPreferencesSaveData(mContext,"token", dataObj.optString("token"));
					}
					if (!dataObj.isNull("cid") && dataObj.has("cid")) {
						cid = dataObj.optString("cid");
					}
					if (!dataObj.isNull("mobile") && dataObj.has("mobile")) { // 返回的电话号码
						EcarUtil.SharedPreferencesSaveData(mContext,"mobile", dataObj.optString("mobile"));
					}
					// imsi and deviceId are saved only when isSendSms is present and equals 0; for
					// any other value they are not saved.
					if (!dataObj.isNull("isSendSms") && dataObj.has("isSendSms")
							&& dataObj.optString("isSendSms").equals("0")) {
						if (!dataObj.isNull("imsi") && dataObj.has("imsi")) {
							EcarUtil.SharedPreferencesSaveData(mContext,"imsi", dataObj.optString("imsi"));
						}
						if (!dataObj.isNull("deviceId") && dataObj.has("deviceId")) {
							EcarUtil.SharedPreferencesSaveData(mContext,"deviceId", dataObj.optString("deviceId"));
						}
					}
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cid;
	}
	
	/*
	 * 获取手机电话号码 
	 */
	public static String fetchPhoneJson(String json) {
		// optString returns an empty string when data is absent, or the JSON text when data is an
		// object or array. Null comes back only when parsing throws.
		String phone = null ;		
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			phone = jsonObject.optString("data"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}
	
	
	/* 
	 * 解析绑定拍拍卡的返回字符串部分 
	 */
	public static Map<String,Object> moblieBindJson(String json) {
		// The map stays empty when success is missing or null, when data is not an object, when
		// success is neither true nor false, or when parsing throws.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null && jsonObject.has("success")
					&& !jsonObject.isNull("success") ) {
				String sucess = jsonObject.getString("success");
				JSONObject dataObj = jsonObject.optJSONObject("data");
				if (sucess.equals("false") && dataObj != null) {
					String msgCode = dataObj.optString("msgCode");
					String msg = dataObj.optString("msg");
					map.put("msgCode", msgCode);
					map.put("msg", msg);
				}else if (sucess.equals("true") && dataObj != null){ 		// 成功
					// restNum is read from the top-level object, not from data, and is an empty
					// string when absent.
					String restNum = jsonObject.optString("restNum");
					map.put("restNum", restNum); // 保存可以继续绑定的数目
	
					String protocolVersion =dataObj.optString("protocolVersion");
					String requestId = dataObj.optString("requestId");
					map.put("protocolVersion", protocolVersion);
					map.put("requestId", requestId);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/* 
	 * 解析上传经纬度的返回字符串 
	 */
	public static Map<String,Object> uploadLocationJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		// -1 marks a missing flag. getInt also accepts numeric strings such as 1, but a boolean
		// throws, which leaves the map empty because the put below is skipped.
		int sucess = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getInt("success");
			}
			map.put("sucess", sucess);
			
			JSONObject dataObj = jsonObject.optJSONObject("data");
			
			// Only 0 and 1 are handled; for any other value, or when the data object is missing,
			// the map holds just sucess.
			if (sucess == 0 && dataObj != null) {
				String msgCode = dataObj.has("msgCode")?dataObj.getString("msgCode"):null;
				String msg = dataObj.has("msg")?dataObj.getString("msg"):null;
				map.put("msgCode", msgCode);
				map.put("msg", msg);
			}else if (sucess == 1 && dataObj != null){ 	// 成功
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				String callCenterNum = dataObj.optString("callCenterNum"); 			// 呼叫团队联系方式
				String billingType = dataObj.optString("billingType"); 				// 产品类型
				// optInt yields 0 when restNum is absent or not numeric.
				int restNum =dataObj.optInt("restNum"); 							// 按天产品，剩余天数， 包月产品档位。。。
				String registerDate = dataObj.optString("registerDate"); 			// 注册时间
				
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				map.put("callCenterNum", callCenterNum);
				map.put("billingType", billingType);
				map.put("restNum", restNum);
				map.put("registerDate", registerDate);
				
				// products keeps the array order, with one map per element holding productId and
				// productName (empty strings when absent). A non-object element throws, which
				// drops the whole list while the keys above remain.
				JSONArray jsonArray = dataObj.optJSONArray("products");
				if (jsonArray != null) {
					
					List<Map<String,String>> productsList = new ArrayList<Map<String,String>>();
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subObj = jsonArray.getJSONObject(i);
						
						Map<String, String> subMap = new HashMap<String, String>();
						String productId = subObj.optString("productId");
						String productName = subObj.optString("productName");
						subMap.put("productId", productId);
						subMap.put("productName", productName);
						
						productsList.add(subMap);
					}
					map.put("products", productsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/* 
	 * 解析获取目的地info 的返回字符串 
	 */
	public static Map<String,Object> fetchDestJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The local flag is never returned, so a caller learns the outcome only from which keys
		// are present in the map.
		String sucess = "false";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null && jsonObject.has("success")
					&& !jsonObject.isNull("success") ) {
				sucess = jsonObject.getString("success");
				JSONObject dataObj = jsonObject.optJSONObject("data");
				// Any flag other than true reads errorCode and errorMessage from the top level
				// rather than from data; a data object present in that case is ignored.
				if (sucess.equals("true")) { 		// 成功
					if (dataObj != null) {
						// Absent keys map to null, and getString converts numeric coordinates to
						// their string form.
						String poiName = dataObj.has("poiName")?dataObj.getString("poiName"):null;
						String latitude = dataObj.has("latitude")?dataObj.getString("latitude"):null;
						String longitude = dataObj.has("longitude")?dataObj.getString("longitude"):null;
						map.put("poiName", poiName);
						map.put("latitude", latitude);
						map.put("longitude", longitude);
					}
				}else{
						// 错误代码
						String errorCode = jsonObject.has("errorCode")?jsonObject.getString("errorCode"):null;
						String errorMessage = jsonObject.has("errorMessage")?jsonObject.getString("errorMessage"):null;
						map.put("errorCode", errorCode); 
						map.put("errorMessage", errorMessage);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	// 解析服务器返回的目的地名称及经纬度
	public static Map<String,String> fetchDestTelPhoneJson(String json) {
		// Returns null unless data is an object. The success flag is never consulted, so any
		// response with a data object yields a map, with null for each absent key.
		Map<String, String> map = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObj = jsonObject.optJSONObject("data");
			if (dataObj != null) {
				map = new HashMap<String, String>();
				String poiName = dataObj.has("poiName")?dataObj.getString("poiName"):null;
				String latitude = dataObj.has("latitude")?dataObj.getString("latitude"):null;
				String longitude = dataObj.has("longitude")?dataObj.getString("longitude"):null;
				map.put("poiName", poiName);
				map.put("latitude", latitude);
				map.put("longitude", longitude);
				
				// Logs the parsed map at info level, using the method name as the tag.
				Log.i("fetchDestTelPhoneJson", map.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	/* 
	 * 解析 查询产品信息的信息 
	 */
	public static Map<String,Object> queryProductJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		// getBoolean accepts a JSON boolean or the strings true and false. An int flag such as 1
		// throws and leaves the map empty.
		boolean sucess = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getBoolean("success");
			}
			map.put("sucess", sucess);
			
			JSONObject dataObj = jsonObject.optJSONObject("data");
			
			if (!sucess && dataObj != null) {
				String msgCode = dataObj.optString("msgCode");
				String msg = dataObj.optString("msg");
				map.put("msgCode", msgCode);
				map.put("msg", msg);
			}else {
				// This branch also runs when data is missing, whether success is true or false. In
				// that case dataObj is null, the next call throws, and the map keeps only sucess.
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				
				// The array is read from product, singular, but stored under products. Each
				// element yields a map of six string fields, with empty strings when absent.
				JSONArray jsonArray = dataObj.optJSONArray("product");
				if (jsonArray != null) {
					
					List<Map<String,String>> productsList = new ArrayList<Map<String,String>>();
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subObj = jsonArray.getJSONObject(i);
						
						Map<String, String> subMap = new HashMap<String, String>();
						String productId = subObj.optString("productId");
						String productName = subObj.optString("productName");
						String billingType = subObj.optString("billingType");
						String billingPeriods = subObj.optString("billingPeriods");
						String timeLimit = subObj.optString("timeLimit");
						String price = subObj.optString("price");
						subMap.put("productId", productId);
						subMap.put("productName", productName);
						subMap.put("billingType", billingType);
						subMap.put("billingPeriods", billingPeriods);
						subMap.put("timeLimit", timeLimit);
						subMap.put("price", price);
						
						productsList.add(subMap);
					}
					map.put("products", productsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/* 
	 * 解析 创建订单信息的信息 
	 */
	public static Map<String,Object> createOrderJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		// This has the same shape as queryProductJson, except that the success branch also
		// requires a data object. A missing data object therefore leaves only sucess, without
		// throwing.
		boolean sucess = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getBoolean("success");
			}
			map.put("sucess", sucess);
			
			JSONObject dataObj = jsonObject.optJSONObject("data");
			
			if (!sucess && dataObj != null) {
				String msgCode = dataObj.optString("msgCode");
				String msg = dataObj.optString("msg");
				map.put("msgCode", msgCode);
				map.put("msg", msg);
			}else if (sucess && dataObj != null) {
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				
				JSONArray jsonArray = dataObj.optJSONArray("products");
				if (jsonArray != null) {
					
					List<Map<String,String>> productsList = new ArrayList<Map<String,String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subObj = jsonArray.getJSONObject(i);
						Map<String, String> subMap = new HashMap<String, String>();
						String productId = subObj.optString("productId");
						String productName = subObj.optString("productName");
						String billingType = subObj.optString("billingType");
						String billingPeriods = subObj.optString("billingPeriods");
						// Both the key read here and the key written below are timeLimit followed
						// by a trailing space, so lookups must use that exact string. The same key
						// appears in the payment, order and free-product parsers.
						String timeLimit = subObj.optString("timeLimit ");
						String price = subObj.optString("price");
						subMap.put("productId", productId);
						subMap.put("productName", productName);
						subMap.put("billingType", billingType);
						subMap.put("billingPeriods", billingPeriods);
						subMap.put("timeLimit ", timeLimit);
						subMap.put("price", price);
						
						productsList.add(subMap);
					}
					map.put("products", productsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/* 
	 * 解析 支付信息的信息 
	 */
	public static Map<String,Object> payMoneyJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Flag handling matches uploadLocationJson: -1 if absent, and int 0 or 1 selects a branch.
		int sucess = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getInt("success");
			}
			map.put("sucess", sucess);
			
			// orderNo and status come from the top level with optInt defaults of 0, but getDouble
			// makes totalMoney mandatory. If totalMoney is absent or not numeric, the map holds
			// only sucess, because the puts come after it.
			int orderNo =jsonObject.optInt("orderNo"); // 订单号
			int status = jsonObject.optInt("status");
			Double totalMoney = jsonObject.getDouble("totalMoney"); // 订单总金额
			map.put("orderNo", orderNo);
			map.put("status", status);
			map.put("totalMoney", totalMoney);
			
			// getJSONObject throws when data is absent or not an object, so past this line dataObj
			// is never null and the map already holds the four top-level entries.
			JSONObject dataObj = jsonObject.getJSONObject("data");
			
			if (sucess == 0 && dataObj != null) {
				String msgCode = dataObj.optString("msgCode");
				String msg = dataObj.optString("msg");
				map.put("msgCode", msgCode);
				map.put("msg", msg);
			}else if (sucess == 1 && dataObj != null) {
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				
				String productId =dataObj.optString("productId");
				String productName =dataObj.optString("productName");
				String billingType = dataObj.optString("billingType");
				String  billingPeriods = dataObj.optString("billingPeriods");
				String  timeLimit = dataObj.optString("timeLimit ");
				String  price = dataObj.optString("price");
				
				map.put("productId", productId);
				map.put("productName", productName);
				map.put("billingType", billingType);
				map.put("billingPeriods", billingPeriods);
				map.put("timeLimit ", timeLimit);
				map.put("price", price);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	/*
	 * 查询订单
	 */
	public static Map<String,Object> queryOrderJson(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		int sucess = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getInt("success");
			}
			map.put("sucess", sucess);
			
			// getJSONObject throws if data is absent or not an object, leaving only sucess in the
			// map.
			JSONObject dataObj = jsonObject.getJSONObject("data");
			if (sucess == 0 && dataObj != null) {
				String msgCode = dataObj.optString("msgCode");
				String msg = dataObj.optString("msg");
				map.put("msgCode", msgCode);
				map.put("msg", msg);
			}else if (sucess == 1 && dataObj != null) {
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				
				// getJSONArray throws when order is missing, so the null check below always
				// passes. The two lists are stored only after every order has been read, so a
				// failure mid-loop drops both while protocolVersion and requestId remain.
				JSONArray jsonArr = dataObj.getJSONArray("order");
				List<Map<String,String>> orderList = new ArrayList<Map<String,String>>();
				// productList is flat, not nested per order: each order adds one map per product,
				// or one null when it has no productId array. For example, order A with two
				// products and order B with none give orderNo [A, B] and productId [A1, A2, null].
				// Indexes therefore line up only when every order's productId array is absent or
				// holds exactly one element.
				List<Map<String,String>> productList = new ArrayList<Map<String,String>>();
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject subObj = jsonArr.getJSONObject(i);
						Map<String, String> subMap = new HashMap<String, String>();
						String orderNo = subObj.optString("orderNo");
						String status = subObj.optString("status");
						String totalMoney = subObj.optString("totalMoney");
						// orderItem is taken as a string; if it is a JSON object or array,
						// optString returns its JSON text.
						String orderItem = subObj.optString("orderItem");
						
						subMap.put("orderNo", orderNo);
						subMap.put("status", status);
						subMap.put("totalMoney", totalMoney);
						subMap.put("orderItem", orderItem);
						orderList.add(subMap);
						// 产品
						JSONArray proJsonArr = subObj.optJSONArray("productId");
						if (proJsonArr != null) {
							for (int j = 0; j < proJsonArr.length(); j++) {
								JSONObject productObj = proJsonArr.getJSONObject(j);
								Map<String, String> subProMap = new HashMap<String, String>();
								
								// Each product map also carries its own protocolVersion and
								// requestId, read from the product object and empty when absent.
								String protocolVersion2 =productObj.optString("protocolVersion");
								String requestId2 = productObj.optString("requestId");
								
								String productId = productObj.optString("productId");
								String productName = productObj.optString("productName");
								String billingType = productObj.optString("billingType");
								String billingPeriods = productObj.optString("billingPeriods");
								String timeLimit = productObj.optString("timeLimit ");
								String price = productObj.optString("price");
								
								subProMap.put("protocolVersion", protocolVersion2);
								subProMap.put("requestId", requestId2);
								subProMap.put("productId", productId);
								subProMap.put("productName", productName);
								subProMap.put("billingType", billingType);
								subProMap.put("billingPeriods", billingPeriods);
								subProMap.put("timeLimit ", timeLimit);
								subProMap.put("price", price);
								productList.add(subProMap);
							}
						}else {
							productList.add(null);
						}
					}
					
					map.put("orderNo", orderList);
					map.put("productId", productList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static Map<String,Object> freeProductJson(String json){
		Map<String, Object> map = new HashMap<String, Object>();
		// Flag handling matches payMoneyJson, but data is optional and no top-level order fields
		// are read. The success branch copies the six product fields straight from data.
		int sucess = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("success")) {
				sucess = jsonObject.getInt("success");
			}
			map.put("sucess", sucess);
			JSONObject dataObj = jsonObject.optJSONObject("data");
			
			if (sucess == 0 && dataObj != null) {
				String msgCode = dataObj.optString("msgCode");
				String msg = dataObj.optString("msg");
				map.put("msgCode", msgCode);
				map.put("msg", msg);
				
			}else if(sucess == 1 && dataObj != null) {
				String protocolVersion =dataObj.optString("protocolVersion");
				String requestId = dataObj.optString("requestId");
				
				map.put("protocolVersion", protocolVersion);
				map.put("requestId", requestId);
				
				String productId =dataObj.optString("productId");
				String productName =dataObj.optString("productName");
				String billingType = dataObj.optString("billingType");
				String  billingPeriods = dataObj.optString("billingPeriods");
				String  timeLimit = dataObj.optString("timeLimit ");
				String  price = dataObj.optString("price");
				
				map.put("productId", productId);
				map.put("productName", productName);
				map.put("billingType", billingType);
				map.put("billingPeriods", billingPeriods);
				map.put("timeLimit ", timeLimit);
				map.put("price", price);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
		
	}
}
