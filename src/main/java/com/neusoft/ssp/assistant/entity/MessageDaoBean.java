/*
 * Maps one pushed message to a row of the xUtils table message_table through the Table and Column
 * annotations. One flat row carries the common fields plus separate groups for blog, weather and
 * order pushes, and any column that is not set stays null. Almost every column is a String,
 * including flags such as un_read, can_collect and show; only _id and create_time are numeric.
 * Apart from a public no-argument constructor, the class holds only plain getters and setters.
 */
package com.neusoft.ssp.assistant.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 推送消息Dao层统一实体类
 */
@Table(name = "message_table")
public class MessageDaoBean {
    /**
     * ID"_id"
     * 消息ID"msg_id"
     * 消息类型"msg_type"
     * 类型名称 type_title
     * 是否可收藏"can_collect"
     * 消息创建时间戳"create_time"
     * 当前用户ID "user_id"
     * 未读状态"un_read"
     * 标题"title"
     * 内容"message"
     * 推送消息URL"url"
     * 订单状态"order_state"
     * 控制阅读模式下是否显示"show"
     *
     * //博客推送-start
     * "blog_content_desc":"描述信息"
     * "blog_image_url":"缩略图地址"
     * "blog_title":"标题"
     * "blog_url":"博客链接"
     * 博客消息显示数据也在Meaasge Entity中
     * //博客推送-end
     * //空气推送-start
     * 空气数据在Meaasge Entity中
     * //空气推送-end
     * //车机订单-start
     * "order_number":"订单号"
     * "order_title":"订单标题"
     * "order_icon_url":"订单图标链接"
     * "order_content_desc":"订单内容"
     * //车机订单-end
     *
     * //天气推送--start
     * "weather_date":"日期"
     * "weahter_date_week":"周几"
     * "location":"位置"
     * "temperature_min":最低温
     * "temperature_max":最高温
     * "air_quality":空气质量指数
     * "pollution":污染级别
     * "weahter_wind_direction":风向名字
     * "weahter_wind_level":风力级别
     * "weahter_phenomena_code":天气现象代号
     * "weahter_phenomena_name":天气现象名字
     * "weather_date_moon":阴历
     * "weather_date_sun":阳历
     * //天气推送--end
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    /**
     * Stores the owning user's id as text next to each message.
     */
    @Column(name = "user_id")
    private String user_id;
    /**
     * The "UNIQUE" property adds a unique constraint to msg_id, so the database rejects a second
     * row with the same message id. In SQLite the constraint does not stop several rows that have
     * a null msg_id.
     */
    @Column(name = "msg_id", property = "UNIQUE")
    private String msg_id;
    /**
     * The message type is text, so any comparison against it is a string comparison.
     */
    @Column(name = "msg_type")
    private String msg_type;
    /**
     * The collectable flag is kept as text rather than a boolean, so callers compare strings to
     * read it.
     */
    @Column(name = "can_collect")
    private String can_collect;
    /**
     * The creation timestamp is a boxed Long, so it can be null, and unboxing a null value into a
     * long throws NullPointerException.
     */
    @Column(name = "create_time")
    private Long create_time;
    /**
     * The unread state is text, like the other flags here.
     */
    @Column(name = "un_read")
    private String un_read;
    @Column(name = "title")
    private String title;
    @Column(name = "message")
    private String message;
    @Column(name = "type_title")
    private String type_title;
    @Column(name = "order_state ")
    private String order_state;
    @Column(name = "show")
    private String show;
    /**
     * The push URL is stored as given; nothing here checks its format.
     */
    @Column(name = "url")
    private String url;
    //博客推送
    @Column(name = "blog_title")
    private String blog_title;
    /**
     * The blog columns do not depend on the weather and order groups, and a row of another kind
     * leaves them null unless they are set.
     */
    @Column(name = "blog_content_desc")
    private String blog_content_desc;
    @Column(name = "blog_image_url")
    private String blog_image_url;
    @Column(name = "blog_url")
    private String blog_url;
    //天气推送
    @Column(name = "weather_date")
    private String weather_date;
    /**
     * Field and column names keep the spelling weahter, so queries must use that exact column
     * string.
     */
    @Column(name = "weahter_date_week")
    private String weahter_date_week;
    @Column(name = "location")
    private String location;
    /**
     * Temperatures are text, so sorting or comparing by this column orders them as strings, and
     * "10" comes before "9".
     */
    @Column(name = "temperature_min")
    private String temperature_min;
    @Column(name = "temperature_max")
    private String temperature_max;
    /**
     * The air quality index is also text, so the same string ordering applies.
     */
    @Column(name = "air_quality")
    private String air_quality;
    @Column(name = "weahter_wind_direction")
    private String weahter_wind_direction;
    @Column(name = "weahter_wind_level")
    private String weahter_wind_level;
    /**
     * The phenomenon code and name are stored side by side, so a row keeps the display name
     * without looking up the code.
     */
    @Column(name = "weahter_phenomena_code")
    private String weahter_phenomena_code;
    @Column(name = "weahter_phenomena_name")
    private String weahter_phenomena_name;
    /**
     * Lunar and solar dates are separate text columns next to weather_date.
     */
    @Column(name = "weather_date_moon")
    private String weather_date_moon;
    @Column(name = "weather_date_sun")
    private String weather_date_sun;
    @Column(name = "pollution")
    private String pollution;
    //订单推送
    @Column(name = "order_number")
    private String order_number;
    /**
     * The order columns carry the title, icon link and description for a vehicle order, while
     * order_state is a separate column above.
     */
    @Column(name = "order_title")
    private String order_title;
    @Column(name = "order_icon_url")
    private String order_icon_url;
    @Column(name = "order_content_desc")
    private String order_content_desc;

