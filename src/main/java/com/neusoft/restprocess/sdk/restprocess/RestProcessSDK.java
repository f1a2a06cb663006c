/*
 * Exposes insurance operations as asynchronous REST calls through one shared instance. The
 * operations are premium trial, policy accounting, payment link, insure-result query, order list,
 * order detail and order-state update. The first four build a header, serialize an unsigned
 * request, take an MD5 over a key prefix plus that JSON, then serialize a second request object
 * carrying the same parts and the sign. The last three put their parameters in the URL path and
 * post an empty JSON body. Every outcome, including network failure and parse errors, reaches the
 * one listener held in callBackRestSdk, with code "-1" on failure.
 */
package com.neusoft.restprocess.sdk.restprocess;

import android.util.Log;

import com.neusoft.restprocess.sdk.RestContant;
import com.neusoft.restprocess.sdk.bean.request.Head;
import com.neusoft.restprocess.sdk.bean.request.Person;
import com.neusoft.restprocess.sdk.bean.request.Product;
import com.neusoft.restprocess.sdk.bean.request.RequestRestAdjuster;
import com.neusoft.restprocess.sdk.bean.request.RequestRestAdjusterBefore;
import com.neusoft.restprocess.sdk.bean.request.RequestRestInsureSearch;
import com.neusoft.restprocess.sdk.bean.request.RequestRestInsureSearchBefore;
import com.neusoft.restprocess.sdk.bean.request.RequestRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.request.RequestRestPaymentLinkBefore;
import com.neusoft.restprocess.sdk.bean.request.RequestRestPremiumTrial;
import com.neusoft.restprocess.sdk.bean.request.RequestRestPremiumTrialBefore;
import com.neusoft.restprocess.sdk.bean.request.Result;
import com.neusoft.restprocess.sdk.bean.request.Risk;
import com.neusoft.restprocess.sdk.bean.request.Vehicle;
import com.neusoft.restprocess.sdk.bean.response.OrderContent;
import com.neusoft.restprocess.sdk.bean.response.OrderContentDetail;
import com.neusoft.restprocess.sdk.bean.response.ResProduct;
import com.neusoft.restprocess.sdk.bean.response.ResResult;
import com.neusoft.restprocess.sdk.bean.response.ResTrialProduct;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestAdjuster;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestInsureSearch;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPremiumTrial;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryAllOrder;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryOrder;
import com.neusoft.restprocess.sdk.http.GsonUtil;
import com.neusoft.restprocess.sdk.http.MyHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * rest调用相关sdk
 */

public class RestProcessSDK {
    /**
     * Content type used for every request body, including the empty bodies posted by the
     * path-parameter operations.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String TAG = "restprocesslog";
    /**
     * Single listener shared by all operations, so calls made in parallel report to whichever
     * listener is set. It must be set before any response arrives, because every handler calls it
     * without a null check.
     */
    private CallBackRestSdk callBackRestSdk;

    /**
     * 设置回调
     *
     * @param callBackRestSdk
     */
    public void setCallBackSdk(CallBackRestSdk callBackRestSdk) {
        // Replaces the listener for all later results. The anonymous callbacks read this field
        // when a response arrives, not when the request is sent, so a listener swapped in
        // mid-flight receives results of earlier requests.
        this.callBackRestSdk = callBackRestSdk;
    }

    /* 单例模式 */
    private static volatile RestProcessSDK restProcessSDK;

    /**
     * Lazily creates the shared instance with double-checked locking. The volatile field keeps a
     * thread from seeing a partly constructed object between the unsynchronized check and the
     * assignment.
     */
    public static RestProcessSDK getInstance() {
        if (restProcessSDK == null) {
            synchronized (RestProcessSDK.class) {
                // Second check inside the lock, so two threads that both passed the outer check
                // still create only one instance.
                if (restProcessSDK == null) {
                    restProcessSDK = new RestProcessSDK();
                }
            }
        }
        return restProcessSDK;
    }

