/*
 * List adapter for the user's messages. Each row has a shared header (a type label and a formatted
 * time) and four alternative bodies, and getView makes exactly one body visible. The message's
 * msg_type string drives both parts: getTypeStr picks the header label, and a lookup in
 * MConstants.hmiTypesDict picks a style number from 0 to 3 for the body. Weather rows label and
 * colour the pollution index through getCurrentQulity and getColor, which use the same bands.
 * Order rows build their text from the order state and the user's nickname, and load an icon with
 * Picasso. setDatas swaps the list and refreshes the view.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的消息
 * 
 */
public class AdapterWDXX extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0, so getView reads from it only for positions below the
	 * count.
	 */
	private List<MessageDaoBean> datas;

	public AdapterWDXX(List<MessageDaoBean> datas) {
		this.datas = datas;
	}

	public void setDatas(List<MessageDaoBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids do not follow an item across setDatas.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The holder is kept in the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_wdxx,
					null);
			holder.type1 = convertView.findViewById(R.id.item_wdxx_type1);
			holder.type2 = convertView.findViewById(R.id.item_wdxx_type2);
			holder.type3 = convertView.findViewById(R.id.item_wdxx_type3);
			holder.type4 = convertView.findViewById(R.id.item_wdxx_type4);
			holder.typeTv = (TextView) convertView.findViewById(R.id.item_wdxx_typetv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_wdxx_timetv);
			// 1型
			holder.titletv1 = (TextView) convertView
					.findViewById(R.id.wdxx_style1_titletv);
			holder.contenttv1 = (TextView) convertView
					.findViewById(R.id.wdxx_style1_contenttv);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.wdxx_style1_iv);
			holder.bottomtv1 = (TextView) convertView
					.findViewById(R.id.wdxx_style1_bottomtv);
			// 2型
			holder.wdxx_style2_titletv = (TextView) convertView
					.findViewById(R.id.wdxx_style2_titletv);
			holder.wdxx_style2_citytv = (TextView) convertView
					.findViewById(R.id.wdxx_style2_citytv);
			holder.wdxx_style2_wdstr = (TextView) convertView
					.findViewById(R.id.wdxx_style2_wdstr);
			holder.wdxx_style2_tqstr = (TextView) convertView
					.findViewById(R.id.wdxx_style2_tqstr);
			holder.wdxx_style2_kqzltv = (TextView) convertView
					.findViewById(R.id.wdxx_style2_kqzltv);
			holder.wdxx_style2_tqicon = (ImageView) convertView
					.findViewById(R.id.wdxx_style2_tqicon);
			// 3型
			holder.wdxx_style3_titletv = (TextView) convertView
					.findViewById(R.id.wdxx_style3_titletv);
			holder.wdxx_style3_title = (TextView) convertView
					.findViewById(R.id.wdxx_style3_title);
			holder.wdxx_style3_ddhtv = (TextView) convertView
					.findViewById(R.id.wdxx_style3_ddhtv);
			holder.wdxx_style3_bottomtv = (TextView) convertView
					.findViewById(R.id.wdxx_style3_bottomtv);
			holder.wdxx_style3_iv = (ImageView) convertView
					.findViewById(R.id.wdxx_style3_iv);
			// 4型
			holder.wdxx_style4_titletv = (TextView) convertView
					.findViewById(R.id.wdxx_style4_titletv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageDaoBean bean = datas.get(position);
		// All four bodies are hidden first because a recycled row may still show another message's
		// style. The switch below then reveals one.
		holder.type1.setVisibility(View.GONE);
		holder.type2.setVisibility(View.GONE);
		holder.type3.setVisibility(View.GONE);
		holder.type4.setVisibility(View.GONE);
		// msg_type must be an integer string. Otherwise Integer.valueOf throws
		// NumberFormatException.
		String typeStr = getTypeStr(Integer.valueOf(bean.getMsg_type()));
		holder.typeTv.setText(typeStr);
		for (int i = 0; i < datas.size(); i++) {
			Log.e("datasmessage", datas.get(i).getCreate_time() + " ");
		}

		holder.timeTv.setText(MPhoneUtil.getInstance().getDataStr(
				bean.getCreate_time()));
		String hmiTypes = MConstants.hmiTypesDict.get(bean.getMsg_type());
		// 未知类型按天气样式显示
		if (TextUtils.isEmpty(hmiTypes)) {
			hmiTypes = "1";
		}
		// Style 0 is the blog body, 1 weather, 2 order, and 3 a title-plus-message body. Any other
		// number shows the fourth body without setting its text.
		switch (Integer.valueOf(hmiTypes)) {
		case 0:
			holder.type1.setVisibility(View.VISIBLE);
			holder.titletv1.setText(bean.getBlog_title());
			holder.contenttv1.setText(bean.getBlog_content_desc());
			holder.bottomtv1.setText(R.string.yueduquanwen);
			break;
		case 1:
			holder.type2.setVisibility(View.VISIBLE);
			// The title joins three date fields, separated by single spaces.
			holder.wdxx_style2_titletv.setText(bean.getWeather_date_sun() + " "
					+ bean.getWeahter_date_week() + " "
					+ bean.getWeather_date_moon());
			holder.wdxx_style2_citytv.setText(bean.getLocation());
			// For example, min 12 and max 20 give "12℃~20℃".
			holder.wdxx_style2_wdstr.setText(bean.getTemperature_min()
					+ "℃~" + bean.getTemperature_max()
					+ "℃");
			holder.wdxx_style2_tqstr.setText(bean.getWeahter_phenomena_name()
					+ " " + bean.getWeahter_wind_direction()
					+ bean.getWeahter_wind_level());
			// Pollution is a numeric string. When it is empty, this view's text and background are
			// cleared.
			if (bean.getPollution() != null
					&& !TextUtils.isEmpty(bean.getPollution())) {

				// For example, pollution "120" falls in the 101–150 band, giving the label for
				// that band, a space, and 120. The background uses the matching band colour. The
				// string must parse as an integer.
				holder.wdxx_style2_kqzltv.setText(getCurrentQulity(Integer
						.valueOf(bean.getPollution()))
						+ " " + bean.getPollution());
				holder.wdxx_style2_kqzltv.setBackgroundColor(getColor(Integer
						.valueOf(bean.getPollution())));
			} else {
				holder.wdxx_style2_kqzltv.setText("");
				holder.wdxx_style2_kqzltv.setBackgroundColor(0x00000000);
			}

			// The icon is looked up by phenomena code. An unknown code clears the image so a
			// recycled row does not keep an old icon.
			Integer integer = MConstants.weatherIconMap.get(bean
					.getWeahter_phenomena_code());
			if (integer != null) {
				holder.wdxx_style2_tqicon.setImageResource(integer);
			} else {
				holder.wdxx_style2_tqicon.setImageDrawable(null);
			}

			break;
		case 2:
			holder.type3.setVisibility(View.VISIBLE);
			// Types "5" and "6" build their text from order_state. Only the exact string "true"
			// counts as true; anything else, including null, takes the second wording.
			if (bean.getMsg_type().equals("5")) {
				String title = "";
				String statusStr = "";
				if ("true".equals(bean.getOrder_state())) {
					statusStr = "成功";
				} else {
					statusStr = "失败";
				}
				title = "\"" + bean.getOrder_title() + "\"" + "购买" + statusStr;
				holder.wdxx_style3_titletv.setText(title);
				// The nickname comes from the user info held by UserUtils, and the product name is
				// fixed text.
				holder.wdxx_style3_title.setText("亲爱的" + "\""
						+ UserUtils.getInstance().getUserInfo().nickname
						+ "\"" + ",您购买的" + "\"" + "驾乘无忧——驾乘人员意外险"
						+ "\"" + "交易" + statusStr + "。");
				holder.wdxx_style3_ddhtv.setText("订单号 : " + bean.getOrder_number());
			
			} else if (bean.getMsg_type().equals("6")) {
				String title = "";
				String statusStr = "";
				if ("true".equals(bean.getOrder_state())) {
					statusStr = "已生效";
				} else {
					statusStr = "未生效";
				}
				title = "\"" + bean.getOrder_title() + "\"" + statusStr;
				holder.wdxx_style3_titletv.setText(title);
				holder.wdxx_style3_title.setText("亲爱的" + "\""
						+ UserUtils.getInstance().getUserInfo().nickname
						+ "\"" + ",您购买的" + "\"" + "驾乘无忧——驾乘人员意外险"
						+ "\"" + statusStr  + "。");
				// Only this branch trims the order number.
				holder.wdxx_style3_ddhtv.setText("订单号 :" + bean.getOrder_number().trim());
			
			}else{
				// Other order-style types show the title, description and order number as stored.
				holder.wdxx_style3_titletv.setText(bean.getOrder_title());
				holder.wdxx_style3_title.setText(bean.getOrder_content_desc());
				holder.wdxx_style3_ddhtv.setText(bean.getOrder_number());
			}
			// The icon is resized to 88x88 and centre-cropped, with no fade-in. A failed load
			// shows the fallback mipmap instead.
			Picasso.with(parent.getContext())
					.load(bean.getOrder_icon_url())
					.error(R.mipmap.position_map_icon_start).resize(88, 88)
					.centerCrop().noFade().into(holder.wdxx_style3_iv);
			holder.wdxx_style3_bottomtv.setText(R.string.chakanxiangqing);
			break;
		case 3:
			holder.type4.setVisibility(View.VISIBLE);
			// Shown as title, a colon, then the message.
			holder.wdxx_style4_titletv.setText(bean.getTitle() + ":"
					+ bean.getMessage());
			break;

		default:
			holder.type4.setVisibility(View.VISIBLE);
			break;
		}

		return convertView;
	}

	/**
	 * 根据空气质量返回 颜色
	 * 
	 * @param integer
	 * @return
	 */
	private int getColor(Integer integer) {
		// Bands of the index are ≤50, 51–100, 101–150, 151–200 and 201–300, plus one for anything
		// above 300. They match getCurrentQulity, so the label and colour always agree. For
		// example, 75 gets the second colour.
		if (integer <= 50) {
			return 0xff4acd2e;

		} else if (integer > 50 && integer <= 100) {

			return 0xffedda56;
		} else if (integer > 100 && integer <= 150) {
			return 0xfffda92a;
		} else if (integer > 150 && integer <= 200) {

			return 0xfffc422a;
		} else if (integer > 200 && integer <= 300) {

			return 0xffd00c44;
		} else {

			return 0xff99114d;
		}

	}

	// 2级 良
	// 3级 轻度污染
	// 4级 中度污染
	// 5级 重度污染
	// 6级 严重污染
	/**
	 * 根据空气质量返回描述
	 * 
	 * @param integer
	 * @return
	 */
	private String getCurrentQulity(Integer integer) {
		// Same bands as getColor. For example, 250 falls in 201–300 and gets the fifth
		// description.
		if (integer <= 50) {
			return "优";

		} else if (integer > 50 && integer <= 100) {

			return "良";
		} else if (integer > 100 && integer <= 150) {
			return "轻度污染";
		} else if (integer > 150 && integer <= 200) {

			return "中度污染";
		} else if (integer > 200 && integer <= 300) {

			return "重度污染";
		} else {

			return "严重污染";
		}

	}

	/**
	 * View references cached per inflated row and stored in its tag. Style 1 keeps iv1, but
	 * getView never sets it.
	 */
	public class ViewHolder {
		// 4个布局
		View type1;// 1型
		View type2;// 2型
		View type3;// 3型
		View type4;// 4型
		// 公共顶部
		TextView typeTv;
		TextView timeTv;
		// 1型
		TextView titletv1;
		TextView contenttv1;
		ImageView iv1;
		TextView bottomtv1;
		// 2型
		TextView wdxx_style2_titletv;
		TextView wdxx_style2_citytv;
		TextView wdxx_style2_wdstr;
		TextView wdxx_style2_tqstr;
		TextView wdxx_style2_kqzltv;
		ImageView wdxx_style2_tqicon;
		// 3型
		TextView wdxx_style3_titletv;
		TextView wdxx_style3_title;
		TextView wdxx_style3_ddhtv;
		TextView wdxx_style3_bottomtv;
		ImageView wdxx_style3_iv;
		// 4型
		TextView wdxx_style4_titletv;

	}

	/**
	 * Maps the numeric msg_type to the header label. Types 5 and 6 share one label, and unknown
	 * values get a generic label.
	 */
	private String getTypeStr(Integer type) {
		switch (type) {
		case 0:
			return "全部";
		case 1:
			return "车况信息";
		case 2:
			return "热门活动";
		case 3:
			return "出行提醒";
		case 4:
			return "系统消息";
		case 5:
			return "交易信息";
		case 6:
			return "交易信息";
		default:
			return "消息";
		}
	}
}
