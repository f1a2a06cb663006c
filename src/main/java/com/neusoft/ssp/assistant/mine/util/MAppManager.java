/*
 * Builds the list of phone apps from three parallel string-array resources and three icon tables.
 * Each entry gets a state read from shared preferences or, past the saved entries, derived from
 * whether its package is installed. One shared instance caches the list; getShortCutApps rebuilds
 * it on every call and returns only entries whose state is 0, and saveWhiteAppsState writes the
 * cached states back by position. Resources and preferences are read through whichever Context was
 * last passed to getInstance.
 */
package com.neusoft.ssp.assistant.mine.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.entity.EApp;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MAppManager {

	private static MAppManager instance;
	/**
	 * Replaced on every getInstance call and must be set before any list is built.
	 */
	private Context ctx;
	private List<EApp> whiteListApps;
	private List<EApp> shortCutApps;
    
    public static MAppManager getInstance(Context ctx){
    	if(instance==null){
    		instance = new MAppManager();
    	}
    	instance.ctx = ctx;
    	
    	return instance;
    }
    
    public List<EApp> getWhiteListApps(){
    	if(whiteListApps==null){
    		whiteListApps = getWLApp();
    	}
    	return whiteListApps;
    }
    
    public List<EApp> getShortCutApps(){
    	// Always rebuilds, and through getSCApps replaces the cached list, so state changes made
    	// on the old EApp objects without saving are lost.
    	shortCutApps = getSCApps();
    	return shortCutApps;
    }
    
    public void refreshWhiteListApps(){
    	whiteListApps = getWLApp();
    }
    
    public boolean saveWhiteAppsState(){
    	if(whiteListApps==null){
    		whiteListApps = getWLApp();
    	}
    	List<Integer> dataList = new ArrayList<Integer>();
    	for(int i=0;i<whiteListApps.size();i++){
    		dataList.add(whiteListApps.get(i).getState());
    	}
    	
    	// States are stored by list position, so entry i of the saved list is applied to entry i
    	// of the next list built.
    	return MSharePreferenceUtil.getInstance().putListData(ctx, "appstate", dataList);
    }
    
    private List<EApp> getSCApps(){
    	whiteListApps = getWLApp();
    	List<EApp> appList = new ArrayList<EApp>();
    	for(int i=0;i<whiteListApps.size();i++){
    		// State 0 is also what an installed package gets when no state was saved for it.
    		if(whiteListApps.get(i).getState()==0){
    			appList.add(whiteListApps.get(i));
    		}
    		
    	}
    	return appList;
    }
    
    private List<EApp> getWLApp(){
    	List<String> appList = Arrays.asList(ctx.getResources().getStringArray(R.array.phone_app_list));
    	List<String> packageNameList = Arrays.asList(ctx.getResources().getStringArray(R.array.phone_package_name_list));
    	List<String> urlList = Arrays.asList(ctx.getResources().getStringArray(R.array.phone_url_list));
    
    	List<EApp> appData = new ArrayList<EApp>();
    	//图标
        int[] appIco = {
				R.mipmap.is_install1,R.mipmap.is_install2,R.mipmap.is_install0,
 		 		R.mipmap.is_install3,R.mipmap.is_install4,R.mipmap.is_install5,
 		 		R.mipmap.is_install6,R.mipmap.is_install7,R.mipmap.is_install8,
 		 		R.mipmap.is_install9,R.mipmap.is_install10,R.mipmap.is_install11,
 		 		R.mipmap.is_install12,R.mipmap.is_install13,R.mipmap.is_install14,
 		 		R.mipmap.is_install15,R.mipmap.is_install16,R.mipmap.is_install17
        };
        int[] appIco1= {
        		R.mipmap.mirroapp0,R.mipmap.mirroapp1,R.mipmap.mirroapp2,
        		R.mipmap.mirroapp3,R.mipmap.mirroapp4,R.mipmap.mirroapp5,
        		R.mipmap.mirroapp6,R.mipmap.mirroapp7,R.mipmap.mirroapp8,
        		R.mipmap.mirroapp9,R.mipmap.mirroapp10,R.mipmap.mirroapp11,
        		R.mipmap.mirroapp12,R.mipmap.mirroapp13,R.mipmap.mirroapp14,
        		R.mipmap.mirroapp15,R.mipmap.mirroapp16,R.mipmap.mirroapp17
        };
        int[] appIco2= {
				R.mipmap.no_install0,R.mipmap.no_install1,R.mipmap.no_install2,
        		R.mipmap.no_install3,R.mipmap.no_install4,R.mipmap.no_install5,
				R.mipmap.no_install6,R.mipmap.no_install7,R.mipmap.no_install8,
				R.mipmap.no_install9,R.mipmap.no_install10,R.mipmap.no_install11,
				R.mipmap.no_install12,R.mipmap.no_install13,R.mipmap.no_install14,
				R.mipmap.no_install15,R.mipmap.no_install16,R.mipmap.no_install17
		};
        // Saved states are used where present. Missing entries are computed from install status
        // and are not stored here.
        List<Integer> dataList = MSharePreferenceUtil.getInstance().getListData(ctx, "appstate", new TypeToken<List<Integer>>() {});
        if(dataList==null){
        	dataList = new ArrayList<Integer>();
        }
			// Starts at the saved length, so saved states win over install status; with two saved
			// states and five packages, only entries 2 to 4 are computed.
			for(int i=dataList.size();i<packageNameList.size();i++) {
				if(MAppUtil.isAppInstalled(ctx, packageNameList.get(i))){
					dataList.add(0);
				}else{
					dataList.add(2);
				}
			}
        //创建APP对象
        for(int i=0;i<appList.size();i++) {
        	// Index i reads every parallel array, so appList must be no longer than the
        	// eighteen-entry icon tables, packageNameList or urlList; appIco2 is passed before
        	// appIco1.
        	EApp app = new EApp(2,dataList.get(i),appList.get(i),packageNameList.get(i),
					appIco[i],appIco2[i],appIco1[i],null,urlList.get(i));
        	appData.add(app);
        }
		return appData;
    }
    
}
