/*
 * Keeps the signed-in user's vehicle types as a JSON-serialized CarTypeBean inside
 * UserInfo.carType, and reads, reorders, prunes and uploads that list. Every method fetches the
 * user from UserUtils and returns early when there is none. Readers parse the stored string with
 * GsonUtils on each call. bandedCarType and deleteCarType parse it, edit the type list, write the
 * bean back as JSON and call saveUserInfo. upDateCarType separately sends whatever string is
 * stored to the server through QDriveNettyClient.
 */
package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.bean.UpdateCarTypeBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class UtilCarType {
    /**
     * 是否为已绑定车辆
     *
     * @param carType 车辆代码
     **/
    public static boolean isBandedCarType(String carType) {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return false;
        CarTypeBean bean = GsonUtils.fromJson(userInfo.carType, CarTypeBean.class);
        // A null bean, which comes from an empty or unparsable string, or a null current type
        // throws NullPointerException here; it is caught, so the method answers false.
        try {
            return bean.getCarType().equals(carType);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns a new empty list when there is no user, the stored string does not parse, or the
     * bean has no list; otherwise it returns the parsed bean's own list in stored order.
     */
    public static List<String> getCarTypeStringList() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();

        if(userInfo==null)return new ArrayList<String>();

        CarTypeBean bean = GsonUtils.fromJson(userInfo.carType, CarTypeBean.class);
        if (bean == null)return new ArrayList<String>();

        if(bean.getTypes()==null)return new ArrayList<String>();

        return bean.getTypes();
    }


    /**
     * 绑定某车型
     *
     * @param srcType 之前绑定的车型
     * @param dstType 现要绑定的车型
     */
    public static void bandedCarType(String srcType, String dstType) {

        // Moves dstType to the front of the type list, keeping srcType right behind it where the
        // cases below allow. It then stores the bean with type index 0 and persists the user.
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();

        if(userInfo==null)return;

        CarTypeBean bean = GsonUtils.fromJson(userInfo.carType, CarTypeBean.class);
        if (bean == null) {
            bean = new CarTypeBean();
        }
        if (StringUtils.isEmpty(userInfo.carType)) {
            bean.getCarType();
        }
        // This raw assignment is overwritten by the serialized bean at the end of the method.
        userInfo.carType = dstType;
        // With no list yet, the list becomes just [dstType].
        if(bean.getTypes()==null){
            Log.e("bandedCarType","bean.getTypes() == null");

            bean.setTypes(new ArrayList<String>());
            bean.getTypes().add(dstType);

        }else {
            Log.e("bandedCarType","1111==="+new Gson().toJson(bean));

            Log.e("bandedCarType","bandedCarType(String srcType, String dstType)"+srcType+"===="+dstType);
            // When dstType is already listed, both branches do the same thing: drop dstType, move
            // srcType to the front if it was present, then put dstType ahead of it; e.g. [A, B, C]
            // with src A and dst B gives [B, A, C].
            if (bean.getTypes().contains(dstType)) {
                if (bean.getTypes().indexOf(dstType) == 1) {
                    Log.e("bandedCarType","交换位置即可1111==="+new Gson().toJson(bean));
                    bean.getTypes().remove(dstType);
                    if (bean.getTypes().remove(srcType)) bean.getTypes().add(0, srcType);
                    bean.getTypes().add(0, dstType);
                } else {
                    Log.e("bandedCarType","交换位置即可2222==="+new Gson().toJson(bean));
                    bean.getTypes().remove(dstType);
                    if (bean.getTypes().remove(srcType)) bean.getTypes().add(0, srcType);
                    bean.getTypes().add(0, dstType);
                }
                Log.e("bandedCarType","aaaaaaaa"+new Gson().toJson(bean));

            } else if (bean.getTypes().contains(srcType)) {
                Log.e("bandedCarType","bbbbbbbb"+new Gson().toJson(bean));

                if(bean.getTypes().contains(dstType)){
                    bean.getTypes().set(0, dstType);
                    if(bean.getTypes().size()>1)
                        bean.getTypes().set(1, srcType);
                    Log.e("bandedCarType","ccccccc"+new Gson().toJson(bean));

                }else{

                    // srcType in slot 0 is simply replaced by dstType. In slot 1, dstType takes
                    // slot 0 and the old first entry moves to slot 1, e.g. [A, B] with src B and
                    // dst C gives [C, A]. At any later slot the list is left as it is.
                    int index = bean.getTypes().indexOf(srcType);
                    if (index == 0) {
                        bean.getTypes().set(0, dstType);
                    } else if (index == 1) {
                        if(bean.getTypes().size()>1){
                            String firstCarType = bean.getTypes().get(0);
                            bean.getTypes().set(0, dstType);
                            bean.getTypes().set(1, firstCarType);
                        }else{
                            String firstCarType = bean.getTypes().get(0);
                            bean.getTypes().set(0, dstType);
                        }

                    }
                    Log.e("bandedCarType","ddddddd"+new Gson().toJson(bean));

                }
                Log.e("bandedCarType","222222==="+new Gson().toJson(bean));

            } else {
                // Neither type is listed: a one-entry list [X] becomes [dstType, X], an empty list
                // becomes [dstType], and a longer list is not changed.
                if (!bean.getTypes().contains(dstType)) {
                    if (bean.getTypes().size() == 1) {
                        String firstCarType = bean.getTypes().get(0);
                        bean.getTypes().set(0, dstType);
                        bean.getTypes().add(firstCarType);
                    } else if (bean.getTypes().size() == 0) {
                        bean.getTypes().add(dstType);
                    }

                    Log.e("bandedCarType","3333333==="+new Gson().toJson(bean));
                }
            }
        }
        // The index is reset to 0 in every case; then the bean replaces the stored string and
        // saveUserInfo persists it.
        bean.setTypeIndex(0);
        userInfo.carType = new Gson().toJson(bean);

        UserUtils.getInstance().saveUserInfo();
    }

    /**
    * 本地车型删除判断
    * bean.getTypeIndex()=0
    * */
    public static void deleteCarType(String oldCarType) {

        UserInfo userInfo = UserUtils.getInstance().getUserInfo();

        if(userInfo==null)return;

        CarTypeBean bean = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
        List<String> list;
        // A missing bean or a list of at most one entry is replaced by an empty list, so a single
        // stored type is cleared whether or not it equals oldCarType.
        if (bean==null||bean.getTypes()==null||bean.getTypes().size()<=1) {
            if (bean == null) {
                bean = new CarTypeBean();
            }
            bean.setTypes(new ArrayList<String>());
            list = bean.getTypes();

        } else {
            list = bean.getTypes();

        }

        if (list==null) return;

        // Stepping i back after a removal keeps the next element, which has shifted into slot i,
        // from being skipped, so every occurrence is removed.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(oldCarType)) {
                list.remove(i--);
            }
        }
        Log.e("deleteCarType","for循环后list" + new Gson().toJson(list));
        Log.e("deleteCarType","for循环后bean" + new Gson().toJson(bean.getTypes()));

        // userInfo.carType here still holds the stored JSON text, and whatever this block assigns
        // is replaced by the serialized bean below.
        if (!StringUtils.isEmpty(bean.getCarType())) {
            if (userInfo.carType.equals(oldCarType)) {
                if (list.size() > 0) {
                    userInfo.carType = list.get(0);
                } else {
                    userInfo.carType = "";
                }
            }
        }
        // The type index is reset only when types remain; an emptied list keeps the previous
        // index.
        if (list.size() > 0) {
            bean.setTypeIndex(0);
        }
        Log.e("deleteCarType","最终bean" + new Gson().toJson(bean));
        userInfo.carType = new Gson().toJson(bean);

        UserUtils.getInstance().saveUserInfo();

    }

    /**
     * Returns null when there is no user or no current type. Otherwise it maps each listed name
     * through MConstants.VEHICLE_MAP_GET_BySCanName and skips names with no match, so the result
     * can be shorter than the list.
     */
    public static List<VehicleEntity> getCarTypeList() {
        if (UserUtils.getInstance().getUserInfo() == null) return null;
        CarTypeBean bean = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
        if (bean == null || StringUtils.isEmpty(bean.getCarType())) return null;
        List<VehicleEntity> vos = new ArrayList<>();
        for (String string : bean.getTypes()) {
            VehicleEntity vo = MConstants.VEHICLE_MAP_GET_BySCanName(string);
            if (vo != null) {
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * 当前车型
     *
     * @return 当前车型
     */
    public static VehicleEntity getCurrentCarType() {

        // Returns null for an empty or unparsable stored string or a missing or empty type list.
        // Otherwise the lookup uses the bean's current type, not the list's first entry.
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();

        if(userInfo==null)return null;

        String carType = userInfo.carType;
        Log.e("QBox","userInfo.carType"+ userInfo.carType);
        if (TextUtils.isEmpty(userInfo.carType)) {
            Log.e("QBox","  return null;");

            return null;

        } else {
            CarTypeBean bean = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);

            if(null==bean||null==bean.getTypes()){
                Log.e("QBox","null==bean.getTypes()){");
                return null;
            }

            if (bean.getTypes().size()==0){
                Log.e("QBox","bean.getTypes().size()==0");

                return null;

            }else {
                return MConstants.VEHICLE_MAP_GET_BySCanName(bean.getCarType());

            }
        }

    }


    /**
     * 将车型Type上传至服务器
     */
    public static void upDateCarType(Context context) {

        // Sends the whole stored string, which after the writers above is the serialized bean, or
        // an empty string when nothing is stored. The callbacks only log, so a failed upload
        // leaves local data unchanged and is not retried.
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();

        if(userInfo==null)return;

        UpdateCarTypeBean bean = new UpdateCarTypeBean();
        if (StringUtils.isEmpty(userInfo.carType)) {
            bean.setCarType("");
        } else {
            bean.setCarType(userInfo.carType);
        }

        Log.e("deleteCarType","upDateCarType的bean" + new Gson().toJson(bean));

        QDriveNettyClient.getInstance().bindCarType(bean, new NettyCallBack<BaseBean>() {

            @Override
            public void onFailure(int code, String message) {
                Log.e("上传车型及当前车型","onFailure");
                Log.e("上传车型及当前车型","message===" + message);
                Log.e("deleteCarType","upDateCarType的onFailure" + message);

            }

            @Override
            public void onSuccess(BaseBean result) {
                Log.e("上传车型及当前车型","onSuccess");
                Log.e("deleteCarType","upDateCarType的onSuccess");

            }
        });
    }

}
