package com.neusoft.ssp.assistant.util.apputil.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is what the ORM queries and creates, so changing it points this class at a
 * different table and leaves rows saved under the old name unread.
 */
@Table(name = "app_table")
public class APPDaoBean {

    /**
     * autoGen leaves the key for the database to assign on insert, so a new object keeps the int
     * default of 0 here until a row is loaded or the field is set. isId makes this the column used
     * to find the row when an object is updated or deleted.
     */
    @Column(autoGen = true, isId = true, name = "_id")
    private int _id ;

    /**
     * Like every String column here, an unset value stays null, so readers must handle null as
     * well as empty text.
     */
    @Column(name = "car_type")
    private String car_type ;

    @Column(name = "car_factory")
    private String car_factory ;

    @Column(name = "state")
    private  String state ;

    @Column(name = "phone_local_path")
    private String phone_local_path ;

    @Column(name = "car_local_path")
    private String car_local_path ;

    @Column(name = "phone_service_version")
    private String phone_service_version ;

    @Column(name = "car_service_version")
    private String car_service_version ;

    @Column(name = "phone_package_name")
    private String phone_package_name ;

    @Column(name = "phone_dl_url")
    private String phone_dl_url ;

    @Column(name = "phone_doc_name")
    private String phone_doc_name ;

    @Column(name = "phone_version")
    private String phone_version ;

    @Column(name = "phone_icon_url")
    private String phone_icon_url ;

    @Column(name = "phone_type")
    private String phone_type ;

    @Column(name = "phone_app_name")
    private String phone_app_name ;

    @Column(name = "phone_md5")
    private String phone_md5 ;

    @Column(name = "car_package_name")
    private String car_package_name ;

    @Column(name = "car_dl_url")
    private String car_dl_url ;

    @Column(name = "car_doc_name")
    private String car_doc_name ;

    @Column(name = "car_version")
    private String car_version ;

    @Column(name = "car_icon_url")
    private String car_icon_url ;

    @Column(name = "car_app_type")
    private String car_app_type ;

    @Column(name = "car_app_name")
    private String car_app_name ;

    @Column(name = "car_md5")
    private String car_md5 ;

    /**
     * The column name car_protol_id must match the stored schema exactly, so the field may be
     * renamed only if this annotation keeps the same name.
     */
    @Column(name = "car_protol_id")
    private String car_protol_id ;

    @Column(name = "car_app_style")
    private String car_app_style ;

    @Column(name = "car_process_name")
    private String car_process_name ;

    /**
     * type_id is a primitive int, so it cannot express a missing value: an unset object reports 0,
     * unlike the boxed Long columns below.
     */
    @Column(name = "type_id")
    private int type_id ;

    /**
     * app_id is a boxed Long, so it is null until set, and unboxing it into a long without a null
     * check throws NullPointerException.
     */
    @Column(name = "app_id")
    private Long app_id ;

    /**
     * The total sizes are kept as text, while the current-size columns are Long, so the two are
     * not directly comparable without converting one side.
     */
    @Column(name = "car_size")
    private String car_size ;

    @Column(name = "phone_size")
    private String phone_size ;

    /**
     * Both current-size columns are boxed Longs that start as null, so code that adds to them or
     * compares them must treat null separately from 0.
     */
    @Column(name = "car_current_size")
    private Long car_current_size ;

    /**
     * These accessors sit above their field, which Java allows because members are resolved by
     * name regardless of order, so phone_current_size still maps as a normal column.
     */
    public Long getPhone_current_size() {
        return phone_current_size;
    }

    public void setPhone_current_size(Long phone_current_size) {
        this.phone_current_size = phone_current_size;
    }

    @Column(name = "phone_current_size")
    private Long phone_current_size ;

    public Long getCar_current_size() {
        return car_current_size;
    }

    public void setCar_current_size(Long car_current_size) {
        this.car_current_size = car_current_size;
    }

    public String getApp_type() {
        return app_type;
    }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        @Column(name = "app_type")
        private String app_type ;

    /**
     * Builds a debug string by concatenating field values, and null fields print as the word null.
     * From state onward each value is wrapped in single quotes, including the numeric app_id and
     * size fields. The output covers _id and the string and Long columns but not type_id or
     * app_type.
     */
    @Override
    public String toString() {
        // The leading label is the table name, so logged values can be matched to app_table rows.
        return "app_table{" +
                 "_id=" + _id + "car_type=" + car_type + "car_factory=" + car_factory +
                ", state='" + state + '\'' +
                ", phone_local_path='" + phone_local_path + '\'' +
                ", car_local_path='" + car_local_path + '\'' +
                ", phone_service_version='" + phone_service_version + '\'' +
                ", car_service_version='" + car_service_version + '\'' +
                ", phone_package_name='" + phone_package_name + '\'' +
                ", phone_dl_url='" + phone_dl_url + '\'' +
                ", phone_doc_name='" + phone_doc_name + '\'' +
                ", phone_version='" + phone_version + '\'' +
                ", phone_icon_url='" + phone_icon_url + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", phone_app_name='" + phone_app_name + '\'' +
                ", phone_md5='" + phone_md5 + '\'' +
                ", car_package_name='" + car_package_name + '\'' +
                ", car_dl_url='" + car_dl_url + '\'' +
                ", car_doc_name='" + car_doc_name + '\'' +
                ", car_version='" + car_version + '\'' +
                ", car_icon_url='" + car_icon_url + '\'' +
                ", car_app_type='" + car_app_type + '\'' +
                ", car_app_name='" + car_app_name + '\'' +
                ", car_md5='" + car_md5 + '\'' +
                ", car_protol_id='" + car_protol_id + '\'' +
                ", car_app_style='" + car_app_style + '\'' +
                ", car_process_name='" + car_process_name + '\'' +
                ", app_id='" + app_id + '\'' +
                ", car_size='" + car_size + '\'' +
                ", phone_size='" + phone_size + '\'' +
                ", car_current_size='" + car_current_size + '\'' +
                ", phone_current_size='" + phone_current_size + '\'' +
                '}';
    }