    /**
     * The show, order_state and url accessors sit apart from the rest but are plain getters and
     * setters like all the others.
     */
    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Explicit public no-argument constructor; the class declares no other constructor.
     */
    public MessageDaoBean() {
    }

    /**
     * _id is marked autoGen, so a bean built in code reads 0 here until something sets it.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getCan_collect() {
        return can_collect;
    }

    public void setCan_collect(String can_collect) {
        this.can_collect = can_collect;
    }

    /**
     * Returns the boxed value, which is null when it was never set.
     */
    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getUn_read() {
        return un_read;
    }

    public void setUn_read(String un_read) {
        this.un_read = un_read;
    }

    public String getBlog_title() {
        return blog_title;
    }

    public void setBlog_title(String blog_title) {
        this.blog_title = blog_title;
    }

    public String getBlog_content_desc() {
        return blog_content_desc;
    }

    public void setBlog_content_desc(String blog_content_desc) {
        this.blog_content_desc = blog_content_desc;
    }

    public String getBlog_image_url() {
        return blog_image_url;
    }

    public void setBlog_image_url(String blog_image_url) {
        this.blog_image_url = blog_image_url;
    }

    public String getBlog_url() {
        return blog_url;
    }

    public void setBlog_url(String blog_url) {
        this.blog_url = blog_url;
    }

    public String getWeather_date_sun() {
        return weather_date_sun;
    }

    public void setWeather_date_sun(String weather_date_sun) {
        this.weather_date_sun = weather_date_sun;
    }

    public String getWeather_date_moon() {
        return weather_date_moon;
    }

    public void setWeather_date_moon(String weather_date_moon) {
        this.weather_date_moon = weather_date_moon;
    }

    public String getWeahter_date_week() {
        return weahter_date_week;
    }

    public void setWeahter_date_week(String weahter_date_week) {
        this.weahter_date_week = weahter_date_week;
    }

    public String getWeather_date() {
        return weather_date;
    }

    public void setWeather_date(String weather_date) {
        this.weather_date = weather_date;
    }

    public String getWeahter_phenomena_code() {
        return weahter_phenomena_code;
    }

    public void setWeahter_phenomena_code(String weahter_phenomena_code) {
        this.weahter_phenomena_code = weahter_phenomena_code;
    }

    public String getWeahter_phenomena_name() {
        return weahter_phenomena_name;
    }

    public void setWeahter_phenomena_name(String weahter_phenomena_name) {
        this.weahter_phenomena_name = weahter_phenomena_name;
    }

    public String getWeahter_wind_level() {
        return weahter_wind_level;
    }

    public void setWeahter_wind_level(String weahter_wind_level) {
        this.weahter_wind_level = weahter_wind_level;
    }

    public String getWeahter_wind_direction() {
        return weahter_wind_direction;
    }

    public void setWeahter_wind_direction(String weahter_wind_direction) {
        this.weahter_wind_direction = weahter_wind_direction;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTemperature_min() {
        return temperature_min;
    }

    public void setTemperature_min(String temperature_min) {
        this.temperature_min = temperature_min;
    }

    public String getTemperature_max() {
        return temperature_max;
    }

    public void setTemperature_max(String temperature_max) {
        this.temperature_max = temperature_max;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getPollution() {
        return pollution;
    }

    public void setPollution(String pollution) {
        this.pollution = pollution;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getOrder_icon_url() {
        return order_icon_url;
    }

    public void setOrder_icon_url(String order_icon_url) {
        this.order_icon_url = order_icon_url;
    }

    public String getOrder_content_desc() {
        return order_content_desc;
    }

    public void setOrder_content_desc(String order_content_desc) {
        this.order_content_desc = order_content_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
