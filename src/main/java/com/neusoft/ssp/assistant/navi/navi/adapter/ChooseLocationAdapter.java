/*
 * Binds rows of a location-picking list, taking each row either from AMap search results (PoiItem)
 * or from saved CollectionInfo entries, and lays it out in one of three ways chosen by portorland.
 * In modes 1 and 2 the row's confirm button acts on the chosen point according to index: it stores
 * the point as home, company or favourite, locally or through the "_web" variants when a user is
 * logged in, pops the fragment stack, and on most paths also sends it to the server, whose success
 * callback rewrites the address list cached as JSON in preferences. In mode 3 the button only
 * hands the point and its name back through MyclickLisener, and the row at the selected position
 * is shaded. setmFragment has to be called before any confirm click in modes 1 and 2, because
 * those handlers use both fragments without a null check.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.UserUtils;

import java.util.List;

/**
 * Keeps no row data of its own: every bind reads straight from list or collectlist by position, so
 * whatever those lists hold when getView runs is what the row shows and what a later click acts
 * on.
 */
public class ChooseLocationAdapter extends BaseAdapter {
    /**
     * Search results to show. When null, getCount and getItem fall back to collectlist; modes 1
     * and 2 read this list in getView with no null check, so they need it set.
     */
    private List<PoiItem> list;
    /**
     * Saved favourite entries. In mode 3 the row text comes from this list whenever it is
     * non-null, while getCount prefers list, so the same position indexes whichever list is in
     * use.
     */
    private List<CollectionInfo> collectlist;
    private Context context;
    /**
     * Chooses the confirm action. In modes 1 and 2: 0 and 3 set home, 1 and 4 set company, 2 adds
     * a favourite; 3 and 4 also refresh the NaviFragment in mode 1. In mode 3, 0 sends code 0 to
     * the listener and any other value sends 1.
     */
    private int index;
    private BaseFragment mFragment;
    /**
     * Layout mode: 1 portrait, 2 landscape, 3 listener-driven picker with a selection highlight.
     * Any other value leaves the passed view untouched and getView returns it as given.
     */
    int portorland;
    /**
     * Told the state of each row as it is bound (-1 when the row has no address, 0 when it can be
     * chosen) and, in mode 3, told the chosen point and name on click.
     */
    private MyclickLisener myclickLisener;
    /**
     * The fragment whose stack is popped after a choice. mFragment, the other one, shows the
     * toasts and is cast to NaviFragment for refresh, so on those paths it must really be a
     * NaviFragment or the cast throws.
     */
    private BaseFragment chooseFragment;
    /**
     * Row shaded in mode 3. It starts at 0, so the first row is shaded until setSelectedPosition
     * is called.
     */
    private int mPosition;
    /**
     * Must be called before any confirm click in modes 1 and 2; both references are kept as given
     * and used from the click handlers.
     */
    public void setmFragment(BaseFragment mFragment,BaseFragment chooseFragment) {
        this.mFragment = mFragment;
        this.chooseFragment=chooseFragment;

    }

    /**
     * Only stores the position. The shading is applied in getView, so the caller has to trigger a
     * redraw (for example notifyDataSetChanged) for the highlight to move.
     */
    public void setSelectedPosition(int position) {
        mPosition = position;
    }

    /**
     * Stores the lists as references, without copying, so changes made to them later show on the
     * next bind. At least one of list and collectlist must be non-null, or getCount throws.
     */
    public ChooseLocationAdapter(List<PoiItem> list, List<CollectionInfo> collectlist, Context context, int index, int portorland, MyclickLisener myclickLisener) {
        this.collectlist = collectlist;
        this.list = list;
        this.context = context;
        this.index = index;
        this.portorland = portorland;
        this.myclickLisener = myclickLisener;
    }

    /**
     * Prefers list; collectlist is used only when list is null. With both null this throws a
     * NullPointerException.
     */
    @Override
    public int getCount() {
        if (list==null){
            return collectlist.size();
        }
        return list.size();
    }

