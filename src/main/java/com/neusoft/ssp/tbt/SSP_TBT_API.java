package com.neusoft.ssp.tbt;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ae.guide.NaviCameraInfo;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_API;
import com.neusoft.ssp.assistant.social.utils.BitmapUtil;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.List;

/**
 * SSP endpoint of the head unit's turn-by-turn (app ID "TBT"). The car's requests are named as the
 * broadcasts the map pages wait for (tbtgohome, tbtkeywordsearch (sii) keyword/page/count,
 * tbtnotifycalcuroute s poi id, tbtstartnavi, tbtchangeroute i route id, tbtreload, ...) and go to
 * the listener with their values. The phone's answers go out on the flow of the car's last request: "route" (issv) result
 * (0 planned, 1 failed), start and end names, routes (iiiss) id (12, 13, 14)/metres/seconds/label/points
 * "lat,lng;..."; "routeimg" (iis) type/route id/Base64 PNG; "searchresult" (iiv) page/count/POIs
 * (sssss) id/title/address/lat/lng; "cross" (iiis) type (0 shown, 1 hidden)/width/height/Base64 PNG;
 * "camera" v of (iiiss) type/speed/metres/lat/lng (one of type -1 when none is ahead).
 */
public class SSP_TBT_API extends SSP_API {
	private static final String APP_ID = "TBT";

	public interface TBT_RequestListener {
		void notifyRequest(String funcID, Object[] values);
	}

	private static class APIHandler {
		private static SSP_TBT_API api = new SSP_TBT_API(APP_ID);
	}

	public static SSP_TBT_API getInstance() {
		return APIHandler.api;
	}

	private TBT_RequestListener listener;
	private int flowID;
	private final SSPProtocol proto = SSPProtocol.getInstance();

	private SSP_TBT_API(String appId) {
		super(appId);
	}

	public void setListener(TBT_RequestListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] params) {
		if (listener == null || funcID == null) {
			return;
		}
		this.flowID = flowID;
		String data = params != null && params.length > 0 ? params[0] : null;
		Object[] values = null;
		if (data != null && "tbtkeywordsearch".equals(funcID)) {
			values = proto.sspDataGetBaseType_x64(data, "(sii)");
		} else if (data != null && "tbtnotifycalcuroute".equals(funcID)) {
			values = proto.sspDataGetBaseType_x64(data, "s");
		} else if (data != null && "tbtchangeroute".equals(funcID)) {
			values = proto.sspDataGetBaseType_x64(data, "i");
		}
		listener.notifyRequest(funcID, values);
	}

	public void replyRoute(TBTBean bean) {
		Handle_x64 routes = proto.sspDataNewArrayType_x64();
		List<AMapNaviPath> paths = bean.getList();
		for (int i = 0; paths != null && i < paths.size(); i++) {
			AMapNaviPath path = paths.get(i);
			StringBuilder points = new StringBuilder();
			for (NaviLatLng p : path.getCoordList()) {
				points.append(points.length() > 0 ? ";" : "").append(p.getLatitude()).append(',').append(p.getLongitude());
			}
			int id = 12 + i; // the ids the change-route request takes (12, 13, 14), as "routeimg" carries them
			proto.dataAddArrayType_x64(routes, proto.sspDataNewBaseType_x64("(iiiss)", id, path.getAllLength(),
					path.getAllTime(), path.getLabels(), points.toString()));
		}
		send("route", proto.sspDataNewBaseType_x64("(issv)", bean.getRet(), bean.getStartName(), bean.getEndName(), routes));
	}

	public void replyRouteImg(RouteImgBean img) {
		send("routeimg", proto.sspDataNewBaseType_x64("(iis)", img.getType(), img.getRouteIndex(), img.getBase64()));
	}

	public void replySearchResult(int page, List<PoiItem> pois) {
		Handle_x64 items = proto.sspDataNewArrayType_x64();
		for (PoiItem poi : pois) {
			proto.dataAddArrayType_x64(items, proto.sspDataNewBaseType_x64("(sssss)", poi.getPoiId(), poi.getTitle(),
					poi.getSnippet(), poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
		}
		send("searchresult", proto.sspDataNewBaseType_x64("(iiv)", page, pois.size(), items));
	}

	public void replyCross(CrossImgBean cross) {
		boolean shown = cross.getCross() != null;
		send("cross", proto.sspDataNewBaseType_x64("(iiis)", cross.getType(), shown ? cross.getCross().getWidth() : 0,
				shown ? cross.getCross().getHeight() : 0, shown ? BitmapUtil.bitmapToBase64(cross.getCross().getBitmap()) : ""));
	}

	public void replyCameras(List<NaviCameraInfo> cameras) {
		Handle_x64 items = proto.sspDataNewArrayType_x64();
		for (NaviCameraInfo c : cameras) {
			proto.dataAddArrayType_x64(items, proto.sspDataNewBaseType_x64("(iiiss)", c.type, c.speed, c.distance, c.lat, c.lon));
		}
		send("camera", proto.sspDataNewBaseType_x64("v", items));
	}

	private void send(String funcID, Handle_x64 data) {
		replay(DataParser.createData(flowID, APP_ID, funcID, proto.getStr_x64(data)));
	}
}