    public String getPhone_local_path() {
        return phone_local_path;
    }

    /**
     * Setters change only this object, and the stored row keeps its old values until the object is
     * saved or updated through the ORM.
     */
    public void setPhone_local_path(String phone_local_path) {
        this.phone_local_path = phone_local_path;
    }

    public String getCar_local_path() {
        return car_local_path;
    }

    public void setCar_local_path(String car_local_path) {
        this.car_local_path = car_local_path;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_factory() {
        return car_factory;
    }

    public void setCar_factory(String car_factory) {
        this.car_factory = car_factory;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone_service_version() {
        return phone_service_version;
    }

    public void setPhone_service_version(String phone_service_version) {
        this.phone_service_version = phone_service_version;
    }

    public Long getApp_id() {
        return app_id;
    }

    public void setApp_id(Long app_id) {
        this.app_id = app_id;
    }

    public String getCar_size() {
        return car_size;
    }

    public void setCar_size(String car_size) {
        this.car_size = car_size;
    }

    public String getPhone_size() {
        return phone_size;
    }

    public void setPhone_size(String phone_size) {
        this.phone_size = phone_size;
    }

    public String getCar_service_version() {
        return car_service_version;
    }

    public void setCar_service_version(String car_service_version) {
        this.car_service_version = car_service_version;
    }

    public String getPhone_package_name() {
        return phone_package_name;
    }

    public void setPhone_package_name(String phone_package_name) {
        this.phone_package_name = phone_package_name;
    }

    public String getPhone_dl_url() {
        return phone_dl_url;
    }

    public void setPhone_dl_url(String phone_dl_url) {
        this.phone_dl_url = phone_dl_url;
    }

    public String getPhone_doc_name() {
        return phone_doc_name;
    }

    public void setPhone_doc_name(String phone_doc_name) {
        this.phone_doc_name = phone_doc_name;
    }

    public String getPhone_version() {
        return phone_version;
    }

    public void setPhone_version(String phone_version) {
        this.phone_version = phone_version;
    }

    public String getPhone_icon_url() {
        return phone_icon_url;
    }

    public void setPhone_icon_url(String phone_icon_url) {
        this.phone_icon_url = phone_icon_url;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getPhone_app_name() {
        return phone_app_name;
    }

    public void setPhone_app_name(String phone_app_name) {
        this.phone_app_name = phone_app_name;
    }

    public String getPhone_md5() {
        return phone_md5;
    }

    public void setPhone_md5(String phone_md5) {
        this.phone_md5 = phone_md5;
    }

    public String getCar_package_name() {
        return car_package_name;
    }

    public void setCar_package_name(String car_package_name) {
        this.car_package_name = car_package_name;
    }

    public String getCar_dl_url() {
        return car_dl_url;
    }

    public void setCar_dl_url(String car_dl_url) {
        this.car_dl_url = car_dl_url;
    }

    public String getCar_doc_name() {
        return car_doc_name;
    }

    public void setCar_doc_name(String car_doc_name) {
        this.car_doc_name = car_doc_name;
    }

    public String getCar_version() {
        return car_version;
    }

    public void setCar_version(String car_version) {
        this.car_version = car_version;
    }

    public String getCar_icon_url() {
        return car_icon_url;
    }

    public void setCar_icon_url(String car_icon_url) {
        this.car_icon_url = car_icon_url;
    }

    public String getCar_app_type() {
        return car_app_type;
    }

    public void setCar_app_type(String car_app_type) {
        this.car_app_type = car_app_type;
    }

    public String getCar_app_name() {
        return car_app_name;
    }

    public void setCar_app_name(String car_app_name) {
        this.car_app_name = car_app_name;
    }

    public String getCar_md5() {
        return car_md5;
    }

    public void setCar_md5(String car_md5) {
        this.car_md5 = car_md5;
    }

    public String getCar_protol_id() {
        return car_protol_id;
    }

    public void setCar_protol_id(String car_protol_id) {
        this.car_protol_id = car_protol_id;
    }

    public String getCar_app_style() {
        return car_app_style;
    }

    public void setCar_app_style(String car_app_style) {
        this.car_app_style = car_app_style;
    }

    public String getCar_process_name() {
        return car_process_name;
    }

    public void setCar_process_name(String car_process_name) {
        this.car_process_name = car_process_name;
    }

    /**
     * Returns 0 both for an unset object and for a row storing 0, so callers cannot tell these two
     * cases apart.
     */
    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

}