    /**
     * Returns a PoiItem when list is set, otherwise a CollectionInfo, so callers must check the
     * type before casting.
     */
    @Override
    public Object getItem(int position) {
        if (list==null){
            return collectlist.get(position);
        }
        return list.get(position);
    }

    /**
     * The position doubles as the id; ids are not stable across changes to the data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the layout by portorland and reuses convertView through a ViewHolder kept in the
     * view's tag, so findViewById runs only once per inflated view. Layouts are inflated with a
     * null parent, so root layout params from the XML are not applied.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Portrait mode: every confirm click saves the point and also posts it to the server.
        if (portorland == 1) {//竖屏
            final ViewHolder holder;
            // A recycled view already carries its holder; only a fresh inflate needs the lookups
            // and setTag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.choosepointitem, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_location);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_surechoose = (TextView) view.findViewById(R.id.tv_surechoose);
                // view_line is looked up only in modes 1 and 3; in mode 2 the holder leaves it
                // null, so landscape code must not touch it.
                holder.view_line=view.findViewById(R.id.view_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Title is always shown; the snippet decides below whether the row can be chosen.
            holder.tv_name.setText(list.get(position).getTitle());
            // An empty or null snippet means the point has no address: the row shows the
            // out-of-range text, hides the confirm button and separator, and reports -1. getView
            // runs for every visible row on each layout pass, so the listener hears 0 or -1 many
            // times and the last row bound decides the last value it received.
            if(TextUtils.isEmpty(list.get(position).getSnippet())){
                holder.tv_address.setText("终点不在支持范围内");
                holder.view_line.setVisibility(View.GONE);
                holder.tv_surechoose.setVisibility(View.GONE);
                myclickLisener.setclick(-1,null,null);
            }else {
                // Both views are set visible again here because a recycled view may have been
                // hidden by an earlier row with no snippet.
                holder.tv_address.setText(list.get(position).getSnippet());
                holder.tv_surechoose.setVisibility(View.VISIBLE);
                holder.view_line.setVisibility(View.VISIBLE);
                myclickLisener.setclick(0,null,null);
            }
            // A new listener is set on every bind, capturing this position, so a recycled view
            // never keeps the handler of the row it showed before.
            holder.tv_surechoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home: pop two fragments off the stack, toast, store the home address, then
                    // tell the server.
                    if (index == 0) {
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("家庭地址设置成功");
                        // No logged-in user means the home is kept only locally through save_home;
                        // otherwise save_home_web is used. The same split appears in every save
                        // below.
                        if(UserUtils.getInstance().getUserInfo()==null){
                            // A title equal to "位置" is replaced by the snippet as the saved name.
                            // Example: title "位置", snippet "X Road 5" gives name "X Road 5" and
                            // address "X Road 5"; any other title is kept as the name.
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }                      ;
                        // Server request: type "1" is home, "2" company, "3" favourite. The name
                        // sent is always the raw title, even when it is "位置" and the local save
                        // used the snippet instead.
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        po.setType("1");
                        // Asynchronous; onSuccess runs later, after this handler has returned and
                        // the fragments have been popped, and it still reads list at the captured
                        // position.
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                // Reads the cached address list from preferences. It must parse to
                                // a non-null object with non-null data, or the loop below throws.
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Drops every cached entry of type "1" so only the new home
                                // remains. The i-- re-checks the element that slid into slot i
                                // after a removal. Example: types [1, 1, 3]: i=0 removes → [1, 3],
                                // i goes to -1 then 0, removes → [3], i=0 sees "3" and keeps it.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("1")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("1");
                                // The id comes from the server response, so the cached entry
                                // carries the server's id for this address.
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                // The whole list, with the old home entries removed and the new
                                // one appended, is serialized back and replaces the cached JSON.
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            // Failure does nothing: the local save, pops and toast above have
                            // already happened, and the cached list is left as it was.
                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });

                    } else if (index == 1) {
                        // Company: the same steps as home with type "2", and save_company /
                        // save_company_web in place of the home calls.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("公司地址设置成功");
                        if(UserUtils.getInstance().getUserInfo()==null){
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");

                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }



                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        // Type "2" marks a company address both on the server and in the cached
                        // list.
                        po.setType("2");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Removes every cached company entry before appending the new one,
                                // so the cache holds exactly one type "2" entry afterwards.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("2")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("2");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });


                    } else if (index == 2) {
                        // Favourite: the snippet is stored in the city field, and RandomUtils
                        // supplies a new address id for each save, so choosing the same point
                        // twice stores two entries.
                        CollectionInfo collectionInfo = new CollectionInfo();
                        collectionInfo.setName(list.get(position).getTitle());
                        collectionInfo.setCity(list.get(position).getSnippet());
                        collectionInfo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
                        collectionInfo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
                        collectionInfo.setAddressid(RandomUtils.getItemID());
                        if(UserUtils.getInstance().getUserInfo()==null){
                            // Logged-out favourites go to the local collection table, logged-in
                            // ones to the "_web" table; the click does not wait on the server for
                            // either.
                            DataBase.getInstance(context).insertCollectionList(collectionInfo);
                            DataBase.getInstance(context).getCollectionList();
                            Log.e("hou", "存到了数据库~~~~~~~~~~");
                        }else{
                            DataBase.getInstance(context).insertCollectionList_web(collectionInfo);
                            Log.e("hou", "存到了数据库web~~~~~~~~~~");
                            DataBase.getInstance(context).getCollectionList_web();
                        }



                        // After the two pops the toast is shown and the NaviFragment is refreshed
                        // so the new favourite can appear in its list.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("收藏成功");
                        ((NaviFragment) mFragment).refresh();
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        // Type "3" marks a favourite.
                        po.setType("3");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                // Unlike home and company, nothing is removed here: each favourite
                                // is appended, so the cache can hold many type "3" entries.
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("3");
                                // Ties the cached favourite to the server's id for it.
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });

                    } else if (index == 3) {
                        // Portrait index 3: stores the home like index 0, but refreshes the
                        // NaviFragment before popping and showing the toast.
                        if(UserUtils.getInstance().getUserInfo()==null){
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }



                        ((NaviFragment) mFragment).refresh();
                        // Two pops, as on the other portrait paths.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("家庭地址设置成功");
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        // Home type again; the success callback below replaces any cached home the
                        // same way as for index 0.
                        po.setType("1");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Same removal loop as for index 0, keeping a single home entry.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("1")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("1");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    } else if (index == 4) {
                        // Portrait index 4: the company counterpart of index 3, with refresh
                        // before popping.
                        if(UserUtils.getInstance().getUserInfo()==null){
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");

                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }

                        ((NaviFragment) mFragment).refresh();
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("公司地址设置成功");
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        // Company type; the callback keeps one cached company entry.
                        po.setType("2");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Removes every earlier type "2" entry before the new one is
                                // appended.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("2")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("2");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });

                    }

                }
            });
        } else if (portorland == 2) {//横屏
            // Landscape mode: the row layout has no separator line, and a row's state is reported
            // to the listener the same way as in portrait.
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.chooselocation_item_land, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_location);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_surechoose = (TextView) view.findViewById(R.id.tv_surechoose);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(list.get(position).getTitle());
            // Same rule as portrait: no snippet means the row cannot be chosen and reports -1;
            // only the separator handling is absent.
            if(TextUtils.isEmpty(list.get(position).getSnippet())){
                holder.tv_address.setText("终点不在支持范围内");
                holder.tv_surechoose.setVisibility(View.GONE);
                myclickLisener.setclick(-1,null,null);
            }else {
                holder.tv_address.setText(list.get(position).getSnippet());
                holder.tv_surechoose.setVisibility(View.VISIBLE);
                myclickLisener.setclick(0,null,null);
            }
            // Rebound on every bind with the current position, as in portrait.
            holder.tv_surechoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Landscape home: saves first, then pops twice, toasts and refreshes. This
                    // path posts nothing to the server, so the cached address list is not touched.
                    if (index == 0) {
                        if(UserUtils.getInstance().getUserInfo()==null){
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_home_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_home_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }
                        // The pops come after the save here, where in portrait index 0 they come
                        // first.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("家庭地址设置成功");
                        ((NaviFragment) mFragment).refresh();
                    } else if (index == 1) {
                        // Landscape company: the same as landscape home with the company calls,
                        // again with no server request.
                        if(UserUtils.getInstance().getUserInfo()==null){
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }

                        }else{
                            if(list.get(position).getTitle().equals("位置")){
                                NaviConfig.save_company_web(context, list.get(position).getSnippet(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }else{
                                NaviConfig.save_company_web(context, list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                            }
                        }
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        mFragment.showShortToast("公司地址设置成功");
                        ((NaviFragment) mFragment).refresh();
                    } else if (index == 2) {
                        // Landscape favourite: same record as in portrait, with a random id and
                        // the snippet stored as city.
                        CollectionInfo collectionInfo = new CollectionInfo();
                        collectionInfo.setName(list.get(position).getTitle());
                        collectionInfo.setCity(list.get(position).getSnippet());
                        collectionInfo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
                        collectionInfo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
                        collectionInfo.setAddressid(RandomUtils.getItemID());
                        if(UserUtils.getInstance().getUserInfo()==null){
                            DataBase.getInstance(context).insertCollectionList(collectionInfo);
                        }else{
                            DataBase.getInstance(context).insertCollectionList_web(collectionInfo);
                        }

                        // Only one fragment is popped here and no toast is shown, then the
                        // NaviFragment is refreshed.
                        chooseFragment.popFragmentStack();
                        ((NaviFragment) mFragment).refresh();
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        // Favourite type; the callback appends without removing earlier
                        // favourites.
                        po.setType("3");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("3");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    } else if (index == 3) {
                        // Like the other home paths, landscape index 3 stores the snippet as the
                        // name when the title is "位置".
                        if(UserUtils.getInstance().getUserInfo()==null){
                            NaviConfig.save_home(context, list.get(position).getTitle().equals("位置") ? list.get(position).getSnippet() : list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                        }else{
                            NaviConfig.save_home_web(context, list.get(position).getTitle().equals("位置") ? list.get(position).getSnippet() : list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                        }

                        ((NaviFragment) mFragment).refresh();
                        // Two pops and no toast on this path; the server request below still
                        // replaces the cached home.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        po.setType("1");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Keeps only the newest home entry in the cache, as in the other
                                // home paths.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("1")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("1");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });

                    } else if (index == 4) {
                        // Like the other company paths, landscape index 4 stores the snippet as
                        // the name when the title is "位置".
                        if(UserUtils.getInstance().getUserInfo()==null){
                            NaviConfig.save_company(context, list.get(position).getTitle().equals("位置") ? list.get(position).getSnippet() : list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                        }else{
                            NaviConfig.save_company_web(context, list.get(position).getTitle().equals("位置") ? list.get(position).getSnippet() : list.get(position).getTitle(), list.get(position).getSnippet(), list.get(position).getLatLonPoint().getLatitude() + "", list.get(position).getLatLonPoint().getLongitude() + "");
                        }

                        ((NaviFragment) mFragment).refresh();
                        // Two pops and no toast, then the company request below.
                        chooseFragment.popFragmentStack();
                        chooseFragment.popFragmentStack();
                        AddAddressPo po = new AddAddressPo();
                        po.setAddress(list.get(position).getSnippet());
                        po.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                        po.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                        po.setName(list.get(position).getTitle());
                        po.setType("2");
                        QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Gson gson = new Gson();
                                SearchAddressListVo searchAddressListVo = gson.fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo vo = new SearchAddressVo();
                                // Removes the earlier company entries so only the new one stays
                                // cached.
                                for (int i = 0; i < searchAddressListVo.getData().size(); i++) {
                                    if (searchAddressListVo.getData().get(i).getType().equals("2")) {
                                        searchAddressListVo.getData().remove(i);
                                        i--;
                                    }
                                }
                                vo.setAddress(list.get(position).getSnippet());
                                vo.setLatitude(list.get(position).getLatLonPoint().getLatitude() + "");
                                vo.setLongitude(list.get(position).getLatLonPoint().getLongitude() + "");
                                vo.setName(list.get(position).getTitle());
                                vo.setType("2");
                                vo.setId(baseBean.getId());
                                searchAddressListVo.getData().add(vo);
                                String string2 = gson.toJson(searchAddressListVo);
                                QDPreferenceUtils.saveCollectAddressList(string2);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    }

                }
            });
        }else if(portorland==3){
            // Picker mode: same portrait row layout, plus rl_choose for the selection highlight;
            // choices are handed to the listener rather than saved here.
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.choosepointitem, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_location);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_surechoose = (TextView) view.findViewById(R.id.tv_surechoose);
                // rl_choose is looked up only in this mode, so the background shading below is
                // applied only here.
                holder.rl_choose=(RelativeLayout)view.findViewById(R.id.rl_choose);
                holder.view_line=view.findViewById(R.id.view_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Text comes from list only when collectlist is null; with a collection set, the name
            // and city fields are shown instead.
            if(collectlist==null){
                holder.tv_name.setText(list.get(position).getTitle());
                if(TextUtils.isEmpty(list.get(position).getSnippet())){
                    holder.tv_address.setText("终点不在支持范围内");
                    holder.tv_surechoose.setVisibility(View.GONE);
                    holder.view_line.setVisibility(View.GONE);
                    // The button is hidden and made non-clickable for a point with no address; the
                    // else branch restores both for a recycled view.
                    holder.tv_surechoose.setClickable(false);
                }else {
                    holder.tv_address.setText(list.get(position).getSnippet());
                    holder.tv_surechoose.setVisibility(View.VISIBLE);
                    holder.view_line.setVisibility(View.VISIBLE);
                    holder.tv_surechoose.setClickable(true);
                }
            }else{
                // For a saved entry the city field holds what was saved as the snippet, so it
                // fills the address line.
                holder.tv_name.setText(collectlist.get(position).getName());
                holder.tv_address.setText(collectlist.get(position).getCity());
            }

            // With search results, a click listener is attached only to rows that have a snippet;
            // rows without one report -1 with an empty name.
            if(list!=null){
                if(!TextUtils.isEmpty(list.get(position).getSnippet())){
                    holder.tv_surechoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index 0 maps to listener code 0, any other index to code 1, and the
                            // point and name go along with it.
                            if(index==0){
                                // collectlist is null in this branch, so the point and title come
                                // straight from the search result.
                                if(collectlist==null){
                                    myclickLisener.setclick(0,list.get(position).getLatLonPoint(),list.get(position).getTitle());
                                    Log.e("myclickLisener","getTitle"+ list.get(position).getTitle());
                                    Log.e("myclickLisener","getSnippet"+ list.get(position).getSnippet());
                                }else{
                                    // The saved coordinates are strings and are parsed here;
                                    // Double.parseDouble throws on a null or non-numeric value.
                                    // Example: latitude "39.9" and longitude "116.4" give
                                    // LatLonPoint(39.9, 116.4).
                                    LatLonPoint llp = new LatLonPoint(Double.parseDouble(collectlist.get(position).getLatitude()), Double.parseDouble(collectlist.get(position).getLongitude()));
                                    if(llp==null){
                                        return;
                                    }
                                    // Sends the saved entry's name, not its city, as the chosen
                                    // name.
                                    myclickLisener.setclick(0, llp ,collectlist.get(position).getName());
                                    Log.e("myclickLisener","getName"+ collectlist.get(position).getName());
                                }

                            }else {
                                if(collectlist==null){
                                    // Code 1 for any non-zero index, with the search result's
                                    // point and title.
                                    myclickLisener.setclick(1,list.get(position).getLatLonPoint(),list.get(position).getTitle());
                                    Log.e("myclickLisener","getTitle"+ list.get(position).getTitle());
                                    Log.e("myclickLisener","getSnippet"+ list.get(position).getSnippet());
                                }else{
                                    // Same parsing of the stored coordinate strings as for code 0.
                                    LatLonPoint  llp = new LatLonPoint(Double.parseDouble(collectlist.get(position).getLatitude()), Double.parseDouble(collectlist.get(position).getLongitude()));
                                    if(llp==null){
                                        return;
                                    }
                                    myclickLisener.setclick(1,llp, collectlist.get(position).getName());
                                    Log.e("myclickLisener","getName"+ collectlist.get(position).getName());
                                }
                            }
                        }
                    });
                }else{
                    // A row with no snippet tells the listener -1 with an empty name instead of
                    // null, unlike modes 1 and 2.
                    myclickLisener.setclick(-1,null,"");
                }
            }else{
                // With only saved entries, a row can be chosen when its city field is non-empty.
                if(!TextUtils.isEmpty(collectlist.get(position).getCity())){
                    holder.tv_surechoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(index==0){
                                if(collectlist==null){
                                    myclickLisener.setclick(0,list.get(position).getLatLonPoint(),list.get(position).getTitle());
                                    Log.e("myclickLisener","getTitle"+ list.get(position).getTitle());
                                    Log.e("myclickLisener","getSnippet"+ list.get(position).getSnippet());
                                }else{
                                    // Converts the saved coordinate strings to a point the
                                    // listener can use directly.
                                    LatLonPoint   llp = new LatLonPoint(Double.parseDouble(collectlist.get(position).getLatitude()), Double.parseDouble(collectlist.get(position).getLongitude()));
                                    if(llp==null){
                                        return;
                                    }
                                    myclickLisener.setclick(0, llp ,collectlist.get(position).getName());
                                    Log.e("myclickLisener","getName"+ collectlist.get(position).getName());
                                }

                            }else {
                                if(collectlist==null){
                                    myclickLisener.setclick(1,list.get(position).getLatLonPoint(),list.get(position).getTitle());
                                    Log.e("myclickLisener","getTitle"+ list.get(position).getTitle());
                                    Log.e("myclickLisener","getSnippet"+ list.get(position).getSnippet());
                                }else{
                                    LatLonPoint  llp = new LatLonPoint(Double.parseDouble(collectlist.get(position).getLatitude()), Double.parseDouble(collectlist.get(position).getLongitude()));
                                    if(llp==null){
                                        return;
                                    }
                                    // Passes the saved entry's point and name with code 1.
                                    myclickLisener.setclick(1,llp, collectlist.get(position).getName());
                                    Log.e("myclickLisener","getName"+ collectlist.get(position).getName());
                                }
                            }
                        }
                    });
                }else{
                    // Clears the listener so a recycled view cannot fire the handler of the row it
                    // showed before, then reports -1.
                    holder.tv_surechoose.setOnClickListener(null);
                    myclickLisener.setclick(-1,null,"");
                }
            }

            // Shades only the row at mPosition with a light grey; every other row is set
            // transparent, which also clears the shade from recycled views.
            if(mPosition==position){
                holder.rl_choose.setBackgroundColor(Color.parseColor("#E5E5E5"));
            }else{
                holder.rl_choose.setBackgroundColor(Color.TRANSPARENT);
            }


        }
        // In modes 1 to 3 this is the bound row view; any other mode returns the view exactly as
        // it was passed in.
        return view;
    }

    /**
     * Callback for the host: index is -1 for a row that cannot be chosen, 0 or 1 for a row state
     * or a choice; the point and name are null in modes 1 and 2 and filled on mode 3 clicks.
     */
    public interface MyclickLisener {
        void setclick(int index, LatLonPoint latLonPoint, String agoName);
    }

    /**
     * Caches a row's child views; it is stored as the view's tag and read back when the view is
     * recycled.
     */
    class ViewHolder {
        private TextView tv_name, tv_address, tv_surechoose;
        /**
         * Set only in mode 3 and used there for the selection background.
         */
        private RelativeLayout rl_choose;
        /**
         * Set in modes 1 and 3; left null in mode 2, whose layout has no separator.
         */
        private View view_line;
    }

    private TelephonyManager tm;

}