    /**
     * 试算保费
     */
    public void restProcessPremiumTrial(String userId, String messageid, String name, String certnum, String certtype, String pertype, String phone, String sex,
                                        String licenseno, String frameno, String seatcount, String type, String startdate, String enddate, String productcount, String orderid) {
        //组装报文头
        Head head = new Head();
        // Channel and product codes are the same in every signed request here; only the trans code
        // differs per endpoint (FSB001 here, FSB002, FSB012 and FSB003 in the others).
        head.setChannelCode("1301");
        head.setMessageID(messageid);
        head.setProductCode("ZH_CY_001");
        head.setTransCode("FSB001");
        //组装被保险人
        Person person = new Person();
        // The request schema takes a list of persons, but exactly one insured person built from
        // the arguments is sent.
        List<Person> persons = new ArrayList<>();
        person.setName(name);
        person.setCertNum(certnum);
        person.setCertType(certtype);
        person.setPerType(pertype);
        person.setPhone(phone);
        person.setSex(sex);
        persons.add(person);
        //组装车辆对象
        Vehicle vehicle = new Vehicle();
        vehicle.setLicenseNo(licenseno);
        vehicle.setFrameNo(frameno);
        vehicle.setSeatCount(seatcount);
        // Use property is fixed rather than taken from the caller, so every vehicle in these
        // requests carries the same value.
        vehicle.setUseProperty("01");
        //组装购买产品及购买的险种
        Product product = new Product();
        // Two fixed risks, each at version V1.0, are always bought; the caller controls only the
        // product type.
        List<Risk> riskList = new ArrayList<>();
        Risk risk = new Risk();
        Risk risk1 = new Risk();
        risk.setCode("ZH_CY_001_01_01");
        risk.setVersion("V1.0");
        risk1.setCode("ZH_CY_001_01_02");
        risk1.setVersion("V1.0");
        riskList.add(risk);
        riskList.add(risk1);
        product.setVersion("V1.0");
        product.setCode("ZH_CY_001");
        product.setRisk(riskList);
        product.setType(type);
        //最终请求对象
        RequestRestPremiumTrialBefore request = new RequestRestPremiumTrialBefore();
        request.setHead(head);
        request.setPerson(persons);
        request.setProduct(product);
        request.setVehicle(vehicle);
        request.setStartDate(startdate);
        request.setEndDate(enddate);
        request.setProductCount(productcount);
        request.setOrderId(orderid);
        request.setUserId(userId);
        //生成sign
        String requestStr = GsonUtil.getInstance().GsonString(request);
        // Sign is the MD5 of the key prefix followed by the unsigned JSON. Any change to the
        // fields set above, or their serialized order, changes the sign.
        String sign = RestContant.md5("YOUR_SIGN_KEY" + requestStr);
        //签名后的最终对象封装
        RequestRestPremiumTrial requestRestPremiumTrial = new RequestRestPremiumTrial();
        requestRestPremiumTrial.setHead(head);
        requestRestPremiumTrial.setPerson(persons);
        requestRestPremiumTrial.setProduct(product);
        requestRestPremiumTrial.setVehicle(vehicle);
        requestRestPremiumTrial.setStartDate(startdate);
        requestRestPremiumTrial.setEndDate(enddate);
        requestRestPremiumTrial.setProductCount(productcount);
        requestRestPremiumTrial.setOrderId(orderid);
        //签名sign
        requestRestPremiumTrial.setSign(sign);
        // Serialized after the sign is set, so the posted JSON includes the sign field.
        String json = GsonUtil.getInstance().GsonString(requestRestPremiumTrial);
        RequestBody body = RequestBody.create(JSON, json);
        String url = "https://api.insurance.example/dalsabex/ruibao/premium_calculation";
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "call" + call.request().body().toString());
                Log.e(TAG, "访问接口失败，连接超时");
                // Head and product are set to new empty objects rather than left null, so the
                // listener can read them without null checks. Only the result code "-1" and its
                // description mark the failure.
                ResponseRestPremiumTrial responseRestPremiumTrial = new ResponseRestPremiumTrial();
                Head head = new Head();
                ResTrialProduct product = new ResTrialProduct();
                Result result = new Result();
                result.setCode("-1");
                result.setDesc("访问接口失败，连接超时");
                responseRestPremiumTrial.setHead(head);
                responseRestPremiumTrial.setProduct(product);
                responseRestPremiumTrial.setResult(result);
                callBackRestSdk.restResponsePremiumTrial(responseRestPremiumTrial);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                // The listener call sits inside this try, so an exception thrown by the listener
                // itself also lands in the catch and triggers a second listener call with the
                // error response.
                try {
                    // The body can be read only once, and it is read here for both success and
                    // error HTTP statuses. A non-2xx reply whose body does not parse falls into
                    // the catch.
                    String str = response.body().string();
                    ResponseRestPremiumTrial responseRestPremiumTrial = GsonUtil.getInstance().GsonToBean(str, ResponseRestPremiumTrial.class);
                    //返回结果取回
                    callBackRestSdk.restResponsePremiumTrial(responseRestPremiumTrial);
                } catch (Exception e) {
                    // Used when reading or parsing the body fails, with the same shape as the
                    // network-failure response but a different description.
                    ResponseRestPremiumTrial responseRestPremiumTrial = new ResponseRestPremiumTrial();
                    Head head = new Head();
                    ResTrialProduct product = new ResTrialProduct();
                    Result result = new Result();
                    result.setCode("-1");
                    result.setDesc("服务错误");
                    responseRestPremiumTrial.setHead(head);
                    responseRestPremiumTrial.setProduct(product);
                    responseRestPremiumTrial.setResult(result);
                    callBackRestSdk.restResponsePremiumTrial(responseRestPremiumTrial);
                }
            }
        });
    }

    /**
     * 投保算费
     *
     * @param userId
     * @param messageid
     * @param name
     * @param certnum
     * @param certtype
     * @param pertype
     * @param phone
     * @param sex
     * @param licenseno
     * @param frameno
     * @param seatcount
     * @param type
     * @param startdate
     * @param enddate
     * @param productcount
     * @param orderid
     * @param successurl
     * @param paytype
     * @param appcontent
     */
    public void restProcessAdjuster(String userId, String messageid, String name, String certnum, String certtype, String pertype,
                                    String phone, String sex, String licenseno, String frameno, String seatcount, String type, String startdate,
                                    String enddate, String productcount, String orderid, String successurl, String paytype, String appcontent) {
        //组装请求头
        Head head = new Head();
        // Same header layout as the premium trial, but with trans code FSB002.
        head.setChannelCode("1301");
        head.setMessageID(messageid);
        head.setProductCode("ZH_CY_001");
        head.setTransCode("FSB002");
        //组装被保人对象
        Person person = new Person();
        List<Person> personList = new ArrayList<>();
        person.setName(name);
        person.setCertNum(certnum);
        person.setCertType(certtype);
        person.setPerType(pertype);
        person.setPhone(phone);
        person.setSex(sex);
        personList.add(person);
        //组装车辆对象
        Vehicle vehicle = new Vehicle();
        vehicle.setLicenseNo(licenseno);
        vehicle.setFrameNo(frameno);
        vehicle.setSeatCount(seatcount);
        vehicle.setUseProperty("01");
        //组装购买产品及购买的险种
        Product product = new Product();
        List<Risk> riskList = new ArrayList<>();
        Risk risk = new Risk();
        Risk risk1 = new Risk();
        risk.setCode("ZH_CY_001_01_01");
        risk.setVersion("V1.0");
        risk1.setCode("ZH_CY_001_01_02");
        risk1.setVersion("V1.0");
        riskList.add(risk);
        riskList.add(risk1);
        product.setVersion("V1.0");
        // Unlike the premium trial, the product code here carries the extra "_01" suffix, while
        // the head still uses the base product code.
        product.setCode("ZH_CY_001_01");
        product.setRisk(riskList);
        product.setType(type);
        //构建请求实体
        RequestRestAdjusterBefore adjuster = new RequestRestAdjusterBefore();
        adjuster.setHead(head);
        adjuster.setPerson(personList);
        adjuster.setProduct(product);
        adjuster.setVehicle(vehicle);
        adjuster.setStartDate(startdate);
        adjuster.setEndDate(enddate);
        adjuster.setProductCount(productcount);
        adjuster.setOrderId(orderid);
        adjuster.setSuccessURL(successurl);
        adjuster.setPayType(paytype);
        adjuster.setAppConent(appcontent);
        adjuster.setUserId(userId);
        // Serialized before the final object is built, so the sign reflects exactly these fields
        // and their userId.
        String beforJSON = GsonUtil.getInstance().GsonString(adjuster);
        //生成sign
        String sign = RestContant.md5("YOUR_SIGN_KEY" + beforJSON);
        //签名后的生成对象封装
        RequestRestAdjuster req = new RequestRestAdjuster();
        req.setHead(head);
        req.setPerson(personList);
        req.setProduct(product);
        req.setVehicle(vehicle);
        req.setStartDate(startdate);
        req.setEndDate(enddate);
        req.setProductCount(productcount);
        req.setOrderId(orderid);
        req.setSuccessURL(successurl);
        req.setPayType(paytype);
        req.setAppConent(appcontent);
        req.setSign(sign);
        // The sent object mirrors the signed fields except userId, which is not set on it here,
        // and adds the sign.
        String json = GsonUtil.getInstance().GsonString(req);
        //合生成终对个RequestBody
        final RequestBody body = RequestBody.create(JSON, json);
        // Results from this endpoint come back as ResponseRestAdjuster, whose product part is a
        // ResProduct rather than the ResTrialProduct used by the trial.
        String url = "https://api.insurance.example/dalsabex/ruibao/insurance_accounting";
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            // Connection failure is reported as code "-1" with an empty head and product, through
            // restResponseAdjuster.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "call" + call.request().body().toString());
                Log.e(TAG, "访问接口失败，连接超时");
                ResponseRestAdjuster responseRestAdjuster = new ResponseRestAdjuster();
                Head head = new Head();
                ResProduct product = new ResProduct();
                Result result = new Result();
                result.setCode("-1");
                result.setDesc("访问接口失败，连接超时");
                responseRestAdjuster.setHead(head);
                responseRestAdjuster.setProduct(product);
                responseRestAdjuster.setResult(result);
                callBackRestSdk.restResponseAdjuster(responseRestAdjuster);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                // As in the trial, a parse error or an exception from the listener leads to the
                // "-1" fallback below.
                try {
                    String str = response.body().string();
                    ResponseRestAdjuster responseRestAdjuster = GsonUtil.getInstance().GsonToBean(str, ResponseRestAdjuster.class);
                    callBackRestSdk.restResponseAdjuster(responseRestAdjuster);
                } catch (Exception ex) {
                    // Fallback for an unreadable or unparseable body. Its description differs from
                    // the network-failure case, which lets the listener tell the two apart.
                    ResponseRestAdjuster responseRestAdjuster = new ResponseRestAdjuster();
                    Head head = new Head();
                    ResProduct product = new ResProduct();
                    Result result = new Result();
                    result.setCode("-1");
                    result.setDesc("服务器错误");
                    responseRestAdjuster.setHead(head);
                    responseRestAdjuster.setProduct(product);
                    responseRestAdjuster.setResult(result);
                    callBackRestSdk.restResponseAdjuster(responseRestAdjuster);
                }

            }
        });
    }

    /**
     * 获取支付链接
     *
     * @param userId
     * @param messageid
     * @param paytype
     */
    public void restProcessPaymentLink(String userId, String messageid, String paytype, String payCallBackUrl) {
        //组装请求头
        Head head = new Head();
        // Header for the payment-link request, trans code FSB012. The request body has no order or
        // person data, only pay type, callback URL and userId.
        head.setChannelCode("1301");
        head.setMessageID(messageid);
        head.setProductCode("ZH_CY_001");
        head.setTransCode("FSB012");
        //实体对象封装
        RequestRestPaymentLinkBefore linkBefore = new RequestRestPaymentLinkBefore();
        // The unsigned object carries pay type, callback URL and userId, all of which feed the
        // sign.
        linkBefore.setHead(head);
        linkBefore.setPaytype(paytype);
        linkBefore.setPayCallBackUrl(payCallBackUrl);
        linkBefore.setUserId(userId);
        String beforeJson = GsonUtil.getInstance().GsonString(linkBefore);
        // Same signing rule as the other signed operations: MD5 over the key prefix plus this
        // JSON.
        String sign = RestContant.md5("YOUR_SIGN_KEY" + beforeJson);
        //组装支付链接对象
        RequestRestPaymentLink link = new RequestRestPaymentLink();
        // Unlike the other signed requests, the sent object here also sets userId, so every field
        // in the signed JSON is also sent.
        link.setHead(head);
        link.setPaytype(paytype);
        link.setPayCallBackUrl(payCallBackUrl);
        link.setUserId(userId);
        link.setSign(sign);
        String json = GsonUtil.getInstance().GsonString(link);
        //构建终对象
        RequestBody body = RequestBody.create(JSON, json);
        //请求接口
        String url = "https://api.insurance.example/dalsabex/ruibao/pay_url";
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "call" + call.request().body().toString());
                Log.e(TAG, "访问接口失败，连接超时");
                ResponseRestPaymentLink tmpresp = new ResponseRestPaymentLink();
                Head rhead = new Head();
                Result result = new Result();
                result.setCode("-1");
                result.setDesc("访问接口失败，连接超时");
                tmpresp.setPayurl("");
                tmpresp.setHead(rhead);
                tmpresp.setResult(result);
                callBackRestSdk.restResponsePaymentLink(tmpresp);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                try {
                    String str = response.body().string();
                    // On success the parsed response is passed through unchanged, including
                    // whatever payurl and result the server returned.
                    ResponseRestPaymentLink responseRestPaymentLink = GsonUtil.getInstance().GsonToBean(str, ResponseRestPaymentLink.class);
                    callBackRestSdk.restResponsePaymentLink(responseRestPaymentLink);
                } catch (Exception e) {
                    ResponseRestPaymentLink tmpresp = new ResponseRestPaymentLink();
                    Head rhead = new Head();
                    Result result = new Result();
                    result.setCode("-1");
                    result.setDesc("服务器错误");
                    // Parse-failure fallback with the same shape as the network-failure response,
                    // but with a server-error description.
                    tmpresp.setPayurl("");
                    tmpresp.setHead(rhead);
                    tmpresp.setResult(result);
                    callBackRestSdk.restResponsePaymentLink(tmpresp);
                }
            }
        });


    }

    /**
     * 查询投保操作的处理结果
     *
     * @param userId
     * @param messageid
     * @param orderid
     */
    public void restProcessInsureResultSearch(String userId, String messageid, String orderid) {
        // Header for the insure-result query, trans code FSB003. The order id is the only business
        // field.
        Head head = new Head();
        //组装请求头
        head.setChannelCode("1301");
        head.setMessageID(messageid);
        head.setProductCode("ZH_CY_001");
        head.setTransCode("FSB003");

        //构建基础体对象
        RequestRestInsureSearchBefore searchBefore = new RequestRestInsureSearchBefore();
        // The sign covers head, orderId and userId.
        searchBefore.setHead(head);
        searchBefore.setOrderId(orderid);
        searchBefore.setUserId(userId);
        String beforeJson = GsonUtil.getInstance().GsonString(searchBefore);
        String sign = RestContant.md5("YOUR_SIGN_KEY" + beforeJson);
        //生成签名后的终对象
        RequestRestInsureSearch search = new RequestRestInsureSearch();
        // The sent object carries head, orderId and sign. No userId setter is called on it.
        search.setHead(head);
        search.setOrderId(orderid);
        search.setSign(sign);
        String json = GsonUtil.getInstance().GsonString(search);
        RequestBody body = RequestBody.create(JSON, json);
        //访问接口
        String url = "https://api.insurance.example/dalsabex/ruibao/query_order";
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "call" + call.request().body().toString());
                Log.e(TAG, "访问接口失败，连接超时");
                ResponseRestInsureSearch tmpresp = new ResponseRestInsureSearch();
                Head rhead = new Head();
                // This endpoint's result type is ResResult, not the Result used by the other
                // signed operations, so its fallbacks build a ResResult.
                ResResult result = new ResResult();
                result.setCode("-1");
                result.setDesc("访问接口失败，连接超时");
                tmpresp.setHead(rhead);
                tmpresp.setResult(result);
                callBackRestSdk.restResponseInsureResultSearch(tmpresp);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                try {
                    String str = response.body().string();
                    // Parsed response goes straight to the listener. No nested JSON is unpacked
                    // for this query.
                    ResponseRestInsureSearch responseRestInsureSearch = GsonUtil.getInstance().GsonToBean(str, ResponseRestInsureSearch.class);
                    callBackRestSdk.restResponseInsureResultSearch(responseRestInsureSearch);
                } catch (Exception ex) {
                    ResponseRestInsureSearch tmpresp = new ResponseRestInsureSearch();
                    Head rhead = new Head();
                    ResResult result = new ResResult();
                    result.setCode("-1");
                    result.setDesc("服务器错误");
                    tmpresp.setHead(rhead);
                    tmpresp.setResult(result);
                    callBackRestSdk.restResponseInsureResultSearch(tmpresp);
                }
            }
        });
    }

    /**
     * 查询订单列表
     *
     * @param userId
     */

    public void restProcessQueryAllOrder(String userId) {
        // userId is appended as-is as the final path segment. The order-list call sends no header,
        // sign or JSON parameters.
        String ORDER_LIST = "https://api.insurance.example/dalsabex/ruibao/get_list/" + userId;
        //组装json数据
        final RequestBody body = RequestBody.create(JSON, "");
        //调用网络请求
        MyHttpClient.getInstance().post(ORDER_LIST, body, new Callback() {
            // Network failure yields a list holding one empty OrderContent rather than an empty
            // list, with code "-1".
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "call" + call.request().body().toString());
                Log.e(TAG, "访问接口失败，连接超时");
                // A listener that iterates the content list therefore sees one blank entry on
                // failure, not zero entries.
                ResponseRestQueryAllOrder order = new ResponseRestQueryAllOrder();
                OrderContent content = new OrderContent();
                List<OrderContent> orders = new ArrayList<>();
                orders.add(content);
                order.setContent(orders);
                order.setCode("-1");
                order.setDesc("访问接口失败，连接超时");
                callBackRestSdk.restResponseQueryAllOrder(order);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                try {
                    String str = response.body().string();
                    ResponseRestQueryAllOrder responseRestQueryAllOrder = GsonUtil.getInstance().GsonToBean(str, ResponseRestQueryAllOrder.class);
                    // The content list may be absent in the reply. It is then left null and passed
                    // on as is, with no error raised.
                    if (responseRestQueryAllOrder.getContent() != null) {
                        for (int i = 0; i < responseRestQueryAllOrder.getContent().size(); i++) {
                            // Each order carries its details as a JSON string in getJson, which is
                            // parsed into OrderContentDetail and attached to that same entry. If
                            // any entry fails to parse, the whole result is replaced by the
                            // fallback below.
                            OrderContentDetail detail = GsonUtil.getInstance().GsonToBean(responseRestQueryAllOrder.getContent().get(i).getJson(), OrderContentDetail.class);
                            responseRestQueryAllOrder.getContent().get(i).setOrderContentDetail(detail);
                        }
                    }
                    // The listener receives the same parsed object, with each entry's detail
                    // filled in place.
                    callBackRestSdk.restResponseQueryAllOrder(responseRestQueryAllOrder);
                } catch (Exception ex) {
                    // Same single-blank-entry shape as the network failure, but with a
                    // server-error description.
                    ResponseRestQueryAllOrder order = new ResponseRestQueryAllOrder();
                    OrderContent content = new OrderContent();
                    List<OrderContent> orders = new ArrayList<>();
                    orders.add(content);
                    order.setContent(orders);
                    order.setCode("-1");
                    order.setDesc("服务器错误");
                    callBackRestSdk.restResponseQueryAllOrder(order);
                }

            }
        });
    }

    /**
     * 查询单个订单详情
     *
     * @param orderId
     */

    public void restProcessGetOrderDetail(String orderId) {
        // Order id is appended as the last path segment, and the body is empty, as in the
        // order-list call.
        String url = "https://api.insurance.example/dalsabex/ruibao/get/" + orderId;
        //组装数据
        final RequestBody body = RequestBody.create(JSON, "");
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Unlike the other operations, this failure handler does not log the request body.
                Log.e(TAG, "访问接口失败，连接超时");
                ResponseRestQueryOrder order = new ResponseRestQueryOrder();
                OrderContent content = new OrderContent();
                order.setCode("-1");
                order.setDesc("访问接口失败，连接超时");
                // Detail responses hold a single OrderContent rather than a list, so the fallback
                // sets one empty content object.
                order.setContent(content);
                callBackRestSdk.restResponseGetOrderDetail(order);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                try {
                    String str = response.body().string();
                    // The reply is parsed in two stages. This line reads the outer response, then
                    // the content's JSON string is parsed into OrderContentDetail.
                    ResponseRestQueryOrder responseRestQueryOrder = GsonUtil.getInstance().GsonToBean(str, ResponseRestQueryOrder.class);
                    //json转换为json对象处理
                    OrderContentDetail orderContentDetail = GsonUtil.getInstance().GsonToBean(responseRestQueryOrder.getContent().getJson(), OrderContentDetail.class);
                    // If the reply has no content, the getJson call above throws before this
                    // point. The catch then sends the server-error fallback instead of a partial
                    // response.
                    responseRestQueryOrder.getContent().setOrderContentDetail(orderContentDetail);
                    callBackRestSdk.restResponseGetOrderDetail(responseRestQueryOrder);
                    // The raw body is logged only after the listener returns, so a listener
                    // exception skips this log and goes to the catch.
                    Log.e(TAG, "str:" + str);
                } catch (Exception ex) {
                    // Fallback for parse errors, missing content and listener exceptions alike,
                    // with one empty content object.
                    ResponseRestQueryOrder order = new ResponseRestQueryOrder();
                    OrderContent content = new OrderContent();
                    order.setCode("-1");
                    order.setDesc("服务器错误");
                    order.setContent(content);
                    callBackRestSdk.restResponseGetOrderDetail(order);
                }

            }
        });
    }

    /**
     * 更新订单状态
     *
     * @param orderId
     * @param state
     */
    public void restProcessUpdateOrder(String orderId, int state) {
        // Path is orderId, then File.separator, then the numeric state. On Android the separator
        // is "/", so orderId "A1" with state 2 ends the path in "update_order/A1/2".
        String url = "https://api.insurance.example/dalsabex/ruibao/update_order/" + orderId + File.separator + state;
        //组装数据
        final RequestBody body = RequestBody.create(JSON, "");
        //调用网络请求
        MyHttpClient.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "访问接口失败，连接超时");
                // The update endpoint reports only a Result, so the failure case has no head or
                // content to fill.
                Result result = new Result();
                result.setCode("-1");
                result.setDesc("访问接口失败，连接超时");
                callBackRestSdk.restResponseUpdateOrder(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "访问接口成功，成功返回数据");
                try {
                    String str = response.body().string();
                    // The whole reply body is parsed as a single Result and passed to the
                    // listener.
                    Result result = GsonUtil.getInstance().GsonToBean(str, Result.class);
                    callBackRestSdk.restResponseUpdateOrder(result);
                    // As in the detail query, the body is logged only after the listener returns
                    // normally.
                    Log.e(TAG, "str:" + str);
                } catch (Exception ex) {
                    // Parse errors and listener exceptions both end here and are reported as code
                    // "-1" with a server-error description.
                    Result result = new Result();
                    result.setCode("-1");
                    result.setDesc("服务器错误");
                    callBackRestSdk.restResponseUpdateOrder(result);
                }
            }
        });
    }


}
